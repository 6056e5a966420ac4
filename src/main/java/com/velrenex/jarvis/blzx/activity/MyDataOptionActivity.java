package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.UserModel;
import com.velrenex.jarvis.blzx.home.Main_FA;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的资料: the logged-in user's account name, name, phone and email, read from the server each
 * time the screen shows; the name and email rows open EditMyNameActivity, the phone row
 * EditMyPhoneNumberActivity.
 */
public class MyDataOptionActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_my_data_user_name, tv_my_data_name, tv_my_data_phone, tv_my_data_email;
	private LinearLayout ll_my_data_name, ll_my_data_phone, ll_my_data_email;
	private UserModel user = new UserModel();

	@SuppressLint("HandlerLeak")
	private Handler userInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				UserModel result = (UserModel) msg.obj;
				if ("false".equals(result.getInfo())) {
					ToastUtil.show(mContext, "个人信息为空！");
				} else if (result.getInfo() != null) {
					ToastUtil.show(mContext, result.getInfo());
				} else {
					user = result;
					tv_my_data_user_name.setText(result.getName());
					tv_my_data_name.setText(result.getTrueName());
					tv_my_data_phone.setText(result.getPhone());
					tv_my_data_email.setText(result.getMail());
				}
			}
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_my_data_option);
		setTitle("我的资料");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		tv_my_data_user_name = (TextView) findViewById(R.id.tv_my_data_user_name);
		tv_my_data_name = (TextView) findViewById(R.id.tv_my_data_name);
		tv_my_data_phone = (TextView) findViewById(R.id.tv_my_data_phone);
		tv_my_data_email = (TextView) findViewById(R.id.tv_my_data_email);
		ll_my_data_name = (LinearLayout) findViewById(R.id.ll_my_data_name);
		ll_my_data_phone = (LinearLayout) findViewById(R.id.ll_my_data_phone);
		ll_my_data_email = (LinearLayout) findViewById(R.id.ll_my_data_email);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		ll_my_data_name.setOnClickListener(this);
		ll_my_data_phone.setOnClickListener(this);
		ll_my_data_email.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// As in SettingOptionsActivity: without a logged-in user the main screen is told (291)
		// and this one closes; otherwise the data is read again, so saved edits show.
		if (LoginService.lOGIN_USER == null) {
			Main_FA.mMainHandler.sendEmptyMessage(291);
			finish();
		} else {
			new Thread(new GetUserInfo()).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_data_name:
			Intent nameIntent = new Intent(mContext, EditMyNameActivity.class);
			nameIntent.putExtra("index", "0");
			nameIntent.putExtra("name", user.getTrueName());
			startActivity(nameIntent);
			break;
		case R.id.ll_my_data_email:
			Intent emailIntent = new Intent(mContext, EditMyNameActivity.class);
			emailIntent.putExtra("index", "1");
			emailIntent.putExtra("email", user.getMail());
			startActivity(emailIntent);
			break;
		case R.id.ll_my_data_phone:
			startActivity(new Intent(mContext, EditMyPhoneNumberActivity.class));
			break;
		default:
			break;
		}
	}

	public class GetUserInfo implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.UserInfo");
				Map<String, String> map = new HashMap<String, String>();
				map.put("u_id", LoginService.lOGIN_USER.getUserID());
				params.put("info", new JSONObject(map.toString()).toString());
				Message msg = Message.obtain();
				msg.obj = LoginService.getUserInfo(params);
				msg.what = 1;
				userInfoHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
