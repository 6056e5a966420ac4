/*
 * Settings screen that stays open only while LoginService holds a logged-in user; otherwise it
 * sends MSG_SHOW_HOME to Main_FA's handler and closes itself, both when the view is built and on
 * every resume. The rows and the logout button share one click listener, the activity itself,
 * which routes by view id. The profile and password rows open their screens, and the logout button
 * opens a confirmation dialog. Confirming logout clears the saved password and the static user and
 * opens LoginActivity, so this screen closes itself on its next resume.
 */
package com.velrenex.jarvis.blzx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.home.Main_FA;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.LifeSharedPreferences;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

public class SettingOptionsActivity extends BaseActivity implements View.OnClickListener {

	private Button login_out_btn;
	private LinearLayout ll_my_data;
	private LinearLayout ll_change_login_password;
	private LinearLayout ll_check_program_update;
	
	private LinearLayout ll_service_agreement;
	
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
		setContentView(R.layout.activity_setting_option);
		
		setTitle("设置");
		setTitleColor(getResources().getColor(R.color.white));
		
		// The action bar shows an up arrow and no logo or icon beside the title.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		
		// With no logged-in user, the main handler is told to show home and the screen is closed.
		// finish() only schedules the close, so the view lookups below still run.
		if(LoginService.lOGIN_USER == null){
    		Main_FA.mMainHandler.sendEmptyMessage(Main_FA.MSG_SHOW_HOME);
    		finish();
    	}
		
		ll_my_data = (LinearLayout) findViewById(R.id.ll_my_data);
		ll_my_data.setOnClickListener(this);
		
		ll_change_login_password = (LinearLayout) findViewById(R.id.ll_change_login_password);
		ll_change_login_password.setOnClickListener(this);
		
		ll_check_program_update = (LinearLayout) findViewById(R.id.ll_check_program_update);
		ll_check_program_update.setOnClickListener(this);
		
		ll_service_agreement = (LinearLayout) findViewById(R.id.ll_service_agreement);
		ll_service_agreement.setOnClickListener(this);
		
		login_out_btn = (Button) findViewById(R.id.login_out_btn);
		login_out_btn.setOnClickListener(this);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check is repeated here because the static user can be nulled while this screen is in
		// the background, as the logout dialog below does; without it the settings would show with
		// no user.
		if(LoginService.lOGIN_USER == null){
    		Main_FA.mMainHandler.sendEmptyMessage(Main_FA.MSG_SHOW_HOME);
    		finish();
    	}
	}
	
	@Override
	public void onClick(View v) {
		// Only the profile row, the password row and the logout button act here; the update-check
		// and agreement rows are registered as well but fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.ll_my_data:
			Intent myDataIntent = new Intent(mContext,MyDataOptionActivity.class);
			startActivity(myDataIntent);
			break;
		case R.id.ll_change_login_password:
			Intent modifyIntent = new Intent(mContext,ModityPasswordActivity.class);
			startActivity(modifyIntent);
			break;
		case R.id.login_out_btn:
            new AlertDialog.Builder(mContext).setTitle("退出").setMessage("是否真的要退出当前登录账户").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(final DialogInterface dialog, int which) {
                    // The stored password is removed first, then the user id is blanked on the
                    // shared user object, and only then is the static reference dropped, so any
                    // other holder of that same object also sees an empty id.
                    LifeSharedPreferences preferences = new LifeSharedPreferences(mContext);
                    preferences.removePassword();
                    LoginService.lOGIN_USER.setUserID("");
                    LoginService.lOGIN_USER = null;
                    // This activity is not finished here; when the user comes back to it, onResume
                    // finds no user and closes it.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                    ToastUtil.show(mContext, "退出成功！");
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                // Cancel only closes the dialog, leaving the user and the stored password
                // untouched.
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            }).show();
			break;
		default:
			break;
		}
		
	}

}
