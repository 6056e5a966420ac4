/*
 * Walks the sign-up and password-retrieval flows that start from the login screen: phone entry, a
 * code the server texts, then a password screen, each built from the intent the previous screen
 * started. Codes are read with Accounts.texted after polling, and altered copies of the hand-on
 * intent show that the server judges every code. Each successful flow must end on a login screen
 * started with FLAG_ACTIVITY_CLEAR_TOP, and the new password is confirmed through Accounts.login.
 */
package com.velrenex.jarvis.blzx.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.LoginActivity;
import com.velrenex.jarvis.blzx.activity.RegisterPasswordInfoActivity;
import com.velrenex.jarvis.blzx.activity.RegisterPhoneVerifyActivity;
import com.velrenex.jarvis.blzx.activity.RetrievePasswordInfoActivity;
import com.velrenex.jarvis.blzx.activity.RetrievePhoneVerifyActivity;
import com.velrenex.jarvis.blzx.service.LoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		// Clears the static session so no test starts logged in.
		LoginService.lOGIN_USER = null;
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Opens registration as a user would, from the login screen's link, and returns once the code
	 * has been requested; the code may not have been sent yet.
	 */
	private RegisterPhoneVerifyActivity askCode(String phone) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_register).performClick();
		RegisterPhoneVerifyActivity activity = Robolectric.buildActivity(RegisterPhoneVerifyActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(activity, R.id.et_phone_number, phone);
		activity.findViewById(R.id.reg_achieve_btn).performClick();
		return activity;
	}

	@Test
	public void registersWithThePhonesVerifyCode() throws Exception {
		String phone = Accounts.newPhone();
		RegisterPhoneVerifyActivity verify = askCode(phone);
		// the code the server texted to the phone, as the user reads it from the message
		TestSupport.waitFor(() -> !"".equals(Accounts.texted(phone)));
		((CheckBox) verify.findViewById(R.id.blzx_cb_agree)).setChecked(true);
		type(verify, R.id.et_phone_message_code, Accounts.texted(phone));
		verify.findViewById(R.id.reg_next_btn).performClick();
		// This intent carries the phone and code on to the password screen; the altered copy below
		// replaces its phoneCode extra.
		Intent next = shadowOf(verify).getNextStartedActivity();
		// the verify screen closes as it hands on: a scanned code opens it with no login screen under it
		assertTrue(verify.isFinishing());

		// the code goes on as typed and the server judges it: another one is refused
		RegisterPasswordInfoActivity wrong = Robolectric.buildActivity(RegisterPasswordInfoActivity.class,
				new Intent(next).putExtra("phoneCode", "000000")).setup().get();
		type(wrong, R.id.pwdRegisterEt, Accounts.PASSWORD);
		type(wrong, R.id.pwdAgainRegisterEt, Accounts.PASSWORD);
		wrong.findViewById(R.id.reg_register_btn).performClick();
		TestSupport.waitFor(() -> "短信验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code keeps the password screen open for another try.
		assertFalse(wrong.isFinishing());

		// Built from the unaltered intent, so it carries the code that was really texted.
		RegisterPasswordInfoActivity info = Robolectric.buildActivity(RegisterPasswordInfoActivity.class, next).setup().get();
		// Five characters are refused on the device before any request; the toast sets six as the
		// least.
		type(info, R.id.pwdRegisterEt, "12345");
		type(info, R.id.pwdAgainRegisterEt, "12345");
		info.findViewById(R.id.reg_register_btn).performClick();
		assertEquals("密码不能小于6个字符！", ShadowToast.getTextOfLatestToast());
		type(info, R.id.pwdRegisterEt, Accounts.PASSWORD);
		type(info, R.id.pwdAgainRegisterEt, Accounts.PASSWORD);
		info.findViewById(R.id.reg_register_btn).performClick();
		TestSupport.waitFor(() -> info.isFinishing());
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		Intent relogin = shadowOf(info).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
		// the new login screen closes the login that opened 注册, so one login screen is left
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, relogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// "1" means the login with the new password succeeded.
		assertEquals("1", Accounts.login(phone, Accounts.PASSWORD));
	}

	@Test
	public void aRegisteredPhoneIsSentToTheLogin() throws Exception {
		String phone = Accounts.register("0");
		RegisterPhoneVerifyActivity verify = askCode(phone);
		// For a phone that is already registered, the verify screen answers with a dialog instead
		// of sending a code, so the test waits for the dialog to appear.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("手机号已经注册，可以直接登录！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> verify.isFinishing());
		Intent login = shadowOf(verify).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Same flag as after a registration, so the login screen that opened registration is
		// reused, not stacked.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * Builds the retrieval password screen from the given intent and submits the same password in
	 * both fields. It returns without waiting, so callers poll for the outcome.
	 */
	private static RetrievePasswordInfoActivity retrieve(Intent next, String password) {
		RetrievePasswordInfoActivity info = Robolectric.buildActivity(RetrievePasswordInfoActivity.class, next).setup().get();
		type(info, R.id.pwdRetrieveEt, password);
		type(info, R.id.pwdAgainRetrieveEt, password);
		info.findViewById(R.id.reg_retrieve_btn).performClick();
		return info;
	}

	@Test
	public void aPasswordRetrievedWithTheServersCodeReplacesTheOld() throws Exception {
		String phone = Accounts.register("0");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_retrieve_password).performClick();
		RetrievePhoneVerifyActivity verify = Robolectric.buildActivity(RetrievePhoneVerifyActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		// Asking for a code with no phone typed is refused at once.
		verify.findViewById(R.id.reg_retrieve_achieve_btn).performClick();
		assertEquals("电话号码不能为空！", ShadowToast.getTextOfLatestToast());
		type(verify, R.id.et_retrieve_phone_number, phone);
		verify.findViewById(R.id.reg_retrieve_achieve_btn).performClick();
		TestSupport.waitFor(() -> !"".equals(Accounts.texted(phone)));
		((CheckBox) verify.findViewById(R.id.blzx_retrieve_cb_agree)).setChecked(true);
		type(verify, R.id.et_retrieve_phone_message_code, Accounts.texted(phone));
		verify.findViewById(R.id.reg_retrieve_next_btn).performClick();
		Intent next = shadowOf(verify).getNextStartedActivity();

		RetrievePasswordInfoActivity info = retrieve(next, "cedar-new2");
		TestSupport.waitFor(() -> info.isFinishing());
		assertEquals("找回密码成功！", ShadowToast.getTextOfLatestToast());
		Intent relogin = shadowOf(info).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
		// the new login screen closes those above the login that opened 找回密码, so logging in leads back, not to 找回密码
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, relogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Once the retrieved password is set, the old one is refused.
		assertEquals("密码不正确", Accounts.login(phone, Accounts.PASSWORD));
		assertEquals("1", Accounts.login(phone, "cedar-new2"));

		// the used code no longer holds, and a phone nobody registered has no password to retrieve
		retrieve(next, "cedar-new3");
		TestSupport.waitFor(() -> "短信验证码不正确！".equals(ShadowToast.getTextOfLatestToast()));
		String stranger = Accounts.newPhone();
		// The stranger's phone comes with a code from Accounts.verifyCode, so the refusal names
		// the unregistered phone rather than the code.
		retrieve(new Intent(next).putExtra("phoneNumber", stranger).putExtra("phoneCode", Accounts.verifyCode(stranger)), "cedar-new3");
		TestSupport.waitFor(() -> "该手机号未注册！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
