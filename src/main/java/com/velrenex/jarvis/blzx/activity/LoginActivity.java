/*
 * Shows the account login screen. It prefills the last saved user name and checks that both fields
 * are filled. It then logs in on a background thread and passes the server reply back to the main
 * thread through a Handler. LoginThread always posts a message with what=1 holding either the
 * service reply or a fixed failure text. doEnter treats a reply ending in 1 as success, saves the
 * user name and the encrypted password, and closes the screen. The back key and the action bar
 * home button first ask Main_FA to show its home page, then finish.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.home.Main_FA;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.AESEncryptor;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.LifeSharedPreferences;
import com.velrenex.jarvis.blzx.utils.WarnUtils;
import com.velrenex.javis.mytools.IBtnCallListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements IBtnCallListener {
	IBtnCallListener btnCallListener;
	private Button btn_login;
	private EditText et_userName, et_password;
	private TextView tv_register, tv_retrieve_password;
	/**
	 * Created by showProgressDialog only while still null, and dismissed in doEnter once the login
	 * reply arrives.
	 */
	private ProgressDialog progDialog = null;
	private String pnUserName;
	private LifeSharedPreferences preferences;

	// 消息处理器
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 处理消息
			if (msg.what == 1) {
				String result = (String) msg.obj;
				doEnter(result);
			}
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// 加载布局资源
		setContentView(R.layout.activity_login);
		setTitle("账户登录");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_retrieve_password = (TextView) findViewById(R.id.tv_retrieve_password);
		tv_register = (TextView) findViewById(R.id.tv_register);
		final Intent regIntent = new Intent(mContext,
				RegisterPhoneVerifyActivity.class);

		// 登录按钮单击事件
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证账号密码
				if (check()) {
					showProgressDialog();
					// Closes the soft keyboard opened by the text fields before the request
					// starts.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(btn_login.getWindowToken(), 0);
					// 登录
					new Thread(new LoginThread()).start();
				}
			}
		});

		// 注册事件
		tv_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The registration screen always receives an empty userName extra from here, not
				// the text typed into the login field.
				regIntent.putExtra("userName", "");
				startActivity(regIntent);
			}

		});

		// 找回密码
		tv_retrieve_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						RetrievePhoneVerifyActivity.class);
				startActivity(intent);
			}
		});
		preferences = new LifeSharedPreferences(mContext);
		// The field stays empty when no userName key is stored. doEnter writes that key after a
		// successful login.
		if (preferences.contains("userName")) {
			et_userName.setText(preferences.getUserName());
		}
	}

	/**
	 * 验证账号密码
	 */
	private boolean check() {
		// The user name is checked first, so with both fields empty only the account prompt shows
		// and focus moves there. Text is not trimmed, so a field holding only spaces passes.
		// Returns true only when both fields are non-empty.
		boolean flag = false;
		if (et_userName.getText().toString().length() == 0) {
			et_userName.requestFocus();
			WarnUtils.toast(LoginActivity.this,
					"请输入帐号！");
		} else if (et_password.getText().toString().length() == 0) {
			et_password.requestFocus();
			WarnUtils.toast(LoginActivity.this,
					"请输入密码！");
		}
		else
			flag=true;
		return flag;
	}

	/**
	 * 登录中对话框显示
	 * 
	 */
	private void showProgressDialog() {
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setIndeterminate(false);
			// The user cannot cancel the spinner, so it stays up until doEnter dismisses it.
			progDialog.setCancelable(false);
			progDialog.setMessage("正在登录...");
			progDialog.show();
		}
	}

	/**
	 * 登录
	 * 
	 */
	public class LoginThread implements Runnable {
		@Override
		public void run() {
			try {
				// The fields are read from this worker thread at the moment the thread runs.
				String username = et_userName.getText().toString();
				String password = et_password.getText().toString();
				// 表单提交
				Map<String, String> params = ConstUtils.getParams();
				Map<String, String> map = new HashMap<String, String>();
				// The user name is URL-encoded and the password is sent as the MD5 value that
				// ConstUtils computes.
				map.put("u_name", URLEncoder.encode(username, "utf8"));
				map.put("u_pwd", ConstUtils.md5(password));
				// info is built by parsing map.toString(), which has the form {u_name=...,
				// u_pwd=...}. Android's org.json accepts '=' as a key separator and unquoted
				// values. URL encoding keeps a comma, brace or '=' in the name from splitting it;
				// for example, the name a=b is sent as a%3Db.
				params.put("info", new JSONObject(map.toString()).toString());
				params.put("command", "Account.Login");
				String result = LoginService.doLogin(params, "utf-8");
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.obj = "登录失败！";
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 判断是否输入正确的账号密码
	 * @param result
	 */
	private void doEnter(String result) {
		// Success is decided only by the reply's last character. Any other reply is shown to the
		// user unchanged.
		if (result.endsWith("1")) {
			preferences = new LifeSharedPreferences(mContext);
			preferences.setUserName(et_userName.getText().toString());
			try {
				// The password is stored AES-encrypted. If encryption throws, only a toast
				// appears: the user name stays saved and the login still counts as successful.
				preferences.setPassword(AESEncryptor.encrypt("AES_KEY_PLACEHOLDER",
						et_password.getText().toString()));
			} catch (Exception e) {
				Toast.makeText(this, "给密码加密时产生错误!", Toast.LENGTH_SHORT).show();
			}
			WarnUtils.toast(LoginActivity.this,
					R.string.login_success);
			finish();
		} else {
			WarnUtils.toast(LoginActivity.this,
					result);
		}
		// Both branches close the dialog here, after the toast has been queued.
		progDialog.hide();
		progDialog.dismiss();
	}

	/**
	 * 系统返回键
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Android返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Tells Main_FA through its static handler to show the home page, then finishes.
			// Returning false reports the key as not consumed.
			Main_FA.mMainHandler.sendEmptyMessage(Main_FA.MSG_SHOW_HOME);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 系统标题栏按钮事件监听
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The action bar up button behaves the same as the back key in onKeyDown.
			Main_FA.mMainHandler.sendEmptyMessage(Main_FA.MSG_SHOW_HOME);
			finish();
			return true;
		}else					
			return super.onOptionsItemSelected(item);
	}

	@Override
	public void transferMsg() {
	}
}
