/*
 * Lets the signed-in user edit either their real name or their email, chosen by the "index" extra
 * ("0" for name, "1" for email). initData reads the current value and initView shows it in one
 * EditText. The save button starts a worker thread running TrueNameEdit or UserEmailEdit. Each
 * worker sends a LoginService request and posts the reply map to its own Handler, which toasts on
 * the main thread and closes the screen on success. index must be read in initData before initView
 * branches on it.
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

public class EditMyNameActivity extends BaseActivity {

	/**
	 * Set from the "edit" key of a successful reply just before the activity finishes.
	 */
	private String editname = "";
	private String name = "";
	/**
	 * "0" selects name editing and "1" email; any other value leaves the title unset and the save
	 * button doing nothing.
	 */
	private String index = "";
	private EditText edt_my_name;
	private Button btn_save_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Intent intent = getIntent();
		index = intent.getStringExtra("index");
		// The prefill comes from a different extra per mode, so index "1" expects the current
		// value under "email".
		if("0".equals(index)){
			name = intent.getStringExtra("name");
		}else if("1".equals(index)){
			name = intent.getStringExtra("email");
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_edit_my_name);
		if("0".equals(index)){
			setTitle("姓名");
			setTitleColor(getResources().getColor(R.color.white));
		}else if("1".equals(index)){
			setTitle("邮箱");
			setTitleColor(getResources().getColor(R.color.white));
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		
		edt_my_name = (EditText)findViewById(R.id.edt_my_name);
		edt_my_name.setText(name);
		btn_save_name = (Button)findViewById(R.id.btn_save_name);
		btn_save_name.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if("0".equals(index)){
					// Text that trims to length zero, such as "   ", gets a toast and no request.
					if(edt_my_name.getText().toString().trim().length() == 0){
						ToastUtil.show(mContext, "请输入要修改的姓名！");
					}else{
						new Thread(new TrueNameEdit()).start();
					}
				}else if("1".equals(index)){
					if(edt_my_name.getText().toString().trim().length() == 0){
						ToastUtil.show(mContext, "请输入要修改的邮箱！");
					}else{
						new Thread(new UserEmailEdit()).start();
					}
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
	 * Built as a field on the main thread, so handleMessage runs there and may show toasts and
	 * call finish. Only status "0" and "1" are acted on; any other status shows nothing and keeps
	 * the screen open.
	 */
	@SuppressLint("HandlerLeak")
	private Handler trueNameEditHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "姓名修改不成功！");
				} else if(result.get("status").equals("1")) {
					ToastUtil.show(mContext, "姓名修改成功！");
					editname = result.get("edit");
					finish();
				}
			}
		}
	};
	public class TrueNameEdit implements Runnable {
		@Override
		public void run() {
			try{
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.TrueNameEdit");
				Map<String, String> map = new HashMap<String, String>();
				// With no logged-in user nothing is sent and no message is posted, so no toast
				// appears.
				if(LoginService.lOGIN_USER != null){
					map.put("u_id",LoginService.lOGIN_USER.getUserID());
					// The value is quoted because map.toString() yields text like {u_id=7,
					// u_truename="a b"}, which JSONObject parses back; the quotes keep the text
					// one string value.
					map.put("u_truename", JSONObject.quote(edt_my_name.getText().toString().trim()));
					
					params.put("info", new JSONObject(map.toString()).toString());
					Map<String, String> result = LoginService.trueNameEdit(params);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;
					trueNameEditHandler.sendMessage(msg);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler emailEditHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "邮箱修改不成功！");
				} else if(result.get("status").equals("1")) {
					ToastUtil.show(mContext, "邮箱修改成功！");
					editname = result.get("edit");
					finish();
				}
			}
		}
	};
	/**
	 * Same flow as TrueNameEdit, but sends Account.UserEmailEdit with the trimmed text as u_email
	 * and reports to emailEditHandler.
	 */
	public class UserEmailEdit implements Runnable {
		@Override
		public void run() {
			try{
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.UserEmailEdit");
				Map<String, String> map = new HashMap<String, String>();
				if(LoginService.lOGIN_USER != null){
					map.put("u_id",LoginService.lOGIN_USER.getUserID());
					map.put("u_email", JSONObject.quote(edt_my_name.getText().toString().trim()));
					
					params.put("info", new JSONObject(map.toString()).toString());
					Map<String, String> result = LoginService.userEmailEdit(params);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;
					emailEditHandler.sendMessage(msg);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
