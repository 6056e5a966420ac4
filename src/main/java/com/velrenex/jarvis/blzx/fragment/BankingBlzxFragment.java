/*
 * Shows a single bank image and, when it is tapped, opens BankingBlzxActivity with a fixed address
 * passed under the "path" extra. The view is inflated in onCreateView, the image is looked up and
 * set in initView, and the click listener is attached in initEvent. initEvent uses the field that
 * initView assigns, so initView must run first.
 */
package com.velrenex.jarvis.blzx.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.BankingBlzxActivity;
import com.velrenex.jarvis.blzx.base.BaseFragment;

public class BankingBlzxFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private Bitmap bitmap;
	private ImageView iv_banking_blzx;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_banking_blzx, null);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is captured here for onClick, which builds its Intent from it.
		mContext = getActivity();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		iv_banking_blzx = (ImageView) parent
				.findViewById(R.id.iv_banking_blzx);
		iv_banking_blzx.setImageResource(R.drawable.bank);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		iv_banking_blzx.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the drawing cache and the image on destroy so the view no longer holds on to the
		// drawable.
		iv_banking_blzx.destroyDrawingCache();
		iv_banking_blzx.setImageDrawable(null);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, BankingBlzxActivity.class);
		intent.putExtra("path", "http://www.portal.example");
		startActivity(intent);
	}
}
