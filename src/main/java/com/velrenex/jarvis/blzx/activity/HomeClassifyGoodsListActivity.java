/*
 * Shows the goods of one category in a grid, loaded page by page from the server, with a search
 * box and tap-through to details. afterInit starts GetClassifyGoodsData on a worker thread, which
 * posts the first page to classifyGoodsDataHandler. That handler fills the adapter and sets
 * loadMoreFlag, which allows paging to start. When the grid is scrolled to its last item,
 * mScrollListener clears the flag and starts GetClassifyGoodsList, whose handler appends the page
 * and sets noMoreFlag on a null or empty reply. The from offset, advanced by count after each
 * non-empty page, is the state shared between the worker threads and the handlers.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.HomeClassifyGoodsItemAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.HomeClassifyGoodsItem;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeClassifyGoodsListActivity extends BaseActivity {
	/**
	 * Category id from the launching intent. It is sent as c_id and passed on to the search
	 * screen; when it is empty, neither fetch thread posts anything.
	 */
	private String classifyId ;
	private GridView home_classity_goods_grid;
	private EditText rl_et_classify_search;
	private LinearLayout ll_classify_default;
	private String text = "" ;
	private HomeClassifyGoodsItemAdapter adapter ;
	private HomeClassifyGoodsItem item ;
	private int pageNumber = 1 ;
	/**
	 * Starts false, so scrolling cannot start a page fetch before the first load's handler sets
	 * it. It is cleared before each page thread starts and set again by both handlers on success
	 * and on failure, so a failed page is retried on the next scroll to the bottom.
	 */
	private boolean loadMoreFlag;//是否允许加载更多
	/**
	 * Set when a page reply is null or empty; while it is true, onScroll starts no further
	 * fetches.
	 */
	private boolean noMoreFlag; //是否到底了
	/**
	 * Offset of the next page, advanced by count after each non-empty reply: 0, then 20, then 40
	 * with the default count.
	 */
	private int from = 0 ;
	private int count = 20 ;
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Intent intent = getIntent();
		classifyId = intent.getStringExtra("classifyId");
		// text is shown as the screen title in initView.
		text = intent.getStringExtra("text");
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_home_classity_goods_list);
		setTitle(text);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null) ;
		home_classity_goods_grid = (GridView) findViewById(R.id.home_classity_goods_grid);
		// The adapter holds the backing list; both handlers edit adapter.getClassifyGoodsList() in
		// place and then call notifyDataSetChanged.
		adapter = new HomeClassifyGoodsItemAdapter(mContext, new ArrayList<HomeClassifyGoodsItem>());
		home_classity_goods_grid.setAdapter(adapter);
		home_classity_goods_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				item = adapter.getClassifyGoodsList().get(position);
				// Type "0" opens the category search for the item's own classify id with empty
				// text, except when that id is "-2"; type "1" opens the goods detail; any other
				// tap does nothing.
				if("0".equals(item.getType())&&!"-2".equals(item.getGoodsClassifyId())){
					Intent intent = new Intent(mContext, SearchGoodsClassifyListActivity.class);
					intent.putExtra("index", 0);
					intent.putExtra("text", "");
					intent.putExtra("type", item.getGoodsClassifyId());
					startActivity(intent);
				}else if("1".equals(item.getType())){
					Intent intent = new Intent(mContext, GoodsDetailActivity.class);
					intent.putExtra("goodsId", item.getGoodsId());
					startActivity(intent);
				}
			}
		});
		rl_et_classify_search = (EditText) findViewById(R.id.rl_et_classify_search);
		ll_classify_default = (LinearLayout) findViewById(R.id.ll_classify_default);
		ll_classify_default.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Tapping the placeholder swaps it for the edit text and focuses it; returning
				// false leaves the touch to normal handling.
				ll_classify_default.setVisibility(View.GONE);
				rl_et_classify_search.setVisibility(View.VISIBLE);
				rl_et_classify_search.setFocusable(true);
				rl_et_classify_search.requestFocus();
				return false;
			}
		});
		rl_et_classify_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				// 判断焦点
				if (!hasFocus) {
					if("".equals(rl_et_classify_search.getText().toString()))
						ll_classify_default.setVisibility(View.VISIBLE);
				} else {
					ll_classify_default.setVisibility(View.GONE);
				}
				
			}
		});
		rl_et_classify_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {//监听键盘搜索
			
			// Runs for any editor action, not only the search key.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false ;
				// The empty check is on the untrimmed text, so input of only spaces passes and is
				// sent as an empty trimmed string. Returning false on empty input leaves the
				// action unconsumed.
				if(TextUtils.isEmpty(rl_et_classify_search.getText())){
					ToastUtil.show(mContext, "请输入要搜索的信息");
				}else {
					// Hides the keyboard, opens the search screen scoped to this category with the
					// trimmed query, and returns true to consume the action.
					InputMethodManager imm = (InputMethodManager) rl_et_classify_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent = new Intent(mContext, SearchGoodsClassifyListActivity.class);
					intent.putExtra("index", 0);
					intent.putExtra("type", classifyId);
					intent.putExtra("text", rl_et_classify_search.getText().toString().trim());
					startActivity(intent);
					flag = true ;
				}
				return flag;
			}
		});
		
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		// Paging is driven only by this listener.
		home_classity_goods_grid.setOnScrollListener(mScrollListener);
	}
	
	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// Loads the first page off the main thread; the result comes back through
		// classifyGoodsDataHandler.
		new Thread(new GetClassifyGoodsData()).start();
	}
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			// No scroll state is acted on; paging is decided in onScroll.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滑屏
				
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止
				
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动
				
				break;
			}
		}
		
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// The last row is on screen when the first visible position plus the visible count
			// equals the total, e.g. 8 + 12 = 20 items.
			int lastItemId = firstVisibleItem + visibleItemCount ;
			if(lastItemId == totalItemCount&&!noMoreFlag&&loadMoreFlag){//滑到底部，有更多数据
				// Cleared before the thread starts, so further onScroll calls during the same
				// fling start no second request.
				loadMoreFlag = false ;
				new Thread(new GetClassifyGoodsList()).start(); 
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler classifyGoodsDataHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				List<HomeClassifyGoodsItem> classifyList = (List<HomeClassifyGoodsItem>)msg.obj;
				// The first page replaces the list rather than appending. An empty reply leaves
				// the list and from unchanged. With 20 items, from moves from 0 to 20 and
				// pageNumber from 1 to 2.
				if(classifyList.size() != 0){
					adapter.getClassifyGoodsList().clear();
					adapter.getClassifyGoodsList().addAll(classifyList);
					from = from + count;
					pageNumber = pageNumber + 1 ;
				}
				adapter.notifyDataSetChanged();
				loadMoreFlag = true ;
			}else{//获取失败：提示，滚动到底部时再试
				// what 0 is sent from the worker's catch block.
				ToastUtil.show(mContext, "获取数据异常！");
				loadMoreFlag = true ;
			}
		};
	};
	
	
	
	@SuppressLint("HandlerLeak")
	private Handler classifyGoodsListHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				List<HomeClassifyGoodsItem> classifyList = (List<HomeClassifyGoodsItem>)msg.obj;
				// Unlike the first-page handler, this one appends. A null or empty reply marks the
				// end; a non-empty one moves from on by count, e.g. from 20 to 40.
				if(classifyList==null){
					noMoreFlag = true ;
				}else{
					adapter.getClassifyGoodsList().addAll(classifyList);
					if(classifyList.size()>0){
						noMoreFlag = false;
						from = from + count;
						pageNumber = pageNumber + 1 ;
					}else if(classifyList.size() == 0){
						noMoreFlag = true ;
					}
				}
				adapter.notifyDataSetChanged();
				loadMoreFlag = true ;
			}else{//获取失败：提示，滚动到底部时再试
				ToastUtil.show(mContext, "获取数据异常！");
				loadMoreFlag = true ;
			}
		}; 
	};
	/**
	 * Fetches the first page with a fixed offset '0' and size '20' through
	 * HomeService.getClassifyGoodsList, regardless of the from and count fields; any exception
	 * posts what 0.
	 */
	public class GetClassifyGoodsData implements Runnable{

		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "IndexClass.GetClassifyGoodData");
				Map<String, String> map = new HashMap<String, String>() ;
				if(!"".equals(classifyId)){
					map.put("c_id", classifyId);
					// Values are wrapped in single quotes so they parse as JSON strings.
					map.put("s_from","'0'");
					map.put("s_count","'20'" );
					// map.toString gives text such as {c_id=5, s_from='0', s_count='20'}, which
					// the lenient org.json parser accepts with '=' between key and value; key
					// order follows the HashMap.
					params.put("info", new JSONObject(map.toString()).toString());
					List<HomeClassifyGoodsItem> classifyList = HomeService.getClassifyGoodsList(params);
					Message msg = Message.obtain() ;
					msg.obj = classifyList ;
					msg.what = 1 ;
					classifyGoodsDataHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				classifyGoodsDataHandler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * Fetches the page at the current from and count through HomeService.getHomeGoodsList. Like
	 * the first-page loader, it sends nothing when classifyId is empty and posts what 0 on any
	 * exception.
	 */
	public class GetClassifyGoodsList implements Runnable{

		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "IndexClass.GetClassifyGoodData");
				Map<String, String> map = new HashMap<String, String>() ;
				if(!"".equals(classifyId)){
					map.put("c_id", classifyId);
					// With from 20 and count 20, this sends s_from '20' and s_count '20'.
					map.put("s_from","'"+from+"'");
					map.put("s_count","'"+count+"'" );
					params.put("info", new JSONObject(map.toString()).toString());
					List<HomeClassifyGoodsItem> classifyList = HomeService.getHomeGoodsList(params);
					Message msg = Message.obtain() ;
					msg.obj = classifyList ;
					msg.what = 1 ;
					classifyGoodsListHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				classifyGoodsListHandler.sendEmptyMessage(0);
			}
		}
		
	}
}
