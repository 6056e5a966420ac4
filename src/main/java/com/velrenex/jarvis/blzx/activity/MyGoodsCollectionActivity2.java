/*
 * Shows the logged-in user's favourite goods in a list with refresh and load-more callbacks,
 * fetching pages of 20, and removes an item through a long-press context menu. A refresh, a load
 * and a removal each start a thread that calls the service and posts to a Handler running on the
 * main thread. requestType is set before a fetch starts and travels with the result as arg1. It
 * tells favoriteListHandler whether to replace the list, append to it, or only report that
 * everything is loaded. lastPageSize, the size of the last page received, decides which of the
 * last two a load asks for.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.MyView.ListViewCompat;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.CollectionGoodListAdapter2;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.service.FavoriteService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyGoodsCollectionActivity2 extends BaseActivity implements AdapterView.OnItemClickListener,
		ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener {
	private ListViewCompat my_goods_collection_list;

	private CollectionGoodListAdapter2 adapter;

	private GoodsItem item;
	/** 删除商品Id **/
	private String delGoodsId = "";
	/** 请求类型：0 刷新，1 加载更多，2 已加载全部 **/
	private int requestType = 0;
	/** 返回结果数量 **/
	private int lastPageSize = 0;
	private int from = 0;
	private int count = 20;
	private int pageNumber = 1;

	private int mListPos;

	/**
	 * 加载数据Handler
	 **/
	@SuppressLint({ "HandlerLeak" })
	private Handler favoriteListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 成功获取
				List<GoodsItem> goodsList = (List<GoodsItem>) msg.obj;
				lastPageSize = goodsList.size();
				// 获取已有数据

				List<GoodsItem> goodItems = adapter.getGoodItems();
				// 分类处理
				switch (msg.arg1) {
				case 0:
					my_goods_collection_list.onRefreshComplete();
					/** 重置数据 **/
					adapter.getGoodItems().clear();
					// goodItems is the same list the adapter returns, so clearing and adding
					// replaces its contents.
					goodItems.addAll(goodsList);
					if (goodsList.size() == 0) {
						Toast.makeText(mContext, "收藏的商品为空!", Toast.LENGTH_LONG).show();
					}
					break;
				case 1:
					my_goods_collection_list.onLoadComplete();
					goodItems.addAll(goodsList);
					break;
				// A type 2 reply is fetched but its items are not added; only the load indicator
				// is closed and the all-loaded toast shown.
				case 2:
					my_goods_collection_list.onLoadComplete();
					Toast.makeText(mContext, "已加载全部！", Toast.LENGTH_SHORT).show();
					break;
				}
				my_goods_collection_list.setResultSize(goodsList.size());
				adapter.notifyDataSetChanged();
			} else {
				// 获取失败：结束刷新或加载并提示
				my_goods_collection_list.onRefreshComplete();
				my_goods_collection_list.onLoadComplete();
				Toast.makeText(mContext, "获取数据异常！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 取消商品Handler
	 **/
	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	private Handler delHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "取消收藏失败！");
				} else if (result.get("status").equals("1")) {
					ToastUtil.show(mContext, "取消收藏成功！");
					// Resetting to requestType 0 and the first window sends the reply down case 0,
					// which clears the adapter's list and refills it without the removed goods.
					requestType = 0;
					pageNumber = 1;
					from = 0;
					count = 20;
					new Thread(new GetFavoriteList()).start();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_my_goods_collection_list2);
		setTitle("我的收藏");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);

		my_goods_collection_list = (ListViewCompat) findViewById(R.id.my_goods_collection_list);
		adapter = new CollectionGoodListAdapter2(mContext, new ArrayList<GoodsItem>());
		my_goods_collection_list.setAdapter(adapter);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		my_goods_collection_list.setOnItemClickListener(this);
		// 刷新事件
		my_goods_collection_list.setOnRefreshListener(this);
		// 加载事件
		my_goods_collection_list.setOnLoadListener(this);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		pageNumber = 1;
		new Thread(new GetFavoriteList()).start();
		// 监听和绑定ui 的contextMenu事件
		my_goods_collection_list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, 0, 0, "确定");// groupId, itemId, order, title
				menu.setHeaderTitle("取消收藏");
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				/** 删除操作时保存 好要删除的物品的指针 **/
				mListPos = info.position;
				// Positions in this list run one ahead of the adapter's item list, so position 1
				// maps to index 0; onItemClick uses the same shift.
				delGoodsId = adapter.getGoodItems().get(mListPos - 1).getGoodsId();
			}
		});
	}

	/* 重写用户上下文菜单项被点击时回调的方法 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			if (delGoodsId != "") {
				new Thread(new GetDel()).start();
			} else {
				ToastUtil.show(mContext, "无法取消收藏！");
			}
		}
		return super.onContextItemSelected(item);
	}

	/** list点击事件 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Same one-step shift as the context menu: position n opens item n - 1.
		item = adapter.getGoodItems().get(position - 1);
		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("goodsId", item.getGoodsId());
		startActivity(intent);
	}

	@Override
	public void onLoad() {
		// A full page suggests more may follow. For example, lastPageSize 20 gives requestType 1
		// and from 0 to 20, while a short page such as 7 gives requestType 2, whose reply is not
		// appended.
		if (20 == lastPageSize) {
			requestType = 1;
			// Starting from from 0, count 20, page 1: from becomes 20, page 2. The next call gives
			// from 40.
			from = from + count;
			// from, count and requestType are set before the thread starts because GetFavoriteList
			// reads them when it runs.
			new Thread(new GetFavoriteList()).start();
			pageNumber++;
		} else {
			// The type 2 branch still advances from and fetches, so the handler can close the load
			// indicator when the reply comes back.
			requestType = 2;
			from = from + count;
			new Thread(new GetFavoriteList()).start();
			pageNumber++;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh resets to the first window, so its case 0 reply replaces the whole list.
		requestType = 0;
		pageNumber = 1;
		from = 0;
		count = 20;
		new Thread(new GetFavoriteList()).start();
	}

	/** 删除线程 **/
	public class GetDel implements Runnable {

		@Override
		public void run() {
			try {
				// 通用接口
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "FavoriteClass.GetDel");

				// 内部接口
				Map<String, String> map = new HashMap<String, String>();
				// With no logged-in user or no chosen goods id, nothing is posted and no toast
				// appears.
				if (LoginService.lOGIN_USER != null) {
					if (delGoodsId != "") {
						map.put("u_id", LoginService.lOGIN_USER.getUserID());
						map.put("g_id", delGoodsId);

						// The map's toString text is parsed into a JSONObject to build the info
						// value.
						params.put("info", new JSONObject(map.toString()).toString());

						Map<String, String> result = FavoriteService.getDel(params);
						Message msg = Message.obtain();
						msg.obj = result;
						msg.what = 1;
						delHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 加载收藏数据 **/
	public class GetFavoriteList implements Runnable {

		@Override
		public void run() {
			try {
				// 通用接口
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "FavoriteClass.GetList");

				// 内部接口
				Map<String, String> map = new HashMap<String, String>();
				if (LoginService.lOGIN_USER != null) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					// from and count are wrapped in single quotes, so the parsed JSON holds them
					// as strings.
					map.put("s_from", "'" + from + "'");
					map.put("s_count", "'" + count + "'");

					params.put("info", new JSONObject(map.toString()).toString());

					List<GoodsItem> goodsList = FavoriteService.getFavoriteList(params);

					Message msg = Message.obtain();
					msg.obj = goodsList;
					msg.what = 1;
					// arg1 carries requestType as read when the thread runs, and the handler
					// branches on it.
					msg.arg1 = requestType;
					favoriteListHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception posts what 0 so the handler closes both indicators and shows the
				// error toast.
				favoriteListHandler.sendEmptyMessage(0);
			}
		}
	}

}
