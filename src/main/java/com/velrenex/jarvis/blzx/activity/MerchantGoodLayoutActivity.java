/*
 * Shows either a goods list or a merchant list for a search keyword, in a single container,
 * picking one by the "position" extra of the launching intent. initView reads the extras, builds
 * the matching fragment with the keyword the first time, adds it and then shows it. showFragment
 * hides whichever of the two fragments exists before showing the target, so only one is visible at
 * a time.
 */
package com.velrenex.jarvis.blzx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseFragmentActivity;
import com.velrenex.jarvis.blzx.fragment.GoodListFragment;
import com.velrenex.jarvis.blzx.fragment.MerchantListFragment;

public class MerchantGoodLayoutActivity extends BaseFragmentActivity{
	/**
	 * Keyword read from the "keyword" extra and handed to whichever list fragment gets built.
	 */
	private String keyWord;
	/**
	 * Null until first built; initView uses it to decide between creating and reusing, and
	 * showFragment uses it to decide what to hide.
	 */
	private GoodListFragment goodListFragment;
	private MerchantListFragment merchantListFragment;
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
		setContentView(R.layout.activity_merchant_good);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false); 
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.hide();
		Intent intent = getIntent();
		// The launching intent must carry "position" as an Integer; it is unboxed by the
		// comparison below.
		Integer position = (Integer) intent.getSerializableExtra("position");
		keyWord = intent.getStringExtra("keyword");
		System.out.println(position+"key"+keyWord);
		// Position 0 picks the goods list; any other value, such as 1, picks the merchant list.
		if (position==0) {
			if (goodListFragment == null) {
				goodListFragment = new GoodListFragment(keyWord);
				addFragment(goodListFragment);
				showFragment(goodListFragment);
			}else{
				showFragment(goodListFragment);
			}
			
		}else {
			if (merchantListFragment==null) {
				merchantListFragment = new MerchantListFragment(keyWord);
				addFragment(merchantListFragment);
				showFragment(merchantListFragment);
			}else{
				showFragment(merchantListFragment);
			}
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
	/**
	 * Adds the fragment to the show_merchant_good_layout container with a plain commit; it stays
	 * visible until showFragment hides it.
	 */
	public void addFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.show_merchant_good_layout, fragment);
		ft.commit();
	}
	public void removeFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.remove(fragment);
		ft.commit();
	}
	/**
	 * Hides both known fragments and shows the target in one transaction, sliding in from the
	 * right. commitAllowingStateLoss lets the commit go through after state is saved, at the cost
	 * of losing the change if the activity is restored.
	 */
	public void showFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.cu_push_right_in,
				R.anim.cu_push_left_out);
		if (merchantListFragment!=null) {
			ft.hide(merchantListFragment);
		}
		if (goodListFragment!=null) {
			ft.hide(goodListFragment);
		}
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
