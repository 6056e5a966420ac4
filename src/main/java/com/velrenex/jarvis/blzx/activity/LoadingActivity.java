/*
 * Splash screen that fades in, counts down three seconds, then signs in a remembered user before
 * opening Main_FA. When the fade ends, init adds a launcher shortcut if the stored flag allows and
 * starts TimeCount. Its onFinish, or a tap on the countdown label, checks for a saved user name.
 * With one, LoginThread logs in on a worker thread and posts the reply string to handler, whose
 * doEnter opens Main_FA; without one, Main_FA opens directly.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.home.Main_FA;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.AESEncryptor;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.LifeSharedPreferences;
import com.velrenex.jarvis.blzx.utils.WarnUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
	private TimeCount time;
	private TextView time_tv ;
	private LifeSharedPreferences preferences ; 
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				String result = (String) msg.obj ;
				doEnter(result);
			}
		};
	};
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_loading, null);
        AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
        fadeIn.setDuration(1000);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }
                public void onAnimationRepeat(Animation animation) {
                }
				public void onAnimationEnd(Animation animation) {
					// The countdown and views are set up only after the one-second fade from 0.3
					// to full opacity has ended.
					init();
				}
        });
        view.setAnimation(fadeIn);
        setContentView(view);
	}

	private void init(){
		// 3000 ms in total, with a tick every 1000 ms.
		time = new TimeCount(3000, 1000);
		time_tv = (TextView) findViewById(R.id.time_tv);
		preferences = new LifeSharedPreferences(mContext);
		// The shortcut is added on first run, when no flag is stored, or while the stored flag is
		// true; addShortCut then stores false, so later launches skip it.
		if(preferences.contains("isAddShortCut")){
			if(preferences.getAddShortCut()){
				addShortCut();
			}
		}else{
			addShortCut();
		}
		time.start();
		time_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancelling stops onFinish from starting a second login or navigation.
				time.cancel();
				if(preferences.contains("userName")){
					new Thread(new LoginThread()).start();
				}else{
					startActivity(new Intent(mContext, Main_FA.class));
					finish();
				} 
			}
		});
	}
	
	private void doEnter(String result){
		// A reply ending in "1" counts as success; any other reply is toasted first. Both branches
		// open Main_FA and close the splash.
		if(result.endsWith("1")){
			startActivity(new Intent(mContext, Main_FA.class));
			finish();
		}else {
			WarnUtils.toast(LoadingActivity.this, result);
			startActivity(new Intent(mContext, Main_FA.class));
			finish();
		}
	}
	

	/*
	 * 添加快捷图标（且只添加一次）到桌面
	 */
	@SuppressWarnings("deprecation")
	public void addShortCut() {
		// Legacy launcher broadcast for installing a home-screen shortcut.
		Intent installShortCut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷启动图标名称
		installShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		// Asks the launcher not to add a second icon with the same name.
		installShortCut.putExtra("duplicate", false);

		ComponentName comp = new ComponentName(this, LoadingActivity.class);

		// The shortcut relaunches this splash screen with ACTION_MAIN.
		installShortCut.putExtra(
				Intent.EXTRA_SHORTCUT_INTENT,
				new Intent(Intent.ACTION_MAIN).setComponent(comp));

		// 快捷图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
				LoadingActivity.this, R.drawable.ic_launcher);
		installShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		sendBroadcast(installShortCut);
		preferences.setAddShortCut(false);
	}
	
	public class LoginThread implements Runnable{
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams() ;
				Map<String, String> map = new HashMap<String, String> ();
				// The saved user name is URL-encoded as UTF-8.
				map.put("u_name", URLEncoder.encode(preferences.getUserName(),"utf8"));
				// A non-blank stored password is decrypted with AESEncryptor and then MD5-hashed;
				// a blank one sends the MD5 of the empty string.
				if(preferences.getPassword().trim().length() != 0){
					map.put("u_pwd", ConstUtils.md5(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", preferences.getPassword())));
				}else {
					map.put("u_pwd", ConstUtils.md5(""));
				} 
				// The map's toString text, such as {u_name=..., u_pwd=...}, is parsed by the
				// lenient org.json parser and written back out as JSON.
				params.put("info", new JSONObject(map.toString()).toString());
				params.put("command", "Account.Login");
				String result = LoginService.doLogin(params,"utf-8");
				Message msg =Message.obtain() ;
				msg.obj = result ;
				msg.what = 1 ;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// On any exception, the failure text is posted with what 1, so it takes the same
				// doEnter path as a server reply.
				Message msg =Message.obtain();
				msg.obj = getResources().getString(R.string.login_fail) ;
				msg.what = 1 ;
				handler.sendMessage(msg);
			}
		}
		
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		public void onFinish() {// 计时完毕时触发
			// Reloads the preferences before checking for a saved user name.
			preferences = new LifeSharedPreferences(mContext);
			if(preferences.contains("userName")){
				new Thread(new LoginThread()).start();
			}else{
				startActivity(new Intent(mContext, Main_FA.class));
				finish();
			} 
		}

		@SuppressLint("DefaultLocale")
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division shows whole seconds left, e.g. 2400 ms shows 2s.
			time_tv.setText("跳过"+ millisUntilFinished / 1000 + "s");
		}
	}
}
