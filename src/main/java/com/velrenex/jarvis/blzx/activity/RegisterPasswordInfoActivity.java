/*
 * Second registration step: takes a password, confirms it, and registers the account. onCreate
 * reads the phone number, SMS code and a user name from the launching intent's extras, and
 * pre-fills the recommender field with that name. The button handler validates the two password
 * fields. If they pass, it starts a RegisterUser thread, which reads the shared fields, calls
 * LoginService and posts the result map as message 1 to registerUserHandler. That handler runs on
 * the main thread and either returns to login or shows the server's error text.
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

public class RegisterPasswordInfoActivity extends BaseActivity {

	/**
	 * Empty until onCreate copies the intent extra into it and into the recommender field.
	 */
	private String userName = "";
	private EditText pwd;
	private EditText pwdAgain;
	private EditText recommendAccountNumber;

	/**
	 * Received from the phone verification screen's bundle and sent unchanged in the register
	 * request.
	 */
	private String phoneNumber;
	private String phoneCode;
	/**密码*/
	private String password = null;
	/**确认密码*/
	private String passwordAgain = null;
	private Button reg_register_btn;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitle("快速注册");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_password_info);
		Bundle b = getIntent().getExtras();
		// All three extras are read with the keys used by the bundle that
		// RegisterPhoneVerifyActivity builds.
		this.userName = b.getString("userName").toString();
		this.phoneNumber = b.getString("phoneNumber").toString();
		this.phoneCode = b.getString("phoneCode").toString();
		this.recommendAccountNumber = (EditText) findViewById(R.id.recommendRegisterEt);
		this.recommendAccountNumber.setText(this.userName);
		this.pwd = (EditText) findViewById(R.id.pwdRegisterEt);
		this.pwdAgain = (EditText) findViewById(R.id.pwdAgainRegisterEt);
		this.reg_register_btn = (Button) findViewById(R.id.reg_register_btn);
		this.reg_register_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				password = pwd.getText().toString().trim();
				passwordAgain = pwdAgain.getText().toString().trim();
				// Checks run in order and only the first failure is toasted. For example, "12345"
				// entered twice fails the 6-character minimum before equality is ever tested.
				if (password.length() < 6 || passwordAgain.length() < 6) {
					ToastUtil.show(mContext, "密码不能小于6个字符！");
				} else if (password.length() == 0) {
					ToastUtil.show(mContext, "密码不能为空！");
				} else if (passwordAgain.length() == 0) {
					ToastUtil.show(mContext, "请输入确认密码！");
				} else if (!password.equals(passwordAgain)) {
					ToastUtil.show(mContext, "两次密码输入不一样！");
				} else {
					// The network call runs off the UI thread, and its result comes back through
					// registerUserHandler.
					new Thread(new RegisterUser()).start();
				}
			}
		});
	}

	// ----------------------注册接口-------------------------------
	@SuppressLint("HandlerLeak")
	private Handler registerUserHandler = new Handler() {
		// Runs on the main thread because the Handler is created along with the activity, and
		// message 1 carries the map from RegisterUser. Status "1" closes this screen and brings
		// LoginActivity to the top, clearing activities above it. Status "0" shows the server's
		// info text, or a generic failure when that text is empty or the literal "null". Other
		// statuses show nothing.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Map<String, String> map = (Map<String, String>) msg.obj;
				if (map.get("status").equals("1")) {
					ToastUtil.show(mContext, "注册成功！");
					finish();
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else if (map.get("status").equals("0")) {
					if (map.get("info").equals("null") || "".equals(map.get("info"))) {
						ToastUtil.show(mContext, "请求错误，注册不成功！");
					} else {
						ToastUtil.show(mContext, map.get("info"));
					}
				}
				break;
			}
		}
	};

	/**
	 * Builds and sends the register request on a worker thread, reading phoneNumber, phoneCode and
	 * passwordAgain, which the click handler set before starting the thread.
	 */
	public class RegisterUser implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.QuickRegister");
				Map<String, String> datas = new HashMap<String, String>();
				datas.put("u_phone", "\"" + phoneNumber + "\"");
				// The confirmed password is sent only as its MD5 digest from ConstUtils. After the
				// equality check it equals password.
				datas.put("u_pwd", ConstUtils.md5(passwordAgain));
				datas.put("u_verify", JSONObject.quote(phoneCode));
				// A blank recommender is sent as "0"; otherwise the trimmed text is sent.
				if (recommendAccountNumber.getText().toString().trim().length() == 0) {
					datas.put("u_rid ", "\"0\"");
				} else {
					datas.put("u_rid ", "\""
							+ recommendAccountNumber.getText().toString()
									.trim() + "\"");
				}
				// Values were wrapped in quotes above so that the map's text form parses into a
				// JSON object with string values; the result goes under "info".
				JSONObject json = new JSONObject(datas.toString());
				params.put("info", json.toString());
				Map<String, String> map = LoginService.passwordEdit(params);
				Message msg = Message.obtain();
				msg.obj = map;
				msg.what = 1;
				registerUserHandler.sendMessage(msg);
			} catch (Exception e) {
				// On any failure no message is posted, so the screen stays as it was with no
				// feedback.
				e.printStackTrace();
			}
		}

	}
}
