package com.velrenex.jarvis.blzx.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.LoginActivity;
import com.velrenex.jarvis.blzx.base.BaseFragmentActivity;
import com.velrenex.jarvis.blzx.fragment.BankingBlzxFragment;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.user.User_F;

/**
 * Main screen: one content area over a tab bar holding the home page (Home_F), the banking page
 * (BankingBlzxFragment) and the user centre (User_F). The user centre needs a logged-in user:
 * without one its tab opens the login screen and shows the user centre once the login is done.
 * Other screens send mMainHandler MSG_SHOW_HOME to bring the home page
 * back: when they find nobody logged in (the login left unfinished, the settings or the user
 * centre without a user) and when a goods page goes home.
 */
public class Main_FA extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	public static final int MSG_SHOW_HOME = 291;
	private static final String[] TAB_TAGS = { "home", "banking", "user" };

	public static Handler mMainHandler;

	private RadioGroup rg_main_tab;
	private int currentTab = -1;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.main_fa);
		mMainHandler = new MainHandler();
		rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
		rg_main_tab.setOnCheckedChangeListener(this);
		rg_main_tab.check(R.id.rb_main_home);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from a login started by the user tab.
		if (rg_main_tab.getCheckedRadioButtonId() == R.id.rb_main_user
				&& LoginService.lOGIN_USER != null) {
			showTab(2);
		} else if (rg_main_tab.getCheckedRadioButtonId() == R.id.rb_main_user && currentTab != 2) {
			// Back from a login that failed: the tab showing is checked again.
			rg_main_tab.check(currentTab == 0 ? R.id.rb_main_home : R.id.rb_main_banking);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// check() reports the button it unchecks too: act only for the one checked now.
		if (!((RadioButton) group.findViewById(checkedId)).isChecked()) {
			return;
		}
		switch (checkedId) {
		case R.id.rb_main_home:
			showTab(0);
			break;
		case R.id.rb_main_banking:
			showTab(1);
			break;
		case R.id.rb_main_user:
			if (LoginService.lOGIN_USER == null) {
				startActivity(new Intent(mContext, LoginActivity.class));
			} else {
				showTab(2);
			}
			break;
		default:
			break;
		}
	}

	private void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (currentTab >= 0) {
			ft.hide(fm.findFragmentByTag(TAB_TAGS[currentTab]));
		}
		Fragment fragment = fm.findFragmentByTag(TAB_TAGS[index]);
		if (fragment == null) {
			ft.add(R.id.fl_main_content, newTab(index), TAB_TAGS[index]);
		} else {
			ft.show(fragment);
		}
		// Messages may come while another screen is on top and this one's state is saved.
		ft.commitAllowingStateLoss();
		currentTab = index;
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new Home_F();
		case 1:
			return new BankingBlzxFragment();
		default:
			return new User_F();
		}
	}

	@SuppressLint("HandlerLeak")
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_HOME:
				rg_main_tab.check(R.id.rb_main_home);
				break;
			default:
				break;
			}
		}
	}
}
