/*
 * Shows tabbed detail pages for the "goodsId" passed in the intent, with tab titles taken from the
 * menu_goods_introduction string array. initData reads the extras. initView builds a ViewPager
 * backed by GoodsIntroductionPagerAdapter and binds a TabPageIndicator to it. When the "index"
 * extra is not "-1", it jumps to that tab.
 */
package com.velrenex.jarvis.blzx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseFragmentActivity;
import com.velrenex.jarvis.blzx.fragment.GoodsDetailParameterFragment;
import com.velrenex.jarvis.blzx.fragment.GoodsDetailSpecFragment;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.viewpagerindicator.TabPageIndicator;

public class GoodsAttrAndSpecActivity extends BaseFragmentActivity {

	private String goodsId;
	private TabPageIndicator indicator;
	private String[] pageItem;
	private String index = "-1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Intent intent = getIntent();
		// Both extras are read as Serializable and cast, so callers must put them as Strings; the
		// "-1" field default is replaced by whatever this returns.
		index = (String)intent.getSerializableExtra("index");
		goodsId = (String)intent.getSerializableExtra("goodsId");
		System.out.println(index+goodsId);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_goods_attr_and_spec);
		// A title of spaces leaves no visible title text in the action bar.
		setTitle("     ");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		
		pageItem = getResources().getStringArray(R.array.menu_goods_introduction);
		FragmentPagerAdapter adapter = new GoodsIntroductionPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager)findViewById(R.id.fragment_goods_attr_spec_pager);
		// A limit of 3 keeps neighbouring page fragments alive instead of rebuilding them on each
		// swipe.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator)findViewById(R.id.fragment_goods_attr_spec_indicator);
		indicator.setViewPager(pager);
		//设置滚动状态
		if(!"-1".equals(index)){
			// Binding again with a start position opens on the chosen tab: index "1" is turned
			// into 1 by DataUtil.CInt and opens the second page.
			indicator.setViewPager(pager,DataUtil.CInt(index));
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
	
	class GoodsIntroductionPagerAdapter extends FragmentPagerAdapter{

		public GoodsIntroductionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment content = null;
			switch (position) {
			case 0:
				// Each fragment gets its position and goodsId; only positions 0 and 1 build one,
				// and any other position returns null.
				content = new GoodsDetailSpecFragment(position,goodsId);
				break;
			case 1:
				content = new GoodsDetailParameterFragment(position,goodsId);
				break;
			default:
				break;
			}
			return content;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the lookup inside the array bounds.
			return pageItem[position % pageItem.length];
		}
		
		@Override
		public int getCount() {
			// The page count follows the length of the string array.
			return pageItem.length;
		}
	}
}
