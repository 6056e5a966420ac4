/*
 * First registration step: verifies a phone number, requests an SMS code, and forwards both to the
 * password screen. Tapping the fetch button or the resend text stores the number in param, starts
 * a 120-second countdown and runs CheckPhoneNumberIsExist on a worker thread. Its result reaches
 * isExistHandler, which either starts GetPhoneCode, offers login for an already registered number,
 * or toasts an error. GetPhoneCode's result goes to newPhoneCodeHandler. The next button is
 * enabled only while the agreement box is checked, and it passes the phone, the code and the
 * incoming user name to RegisterPasswordInfoActivity.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.PageParam;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterPhoneVerifyActivity extends BaseActivity {

	private EditText phoneEt;
	private Button regNext;
	/**
	 * Countdown shared by the fetch button and the resend text, keeping the resend text
	 * unclickable while it runs.
	 */
	private TimeCount time;
	private EditText et_phone_message_code;
	private CheckBox blzx_cb_agree;
	private TextView tv_send_message_again;
	private Button reg_achieve_btn;
	private String isExist = "";
	/**
	 * Taken from the launching intent and passed through to the password screen. It is null if the
	 * extra is absent.
	 */
	private String userName = "";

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
		setContentView(R.layout.activity_register_phone_verify);
		// param holds the phone number that the worker threads read when building their requests.
		param = new PageParam();
		// 120000 ms in total with a tick every 1000 ms, so the resend text counts down from about
		// 119 seconds to 0.
		time = new TimeCount(120000, 1000);
		this.userName = getIntent().getStringExtra("userName");
		regNext = (Button) findViewById(R.id.reg_next_btn);
		// Next starts grey and inert; only the agreement checkbox listener enables it.
		regNext.setBackgroundColor(getResources().getColor(R.color.gray));
		regNext.setClickable(false);
		reg_achieve_btn = (Button) findViewById(R.id.reg_achieve_btn);
		this.phoneEt = (EditText) findViewById(R.id.et_phone_number);
		this.phoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
		this.et_phone_message_code = (EditText) findViewById(R.id.et_phone_message_code);
		this.et_phone_message_code.setInputType(InputType.TYPE_CLASS_PHONE);
		this.tv_send_message_again = (TextView) findViewById(R.id.tv_send_message_again);
		this.blzx_cb_agree = (CheckBox) findViewById(R.id.blzx_cb_agree);
		reg_achieve_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(reg_achieve_btn.getWindowToken(), 0);
				if (phoneEt.getText().toString().trim().length() == 0) {
					ToastUtil.show(mContext, "电话号码不能为空！");
				} else {
					// The number is stored in param on the UI thread before the worker starts, so
					// the request uses the value from the moment of the tap.
					param.setMobile(DataUtil.CStr(phoneEt.getText()));
					System.out.println(param.getMobile());
					tv_send_message_again.setVisibility(View.VISIBLE);
					// The fetch button is greyed and disabled, and nothing here re-enables it.
					// Later requests go through the resend text once the countdown ends.
					reg_achieve_btn.setBackgroundColor(getResources().getColor(
							R.color.gray));
					reg_achieve_btn.setClickable(false);
					time.start();
					tv_send_message_again.setText(mContext.getResources()
							.getString(R.string.blzx_message_tip));
					// The existence check comes first; the SMS code is requested only after the
					// server reports the number as free.
					new Thread(new CheckPhoneNumberIsExist()).start();
				}
			}
		});
		tv_send_message_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tv_send_message_again.getWindowToken(), 0);
				if (phoneEt.getText().toString().trim().length() == 0) {
					ToastUtil.show(mContext, "电话号码不能为空！");
				} else {
					param.setMobile(DataUtil.CStr(phoneEt.getText()));
					System.out.println(param.getMobile());
					// The resend path leaves the fetch button's styling alone; the countdown makes
					// the resend text unclickable again while it runs.
					time.start();
					tv_send_message_again.setText(mContext.getResources()
							.getString(R.string.blzx_message_tip));
					new Thread(new CheckPhoneNumberIsExist()).start();
				}
			}
		});
		regNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The SMS code is only checked for being non-empty here; it is sent with the
				// password in the next step.
				if (phoneEt.getText().toString().trim().length() == 0) {
					ToastUtil.show(mContext, "电话号码不能为空！");
				} else if (!blzx_cb_agree.isChecked()) {
					ToastUtil.show(mContext, "请勾选云桥优选服务协议！");
				} else if (et_phone_message_code.getText().toString().trim()
						.length() == 0) {
					ToastUtil.show(mContext, "短信验证码不能为空！");
				} else {
					Intent intent = new Intent(mContext,
							RegisterPasswordInfoActivity.class);
					Bundle b = new Bundle();
					b.putString("phoneNumber", phoneEt.getText().toString()
							.trim());
					b.putString("phoneCode", et_phone_message_code.getText()
							.toString().trim());
					b.putString("userName", userName);
					intent.putExtras(b);
					startActivity(intent);
					// Finishing removes this screen, so it is not on the back stack behind the
					// password screen.
					finish();
				}
			}
		});
		blzx_cb_agree
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								blzx_cb_agree.getWindowToken(), 0);
						// The checked state drives both the colour and the clickability of Next,
						// keeping the two in step.
						if (isChecked) {
							regNext.setBackgroundColor(getResources().getColor(
									R.color.bt_orange_yellow));
							regNext.setClickable(true);
						} else {
							regNext.setBackgroundColor(getResources().getColor(
									R.color.gray));
							regNext.setClickable(false);
						}
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler isExistHandler = new Handler() {
		// Status "1" means the number is free and starts GetPhoneCode on a new thread. Status "0"
		// with id "-1" shows a dialog whose button closes this screen and opens LoginActivity with
		// CLEAR_TOP. Any other combination, including status "0" with a different id, gets a
		// generic error toast.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				Map<String, String> map = (Map<String, String>) msg.obj;
				if (map.get("status").equals("1")) {
					new Thread(new GetPhoneCode()).start();
				} else if (map.get("status").equals("0") && "-1".equals(map.get("id"))) {
					if ("-1".equals(map.get("id"))) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setTitle("温馨提示");
						builder.setMessage("手机号已经注册，可以直接登录！").setPositiveButton(
								"确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();

										Intent intent = new Intent(mContext,
												LoginActivity.class);
										startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
									}
								});
						AlertDialog registeredDialog = builder.create();
						if ("-1".equals(map.get("id"))) {
							registeredDialog.show();
						}
					}
				} else {
					ToastUtil.show(mContext, "请求出错，获取不到信息！");
				}
				break;
			}
		}
	};

	/**
	 * Asks the server whether param's phone number is registered and posts the result map as
	 * message 1 to isExistHandler.
	 */
	public class CheckPhoneNumberIsExist implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.CheckPhoneRegist");
				Map<String, String> datas = new HashMap<String, String>();
				// JSONObject.quote wraps and escapes the number, so the map's text form parses as
				// a JSON object with a string value.
				datas.put("u_phone", JSONObject.quote(param.getMobile()));
				JSONObject json = new JSONObject(datas.toString());
				params.put("info", json.toString());
				Map<String, String> map = LoginService
						.checkPhoneNumberIsExist(params);
				Message msg = Message.obtain();
				msg.obj = map;
				msg.what = 1;
				isExistHandler.sendMessage(msg);
			} catch (Exception e) {
				// A failed request posts nothing, leaving the countdown running with no code
				// requested.
				e.printStackTrace();
			}
		}

	}

	// ----------------------获取短信验证码接口-------------------------------
	@SuppressLint("HandlerLeak")
	private Handler newPhoneCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Map<String, String> map = (Map<String, String>) msg.obj;
				// Only a status of "0" is reported to the user; any other status shows nothing.
				if ("0".equals(map.get("status"))) {
					ToastUtil.show(mContext, "短信验证码获取不到，请重新获取！");
				}
				break;
			}
		}
	};

	/**
	 * Requests the SMS code for param's number. It is started only by isExistHandler after a
	 * free-number result.
	 */
	public class GetPhoneCode implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.PhoneRegistExist");
				Map<String, String> datas = new HashMap<String, String>();
				datas.put("u_phone", JSONObject.quote(param.getMobile()));
				JSONObject json = new JSONObject(datas.toString());
				params.put("info", json.toString());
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
	 * Drives the resend text: unclickable with a seconds label while running, and labelled for
	 * resending when done.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the resend label and makes it clickable so the user can request another
			// code.
			tv_send_message_again.setText("重新发送");
			tv_send_message_again.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_send_message_again.setClickable(false);
			// Integer division drops the remainder, so for example 119400 ms shows as (119).
			tv_send_message_again.setText("(" + millisUntilFinished / 1000
					+ ")秒后重新发送");
		}
	}
}
