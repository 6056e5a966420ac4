/*
 * Drives Main_FA under Robolectric by clicking its bottom radio buttons and checking which
 * fragment tag ("home", "banking" or "user") is visible. One test takes the user tab through
 * having no login, a failed login and a real login. It then clears LoginService.lOGIN_USER and
 * resumes the screen to see it fall back to home. The other test opens a goods page and uses its
 * home button. Both tests depend on setUp clearing the static logged-in user, which every test in
 * the JVM shares.
 */
package com.velrenex.jarvis.blzx.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.account.Accounts;
import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.activity.LoginActivity;
import com.velrenex.jarvis.blzx.service.LoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, and the screens that send it back to the home page. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
		// lOGIN_USER is static, so a user logged in by an earlier test would otherwise let the
		// user tab open without asking for a login.
		LoginService.lOGIN_USER = null;
	}

	private static boolean shown(Main_FA main, String tab) {
		// Fragment transactions from a tab click are committed on the main looper, so the looper
		// is drained before visibility is read; a tag with no fragment makes findFragmentByTag
		// return null and the check throw.
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentByTag(tab).isVisible();
	}

	private static boolean homeChecked(Main_FA main) {
		// Home counts only when the radio button and the visible fragment agree, so a checked
		// button over another fragment fails.
		return ((RadioButton) main.findViewById(R.id.rb_main_home)).isChecked() && shown(main, "home");
	}

	@Test
	public void tabsAndTheUserCentreNeedingALogin() throws Exception {
		ActivityController<Main_FA> controller = Robolectric.buildActivity(Main_FA.class).setup();
		final Main_FA main = controller.get();
		assertTrue(homeChecked(main));
		main.findViewById(R.id.rb_main_banking).performClick();
		assertTrue(shown(main, "banking"));

		// nobody logged in: the user tab asks for a login, and leaving the login goes home
		main.findViewById(R.id.rb_main_user).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		// Back is sent as a key event straight to onKeyDown; once the looper has run, Main_FA must
		// show home and must not have started another activity.
		loginActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertTrue(homeChecked(main));
		assertNull(shadowOf(main).getNextStartedActivity());

		// a failed login stays open and sends no 291; left by the system back, the main screen checks
		// the tab showing again
		main.findViewById(R.id.rb_main_user).performClick();
		// The phone from Accounts.newPhone has no account on the server, so this login must fail
		// with the no-such-user toast that the wait below looks for.
		LoginActivity failed = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) failed.findViewById(R.id.et_userName)).setText(Accounts.newPhone());
		((EditText) failed.findViewById(R.id.et_password)).setText(Accounts.PASSWORD);
		failed.findViewById(R.id.btn_login).performClick();
		TestSupport.waitFor(() -> "用户名不存在".equals(ShadowToast.getTextOfLatestToast()));
		failed.onBackPressed();
		// Pausing and resuming the controller replays the main screen coming back to the
		// foreground, where the tab check described above runs.
		controller.pause().resume();
		assertTrue(homeChecked(main));

		// logged in: the user tab shows the user centre with the user's data
		final String phone = Accounts.loggedIn();
		main.findViewById(R.id.rb_main_user).performClick();
		assertTrue(shown(main, "user"));
		final TextView name = (TextView) main.findViewById(R.id.tv_user_name);
		// The user centre fills in the name asynchronously, so the test polls until the label
		// equals the phone that was just logged in.
		TestSupport.waitFor(() -> phone.equals(name.getText().toString()));

		// logged out elsewhere: the user centre finds nobody when the screen comes back
		LoginService.lOGIN_USER = null;
		// With the static user cleared, this resume must find nobody logged in and switch back to
		// the home tab.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertTrue(homeChecked(main));
	}

	@Test
	public void goodsPageGoesHome() throws Exception {
		Main_FA main = Robolectric.setupActivity(Main_FA.class);
		main.findViewById(R.id.rb_main_banking).performClick();
		GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("goodsId", Home.indexData().getAdvsGoodList().get(0).getGoodsId())).setup().get();
		goods.findViewById(R.id.iv_back_home).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(goods.isFinishing());
		assertTrue(homeChecked(main));
	}
}
