/*
 * Hosts the cart list as one CartAllGoodsFragment in the show_cart_view_list container and
 * switches it between checkout mode and delete mode. The action bar is hidden, so the layout's own
 * title view closes the screen and its edit label drives the switch. Each switch removes the
 * current fragment and adds a new one built with that mode's arguments, using the add, remove and
 * show helpers, each of which commits its own transaction.
 */
package com.velrenex.jarvis.blzx.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.Data.Data;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseFragmentActivity;
import com.velrenex.jarvis.blzx.fragment.CartAllGoodsFragment;

public class CartViewFragmentActivity extends BaseFragmentActivity{
	
	private CartAllGoodsFragment cartAllGoodsFragment;
	private TextView tv_top_cart_edit_all;
	private TextView tv_top_cart_title;
	/**
	 * True while the checkout list is shown, meaning the next tap on the edit label enters delete
	 * mode; the click handler flips it on each switch.
	 */
	private boolean isDel = true;
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_cart_fragment_list);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.hide();
		// After a recreation the restored list (in checkout mode) is kept rather than a second added.
		cartAllGoodsFragment = (CartAllGoodsFragment) getSupportFragmentManager().findFragmentById(R.id.show_cart_view_list);
		if (cartAllGoodsFragment == null) {
			cartAllGoodsFragment = new CartAllGoodsFragment();
			addFragment(cartAllGoodsFragment);
		}
		showFragment(cartAllGoodsFragment);
		tv_top_cart_title = (TextView) findViewById(R.id.tv_top_cart_title);
		tv_top_cart_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the title closes the cart screen.
				finish();
			}
		});
		tv_top_cart_edit_all = (TextView) findViewById(R.id.tv_top_cart_edit_all);
		tv_top_cart_edit_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Modes are switched by replacing the fragment, not by changing it: the remove,
				// add and show transactions are queued in that order, and the new instance gets
				// the mode label and flag through its constructor.
				if(cartAllGoodsFragment!=null && isDel==true) {
					removeFragment(cartAllGoodsFragment);
					cartAllGoodsFragment = new CartAllGoodsFragment("删除",true);
					addFragment(cartAllGoodsFragment);
					showFragment(cartAllGoodsFragment);
					isDel = false;
					tv_top_cart_edit_all.setText("完成");
					// The shared cart total is zeroed on every switch in both directions, so no
					// amount from the discarded list carries into the new one.
					Data.Allprice_cart = 0;
				}else if (isDel == false && cartAllGoodsFragment!=null) {
					removeFragment(cartAllGoodsFragment);
					cartAllGoodsFragment = new CartAllGoodsFragment("结算",false);
					addFragment(cartAllGoodsFragment);
					showFragment(cartAllGoodsFragment);
					isDel = true;
					Data.Allprice_cart = 0;
					tv_top_cart_edit_all.setText("编辑全部");
				}
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	 * 添加Fragment
	 * @param fragment
	 */
	public void addFragment(Fragment fragment){
		// A plain commit() runs later on the main thread and throws if called after the activity's
		// state has been saved.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.show_cart_view_list, fragment);
		ft.commit();
	}
	/**
	 * 移除Fragment
	 * @param fragment
	 */
	public void removeFragment(Fragment fragment){
	    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(fragment);
		ft.commit();
	}
	/**
	 * 显示Fragment
	 * @param fragment
	 */
	public void showFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.show(fragment);
        // Unlike add and remove, showing uses commitAllowingStateLoss, so a show issued after the
        // state is saved does not throw.
        ft.commitAllowingStateLoss();
	}
}
