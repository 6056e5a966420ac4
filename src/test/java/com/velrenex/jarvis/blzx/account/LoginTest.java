/*
 * Drives the login screen under Robolectric against accounts made through Accounts, then checks
 * the toast, the static LoginService.lOGIN_USER and the saved user name after each attempt. Every
 * test starts from a prepared device with lOGIN_USER cleared. The login helper types both fields
 * and clicks. Server answers are then awaited with TestSupport.waitFor, while the empty-account
 * refusal is checked at once.
 */
package com.velrenex.jarvis.blzx.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.activity.LoadingActivity;
import com.velrenex.jarvis.blzx.activity.LoginActivity;
import com.velrenex.jarvis.blzx.home.Main_FA;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.LifeSharedPreferences;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		// lOGIN_USER is static and outlives any activity, so clearing it here lets the assertNull
		// and assertNotNull checks below show this test's outcome alone.
		LoginService.lOGIN_USER = null;
	}

	/**
	 * Returns right after the click, so the caller must wait for the login's outcome.
	 */
	private LoginActivity login(String account, String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.et_userName)).setText(account);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	@Test
	public void loginSavesTheAccountAndTheNextStartLogsIn() throws Exception {
		String phone = Accounts.register("0");
		LoginActivity activity = login(phone, Accounts.PASSWORD);
		// The login screen finishing marks a completed login, so the toast, user and saved name
		// are checked only after it.
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(LoginService.lOGIN_USER.getUserID());
		assertEquals(phone, new LifeSharedPreferences(activity).getUserName());

		// the next start: the splash logs the saved account in before the main screen
		LoginService.lOGIN_USER = null;
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		// Advances the main looper by two seconds so the splash's posted delayed work runs before
		// time_tv is clicked.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		loading.findViewById(R.id.time_tv).performClick();
		TestSupport.waitFor(() -> loading.isFinishing());
		// lOGIN_USER was cleared just above, so a value here can only come from the splash logging
		// in with the saved account.
		assertNotNull(LoginService.lOGIN_USER);
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(Main_FA.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersWord() throws Exception {
		String phone = Accounts.register("0");
		LoginActivity activity = login(phone, "wrong-password");
		TestSupport.waitFor(() -> "密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// the screen stays for another try
		assertFalse(activity.isFinishing());
		assertNull(LoginService.lOGIN_USER);
		// A refused login must leave no saved userName behind.
		assertFalse(new LifeSharedPreferences(activity).contains("userName"));
	}

	@Test
	public void emptyAccountIsRefused() throws Exception {
		LoginActivity activity = login("", Accounts.PASSWORD);
		// No wait is needed: the empty account is refused on the click itself, before any request.
		assertEquals("请输入帐号！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
