/*
 * Changes the signed-in user's phone number in two steps: requesting an SMS verification code for
 * the new number, then saving it with that code and the account password. Each button starts a
 * worker thread whose Runnable calls LoginService and posts the reply map to a Handler built on
 * the main thread. That Handler shows toasts and, after a successful save, closes the screen. A
 * 120-second TimeCount locks the code button after each request and unlocks it when it ends.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class EditMyPhoneNumberActivity extends BaseActivity {

	private EditText edt_phone_number;
	private EditText edt_phone_code;
	private EditText edt_user_password;
	private Button btn_get_phone_code;
	private Button btn_phone_save;
	/**
	 * Created in onCreate and started on each accepted code request; 120000 ms with a 1000 ms
	 * interval means one button update per second.
	 */
	private TimeCount time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		time = new TimeCount(120000,1000);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_edit_my_phone);
		setTitle("手机号码");
		setTitleColor(getResources().getColor(R.color.white));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		
		edt_phone_number = (EditText)findViewById(R.id.edt_phone_number);
		edt_phone_code = (EditText)findViewById(R.id.edt_phone_code);
		edt_user_password = (EditText)findViewById(R.id.edt_user_password);
		
		btn_get_phone_code = (Button)findViewById(R.id.btn_get_phone_code);//获取验证码
		btn_get_phone_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The soft keyboard is closed before validating; any view's window token works
				// because all these views share this window.
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(btn_get_phone_code.getWindowToken(), 0);
				// An empty or all-space number gets a toast. Otherwise the button is greyed and
				// made unclickable before the request starts, so it cannot be tapped again during
				// the countdown.
				if(edt_phone_number.getText().toString().trim().length() == 0){
					ToastUtil.show(mContext, "电话号码不能为空！");
				}else{
					btn_get_phone_code.setBackgroundColor(getResources().getColor(R.color.gray));
					btn_get_phone_code.setClickable(false);
					new Thread(new GetPhoneCode()).start();
					// The countdown starts at once, whatever the request returns, so a failed
					// request still keeps the button locked until onFinish.
					time.start();
				}
			}
		});
		btn_phone_save = (Button)findViewById(R.id.btn_phone_save);//保存
		btn_phone_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(btn_get_phone_code.getWindowToken(), 0);
				// Only the code and the password are checked for emptiness here; the phone number
				// field is sent as it stands.
				if(edt_phone_code.getText().toString().trim().length() == 0){
					ToastUtil.show(mContext, "请输入验证码！");
				}else if(edt_user_password.getText().toString().trim().length() == 0){
					ToastUtil.show(mContext, "请输入用户密码！");
				}else{
					new Thread(new UserPhoneEdit()).start();
				}
			}
		});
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
     * 定义一个倒计时的内部类 
     */  
    class TimeCount extends CountDownTimer {          
        public TimeCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
        }  
        @Override  
        public void onFinish() {//计时完毕时触发  
        	// Making the button clickable again here is what allows another code request once the
        	// two minutes are over.
        	btn_get_phone_code.setText("重新发送");  
        	btn_get_phone_code.setBackgroundColor(getResources().getColor(R.color.red));
        	btn_get_phone_code.setClickable(true);
        }  
        @Override  
        public void onTick(long millisUntilFinished){//计时过程显示  
        	btn_get_phone_code.setClickable(false);  
        	btn_get_phone_code.setBackgroundColor(getResources().getColor(R.color.gray));
        	// The text shows whole seconds, since the division drops the remainder: a
        	// millisUntilFinished of 45300 shows "(45)秒后重新发送".
        	btn_get_phone_code.setText("(" + millisUntilFinished / 1000 + ")秒后重新发送");  
        }  
    }  
	/**
	 * 手机号验证码获取
	 */
	@SuppressLint("HandlerLeak")
	private Handler newPhoneCodeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only status "0" gives feedback; a successful request stays silent, and the countdown
			// text is its only sign.
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				if ("0".equals(result.get("status"))) {
					ToastUtil.show(mContext,"短信验证码获取不到，请重新获取！");
				}
			}
		}
	};
	
	public class GetPhoneCode implements Runnable {
		@Override
		public void run() {
			try{
				Map<String, String> params = ConstUtils.getParams();
				// The code is requested through LoginService.getRegisterCode with command
				// Account.PhoneRegistExist; unlike saving, this step does not need a logged-in
				// user.
				params.put("command", "Account.PhoneRegistExist");
				Map<String, String> map = new HashMap<String, String>();
				// Quoted so that, when the map's toString text is parsed back by JSONObject, the
				// number stays a string value.
				map.put("u_phone",JSONObject.quote(edt_phone_number.getText().toString().trim()));
				
				params.put("info", new JSONObject(map.toString()).toString());
				Map<String, String> result = LoginService.getRegisterCode(params);
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 1;
				newPhoneCodeHandler.sendMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 修改手机号
	 */
	@SuppressLint("HandlerLeak")
	private Handler phoneEditHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				// Both outcomes show the server's own "info" text; only status "1" closes the
				// screen.
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, result.get("info"));
				} else if(result.get("status").equals("1")) {
					ToastUtil.show(mContext, result.get("info"));
					finish();
				}
			}
		}
	};
	public class UserPhoneEdit implements Runnable {
		@Override
		public void run() {
			try{
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.UserPhoneEdit");
				Map<String, String> map = new HashMap<String, String>();
				// Without a logged-in user nothing is sent and nothing is posted back.
				if(LoginService.lOGIN_USER != null){
					map.put("u_id",LoginService.lOGIN_USER.getUserID());
					map.put("u_phone", JSONObject.quote(edt_phone_number.getText().toString().trim()));
					// The password goes through ConstUtils.md5 and, unlike the other fields, is
					// not wrapped with JSONObject.quote.
					map.put("u_pwd", ConstUtils.md5(edt_user_password.getText().toString().trim()));
					map.put("u_verify", JSONObject.quote(edt_phone_code.getText().toString().trim()));
					
					params.put("info", new JSONObject(map.toString()).toString());
					Map<String, String> result = LoginService.userPhoneEdit(params);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;
					phoneEditHandler.sendMessage(msg);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
