/*
 * Checks the user tab of Main_FA and the screens it leads to for a logged-in account: the header
 * figures, the grid and row links with their index extras, the QR code, recommended users, the
 * banking web page and the POS instruction buttons. setUp logs in through Accounts.loggedIn and
 * keeps the phone, which serves both as the shown user name and as the QR code's expected content.
 * Screens fed by the server are polled with TestSupport.waitFor, and the rest are checked right
 * after setup.
 */
package com.velrenex.jarvis.blzx.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.BankingBlzxActivity;
import com.velrenex.jarvis.blzx.activity.LoginActivity;
import com.velrenex.jarvis.blzx.activity.MyCollectionActivity;
import com.velrenex.jarvis.blzx.activity.MyOrderOptionsActivity;
import com.velrenex.jarvis.blzx.activity.MyQrCodeActivity;
import com.velrenex.jarvis.blzx.activity.MyRecommendListActivity;
import com.velrenex.jarvis.blzx.activity.PosInstructionActivity;
import com.velrenex.jarvis.blzx.home.Main_FA;
import com.velrenex.jarvis.blzx.service.FavoriteService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.user.User_life;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
	private String phone;

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		phone = Accounts.loggedIn();
	}

	/**
	 * Returns null when the view is not in the layout yet, so a waitFor on a tab still being built
	 * keeps polling instead of throwing.
	 */
	private static String text(Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/**
	 * Switches tabs by checking the radio button, as a tap would, after the activity is set up.
	 */
	private static Main_FA mainWithTab(int tab) {
		Main_FA main = Robolectric.setupActivity(Main_FA.class);
		((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(tab);
		return main;
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call sees the next start.
	 */
	private static String startedClass(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void userCentreShowsTheUsersNameBalancePointsAndFavourites() throws Exception {
		// Adds goods 101 to the favourites first, so the centre must show a favourite count of 1.
		FavoriteService.getAdd(Accounts.params("FavoriteClass.GetAdd", "u_id", LoginService.lOGIN_USER.getUserID(), "g_id", "101"));
		Main_FA main = mainWithTab(R.id.rb_main_user);
		TestSupport.waitFor(() -> phone.equals(text(main, R.id.tv_user_name)));
		// A fresh account shows a zero balance and zero points.
		assertEquals("￥0.00", text(main, R.id.tv_my_balances));
		assertEquals("0", text(main, R.id.tv_my_points));
		assertEquals("收藏宝贝(1)", text(main, R.id.tv_my_collections));

		GridView grid = (GridView) main.findViewById(R.id.gridView_user);
		// Clicking grid position 2 must open the orders screen with index 2.
		grid.performItemClick(null, 2, 2);
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(MyOrderOptionsActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(2, orders.getIntExtra("index", -1));
		main.findViewById(R.id.ll_mine_voucher).performClick();
		assertEquals(User_life.class.getName(), startedClass(main));
		main.findViewById(R.id.ll_my_collection_merchant).performClick();
		Intent shops = shadowOf(main).getNextStartedActivity();
		assertEquals(MyCollectionActivity.class.getName(), shops.getComponent().getClassName());
		// The shops row opens the collection screen with index 1.
		assertEquals(1, shops.getIntExtra("index", -1));
	}

	@Test
	public void aFailedProfileLookupShowsTheServersWord() throws Exception {
		LoginService.lOGIN_USER.setUserID("0"); // an account the server no longer has
		mainWithTab(R.id.rb_main_user);
		// With a user id the server does not know, the user tab shows the server's message as a
		// toast.
		TestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myQrCodeIsDrawnForTheUser() throws Exception {
		MyQrCodeActivity qr = Robolectric.buildActivity(MyQrCodeActivity.class,
				new Intent().putExtra("userName", phone)).setup().get();
		assertEquals("会员名：" + phone, text(qr, R.id.member_name_tv));
		assertEquals("会员ID：" + LoginService.lOGIN_USER.getUserID(), text(qr, R.id.member_id_tv));
		ImageView code = (ImageView) qr.findViewById(R.id.my_qr_code);
		Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
		// ZXing's RGBLuminanceSource takes the whole bitmap as packed ARGB ints, read row by row
		// with the width as stride.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		// The drawn code must decode to the phone behind a "recom:" prefix.
		assertEquals("recom:" + phone, new QRCodeReader().decode(image).getText());
	}

	@Test
	public void myQrCodeWithNoUserOpensTheLogin() throws Exception {
		LoginService.lOGIN_USER = null;
		MyQrCodeActivity qr = Robolectric.buildActivity(MyQrCodeActivity.class,
				new Intent().putExtra("userName", "")).setup().get();
		// With no logged-in user the screen closes at once and starts the login screen.
		assertTrue(qr.isFinishing());
		assertEquals(LoginActivity.class.getName(), startedClass(qr));
	}

	@Test
	public void myRecommendedUsersAreListed() throws Exception {
		// register is given this user's phone here, and the new account's phone must then appear
		// among this user's recommended rows.
		String recommended = Accounts.register(phone);
		MyRecommendListActivity list = Robolectric.setupActivity(MyRecommendListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.my_recommend_list);
		TestSupport.waitFor(() -> Accounts.shown(rows, R.id.tv_recommend_phone).contains(recommended));
	}

	@Test
	public void theBankingPageOpensItsAddressInAWebView() throws Exception {
		Main_FA main = mainWithTab(R.id.rb_main_banking);
		// The banking view appears only after the tab is selected, so the test waits for it before
		// clicking.
		TestSupport.waitFor(() -> main.findViewById(R.id.iv_banking_blzx) != null);
		main.findViewById(R.id.iv_banking_blzx).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		BankingBlzxActivity banking = Robolectric.buildActivity(BankingBlzxActivity.class, page).setup().get();
		WebView web = (WebView) banking.findViewById(R.id.wv_banking);
		// The web view must load exactly the path extra it was started with, and that path must be
		// a web address.
		assertEquals(page.getStringExtra("path"), shadowOf(web).getLastLoadedUrl());
		assertTrue(page.getStringExtra("path").startsWith("http"));
	}

	@Test
	public void posInstructionsAnswerEachButton() throws Exception {
		PosInstructionActivity pos = Robolectric.setupActivity(PosInstructionActivity.class);
		int[] buttons = { R.id.btn_pos_link_instruction, R.id.btn_pos_use_free_instruction,
				R.id.btn_merchant_apply_pos_instruction, R.id.btn_pay_by_card_instruction };
		for (int i = 0; i < buttons.length; i++) {
			pos.findViewById(buttons[i]).performClick();
			// Button i answers with toast i + 1, so the first says "1" and the fourth "4".
			assertEquals(String.valueOf(i + 1), ShadowToast.getTextOfLatestToast());
		}
	}
}
