/*
 * Lists the hot-recommended goods by name and opens a goods' detail on a tap. A background thread
 * fetches the list with the command IndexClass.GetHotRecommend and posts it to handler, which
 * replaces goodsList and refills the adapter on the main thread; list positions therefore match
 * goodsList indices, which onItemClick relies on to pick the goods id.
 */
package com.velrenex.jarvis.blzx.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 热销宝贝. Opened from the home page's hot grid: lists the server's hot picks, and a tap opens
 * that goods' detail.
 */
public class BabyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView lv_baby;
	private ArrayAdapter<String> adapter;
	/**
	 * Starts empty, so before the answer arrives there is no row to tap; the handler swaps in the
	 * server's list as a whole.
	 */
	private List<GoodsItem> goodsList = new ArrayList<GoodsItem>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The list is replaced before the names are added, keeping goodsList and the
				// adapter in the same order.
				goodsList = (List<GoodsItem>) msg.obj;
				adapter.clear();
				for (GoodsItem goods : goodsList) {
					// ArrayAdapter.add notifies the list view by default, so each name shows
					// without an explicit refresh.
					adapter.add(goods.getGoodsName());
				}
			}
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_baby);
		setTitle("热销宝贝");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		lv_baby = (ListView) findViewById(R.id.lv_baby);
		// The adapter must exist before the handler's message arrives, as handleMessage fills it.
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
		lv_baby.setAdapter(adapter);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		lv_baby.setOnItemClickListener(this);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		new Thread(new GetHotRecommendList()).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
		startActivity(intent);
	}

	/**
	 * 读取热销推荐.
	 */
	public class GetHotRecommendList implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "IndexClass.GetHotRecommend");
				Map<String, String> map = new HashMap<String, String>();
				// The empty map's text is "{}", so info is sent as an empty JSON object.
				params.put("info", new JSONObject(map.toString()).toString());
				List<GoodsItem> list = HomeService.getHotRecommend(params);
				Message msg = Message.obtain();
				msg.obj = list;
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
