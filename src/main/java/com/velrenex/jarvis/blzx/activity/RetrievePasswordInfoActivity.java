/*
 * Second step of password retrieval: it takes the phone number and SMS code from the starting
 * Intent, has the user type the new password twice, and sends it to the server. The button's click
 * handler checks the input on the UI thread and then runs a RetrievePassword runnable on a new
 * thread. That runnable posts its outcome to retrievePasswordHandler, which shows a toast and, on
 * success, closes this screen and returns to LoginActivity. The password field is written by the
 * click handler and read by the worker thread.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RetrievePasswordInfoActivity extends BaseActivity {

	private EditText pwdRetrieve;
	private EditText pwdRetrieveAgain;
	private Button reg_retrieve_btn;

	private String userName = null;
	private String password = null;
	private String phoneNumber;
	private String phoneCode;
	private String passwordAgain = null;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		this.setTitle("找回密码");

		ActionBar ab = getSupportActionBar();
		ab.setDisplayUseLogoEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setIcon(null);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password_info);
		// Both values come from the extras that RetrievePhoneVerifyActivity puts on its Intent.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		phoneCode = getIntent().getStringExtra("phoneCode");
		pwdRetrieve = (EditText) findViewById(R.id.pwdRetrieveEt);
		pwdRetrieveAgain = (EditText) findViewById(R.id.pwdAgainRetrieveEt);
		reg_retrieve_btn=(Button) findViewById(R.id.reg_retrieve_btn);
		reg_retrieve_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				password = pwdRetrieve.getText().toString();
				passwordAgain = pwdRetrieveAgain.getText().toString();
				
				int pwdlen = password.length();
				int pwdlenAgain = passwordAgain.length();

				// Both entries must be at least 6 characters long and identical before any request
				// is made; for example, "abc12" is refused on length alone.
				if (pwdlen < 6 || pwdlenAgain < 6) {
					ToastUtil.show(mContext,
							"密码不能小于6个字符！");
					return;
				} else if (password.length() == 0) {
					ToastUtil.show(mContext, "密码不能为空！");
					return;
				} else if (passwordAgain.length() == 0) {
					ToastUtil.show(mContext, "请输入确认密码！");
					return;
				} else if (!password.equals(passwordAgain)) {
					ToastUtil.show(mContext, "两次密码输入不一样！");
					return;
				} else {
					new Thread(new RetrievePassword()).start();
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler retrievePasswordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// "1" marks success, which RetrievePassword sets when the server status is "1";
				// any other object is the server's info text, which is shown as is unless it
				// equals "2".
				if (!msg.obj.equals("1")) {
					if (msg.obj.equals("2")) {
						ToastUtil.show(mContext,
								"该用户名已被注册！");
					} else {
						ToastUtil.show(mContext, msg.obj.toString());
					}
				} else {
					ToastUtil.show(mContext, "找回密码成功！");
					finish();
					// CLEAR_TOP brings an existing LoginActivity forward and removes the
					// activities above it from the back stack.
					startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			}
		}
	};
	
	public class RetrievePassword implements Runnable
	{   
	    @Override
	    public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.PasswordRetrieve");
				Map<String, String> datas = new HashMap<String, String>();
				// The phone number is wrapped in quotes by hand and the code by JSONObject.quote,
				// so both stay strings when the map's text form is parsed into a JSONObject; the
				// password is sent as its MD5 hash.
				datas.put("u_phone", "\"" + phoneNumber + "\"");
				datas.put("u_pwd", ConstUtils.md5(password));
				datas.put("u_verify", JSONObject.quote(phoneCode));
				params.put("info", new JSONObject(datas.toString()).toString());
				Map<String, String> map = LoginService.passwordEdit(params);
				Message msg = Message.obtain();
				msg.obj = "1".equals(map.get("status")) ? "1" : map.get("info");
				msg.what = 1;
				retrievePasswordHandler.sendMessage(msg);
			} catch (Exception e) {
				// On any exception no message is posted, so the screen shows no result.
				e.printStackTrace();
			}
	    }
	}
}
