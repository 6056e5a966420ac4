/*
 * Shows a web page for contacting a merchant. The URL arrives in the "path" intent extra and is
 * loaded into a WebView under an action bar titled 联系商家 with an up button.
 */
package com.velrenex.jarvis.blzx.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;

public class ContactMerchantActivity extends BaseActivity {
	private WebView webView;
	private String url;
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		url = getIntent().getStringExtra("path");
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitle("联系商家");
		setTitleColor(getResources().getColor(R.color.white));
		final ActionBar actionBar = getSupportActionBar();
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
		setContentView(R.layout.activity_contact_merchant);
		webView = (WebView) findViewById(R.id.wv_contact_merchant);
		// Loads the url field that initData fills, so it relies on initData having run before
		// super.onCreate returns; without the extra, url is null.
		webView.loadUrl(url);
	}
	
}
