/*
 * Shows the user's orders as tabs in a ViewPager with a tab indicator, one MyOrderOptionsFragment
 * per tab and titles from a string array. The launching intent may name a tab index, and the
 * indicator then opens on that tab. With no logged-in user, a dialog asks the user to log in
 * again. Confirming it closes this screen and opens the login screen.
 */
package com.velrenex.jarvis.blzx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseFragmentActivity;
import com.velrenex.jarvis.blzx.fragment.MyOrderOptionsFragment;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.viewpagerindicator.TabPageIndicator;

public class MyOrderOptionsActivity extends BaseFragmentActivity {
	private TabPageIndicator indicator;
	private String[] pageItem;

	/**
	 * -1 means no tab was requested, so the pager stays on its first page.
	 */
	private int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		/** 读取传递过来的订单页序号 **/
		Integer indexExtra = (Integer) getIntent().getSerializableExtra("index");
		if (indexExtra != null) {
			index = indexExtra;
		}
		System.out.println(index);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_my_order_options);
		setTitle("我的订单");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);

		// The dialog does not stop setup; the pager is still built behind it.
		if (LoginService.lOGIN_USER == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("温馨提示");
			builder.setMessage("密码已经修改，请重新登录！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			});
			builder.create().show();
		}

		pageItem = getResources().getStringArray(R.array.menu_my_order_options);
		FragmentPagerAdapter adapter = new MyOrderPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.fragment_order_pager);
		// Keeps up to six pages on each side of the current one alive, which covers the five
		// fragments getItem creates.
		pager.setOffscreenPageLimit(6);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) findViewById(R.id.fragment_order_indicator);
		indicator.setViewPager(pager);
		//设置item
		if (index != -1) {
			// The second setViewPager call, given the stored index, moves the indicator and pager
			// to that tab.
			indicator.setViewPager(pager, index);
		}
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
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	class MyOrderPagerAdapter extends FragmentPagerAdapter {

		public MyOrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment content = null;
			// Positions 0 to 4 each get a fragment built with that same position; any other
			// position leaves content null.
			switch (position) {
			case 0:
				content = new MyOrderOptionsFragment(position);
				break;
			case 1:
				content = new MyOrderOptionsFragment(position);
				break;
			case 2:
				content = new MyOrderOptionsFragment(position);
				break;
			case 3:
				content = new MyOrderOptionsFragment(position);
				break;
			case 4:
				content = new MyOrderOptionsFragment(position);
				break;
			}
			return content;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// getCount returns the array length, so position is always below it and the modulo
			// returns position itself, e.g. 2 of 5 gives 2.
			return pageItem[position % pageItem.length];
		}

		@Override
		public int getCount() {
			return pageItem.length;
		}
	}

}
