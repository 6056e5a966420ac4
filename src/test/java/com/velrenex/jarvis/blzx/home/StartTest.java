/*
 * Runs LoadingActivity on Robolectric's main looper and advances the clock by hand to follow the
 * countdown. At 2 seconds the splash must still show its skip label and must not have started
 * anything. By 5 seconds it must have started Main_FA and be finishing. A click on the countdown
 * label starts Main_FA early, and a saved account whose login fails must not stop the splash from
 * reaching Main_FA.
 */
package com.velrenex.jarvis.blzx.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.TestSupport;
import com.velrenex.jarvis.blzx.account.Accounts;
import com.velrenex.jarvis.blzx.activity.LoadingActivity;
import com.velrenex.jarvis.blzx.utils.AESEncryptor;
import com.velrenex.jarvis.blzx.utils.LifeSharedPreferences;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The splash: its countdown, the tap that skips it, the saved account's login, then Main_FA. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.prepareDevice();
	}

	@Test
	public void countdownEndsInMainWithHomeFilled() throws Exception {
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		// Idling for a fixed time runs only the delayed posts due by then, which leaves the splash
		// midway through its countdown.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(((TextView) loading.findViewById(R.id.time_tv)).getText().toString().startsWith("跳过"));
		assertNull(shadowOf(loading).getNextStartedActivity());
		// the home shortcut's intent starts the splash
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0)
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// resolveActivity matches the shortcut's intent against the manifest, so this proves the
		// first broadcast recorded names the splash as the activity it launches.
		assertEquals(LoadingActivity.class.getName(), loading.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);

		// Three more seconds bring the clock to five, past the end of the countdown.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(Main_FA.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());

		final Main_FA main = Robolectric.buildActivity(Main_FA.class, next).setup().get();
		final TextView like1 = (TextView) main.findViewById(R.id.tv_guess_you_name_like1);
		// The home data arrives asynchronously, so the test waits for the first label to fill and
		// then compares it with the first advertised goods from Home.indexData.
		TestSupport.waitFor(() -> like1.getText().length() > 0);
		assertEquals(Home.indexData().getAdvsGoodList().get(0).getGoodsName(), like1.getText().toString());
	}

	@Test
	public void tapSkipsTheCountdown() throws Exception {
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		// At 1.5 seconds the countdown is still running, so only the tap can have started Main_FA.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		loading.findViewById(R.id.time_tv).performClick();
		assertEquals(Main_FA.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedAccountThatFailsToLogInStillReachesMain() throws Exception {
		LifeSharedPreferences preferences = new LifeSharedPreferences(RuntimeEnvironment.getApplication());
		// The phone is fresh from Accounts.newPhone, so the server has no such user, and the login
		// the splash makes from these saved details must fail.
		preferences.setUserName(Accounts.newPhone());
		preferences.setPassword(AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "nobody"));
		final LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		// Idling past the countdown and then polling for isFinishing lets both the failed login
		// and the navigation finish before the toast and the started activity are read.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		TestSupport.waitFor(() -> loading.isFinishing());
		assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(Main_FA.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
	}
}
