package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.squareup.picasso.Picasso;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.UserModel;
import com.velrenex.jarvis.blzx.home.Main_FA;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的资料: the logged-in user's account name, head picture, name, sex, phone and email, read from
 * the server each time the screen shows; the name and email rows open
 * EditMyNameActivity, the phone row EditMyPhoneNumberActivity, the head row the system's image
 * picker (the picture is posted to HEAD_PATH), the sex row a dialog of 男/女 (sent as "1"/"2").
 */
public class MyDataOptionActivity extends BaseActivity implements View.OnClickListener {

	/** The path that the head picture is posted to, as a form of u_id and u_head (the picture, base64). */
	private static final String HEAD_PATH = "/upload/head";
	private static final int PICK_HEAD = 1;
	private static final String[] SEXES = { "男", "女" };
	private TextView tv_my_data_user_name, tv_my_data_name, tv_my_data_phone, tv_my_data_email, tv_my_data_sex;
	private LinearLayout ll_my_data_name, ll_my_data_phone, ll_my_data_email, ll_my_data_head, ll_my_data_sex;
	private ImageView iv_my_data_head;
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
					tv_my_data_sex.setText(sexText(result.getSex()));
					showHead(result.getImage());
				}
			} else if (msg.what == 2) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				if ("1".equals(result.get("status"))) {
					ToastUtil.show(mContext, "头像修改成功！");
					showHead(result.get("u_head"));
				} else {
					ToastUtil.show(mContext, "头像修改不成功！");
				}
			} else if (msg.what == 3) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				if ("1".equals(result.get("status"))) {
					ToastUtil.show(mContext, "性别修改成功！");
					tv_my_data_sex.setText(sexText(result.get("edit")));
				} else {
					ToastUtil.show(mContext, "性别修改不成功！");
				}
			}
		}
	};

	private void showHead(String head) {
		if (head.trim().length() != 0) {
			Picasso.with(mContext).load(head.trim()).placeholder(R.drawable.img_loading)
					.error(R.drawable.img_404).into(iv_my_data_head);
		}
	}

	private static String sexText(String sex) {
		return "1".equals(sex) ? SEXES[0] : "2".equals(sex) ? SEXES[1] : "";
	}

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
		tv_my_data_sex = (TextView) findViewById(R.id.tv_my_data_sex);
		iv_my_data_head = (ImageView) findViewById(R.id.iv_my_data_head);
		ll_my_data_name = (LinearLayout) findViewById(R.id.ll_my_data_name);
		ll_my_data_phone = (LinearLayout) findViewById(R.id.ll_my_data_phone);
		ll_my_data_email = (LinearLayout) findViewById(R.id.ll_my_data_email);
		ll_my_data_head = (LinearLayout) findViewById(R.id.ll_my_data_head);
		ll_my_data_sex = (LinearLayout) findViewById(R.id.ll_my_data_sex);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		ll_my_data_name.setOnClickListener(this);
		ll_my_data_phone.setOnClickListener(this);
		ll_my_data_email.setOnClickListener(this);
		ll_my_data_head.setOnClickListener(this);
		ll_my_data_sex.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// As in SettingOptionsActivity: without a logged-in user the main screen is told to show home
		// and this one closes; otherwise the data is read again, so saved edits show.
		if (LoginService.lOGIN_USER == null) {
			Main_FA.mMainHandler.sendEmptyMessage(Main_FA.MSG_SHOW_HOME);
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
		case R.id.ll_my_data_head:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_HEAD);
			break;
		case R.id.ll_my_data_sex:
			new AlertDialog.Builder(mContext).setTitle("性别")
					.setItems(SEXES, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new Thread(new UserSexEdit(String.valueOf(which + 1))).start();
						}
					}).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_HEAD && resultCode == RESULT_OK && data != null) {
			new Thread(new UserHeadEdit(data.getData())).start();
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

	public class UserHeadEdit implements Runnable {
		private Uri picture;

		public UserHeadEdit(Uri picture) {
			this.picture = picture;
		}

		@Override
		public void run() {
			try {
				InputStream in = getContentResolver().openInputStream(picture);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				Map<String, String> params = ConstUtils.getParams();
				params.put("u_id", LoginService.lOGIN_USER.getUserID());
				params.put("u_head", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
				Message msg = Message.obtain();
				msg.obj = LoginService.getUserHeadEdit(params, HEAD_PATH);
				msg.what = 2;
				userInfoHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class UserSexEdit implements Runnable {
		private String sex;

		public UserSexEdit(String sex) {
			this.sex = sex;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "Account.UserSexEdit");
				Map<String, String> map = new HashMap<String, String>();
				map.put("u_id", LoginService.lOGIN_USER.getUserID());
				map.put("u_sex", sex);
				params.put("info", new JSONObject(map.toString()).toString());
				Message msg = Message.obtain();
				msg.obj = LoginService.userSexEdit(params);
				msg.what = 3;
				userInfoHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
