/*
 * Shows the logged-in user's favourite goods in a list that loads pages of 20 as the user scrolls
 * to the bottom, and removes a row through a long-press context menu. Fetches and removals run on
 * plain threads. Each thread posts its result to a Handler created with the activity, so
 * handleMessage runs on the main thread and changes the adapter's list there. The from/count
 * window and two flags are shared by the scroll listener, the threads and the handlers.
 * loadMoreFlag blocks a second fetch while one is pending, and noMoreFlag stops fetching once an
 * empty page comes back.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.MyView.SlideView;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.CollectionGoodListAdapter;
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

public class MyGoodsCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		SlideView.OnSlideListener {
	private ListView my_goods_collection_list;
	/**
	 * Row currently slid open, kept so onSlide can close it when another row opens; null until
	 * some row reports status 2.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	
	private CollectionGoodListAdapter adapter;
	
	private GoodsItem item;
	/** 删除商品Id **/
	private String delGoodsId = "";
	/**
	 * Offset of the next page asked of the server; advanced by count after each non-empty page and
	 * reset to 0 by reSearch.
	 */
	private int from = 0;
	private int count = 20;
	private int pageNumber = 1;
	/** 是否没有更多 **/
	private boolean noMoreFlag;
	/** 是否加载更多 **/
	private boolean loadMoreFlag;

	
	/**
	 * Adapter index of the row whose context menu opened last; delGoodsId is taken from the item
	 * at this index.
	 */
	private int mListPos;

	/**
	 * 加载数据Handler
	 **/
	@SuppressLint("HandlerLeak")
	private Handler favoriteListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// what == 1 brings a page and 0 a failed fetch. GetFavoriteList posts nothing when no
			// user is logged in.
			if (msg.what == 1) {// 成功获取
				List<GoodsItem> goodsList = (List<GoodsItem>) msg.obj;
				// An empty page means nothing lies past from, so noMoreFlag shuts off scroll
				// loading until reSearch clears it.
				if (goodsList.size() == 0) {
					noMoreFlag = true;
				} else {
					// 加入新的数据
					adapter.getGoodItems().addAll(goodsList);
					// 更新分页参数
					if (goodsList.size() > 0) {
						noMoreFlag = false;
						// With the first window of from 0 and count 20: from becomes 20, page 2.
						// The next page gives from 40, page 3.
						from = from + count;
						pageNumber++;
					}
				}
				adapter.notifyDataSetChanged();
				// loadMoreFlag is reopened only after the page is in the adapter, so the next
				// scroll to the bottom asks for the following window.
				loadMoreFlag = true;
			} else {
				// 获取失败：提示并允许滚动时再次加载
				ToastUtil.show(mContext, "获取数据异常！");
				loadMoreFlag = true;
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
				// Only status "1" reloads the list through reSearch, which drops the removed row;
				// any other status besides "0" leaves the list unchanged.
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "取消收藏失败！");
				} else if (result.get("status").equals("1")) {
					ToastUtil.show(mContext, "取消收藏成功！");
					reSearch();
				}
			}
		}
	};

	/** 滚动到底部加载更多ScrollListener **/
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				break;
			// 正在滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			// 手指抬起时
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// The last row is visible when first plus visible equals total, e.g. rows 15 to 19 of
			// 20 give 15 + 5 == 20. An empty list matches too (0 + 0 == 0), so the loadMoreFlag
			// check, false until the first page arrives, is what holds the fetch back.
			if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
				if (!noMoreFlag && loadMoreFlag) {// 可以加载更多
					// Clearing the flag before starting the thread stops further onScroll calls in
					// the same gesture from starting more fetches.
					loadMoreFlag = false;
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
		setContentView(R.layout.activity_my_goods_collection_list);
		setTitle("我的收藏");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);

		my_goods_collection_list = (ListView) findViewById(R.id.my_goods_collection_list);
		adapter = new CollectionGoodListAdapter(mContext, new ArrayList<GoodsItem>(), this);
		my_goods_collection_list.setAdapter(adapter);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		my_goods_collection_list.setOnItemClickListener(this);
		// 滚动到底部加载更多
		my_goods_collection_list.setOnScrollListener(mScrollListener);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// 读取收藏商品事件
		pageNumber = 1;
		// Fetches the first window (from 0, count 20). The context-menu listener below uses the
		// list view and adapter set up in initView.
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
				// delGoodsId is read later by GetDel on its own thread.
				delGoodsId = adapter.getGoodItems().get(mListPos).getGoodsId();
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
		item = adapter.getGoodItems().get(position);
		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("goodsId", item.getGoodsId());
		startActivity(intent);
	}

	@Override
	public void onSlide(View view, int status) {
		// Closing the previous row before recording the new one keeps at most one row slid open.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: 滑动展开状态
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/** 刷新收藏夹界面、重新查询操作 **/
	public void reSearch() {
		// Clearing the list and resetting the window makes the reload replace rows instead of
		// appending. loadMoreFlag stays false until that first page arrives, so scrolling cannot
		// start a parallel fetch.
		adapter.getGoodItems().clear();
		from = 0;
		count = 20;
		pageNumber = 1;
		noMoreFlag = false;
		loadMoreFlag = false;
		new Thread(new GetFavoriteList()).start();
		// Sets the same listener that initEvent installed.
		my_goods_collection_list.setOnScrollListener(mScrollListener);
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
				// With no logged-in user or no chosen goods id, the thread ends without posting,
				// so no toast appears.
				if (LoginService.lOGIN_USER != null) {
					if (delGoodsId != "") {
						map.put("u_id", LoginService.lOGIN_USER.getUserID());
						map.put("g_id", delGoodsId);

						// The map's toString text is parsed into a JSONObject to build the info
						// value sent with the command.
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
					favoriteListHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including one from the service call, posts what 0 so the handler
				// shows the error toast and reopens loading.
				favoriteListHandler.sendEmptyMessage(0);
			}
		}
	}

}
