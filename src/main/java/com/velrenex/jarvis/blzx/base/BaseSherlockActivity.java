/*
 * Base Sherlock activity that enables the indeterminate progress window feature, then runs
 * initData, initView, initEvent and afterInit in order. initData reads the optional "PAGEPARAM"
 * PageParam extra from the launching intent.
 */
package com.velrenex.jarvis.blzx.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Window;
import com.velrenex.jarvis.blzx.entity.PageParam;

public class BaseSherlockActivity extends SherlockActivity {

	protected PageParam param;
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext=this;
		// Window features must be requested before any content view is set, so this call comes
		// before init, whose hooks may set the content view.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		init(savedInstanceState);
	}

	protected void init(Bundle savedInstanceState) {
		initData(savedInstanceState);
		initView(savedInstanceState);
		initEvent(savedInstanceState);
		afterInit(savedInstanceState);
	}

	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Null when the intent has no such extra.
		param = (PageParam) intent.getSerializableExtra("PAGEPARAM");
	}

	protected void initView(Bundle savedInstanceState) {

	}

	protected void initEvent(Bundle savedInstanceState) {

	}

	protected void afterInit(Bundle savedInstanceState) {

	}
}
