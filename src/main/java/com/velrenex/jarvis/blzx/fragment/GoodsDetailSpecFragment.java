/*
 * Reuses the parent's loading of the goods detail but inflates its own layout and shows the
 * description's HTML in a WebView instead of the attribute list.
 */
package com.velrenex.jarvis.blzx.fragment;

import android.webkit.WebView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

/**
 * Tab "图文详情": the goods' description (text with pictures), loaded with the goods detail.
 */
public class GoodsDetailSpecFragment extends GoodsDetailParameterFragment {

	public GoodsDetailSpecFragment(int position, String goodsId) {
		super(position, goodsId);
	}

	@Override
	protected int layout() {
		return R.layout.fragment_goods_detail_spec;
	}

	@Override
	protected void show(GoodsItem goods) {
		if (goods.getGoodsDescription() != null) {
			((WebView) parent.findViewById(R.id.wv_goods_spec)).loadDataWithBaseURL(ConstUtils.SERVER,
					goods.getGoodsDescription(), "text/html", "UTF-8", null);
		}
	}
}
