/*
 * First step of password retrieval: the user enters a phone number, requests an SMS code, ticks
 * the service agreement and moves on to RetrievePasswordInfoActivity with the number and code.
 * Each code request stores the number in the inherited param object, starts the TimeCount
 * countdown that governs the resend text, and runs GetPhoneCode on a new thread. GetPhoneCode
 * reports failure to newPhoneCodeHandler on the UI thread. The agreement checkbox decides whether
 * the next button looks and acts enabled.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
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

public class RetrievePhoneVerifyActivity extends BaseActivity {
	private EditText phoneRetrieveEt;
	private CheckBox blzx_retrieve_cb_agree;
	private Button regRetrieveNext;
	private Button reg_retrieve_achieve_btn;
	private EditText et_retrieve_phone_message_code;
	private TimeCount time;
	private TextView tv_retrieve_send_message_again;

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
		setContentView(R.layout.activity_retrieve_phone_verify);
		param = new PageParam();
		// The timer runs 120 000 ms in total with a tick every 1 000 ms, which makes a two-minute
		// wait before the resend text becomes clickable again.
		time = new TimeCount(120000, 1000);

		regRetrieveNext = (Button) findViewById(R.id.reg_retrieve_next_btn);
		// The next button starts gray; after that, its colour and clickability follow the
		// agreement checkbox.
		regRetrieveNext.setBackgroundColor(getResources().getColor(R.color.gray));
		regRetrieveNext.setClickable(false);
		
		reg_retrieve_achieve_btn = (Button) findViewById(R.id.reg_retrieve_achieve_btn);
		phoneRetrieveEt = (EditText) findViewById(R.id.et_retrieve_phone_number);
		phoneRetrieveEt.setInputType(InputType.TYPE_CLASS_PHONE);
		et_retrieve_phone_message_code = (EditText) findViewById(R.id.et_retrieve_phone_message_code);
		et_retrieve_phone_message_code.setInputType(InputType.TYPE_CLASS_PHONE);
		tv_retrieve_send_message_again = (TextView) findViewById(R.id.tv_retrieve_send_message_again);
		blzx_retrieve_cb_agree = (CheckBox) findViewById(R.id.blzx_retrieve_cb_agree);
		// 获取验证码button
		reg_retrieve_achieve_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (phoneRetrieveEt.getText().length() == 0) {
					ToastUtil.show(mContext, "电话号码不能为空！");
					return;
				} else {

					param.setMobile(DataUtil.CStr(phoneRetrieveEt.getText()));
					System.out.println(param.getMobile());
					// The resend text is shown only after the first request. The get-code button
					// is grayed and made unclickable here, and nothing in this class turns it back
					// on, so later requests go through the resend text.
					tv_retrieve_send_message_again.setVisibility(View.VISIBLE);
					reg_retrieve_achieve_btn.setBackgroundColor(getResources()
							.getColor(R.color.gray));

					reg_retrieve_achieve_btn.setClickable(false);
					time.start();
					tv_retrieve_send_message_again.setText(mContext
							.getResources().getString(R.string.blzx_message_tip));
					new Thread(new GetPhoneCode()).start();
				}
			}
		});

		// 再次发送短信
		tv_retrieve_send_message_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (phoneRetrieveEt.getText().length() == 0) {
					ToastUtil.show(mContext, "电话号码不能为空！");
					return;
				} else {
					param.setMobile(DataUtil.CStr(phoneRetrieveEt.getText()));
					System.out.println(param.getMobile());
					// Restarts the two-minute countdown for the new request.
					time.start();
					tv_retrieve_send_message_again.setText(mContext
							.getResources().getString(R.string.blzx_message_tip));
					new Thread(new GetPhoneCode()).start();
				}
			}
		});

		// 下一步

		regRetrieveNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (phoneRetrieveEt.getText().length() == 0) {
					ToastUtil.show(mContext, "电话号码不能为空！");
				} else if (!blzx_retrieve_cb_agree.isChecked()) {
					ToastUtil.show(mContext, "请勾选示例平台服务协议！");
				} else if (et_retrieve_phone_message_code.getText().length() == 0) {
					ToastUtil.show(mContext, "短信验证码不能为空！");
				} else {
					Intent intent = new Intent(mContext,
							RetrievePasswordInfoActivity.class);
					// This passes the number stored at the last code request, not the current
					// field text, so edits made after requesting a code are not forwarded.
					intent.putExtra("phoneNumber", param.getMobile());
					intent.putExtra("phoneCode", DataUtil.CStr(et_retrieve_phone_message_code.getText()));
					startActivity(intent);
				}

			}
		});
		// 按钮监听器
		blzx_retrieve_cb_agree
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							regRetrieveNext.setBackgroundColor(getResources()
									.getColor(R.color.bt_orange_yellow));
							regRetrieveNext.setClickable(true);
						} else {
							regRetrieveNext.setBackgroundColor(getResources()
									.getColor(R.color.gray));
							regRetrieveNext.setClickable(false);
						}
					}
				});

	}

	@SuppressLint("HandlerLeak")
	private Handler newPhoneCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// GetPhoneCode sends "2" when the server status is "0"; the "1" case needs no
				// feedback, so only failure is shown.
				if (msg.obj.equals("2")) {
					ToastUtil.show(mContext, "短信验证码获取不到，请重新获取！");
				}
			}
		}
	};

	public class GetPhoneCode implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.PhoneRegistExist");
				Map<String, String> datas = new HashMap<String, String>();
				// JSONObject.quote keeps the number a JSON string after the map's text form is
				// parsed.
				datas.put("u_phone", JSONObject.quote(param.getMobile()));
				params.put("info", new JSONObject(datas.toString()).toString());
				Map<String, String> map = LoginService.getRegisterCode(params);
				Message msg = Message.obtain();
				// A status of "0" maps to "2" for failure; any other status, including a missing
				// one, maps to "1".
				msg.obj = "0".equals(map.get("status")) ? "2" : "1";
				msg.what = 1;
				newPhoneCodeHandler.sendMessage(msg);
			} catch (Exception e) {
				// On any exception nothing is posted, so the user sees no toast while the
				// countdown keeps running.
				e.printStackTrace();
			}
		}
	}

	// 验证码按钮变化

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once the two minutes pass, the text turns into a clickable "重新发送" prompt.
			tv_retrieve_send_message_again.setText("重新发送");
			tv_retrieve_send_message_again.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division shows whole seconds left; for example, 45 300 ms becomes
			// "(45)秒后重新发送". The text is kept unclickable on every tick.
			tv_retrieve_send_message_again.setClickable(false);
			tv_retrieve_send_message_again.setText("("
					+ millisUntilFinished / 1000 + ")秒后重新发送");
		}
	}

}
