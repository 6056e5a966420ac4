/*
 * Shows one goods picture inside a tab of the goods detail: the layout is inflated without
 * attaching it to the container, and initView then hands the picture's address to Picasso.
 */
package com.velrenex.jarvis.blzx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.squareup.picasso.Picasso;

/**
 * Tab of the goods detail that shows the goods' picture.
 */
public class GoodsDetailImageFragment extends BaseFragment {

	private int position;
	private String goodsImageUrl = "";

	public GoodsDetailImageFragment(int position, String goodsImageUrl) {
		this.position = position;
		this.goodsImageUrl = goodsImageUrl;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_goods_detail_image, container, false);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		ImageView iv_goods_detail_image = (ImageView) parent.findViewById(R.id.iv_goods_detail_image);
		// A blank address skips loading, so the view stays as the layout defines it rather than
		// showing the error picture.
		if (goodsImageUrl.trim().length() != 0) {
			// Picasso loads off the UI thread, shows img_loading meanwhile and img_404 when the
			// load fails.
			Picasso.with(mContext).load(goodsImageUrl).placeholder(R.drawable.img_loading).error(R.drawable.img_404).into(iv_goods_detail_image);
		}
	}
}
