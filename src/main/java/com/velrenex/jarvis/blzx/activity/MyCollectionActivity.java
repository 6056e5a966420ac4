/*
 * Shows the user's collected goods and collected merchants as tabs: a ViewPager fed by
 * MyCollectionPagerAdapter, under a TabPageIndicator whose titles come from a string array.
 * initData reads the starting tab from the "index" extra before initView builds the pager. An
 * index of -1 leaves the indicator on its default first page.
 */
package com.velrenex.jarvis.blzx.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseFragmentActivity;
import com.velrenex.jarvis.blzx.fragment.MyGoodsCollectionListFragment;
import com.velrenex.jarvis.blzx.fragment.MyMerchantCollectionListFragment;
import com.viewpagerindicator.TabPageIndicator;

public class MyCollectionActivity extends BaseFragmentActivity {
	private TabPageIndicator indicator;
	/**
	 * Tab titles from R.array.menu_goods_merchant_collection; the array's length also sets the
	 * page count.
	 */
	private String[] pageItem;
	/**
	 * Starting tab; the intent must carry "index" as an Integer, which is unboxed here.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		index = ((Integer) getIntent().getSerializableExtra("index")).intValue();
		System.out.println(index);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_goods_merchant_collection);
		setTitle("我的收藏");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false); 
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		pageItem = getResources().getStringArray(R.array.menu_goods_merchant_collection);
		FragmentPagerAdapter adapter = new MyCollectionPagerAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.fragment_goods_merchant_collection_pager);
		// A limit of 3 is more than the two mapped pages, so once both pages are created they stay
		// alive.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.fragment_goods_merchant_collection_indicator);
		indicator.setViewPager(pager);
		if (index != -1) {
			// The second call selects the requested page; for example, index 1 opens the merchant
			// tab.
			indicator.setViewPager(pager, index);
		}
	}

	class MyCollectionPagerAdapter extends FragmentPagerAdapter {

		public MyCollectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Page 0 maps to the goods list and page 1 to the merchant list, each given its
			// position; any other position returns null.
			Fragment content = null;
			switch (position) {
			case 0:
				content = new MyGoodsCollectionListFragment(position);
				break;
			case 1:
				content = new MyMerchantCollectionListFragment(position);
				break;
			default:
				break;
			}
			return content;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the title lookup inside the array for any non-negative position.
			return pageItem[position % pageItem.length];
		}

		@Override
		public int getCount() {
			return pageItem.length;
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
}
