/*
 * Loads one goods item's detail on a background thread and shows its attributes as a list, with
 * the answer passed back through a Handler so the views are touched only on the main thread.
 * Subclasses reuse the loading and change only layout() and show(), so each tab fetches the same
 * detail on its own.
 */
package com.velrenex.jarvis.blzx.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.GoodsParameterListAdapter;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.service.GoodsService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tab "产品参数": the goods' attributes, one name/value row each, loaded with the goods detail.
 */
public class GoodsDetailParameterFragment extends BaseFragment {

	private String goodsId = "";

	public GoodsDetailParameterFragment(int position, String goodsId) {
		this.goodsId = goodsId;
	}

	/** The tab's layout. */
	protected int layout() {
		return R.layout.fragment_goods_detail_parameter;
	}

	/** Shows the loaded goods in the tab. */
	protected void show(GoodsItem goods) {
		// Without attributes the list gets no adapter and stays empty.
		if (goods.getGoodsAttrList() != null) {
			((ListView) parent.findViewById(R.id.lv_goods_parameter))
					.setAdapter(new GoodsParameterListAdapter(mContext, goods.getGoodsAttrList()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(layout(), container, false);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The request blocks on the network, so it runs on its own thread; show() runs later, when
		// the handler receives the result.
		new Thread(new GetGoodsDetail()).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler goodsDetailHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 1 carries a loaded goods; on any exception the thread sends nothing, so
			// the tab stays as inflated.
			if (msg.what == 1) {
				show((GoodsItem) msg.obj);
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
