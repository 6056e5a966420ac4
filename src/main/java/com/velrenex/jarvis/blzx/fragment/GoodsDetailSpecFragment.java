package com.velrenex.jarvis.blzx.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.service.GoodsService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tab "图文详情": the goods' description (text with pictures), loaded with the goods detail.
 */
public class GoodsDetailSpecFragment extends BaseFragment {

	private int position;
	private String goodsId = "";
	private WebView wv_goods_spec;

	public GoodsDetailSpecFragment(int position, String goodsId) {
		this.position = position;
		this.goodsId = goodsId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_goods_detail_spec, container, false);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		wv_goods_spec = (WebView) parent.findViewById(R.id.wv_goods_spec);
		new Thread(new GetGoodsDetail()).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler goodsDetailHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				GoodsItem goods = (GoodsItem) msg.obj;
				if (goods.getGoodsDescription() != null) {
					wv_goods_spec.loadDataWithBaseURL(ConstUtils.SERVER, goods.getGoodsDescription(), "text/html", "UTF-8", null);
				}
			}
		}
	};

	public class GetGoodsDetail implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "GoodClass.GetGoodInfo");
				Map<String, String> map = new HashMap<String, String>();
				map.put("g_id", goodsId);
				params.put("info", new JSONObject(map.toString()).toString());
				Message msg = Message.obtain();
				msg.obj = GoodsService.getGoodsDetail(params);
				msg.what = 1;
				goodsDetailHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
