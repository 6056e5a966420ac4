package com.velrenex.jarvis.blzx.user;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.base.BaseActivity;

/**
 * 我的优惠券 (User_F's voucher row). The shop's server has no voucher command, so the screen only
 * says, in the words User_F uses for its other unfinished entry, that it is still to come.
 */
public class User_life extends BaseActivity {

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("正在开发中,敬请期待...");
		setContentView(tv);
		setTitle("我的优惠券");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
	}
}
