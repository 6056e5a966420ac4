/*
 * Shows the logged-in user's favourite shops in a list that loads further pages when scrolled to
 * the bottom. Tapping a row opens that shop's goods, and a long press offers removing the
 * favourite through a context menu. Each network call runs on a plain background thread
 * (GetFavoriteList, GetDel), and the result is posted to a main-thread handler. Only those
 * handlers and reSearch change the adapter's rows and the paging fields from, noMoreFlag and
 * loadMoreFlag. afterInit starts the first page load and installs the menu. A successful removal
 * calls reSearch, which empties the list and reloads from the start.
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
import com.velrenex.jarvis.blzx.activity.MerchantDetailGoodListActivity;
import com.velrenex.jarvis.blzx.adapter.MerchantCollectionListAdapter;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.service.FavoriteService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyMerchantCollectionListFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    private ListView my_merchant_collection_list;
    private MerchantCollectionListAdapter adapter;
    private MerchantItem item;
    private int mListPos;
    private Context mContext;
    /**
     * Shop id of the row chosen in the context menu, set when the menu opens and read later by
     * GetDel on its own thread.
     */
    private String delShopId = "";
    /**
     * Offset sent as s_from; it grows by count after each non-empty page and goes back to 0 in
     * reSearch.
     */
    private int from = 0;
    private int count = 20;
    private int pageNumber = 1;
    /**
     * Set when a page comes back empty, which stops the scroll listener from asking for more until
     * reSearch clears it.
     */
    private boolean noMoreFlag;
    /**
     * Starts false, so scrolling triggers no load until the first page's reply arrives; cleared
     * while a page is in flight so only one load runs at a time.
     */
    private boolean loadMoreFlag;
    private int position;
    // 系统重建fragment时使用
    public MyMerchantCollectionListFragment(){
    }
    public MyMerchantCollectionListFragment(int _position){
    	this.position=_position;
    }
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_my_merchant_collection_list,container, false);
		return layout;
	}
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		my_merchant_collection_list=(ListView) parent.findViewById(R.id.my_merchant_collection_list);
		// The adapter starts empty; the handlers and reSearch add to and clear the list returned
		// by getMerchantItems, so that list backs the rows.
		adapter = new MerchantCollectionListAdapter(mContext,new ArrayList<MerchantItem>());
		my_merchant_collection_list.setAdapter(adapter);
	}
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		my_merchant_collection_list.setOnItemClickListener(this);
		my_merchant_collection_list.setOnScrollListener(mScrollListener); 
	}
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		pageNumber = 1;
		// The first page is fetched off the main thread and reaches shopListHandler, which opens
		// loadMoreFlag for scroll loads.
		new Thread(new GetFavoriteList()).start();
		my_merchant_collection_list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, 0, 0, "确定");
				menu.setHeaderTitle("取消收藏");

				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

				// The position is saved here because onContextItemSelected only gets the MenuItem;
				// the shop id is read now while the row is still in the list.
				mListPos = info.position;
				delShopId = adapter.getMerchantItems().get(mListPos).getShopId();
			}
		});
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Both tabs get every context menu choice: only the one on screen owns the menu.
		if (!getUserVisibleHint()) return false;
		// Id 0 is the single "确定" entry added in the menu listener.
		switch (item.getItemId()) {
		case 0:
			if(delShopId != ""){
				new Thread(new GetDel()).start();
			}else{
				ToastUtil.show(mContext, "无法取消收藏！");
			}
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The clicked position indexes the adapter's list directly, since no header rows are added
		// to this list.
		item=adapter.getMerchantItems().get(position);
		Intent intent = new Intent(mContext,MerchantDetailGoodListActivity.class);
		intent.putExtra("shopId", item.getShopId());
		startActivity(intent);
	}
	
	public class GetFavoriteList implements Runnable {
		public void run() {
			try {
				// 保存结果集
				List<MerchantItem> shopList;
				// 得到参数
				Map<String, String> params = ConstUtils.getParams();
				// 设置命令名
				params.put("command", "FavoriteClass.GetShopList");
				// 设置info信息
				Map<String, String> map = new HashMap<String, String>();
				// With no logged-in user nothing is sent, so no reply arrives and loadMoreFlag
				// keeps its current value.
				if (LoginService.lOGIN_USER != null) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					// HashMap.toString gives {key=value, ...}, which the lenient org.json parser
					// accepts; the single quotes make it read the offset as the string "0" rather
					// than a number.
					map.put("s_from", "'"+from+"'");
					map.put("s_count", "'"+count+"'");
					// 将map转化为字符串
					params.put("info", new JSONObject(map.toString()).toString());
					// 获取结果
					shopList = FavoriteService.getShopList(params);
					// 返回主线程更新UI
					Message msg = Message.obtain();
					msg.obj = shopList;
					msg.what = 1;
					shopListHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure still reaches the handler as what 0, so loadMoreFlag is reopened and a
				// later scroll can retry.
				shopListHandler.sendEmptyMessage(0);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler shopListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				List<MerchantItem> shopList = (List<MerchantItem>) msg.obj;
				// An empty page ends paging: nothing is added and from stays put, but loading is
				// still reopened below.
				if (shopList.size() == 0) {
					noMoreFlag = true;
				} else {
					adapter.getMerchantItems().addAll(shopList);
					if (shopList.size() > 0) {
						noMoreFlag = false;
						// Worked example: from=0, count=20, pageNumber=1 becomes 20, 20, 2. The
						// next page makes that 40, 20, 3.
						from = from + count;
						pageNumber = pageNumber + 1;
					}
				}
				adapter.notifyDataSetChanged();
				// Reopened only once the reply has been handled on the main thread, so the next
				// scroll load reads the updated from.
				loadMoreFlag = true;
			} else {// 获取失败：允许再次加载
				loadMoreFlag = true;
			}
		}
	};

	public class GetDel implements Runnable {
		public void run() {
			try {
				// 保存结果集
				Map<String, String> result;
				// 得到参数
				Map<String, String> params = ConstUtils.getParams();
				// 设置命令名
				params.put("command", "FavoriteClass.GetShopDel");
				// 设置info信息
				Map<String, String> map = new HashMap<String, String>();
				if (LoginService.lOGIN_USER != null) {
					if(delShopId != ""){
						map.put("u_id", LoginService.lOGIN_USER.getUserID());
						map.put("s_id", delShopId);
						// 将map转化为字符串
						params.put("info", new JSONObject(map.toString()).toString());
						// 获取结果
						result = FavoriteService.getShopDel(params);
						// 返回主线程更新UI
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
	
	@SuppressLint("HandlerLeak")
	private Handler delHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				// Statuses other than "0" and "1" show nothing.
				if(result.get("status").equals("0")){
					ToastUtil.show(mContext, "取消收藏失败！");
				}else if (result.get("status").equals("1")){
					ToastUtil.show(mContext, "取消收藏成功！");
					// Reloads from the first page so the removed shop drops out and the offsets
					// start again at 0.
					reSearch();
				}
			}
		}
	};
	
	
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// The scroll state is not used; paging is driven only by onScroll.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				break;
			default:
				break;
			}
		}
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// Fires on every scroll and layout pass once the last row is visible, e.g. first 0 +
			// visible 20 == total 20. Clearing loadMoreFlag first stops the repeated callbacks
			// from starting more threads before the reply arrives.
			if (firstVisibleItem + visibleItemCount == totalItemCount && !noMoreFlag && loadMoreFlag) {
				loadMoreFlag = false;
				new Thread(new GetFavoriteList()).start();
			}
		}
	};
	public void reSearch(){
		// Rows are cleared first so the fresh reply appends to an empty list instead of after the
		// old rows.
		adapter.getMerchantItems().clear();
		adapter.notifyDataSetChanged();
		from = 0;
		count = 20;
		pageNumber = 1;
		noMoreFlag=false;
		// Kept false so scrolling the emptied list cannot start a second load alongside this one;
		// shopListHandler reopens it.
		loadMoreFlag=false;
		new Thread(new GetFavoriteList()).start();
		my_merchant_collection_list.setOnScrollListener(mScrollListener); 
	}
}
