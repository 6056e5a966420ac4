/*
 * Shows a web page in a WebView. initData reads its address from the intent extra path. initView
 * sets the title and an action bar with an up arrow and no icon. onCreate sets the layout and
 * loads that address.
 */
package com.velrenex.jarvis.blzx.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;

public class BankingBlzxActivity extends BaseActivity {

	private WebView webView;
	private String url;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// getStringExtra gives null when the launching intent has no path extra.
		url = getIntent().getStringExtra("path");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitle("示例理财");
		setTitleColor(getResources().getColor(R.color.white));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen sets its layout in onCreate rather than in initView.
		setContentView(R.layout.activity_banking_blzx);
		webView = (WebView) findViewById(R.id.wv_banking);
		webView.loadUrl(url);
	}

}
