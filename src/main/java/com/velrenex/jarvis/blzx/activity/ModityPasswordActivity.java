/*
 * Lets a logged-in user change the password using an SMS verification code. On start, a background
 * thread fetches the user profile to learn the phone number. Tapping the send-code text starts a
 * 120-second countdown and requests a code for that phone. Tapping the button validates the fields
 * and then sends the md5 of the old and new passwords together with the code. Each network call
 * runs on its own Thread and passes its result to a main-thread Handler in a Message whose what is
 * 1; that handler shows toasts and, on success, clears the login user and opens the login screen.
 * The code request reads the shared phone field, which only the user-info reply fills in.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.UserModel;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModityPasswordActivity extends BaseActivity {
	private EditText initial_password_edt;
	private EditText new_password_edt;
	private EditText confirm_new_password_edt;
	private Button modify_password_btn;
	private EditText confirm_new_verify_edt;
	/**
	 * Trimmed copies of the three password fields, captured on each button tap.
	 */
	private String initialPassword;
	private String newPassword;
	private String confirmNewPassword;
	/**
	 * Countdown that keeps the send-code text unclickable while it runs.
	 */
	private TimeCount time;
	private TextView tv_send_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		setTitle("修改密码");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		
		//获取用户信息
		new Thread(new GetUserInfo()).start();
		
		initial_password_edt = (EditText) findViewById(R.id.initial_password_edt);
		new_password_edt = (EditText) findViewById(R.id.new_password_edt);
		confirm_new_password_edt = (EditText) findViewById(R.id.confirm_new_password_edt);
		confirm_new_verify_edt = (EditText) findViewById(R.id.confirm_new_verify_edt);
		modify_password_btn = (Button) findViewById(R.id.modify_password_btn);
		modify_password_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initialPassword = initial_password_edt.getText().toString()
						.trim();
				newPassword = new_password_edt.getText().toString().trim();
				confirmNewPassword = confirm_new_password_edt.getText()
						.toString().trim();
				// Each of the three trimmed passwords needs at least 6 characters, or only the
				// short-password toast appears; for example "abc12" (5 characters) stops here
				// whatever the other fields hold.
				if (initialPassword.length() >= 6 && newPassword.length() >= 6 && confirmNewPassword.length() >= 6) {
					if (initialPassword.length() == 0) {
						ToastUtil.show(mContext,"原始密码不能为空！");
					} else if (newPassword.length() == 0) {
						ToastUtil.show(mContext,"新密码不能为空！");
					} else if (confirmNewPassword.length() == 0) {
						ToastUtil.show(mContext,"请输入确认新密码！");
					} else if (confirm_new_verify_edt.getText().toString().trim().length() == 0) {
						ToastUtil.show(mContext,"请输入验证码！");
					} else if (!newPassword.equals(confirmNewPassword)) {
						ToastUtil.show(mContext,"两次密码输入不一样！");
					} else {
						new Thread(new ChangePassword()).start();
					}
				} else {
					ToastUtil.show(mContext,"密码不能小于6个字符！");
				}
			}
		});
		// 120000 ms in total with 1000 ms ticks gives a countdown of about 120 seconds, updated
		// once per second.
		time = new TimeCount(120000, 1000);
		tv_send_message = (TextView) findViewById(R.id.tv_send_message);
		tv_send_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tv_send_message.getWindowToken(), 0); // 强制隐藏键盘
				// The timer starts before the request thread, so repeated taps are blocked by
				// onTick whatever happens to the request.
				time.start();
				tv_send_message.setText(mContext.getResources()
						.getString(R.string.blzx_message_tip));
				new Thread(new GetPhoneCode()).start();
			}
		});
		// With no logged-in user, a dialog offers a single button that closes this screen and
		// opens LoginActivity.
		if (LoginService.lOGIN_USER==null) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle("温馨提示");
			dialog.setMessage("密码已经修改，请重新登录！")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							Intent intent = new Intent(mContext,LoginActivity.class);
							startActivity(intent);
						}
					});
			dialog.create().show();
		}
	}
	
	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
	}

	/**
	 * Handles the PasswordEdit reply on the main thread. Status "1" shows a toast, finishes the
	 * screen, clears LoginService.lOGIN_USER and opens LoginActivity. Status "0" shows the
	 * server's "info" text, and any other status does nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler changePasswordHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				Map<String, String> result = (Map<String, String>) msg.obj;
				if ("1".equals(result.get("status"))) {
					ToastUtil.show(mContext, "密码修改成功！");
					finish();
					LoginService.lOGIN_USER=null;
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				} else if ("0".equals(result.get("status"))) {
					ToastUtil.show(mContext, result.get("info"));
				}
			}
		}
	};
	
	/**
	 * Only a status "0" reply is reported, with a toast asking for a new code; a success leaves
	 * the countdown text as it is.
	 */
	@SuppressLint("HandlerLeak")
	private Handler newPhoneCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				Map<String, String> result = (Map<String, String>) msg.obj;
				if ("0".equals(result.get("status"))) {
					ToastUtil.show(mContext, "短信验证码获取不到，请重新获取！");
				}
			}
		}

	};
	/**
	 * Created on the main thread in initView, so its callbacks run there and can update
	 * tv_send_message directly.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Once time runs out, the text gets a resend label and becomes clickable again.
			tv_send_message.setText("重新发送");
			tv_send_message.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_send_message.setClickable(false);
			// Integer division truncates, so 119500 ms remaining shows as 119.
			tv_send_message.setText("(" + millisUntilFinished / 1000
					+ ")秒后重新发送");
		}

	}
	/**
	 * Sends command Account.PhoneRegistExist with u_phone. maps.toString() yields {key=value}
	 * text, which JSONObject's lenient parser accepts with an unquoted key and '='; quote() keeps
	 * the phone a single string token. Exceptions are only printed, so on failure no message
	 * reaches the handler and no toast appears.
	 */
	public class GetPhoneCode implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.PhoneRegistExist");
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("u_phone", JSONObject.quote(phone));
				params.put("info", new JSONObject(maps.toString()).toString());
				Map<String, String> map = LoginService.getRegisterCode(params);
				Message msg = Message.obtain();
				msg.obj = map;
				msg.what = 1;
				newPhoneCodeHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	/**
	 * Builds the Account.PasswordEdit request from the logged-in user's u_id, the md5 of the
	 * original and confirmed passwords, and the quoted code. It reads the EditTexts from this
	 * worker thread and posts the result map to changePasswordHandler.
	 */
	public class ChangePassword implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.PasswordEdit");
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("u_id", LoginService.lOGIN_USER.getUserID());
				maps.put("u_pwd1", ConstUtils.md5(initial_password_edt.getText().toString()));
				maps.put("u_pwd2", ConstUtils.md5(confirm_new_password_edt.getText().toString()));
				maps.put("u_verify", JSONObject.quote(confirm_new_verify_edt.getText().toString().trim()));
				params.put("info", new JSONObject(maps.toString()).toString());
				Map<String, String> map = LoginService.changePassword(params);
				Message msg = Message.obtain();
				msg.obj = map;
				msg.what = 1;
				changePasswordHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	/**
	 * Filled in by userInfoHandler; it stays null until the profile reply arrives.
	 */
	private String phone;
	@SuppressLint("HandlerLeak")
	private Handler userInfoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				if (!msg.obj.equals("0")) {
					UserModel result = (UserModel) msg.obj;
					// A profile whose info is "false" gets the empty-profile toast; otherwise its
					// phone is kept for GetPhoneCode.
					if ("false".equals(result.getInfo())) {
						ToastUtil.show(mContext, "个人信息为空！");
					} else {
						phone = result.getPhone();
					}
				} else {
					UserModel result = (UserModel) msg.obj;
					ToastUtil.show(mContext, result.getInfo());
				}
			}
		}
	};
	/**
	 * Fetches Account.UserInfo for LoginService.lOGIN_USER's u_id and posts the UserModel with
	 * what 1. It needs a logged-in user, since it reads that user's ID.
	 */
	public class GetUserInfo implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.UserInfo");
				Map<String,String> maps = new HashMap<String, String>();
				maps.put("u_id", LoginService.lOGIN_USER.getUserID());
				params.put("info", new JSONObject(maps.toString()).toString());
				UserModel user = LoginService.getUserInfo(params);
				Message msg = Message.obtain();
				msg.obj = user;
				msg.what = 1;
				userInfoHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
