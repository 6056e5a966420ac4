/*
 * Base fragment that runs initData, initView, initEvent and afterInit in order once its host
 * activity has been created; all four hooks are empty here for subclasses to fill. It also keeps
 * the fragment's root view, its context and a navigation index with a getter and setter.
 */
package com.velrenex.jarvis.blzx.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velrenex.jarvis.blzx.entity.OptionMenuItem;

import java.util.List;

public class BaseFragment extends Fragment {

	protected View parent;
	protected Context mContext;
	protected List<OptionMenuItem> m_optionMenuItems = null;
	protected int currentNavigatIndex;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView returns the view made in onCreateView, so a subclass must return a non-null view
		// there or the next line throws.
		parent = getView();
		mContext = parent.getContext();
		init(savedInstanceState);
	}

	protected void init(Bundle savedInstanceState) {
		initData(savedInstanceState);
		initView(savedInstanceState);
		initEvent(savedInstanceState);
		afterInit(savedInstanceState);
	}

	protected void initData(Bundle savedInstanceState) {

	}

	protected void initView(Bundle savedInstanceState) {

	}

	protected void initEvent(Bundle savedInstanceState) {

	}

	protected void afterInit(Bundle savedInstanceState) {

	}

	public int getCurrentNavigatIndex() {
		return currentNavigatIndex;
	}

	public void setCurrentNavigatIndex(int currentNavigatIndex) {
		this.currentNavigatIndex = currentNavigatIndex;
	}

}
