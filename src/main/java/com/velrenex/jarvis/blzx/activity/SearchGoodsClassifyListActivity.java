/*
 * Shows goods returned by a server search, either as a list or as a grid, and loads more pages as
 * the user scrolls. The spinner, the sales and new-goods tabs and the layout toggle change the
 * shared query fields (sort_temp, index, isSort) and then call reSearch. reSearch clears the
 * visible adapter, resets the paging window and starts a worker thread. Each worker builds its
 * request from those fields and the search box text, calls HomeService off the main thread and
 * posts the page to the handler for its view. The handlers append pages, advance from, reopen
 * loading and drop any page tagged with an earlier searchCount. Text typed into the search box
 * filters the loaded items locally through the adapter's filter.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodGridAdapter;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodListAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 查询商品信息，以列表或多列原始展示
 */
public class SearchGoodsClassifyListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 展示方式："list_sort" 为列表，"grid_sort" 为多列
	private String isSort = "list_sort";
	/**
	 * Value sent as s_sort: the spinner position as a string, or "3" once the sales tab is tapped.
	 * The spinner listeners compare against it to tell whether the selection really changed.
	 */
	private String sort_temp = "0";
	
	private Spinner sp_goods_sort;
	
	private TextView sales_is_preferred;
	private TextView new_goods_tv;
	private TextView tv;
	//为下拉菜单spinner填充数组
	private ArrayAdapter<String> adapter;
	
	private ImageView iv_goods_list_back;
	private ImageView iv_sort_list;
	
	private ListView goods_fragment_list;
	private MerchantGoodListAdapter goodsListAdapter;
	private GridView goods_fragment_grid;
	private MerchantGoodGridAdapter goodsGridAdapter;
	private GoodsItem item;
	
	private Integer index;//商品新旧
	private String type="";//商品种类
	private String text = "";
	/**
	 * Goes up by one with each non-empty page and is reset to 1 together with from.
	 */
	private int pageNumber = 1;
	/**
	 * Offset of the next page, sent as s_from; count is the page size, sent as s_count.
	 */
	private int from = 0;
	private int count = 20;
	
	private LinearLayout ll_list_default;	//搜索栏
	private EditText rl_list_edit_search;	//搜索输入框
	
	private String shopId;// 商铺id
	
	/**
	 * Set when a reply holds no goods, which stops the scroll listener from asking for more until
	 * a reset clears it.
	 */
	private boolean noMoreFlag;
	/**
	 * False before the first page arrives and while a request is in flight. Only a handler sets it
	 * true, and only then can a scroll start another fetch.
	 */
	private boolean loadMoreFlag;
	// Counts the searches reSearch starts; a page fetched for an earlier one is dropped.
	private int searchCount;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// 填充下拉菜单
		String[] sortNames = getResources().getStringArray(R.array.menu_sort_array);
		// initView hands this adapter to the spinner, so it must be built before initView runs.
		adapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_item, sortNames);
		
		//接收传入的参数
		Intent intent = getIntent();
		// The caller must supply "index" and "text". index is unboxed in the spinner listener and
		// sent through toString, and initView calls text.length().
		index = (Integer) intent.getSerializableExtra("index");
		type = intent.getStringExtra("type");
		text = intent.getStringExtra("text");
		System.out.println(text+"index"+index+type);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		setTitle("");
		ActionBar ab = getSupportActionBar();
		ab.setDisplayUseLogoEnabled(false);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setIcon(null);
		ab.hide();
		
		this.iv_goods_list_back = ((ImageView)super.findViewById(R.id.iv_goods_list_back));
		this.iv_goods_list_back.setOnClickListener(this);
		
		// 填充下拉菜单
		this.sp_goods_sort = ((Spinner)super.findViewById(R.id.sp_goods_sort));
		
		this.sp_goods_sort.setAdapter(adapter);
		
		//监听下拉列表项的点击 
		this.sp_goods_sort.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent,View view,int position,long id){
				
				// The first selection arrives with index still taken from the intent, so a screen
				// opened with index 1 highlights the new-goods tab; otherwise the chosen spinner
				// row is highlighted.
				if(index != 1){
					tv=(TextView)view.findViewById(R.id.tv_checked); 
					tv.setTextColor(getResources().getColor(R.color.red));
					tv.setGravity(Gravity.CENTER);
					
					sales_is_preferred.setTextColor(getResources().getColor(R.color.black));
					new_goods_tv.setTextColor(getResources().getColor(R.color.black));
				}else{
					tv=(TextView)view.findViewById(R.id.tv_checked); 
					tv.setTextColor(getResources().getColor(R.color.black));
					tv.setGravity(Gravity.CENTER);
					
					sales_is_preferred.setTextColor(getResources().getColor(R.color.black));
					new_goods_tv.setTextColor(getResources().getColor(R.color.red));
				}
				
				// A selection that differs from sort_temp drops the "new goods" filter and reruns
				// the search. Since sort_temp starts as "0", the spinner's initial selection of
				// item 0 does neither, so a screen opened on new goods keeps them.
				if(!sort_temp.equals(sp_goods_sort.getSelectedItemPosition() + "")) {
					index = 0;
					sort_temp = sp_goods_sort.getSelectedItemPosition() + "";
					reSearch();
				}
			}
			public void onNothingSelected(AdapterView<?> parent){
			}
		});

		//给下拉列表添加一个监听器 
		this.sp_goods_sort.setOnTouchListener(new Spinner.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				// Any touch-down clears the new-goods filter and reruns the search, even when the
				// position is unchanged. Returning true for a changed position keeps that
				// touch-down from reaching the spinner itself.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					tv = (TextView)v.findViewById(R.id.tv_checked);
					tv.setTextColor(getResources().getColor(R.color.red));
					tv.setGravity(Gravity.CENTER);
					
					sales_is_preferred.setTextColor(getResources().getColor(R.color.black));
					new_goods_tv.setTextColor(getResources().getColor(R.color.black));
					
					index = 0;
					System.out.println(sp_goods_sort.getSelectedItem() + "" + sp_goods_sort.getSelectedItemPosition());
					if(!sort_temp.equals(sp_goods_sort.getSelectedItemPosition() + "")) {
						sort_temp = sp_goods_sort.getSelectedItemPosition() + "";
						reSearch();
						consumed = true;
					} else {
						reSearch();						
					}
				}
				return consumed;
			}
			
		});
		
		this.sales_is_preferred = ((TextView)super.findViewById(R.id.sales_is_preferred));
		this.sales_is_preferred.setOnClickListener(this);
		
		this.new_goods_tv = ((TextView)super.findViewById(R.id.new_goods_tv));
		this.new_goods_tv.setOnClickListener(this);//点击新品
		
		
		
		// 顶部提示搜索栏
		this.rl_list_edit_search = ((EditText) super.findViewById(R.id.rl_list_edit_search));
		ll_list_default = (LinearLayout) findViewById(R.id.ll_list_default);
		// Prefilled text swaps the placeholder bar for the edit box, and the first fetch then
		// sends this text as s_text.
		if(text.length() != 0) {
			rl_list_edit_search.setText(text);
			ll_list_default.setVisibility(View.GONE);
			rl_list_edit_search.setVisibility(View.VISIBLE);
		}
		ll_list_default.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch go on to the bar's own handling after the swap.
				ll_list_default.setVisibility(View.GONE);
				rl_list_edit_search.setVisibility(View.VISIBLE);
				rl_list_edit_search.setFocusable(true);
				rl_list_edit_search.requestFocus();
				return false;
			}
			
		});
		rl_list_edit_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The placeholder comes back only when focus leaves an empty box.
				if (!hasFocus) {
					String search_text = rl_list_edit_search.getText().toString();
					if("".equals(search_text)) {
						ll_list_default.setVisibility(View.VISIBLE);						
					}
				} else {
					ll_list_default.setVisibility(View.GONE);
				}
			}
		});
		rl_list_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (TextUtils.isEmpty(rl_list_edit_search.getText())) {
					ToastUtil.show(mContext, "请输入要搜索的信息");
				} else {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) SearchGoodsClassifyListActivity.this.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(rl_list_edit_search.getWindowToken(), 0);
					// 过滤商品
					if("list_sort".equals(isSort)){
						goodsListAdapter.getFilter().filter(rl_list_edit_search.getText().toString().trim());
					}else{
						goodsGridAdapter.getFilter().filter(rl_list_edit_search.getText().toString().trim());
					}
					handled = true;
				}
				return handled;
			}
		});	
		
		
		this.goods_fragment_list = ((ListView)super.findViewById(R.id.goods_fragment_list));
		this.goodsListAdapter = new MerchantGoodListAdapter(this.mContext,new ArrayList<GoodsItem>());
		this.goods_fragment_list.setAdapter(this.goodsListAdapter);
		// The first page is fetched in list mode, tagged with searchCount 0. loadMoreFlag stays
		// false until its reply, so scrolling cannot start a second request in the meantime.
		new Thread(new GetGoodsList()).start();
		
		this.goods_fragment_grid = ((GridView)super.findViewById(R.id.goods_fragment_grid));
		this.goodsGridAdapter = new MerchantGoodGridAdapter(this.mContext,new ArrayList<GoodsItem>());
		this.goods_fragment_grid.setAdapter(this.goodsGridAdapter);
		
		this.iv_sort_list = ((ImageView)super.findViewById(R.id.iv_sort_list));
		this.iv_sort_list.setOnClickListener(this);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		this.goods_fragment_list.setOnItemClickListener(this);
		this.goods_fragment_grid.setOnItemClickListener(this);
		// 为GridView和ListView加入滚动监听器
		goods_fragment_list.setOnScrollListener(mScrollListener);
		goods_fragment_grid.setOnScrollListener(mScrollListener);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_goods_list_back:
			finish();
			break;
		case R.id.iv_sort_list:
			// Toggling flips isSort, swaps the visible view and icon, and then reSearch refetches
			// into the newly shown adapter. reSearch repeats the resets done here.
			if("list_sort".equals(isSort)){
				//将加载更多的标志还原
				noMoreFlag = false;
				from = 0;
				count = 20;
				pageNumber = 1;
				iv_sort_list.setImageDrawable(getResources().getDrawable(R.drawable.showtypev));
				this.isSort = "grid_sort";
				this.goods_fragment_list.setVisibility(View.GONE);
				this.goods_fragment_grid.setVisibility(View.VISIBLE);
				
				// 在table切换时清空item项
				goodsGridAdapter.getGoodItems().clear();
				
				reSearch();				
			}else{
				noMoreFlag = false;
				from = 0;
				count = 20;
				pageNumber = 1;
				iv_sort_list.setImageDrawable(getResources().getDrawable(R.drawable.showtypeh));
				this.isSort = "list_sort";
				this.goods_fragment_list.setVisibility(View.VISIBLE);
				this.goods_fragment_grid.setVisibility(View.GONE);
				
				// 在table切换时清空item项
				goodsListAdapter.getGoodItems().clear();
				
				reSearch();								
			}
			break;
		case R.id.sales_is_preferred:
			// Sales ordering sends s_sort 3 and clears the new-goods filter. tv is the spinner row
			// highlighted by the last selection or touch.
			tv.setTextColor(getResources().getColor(R.color.black));
			
			sales_is_preferred.setTextColor(getResources().getColor(R.color.red));
			new_goods_tv.setTextColor(getResources().getColor(R.color.black));
			sort_temp = "3";
			index = 0;
			
			reSearch();
			break;
		case R.id.new_goods_tv:
			tv.setTextColor(getResources().getColor(R.color.black));
			
			sales_is_preferred.setTextColor(getResources().getColor(R.color.black));
			new_goods_tv.setTextColor(getResources().getColor(R.color.red));
			// New goods keep the current sort_temp and only set s_isnew to 1.
			index = 1;
			
			reSearch();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter of the view in use, and that item's goodsId opens the
		// detail screen.
		if("list_sort".equals(isSort)){
			 item = this.goodsListAdapter.getGoodItems().get(position);
		}else{
			 item = this.goodsGridAdapter.getGoodItems().get(position);
		}
		
		Intent goodsDetailIntent = new Intent(this.mContext,GoodsDetailActivity.class);
		goodsDetailIntent.putExtra("goodsId", item.getGoodsId());
		startActivity(goodsDetailIntent);
	}
	
	/**
	 * @Title: reSearch
	 * @Description: 重新搜索产品列表
	 */
	public void reSearch() {
		// Bumping searchCount first makes every worker created before this call stale, so the
		// handlers ignore its page. The worker created below captures the new value.
		searchCount++;
		if ("list_sort".equals(isSort)) {
			// 在排序方式切换时清空item项
			goodsListAdapter.getGoodItems().clear();
			from = 0;
			count = 20;
			pageNumber = 1;
			noMoreFlag = false;
			loadMoreFlag = false;
			new Thread(new GetGoodsList()).start();
			goods_fragment_list.setOnScrollListener(mScrollListener);
		} else {
			// 在排序方式切换时清空item项
			goodsGridAdapter.getGoodItems().clear();
			from = 0;
			count = 20;
			pageNumber = 1;
			noMoreFlag = false;
			loadMoreFlag = false;
			new Thread(new GetGoodsGridList()).start();
			goods_fragment_grid.setOnScrollListener(mScrollListener);
		}
	}
	
	/**
	 * @Title: GetGoodsGridList
	 * @Description: 以多列的形式展示商品
	 */
	public class GetGoodsGridList implements Runnable{
		/**
		 * Captured on the main thread when the runnable is constructed, then returned in arg1 so
		 * the handler can tell which search the page belongs to.
		 */
		private final int search = searchCount;
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "IndexClass.GetSearchGoodOnClassify");
				// s_text表示搜索值
				// s_isnew表示为新品
				// s_sort表示排序关键字
				// s_type 为商品类型
				// s_from表示起始位置
				// s_count 返回的条数
				Map<String, String> map = new HashMap<String, String>();
				// Non-empty text goes through JSONObject.quote, so quotes and backslashes in it
				// survive the parse below.
				if(rl_list_edit_search.getText().toString().trim().length() != 0){					
					map.put("s_text", JSONObject.quote(rl_list_edit_search.getText().toString().trim()));
				}else{
					map.put("s_text", "''");
				}
				map.put("s_isnew", index.toString());
				map.put("s_sort", sort_temp);
				if(type != ""){
					map.put("s_type", "'" + type + "'");
				} else{
					map.put("s_type", "''");
				}
				map.put("s_from", "'" + from + "'");
				map.put("s_count", "'" + count + "'");
				// map.toString() yields text like {s_count='20', s_from='0', ...}. The lenient
				// org.json parser accepts = between keys and values and also single-quoted
				// strings. Quoted entries therefore become JSON strings, while s_isnew and s_sort
				// parse as numbers. Example: from 20 gives "s_from":"20", and index 1 gives
				// "s_isnew":1.
				params.put("info", new JSONObject(map.toString()).toString());
				List<GoodsItem> goodsList = HomeService.getSearchGoodOnClassify(params);
				
				Message msg = Message.obtain();
				msg.obj = goodsList;
				msg.what = 1;
				msg.arg1 = search;
				gridHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, whether in parsing or in the service call, sends what 0 with the
				// same tag, so the handler can reopen loading.
				gridHandler.obtainMessage(0, search, 0).sendToTarget();
			}			
		}	
	}
	
	/**
	 * @Title: GetGoodsList
	 * @Description: 以列表的形式展示商品
	 */
	public class GetGoodsList implements Runnable{
		/**
		 * Tagged the same way as GetGoodsGridList; this worker differs only in posting to
		 * listHandler.
		 */
		private final int search = searchCount;
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "IndexClass.GetSearchGoodOnClassify");
				// s_text表示搜索值
				// s_isnew表示为新品
				// s_sort表示排序关键字
				// s_type 为商品类型
				// s_from表示起始位置
				// s_count 返回的条数
				Map<String, String> map = new HashMap<String, String>();
				if(rl_list_edit_search.getText().toString().trim().length() != 0){
					map.put("s_text", JSONObject.quote(rl_list_edit_search.getText().toString().trim()));
				}else{
					map.put("s_text", "''");
				}
				map.put("s_isnew", index.toString());
				map.put("s_sort", sort_temp);
				if(type != ""){
					map.put("s_type", "'" + type + "'");
				} else{
					map.put("s_type", "''");
				}
				map.put("s_from", "'" + from + "'");
				map.put("s_count", "'" + count + "'");
				params.put("info", new JSONObject(map.toString()).toString());
				List<GoodsItem> goodsList = HomeService.getSearchGoodOnClassify(params);
				
				Message msg = Message.obtain();
				msg.obj = goodsList;
				msg.what = 1;
				msg.arg1 = search;
				listHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				listHandler.obtainMessage(0, search, 0).sendToTarget();
			}			
		}	
	}
	
	@SuppressLint("HandlerLeak")
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A page whose tag differs from the current searchCount belongs to a replaced search.
			// It is dropped without touching the flags, because the newer request's own reply
			// reopens loading.
			if (msg.arg1 != searchCount) {
				return;
			}
			if (msg.what == 1) {				
				@SuppressWarnings("unchecked")
				List<GoodsItem> goodsList = (List<GoodsItem>) msg.obj;
				// An empty page marks the end of results, and from stays where it was.
				if (goodsList.size() == 0) {
					noMoreFlag = true;
				} else {				
					goodsListAdapter.getGoodItems().addAll(goodsList);
					if (goodsList.size() > 0) {
						noMoreFlag = false;
						// Worked numbers for the paging window: the first request sends from=0,
						// count=20; after it returns, from=20, pageNumber=2; after the next,
						// from=40, pageNumber=3. Every reset elsewhere must restore all three
						// together with the flags.
						from += count;
						pageNumber += 1;
					}
				}
				goodsListAdapter.notifyDataSetChanged();
				
				// Loading stays blocked from when a request starts until this runs. A request that
				// throws sends what 0, shown below, after which a scroll may try again.
				loadMoreFlag = true;
			} else {
				Toast.makeText(mContext, "获取数据异常！", Toast.LENGTH_LONG).show();
				loadMoreFlag = true;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler gridHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Mirrors listHandler for the grid adapter, with the same stale-tag check and paging
			// rules.
			if (msg.arg1 != searchCount) {
				return;
			}
			if (msg.what == 1) {				
				@SuppressWarnings("unchecked")
				List<GoodsItem> goodsList = (List<GoodsItem>) msg.obj;
				if (goodsList.size() == 0) {
					noMoreFlag = true;
				} else {				
					goodsGridAdapter.getGoodItems().addAll(goodsList);
					if (goodsList.size() > 0) {
						noMoreFlag = false;
						from += count;
						pageNumber += 1;
					}
				}
				goodsGridAdapter.notifyDataSetChanged();
				
				loadMoreFlag = true;
			} else {
				Toast.makeText(mContext, "获取数据异常！", Toast.LENGTH_LONG).show();
				loadMoreFlag = true;
			}
		}
	};

	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		// 滚动状态改变时调用
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Scroll state changes drive nothing; paging is decided only in onScroll.
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				break;
			// 滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			}
		}

		// 滚动时调用
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 计算可见条目的末尾位置
			int lastVisibleItem = firstVisibleItem + visibleItemCount;

			// 滚动到底部且还有数据、当前未在加载时，加载下一页
			if (lastVisibleItem == totalItemCount && !noMoreFlag
					&& loadMoreFlag) {
				// Example: with 20 items loaded, firstVisibleItem 12 and 8 visible rows give 20,
				// which equals totalItemCount, so the next page starts. loadMoreFlag is cleared
				// before the thread starts, so later scroll callbacks wait for its reply.
				if ("list_sort".equals(isSort)) {
					loadMoreFlag = false;
					new Thread(new GetGoodsList()).start();
				} else {
					loadMoreFlag = false;
					new Thread(new GetGoodsGridList()).start();
				}
			}
		}
	};

}
