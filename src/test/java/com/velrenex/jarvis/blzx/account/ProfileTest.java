/*
 * Checks the profile screens of a logged-in account against the server: name and email edits, head
 * picture and sex, a phone change with a texted code, a password change and logout. setUp
 * registers and logs in through Accounts.loggedIn and keeps the phone, which tells the tests that
 * the data screen has loaded its user. Each edit screen is built from the intent the data screen
 * started. Results are read back by polling text views, by reopening the data screen or by logging
 * in again.
 */
package com.velrenex.jarvis.blzx.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.EditMyNameActivity;
import com.velrenex.jarvis.blzx.activity.EditMyPhoneNumberActivity;
import com.velrenex.jarvis.blzx.activity.LoginActivity;
import com.velrenex.jarvis.blzx.activity.ModityPasswordActivity;
import com.velrenex.jarvis.blzx.activity.MyDataOptionActivity;
import com.velrenex.jarvis.blzx.activity.SettingOptionsActivity;
import com.velrenex.jarvis.blzx.entity.UserModel;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.LifeSharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * The account's phone from setUp; MyDataOptionActivity shows it only once its user data has
	 * arrived, so tests wait for it before clicking rows.
	 */
	private String phone;

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		phone = Accounts.loggedIn();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Reads a view's text as a String; it throws if the id is not in the activity's layout.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aSavedNameAndEmailShowInMyData() throws Exception {
		// Kept as a controller so the same screen can be paused and resumed later, which is how it
		// is made to show the saved edits.
		ActivityController<MyDataOptionActivity> controller = Robolectric.buildActivity(MyDataOptionActivity.class).setup();
		MyDataOptionActivity myData = controller.get();
		TestSupport.waitFor(() -> phone.equals(text(myData, R.id.tv_my_data_phone)));
		myData.findViewById(R.id.ll_my_data_name).performClick();
		Intent edit = shadowOf(myData).getNextStartedActivity();
		// The name row passes index "0". The email row below opens the same EditMyNameActivity
		// through its own intent, and the screen's checks and toasts follow that intent.
		assertEquals("0", edit.getStringExtra("index"));

		EditMyNameActivity name = Robolectric.buildActivity(EditMyNameActivity.class, edit).setup().get();
		// A name of one space is refused like no name at all, before any request, so the toast is
		// checked without waiting.
		type(name, R.id.edt_my_name, " ");
		name.findViewById(R.id.btn_save_name).performClick();
		assertEquals("请输入要修改的姓名！", ShadowToast.getTextOfLatestToast());
		type(name, R.id.edt_my_name, "王小明");
		name.findViewById(R.id.btn_save_name).performClick();
		TestSupport.waitFor(() -> name.isFinishing());
		assertEquals("姓名修改成功！", ShadowToast.getTextOfLatestToast());

		// the email row opens the same screen on the email
		myData.findViewById(R.id.ll_my_data_email).performClick();
		EditMyNameActivity email = Robolectric.buildActivity(EditMyNameActivity.class,
				shadowOf(myData).getNextStartedActivity()).setup().get();
		type(email, R.id.edt_my_name, "");
		email.findViewById(R.id.btn_save_name).performClick();
		assertEquals("请输入要修改的邮箱！", ShadowToast.getTextOfLatestToast());
		type(email, R.id.edt_my_name, "xm@example.com");
		email.findViewById(R.id.btn_save_name).performClick();
		TestSupport.waitFor(() -> email.isFinishing());

		// Pausing and resuming reruns the resume step, and that is what makes the data screen
		// fetch and show the name and email saved above.
		controller.pause().resume();
		TestSupport.waitFor(() -> "王小明".equals(text(myData, R.id.tv_my_data_name))
				&& "xm@example.com".equals(text(myData, R.id.tv_my_data_email)));
	}

	@Test
	public void aPickedHeadAndAChosenSexComeBackOnTheNextLogin() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 16x16 PNG is written to a temp file, so the picker's answer points at readable
		// bytes that can later be compared byte for byte with the server's copy.
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		File picture = File.createTempFile("head", ".png");
		picture.deleteOnExit();
		Files.write(picture.toPath(), png.toByteArray());
		MyDataOptionActivity myData = Robolectric.setupActivity(MyDataOptionActivity.class);
		TestSupport.waitFor(() -> phone.equals(text(myData, R.id.tv_my_data_phone)));
		myData.findViewById(R.id.ll_my_data_head).performClick();
		Intent pick = shadowOf(myData).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// the picker answers with the picture the user chose
		shadowOf(myData).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		TestSupport.waitFor(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		myData.findViewById(R.id.ll_my_data_sex).performClick();
		// Item 1 of the sex dialog; the data screen must then show 女.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestSupport.waitFor(() -> "女".equals(text(myData, R.id.tv_my_data_sex)));

		// the next login reads both from the server, the picture as it was picked
		assertEquals("1", Accounts.login(phone, Accounts.PASSWORD));
		// The user is read straight from LoginService, not through a screen, to reach the stored
		// picture's address.
		UserModel user = LoginService.getUserInfo(Accounts.params("Account.UserInfo", "u_id", LoginService.lOGIN_USER.getUserID()));
		// The head address must serve exactly the picked bytes, with no recoding.
		assertArrayEquals(png.toByteArray(), new URL(user.getImage()).openStream().readAllBytes());
		MyDataOptionActivity again = Robolectric.setupActivity(MyDataOptionActivity.class);
		TestSupport.waitFor(() -> "女".equals(text(again, R.id.tv_my_data_sex)));
		ImageView shown = (ImageView) again.findViewById(R.id.iv_my_data_head);
		// Only the drawable's class is checked: a PicassoDrawable on the view means the head image
		// was loaded into it.
		TestSupport.waitFor(() -> "PicassoDrawable".equals(shown.getDrawable().getClass().getSimpleName()));
	}

	@Test
	public void aNewPhoneIsSavedWithItsVerifyCode() throws Exception {
		// a new phone typed with spaces
		String newPhone = Accounts.newPhone().replaceFirst("(...)(....)", "$1 $2 ");
		EditMyPhoneNumberActivity edit = Robolectric.setupActivity(EditMyPhoneNumberActivity.class);
		type(edit, R.id.edt_phone_number, newPhone);
		edit.findViewById(R.id.btn_get_phone_code).performClick();
		// texted stays empty until the server has sent a code to that phone, so this wait ends
		// once the code exists.
		TestSupport.waitFor(() -> !"".equals(Accounts.texted(newPhone)));
		type(edit, R.id.edt_phone_code, Accounts.texted(newPhone));
		// A wrong password is tried with the right code, then the right password with a wrong
		// code, so each refusal comes from one field alone.
		type(edit, R.id.edt_user_password, "wrong-password");
		edit.findViewById(R.id.btn_phone_save).performClick();
		TestSupport.waitFor(() -> "用户密码不正确！".equals(ShadowToast.getTextOfLatestToast()));
		type(edit, R.id.edt_user_password, Accounts.PASSWORD);
		// the server judges the code typed
		type(edit, R.id.edt_phone_code, "000000");
		edit.findViewById(R.id.btn_phone_save).performClick();
		TestSupport.waitFor(() -> "验证码不正确！".equals(ShadowToast.getTextOfLatestToast()));
		type(edit, R.id.edt_phone_code, Accounts.texted(newPhone));
		edit.findViewById(R.id.btn_phone_save).performClick();
		TestSupport.waitFor(() -> edit.isFinishing());
		assertEquals("手机号码修改成功！", ShadowToast.getTextOfLatestToast());

		MyDataOptionActivity myData = Robolectric.setupActivity(MyDataOptionActivity.class);
		TestSupport.waitFor(() -> newPhone.equals(text(myData, R.id.tv_my_data_phone)));
	}

	@Test
	public void changingThePasswordAsksForANewLogin() throws Exception {
		ModityPasswordActivity modify = Robolectric.setupActivity(ModityPasswordActivity.class);
		// the code goes to the phone that the screen reads from the user's data
		TestSupport.waitFor(() -> phone.equals(ReflectionHelpers.getField(modify, "phone")));
		modify.findViewById(R.id.tv_send_message).performClick();
		TestSupport.waitFor(() -> !"".equals(Accounts.texted(phone)));
		type(modify, R.id.initial_password_edt, Accounts.PASSWORD);
		type(modify, R.id.new_password_edt, "changed1");
		type(modify, R.id.confirm_new_password_edt, "changed1");
		type(modify, R.id.confirm_new_verify_edt, Accounts.texted(phone));
		modify.findViewById(R.id.modify_password_btn).performClick();
		TestSupport.waitFor(() -> modify.isFinishing());
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		// A changed password logs the user out: the static user is cleared and the login screen is
		// started.
		assertNull(LoginService.lOGIN_USER);
		assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
		// The server now refuses the old password with its message and accepts the new one.
		assertEquals("密码不正确", Accounts.login(phone, Accounts.PASSWORD));
		assertEquals("1", Accounts.login(phone, "changed1"));
	}

	@Test
	public void aLogoutClearsTheUser() throws Exception {
		// Saved credentials are planted first so the logout can be seen removing the password.
		LifeSharedPreferences preferences = new LifeSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
		preferences.setUserName(phone);
		preferences.setPassword("saved");
		SettingOptionsActivity settings = Robolectric.setupActivity(SettingOptionsActivity.class);
		settings.findViewById(R.id.ll_my_data).performClick();
		assertEquals(MyDataOptionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.login_out_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the dialog's positive button posted to the main looper before its
		// effects are checked.
		ShadowLooper.idleMainLooper();
		assertNull(LoginService.lOGIN_USER);
		assertFalse(preferences.contains("password"));
		assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
