/*
 * Lists the logged-in user's favourite goods twenty at a time and lets a long-press remove one.
 * GetFavoriteList runs on a worker thread with the shared from and count values and posts the page
 * to goodsListHandler, which appends it and advances the paging state. Scrolling to the last row
 * starts the next page once loadMoreFlag is set again. The context menu records the pressed row's
 * goods id in delGoodsId, and onContextItemSelected starts GetDel. On success, delHandler reloads
 * the list from the start through reSearch.
 */
package com.velrenex.jarvis.blzx.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.adapter.CollectionGoodListAdapter;
import com.velrenex.jarvis.blzx.base.BaseFragment;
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

public class MyGoodsCollectionListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private Context mContext;
	private ListView my_goods_collection_list;
	private CollectionGoodListAdapter adapter;
	/**
	 * Set by an empty page and left set until reSearch.
	 */
	private boolean noMoreFlag;
	/**
	 * Starts false, so no scroll-triggered load can begin before the first page's answer; the list
	 * handler sets it true after success or failure.
	 */
	private boolean loadMoreFlag;
	private GoodsItem item;
	private int mListPos;
	/**
	 * Empty means no row has been long-pressed; onContextItemSelected and GetDel both refuse to
	 * delete then.
	 */
	private String delGoodsId = "";

	/**
	 * Paging state. The handler advances it after each non-empty page: from 0/count 20/page 1,
	 * then 20/20/2, then 40/20/3.
	 */
	private int from = 0;
	private int count = 20;
	private int pageNumber = 1;
	private int position;

	public MyGoodsCollectionListFragment() {
	}

	public MyGoodsCollectionListFragment(int _position) {
		// kept in the arguments, which a fragment re-created by the system gets back
		Bundle args = new Bundle();
		args.putInt("position", _position);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// position comes back from the arguments stored by the one-argument constructor.
		position = getArguments().getInt("position");
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_my_goods_collection_list, container, false);
		return layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		my_goods_collection_list = (ListView) parent.findViewById(R.id.my_goods_collection_list);
		// The adapter owns the row list; the handler appends to it and reSearch clears it.
		adapter = new CollectionGoodListAdapter(mContext,new ArrayList<GoodsItem>());
		my_goods_collection_list.setAdapter(adapter);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		
		my_goods_collection_list.setOnItemClickListener(this);
		my_goods_collection_list.setOnScrollListener(mScrollListener);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		pageNumber = 1;
		// The first page is asked for with from 0 and count 20.
		new Thread(new GetFavoriteList()).start();
		//支持长按事件
		// The position and goods id are captured when the menu opens. onContextItemSelected
		// deletes whatever delGoodsId holds at that moment.
		my_goods_collection_list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, 0, 0, "确定");
				menu.setHeaderTitle("取消收藏");
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				// info.position indexes the adapter's list directly to pick the goods id.
				mListPos = info.position;
				delGoodsId = adapter.getGoodItems().get(mListPos).getGoodsId();
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Both tabs get every context menu choice: only the one on screen owns the menu.
		if (!getUserVisibleHint()) return false;
		// Item id 0 is the single confirm entry added in onCreateContextMenu.
		if (item.getItemId() == 0) {
			if (!"".equals(delGoodsId)) {
				new Thread(new GetDel()).start();
			} else {
				ToastUtil.show(mContext, "无法取消收藏！");
			}
		}
		return super.onContextItemSelected(item);
	}

	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				break;

			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// When the last row is visible and paging is still open, loadMoreFlag is cleared at
			// once, so further onScroll calls start no second thread until the handler answers.
			if (firstVisibleItem + visibleItemCount == totalItemCount && !noMoreFlag && loadMoreFlag) {
				// 滚动到最后一行
				loadMoreFlag = false;
				// 从服务器获取数据 begin
				new Thread(new GetFavoriteList()).start();
				// 从服务器获取数据 end
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler goodsListHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				List<GoodsItem> goodsList = (List<GoodsItem>) msg.obj;
				// An empty page ends paging without touching from or pageNumber, so a later
				// reSearch starts over from 0.
				if (goodsList.size() == 0) {
					noMoreFlag = true;
				} else {
					adapter.getGoodItems().addAll(goodsList);

					if (goodsList.size() > 0) {
						noMoreFlag = false;
						from = from + count;
						pageNumber++;
					}
				}
				adapter.notifyDataSetChanged();
				loadMoreFlag = true;
			} else {// 获取失败：滚动时再次加载
				// A failed page leaves from unchanged, so the next scroll to the end asks for the
				// same rows again.
				loadMoreFlag = true;
			}
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler delHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				// Status "0" reports failure; "1" reloads the whole list so the removed goods
				// disappear; any other status shows nothing.
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "取消收藏失败！");
				} else if (result.get("status").equals("1")) {
					ToastUtil.show(mContext, "取消收藏成功！");
					reSearch();
				}
			}
		};
	};

	/**
	 * 获取收藏列表
	 */
	public class GetFavoriteList implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "FavoriteClass.GetList");

				Map<String, String> map = new HashMap<String, String>();
				// With no logged-in user nothing is posted, so loadMoreFlag stays false and
				// scrolling starts no further loads.
				if (LoginService.lOGIN_USER != null) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					// The single quotes make the value a JSON string once map.toString() is
					// parsed, e.g. s_from='20' becomes "s_from":"20".
					map.put("s_from", "'" + from + "'");
					map.put("s_count", "'" + count + "'");
					params.put("info", new JSONObject(map.toString()).toString());

					List<GoodsItem> goodsList = FavoriteService.getFavoriteList(params);

					Message msg = Message.obtain();
					msg.obj = goodsList;
					msg.what = 1;
					goodsListHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				goodsListHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 删除收藏
	 */
	public class GetDel implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "FavoriteClass.GetDel");

				Map<String, String> map = new HashMap<String, String>();
				// Nothing is sent without a logged-in user and a recorded goods id. An exception
				// is only printed, so no toast appears.
				if (LoginService.lOGIN_USER != null && !"".equals(delGoodsId)) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					map.put("g_id", delGoodsId);
					params.put("info", new JSONObject(map.toString()).toString());

					Map<String, String> result = FavoriteService.getDel(params);

					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;
					delHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped item is kept in the field, and its goodsId opens the detail screen.
		item = adapter.getGoodItems().get(position);

		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("goodsId", item.getGoodsId());
		startActivity(intent);
	}

	/**
	 * Drops all rows and paging state and loads page 1 again; loadMoreFlag false blocks scroll
	 * loads until that answer arrives.
	 */
	public void reSearch() {
		adapter.getGoodItems().clear();
		adapter.notifyDataSetChanged();
		from = 0;
		count = 20;
		pageNumber = 1;

		noMoreFlag = false;
		loadMoreFlag = false;

		new Thread(new GetFavoriteList()).start();

		my_goods_collection_list.setOnScrollListener(mScrollListener);
	}

}
