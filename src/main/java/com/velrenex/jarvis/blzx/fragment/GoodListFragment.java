/*
 * Shows goods search results for one city in a list or a grid, loading them 20 at a time from
 * HomeService on worker threads. The city comes first from a one-shot AMap location fix and later
 * from CityListActivity. The sort spinner, the sales label, the mode icon and a pull refresh all
 * go through reSearch, which clears the shown items, resets the paging window and bumps the
 * searches counter. Each worker (GetGoodsList or GetGoodsGridList) keeps that counter's value and
 * posts its page to listHandler or gridHandler, which append the page only if no newer search has
 * started since. Scrolling to the end asks for the next page once the previous answer is in, while
 * the search box only filters the items already loaded.
 */
package com.velrenex.jarvis.blzx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.CityListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.activity.MerchantGoodLayoutActivity;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodGridAdapter;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodListAdapter;
import com.velrenex.jarvis.blzx.adapter.SpinnerAdapter;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.SpinnerItem;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Acts as its own location listener, item click listener and pull-refresh listener. The views it
 * uses are looked up in initView from the inherited parent view.
 */
public class GoodListFragment extends BaseFragment implements AMapLocationListener, AdapterView.OnItemClickListener, OnRefreshListener {

	private Spinner sp_search_good_merchant;
	private Spinner sp_good_sort;
	/**
	 * Set by a location fix or a city pick and sent to the server as s_city; the workers send a
	 * request only once it is set.
	 */
	private String cityName = "";	
	private TextView tv_city_locatname_good;
	private ImageView iv_city_image_good;
	/**
	 * The checked label inside the sort spinner's shown item. It is set on a selection or touch
	 * and turned black again when the sales label takes over.
	 */
	private TextView tv;
	private TextView sales_is_preferred_tv;
	private EditText edt_search_ware_good;
	private ImageView iv_sort;
	private ImageView iv_good_back;
	
	private GridView good_fragment_grid;
	private ListView good_fragment_list;
	
	private String isSort="list_sort";//判断当前是大图模式还是小图模式 
	/**
	 * Sort code sent as s_sort: the spinner position as a string, or "3" once the sales label is
	 * tapped. Comparing against it keeps a repeated selection from restarting the search, so a
	 * selection of position 0 matches the initial "0" and starts nothing.
	 */
	private String sort_temp = "0";
	private String keyWord="";
	private int pageNumber=1;
	/**
	 * from is the offset of the next page and count is its size. Both go to the server as
	 * single-quoted strings, e.g. s_from '40' and s_count '20' for the third page.
	 */
	private int from=0;
	private int count=20;
	/**
	 * Set when a page comes back empty. It stops scroll loading until a new search clears it.
	 */
	private boolean noMoreFlag;
	/**
	 * True only while no page request is outstanding and at least one answer (a page, or a failure
	 * to get one) has come back.
	 */
	private boolean loadMoreFlag;	
	/**
	 * Counts the searches started anew (reSearch, a city change); a page answer of an earlier one
	 * is dropped.
	 */
	private int searches;
	
	/**
	 * Holds the sort names for sp_good_sort, read from menu_sort_array in initData.
	 */
	private ArrayAdapter<String> adapter;
	/**
	 * Two entries; the spinner using it is fixed on the first and disabled in initView.
	 */
	private SpinnerAdapter searchTypeAdapter;
	private SpinnerAdapter sortTypeAdapter;
	private MerchantGoodListAdapter goodListAdapter;
	private MerchantGoodGridAdapter goodGridAdapter;
	/**
	 * The goods item clicked last, whose goodsId opens the detail screen.
	 */
	private GoodsItem item;
	private MerchantListFragment merchantListFragment;
	private PullToRefreshLayout mPullToRefreshLayout;
	private LocationManagerProxy mAMapLocManager = null;
	private AMapLocation aMapLocation;
	
    public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public GoodListFragment() {
    }
    
    /**
     * Presets the keyword. initView shows it in the search box, and the workers send it whenever
     * the box is empty.
     */
    public GoodListFragment(String keyWord) {
    	this.keyWord = keyWord;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapters built in initData and initView take this context, so it must be set before
		// they run.
		mContext = getActivity();
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		// good_fragment_list and good_fragment_grid are found in initView, so initView must have
		// run before this. Both views share one scroll listener, which loads the next page for
		// whichever mode is active.
		good_fragment_list.setOnItemClickListener(this);
		good_fragment_grid.setOnItemClickListener(this);
		good_fragment_list.setOnScrollListener(mScrollListener);
		good_fragment_grid.setOnScrollListener(mScrollListener);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		// Each entry is an icon, an id string and a label, shown by the disabled search-type
		// spinner.
		List<SpinnerItem> searchTypeItems = new ArrayList<SpinnerItem>();
		searchTypeItems.add(new SpinnerItem(R.drawable.search,"1","宝贝"));
		searchTypeItems.add(new SpinnerItem(R.drawable.search,"2","商家"));
		searchTypeAdapter = new SpinnerAdapter(mContext, searchTypeItems);
		
		// initView sets these adapters on its spinners, so initData must run before initView.
		String[] sortNames = getResources().getStringArray(R.array.menu_sort_array);
	    adapter = new ArrayAdapter<String>(mContext,R.layout.simple_spinner_item, sortNames);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View layout = inflater.inflate(R.layout.fragment_good_list,
				container, false);
		return layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		
		mAMapLocManager = LocationManagerProxy.getInstance(mContext);		
		// Asks the AMap "lbs" provider for updates at most every 5000 ms or 10 m. The first
		// non-null fix stops them again in onLocationChanged.
		mAMapLocManager.requestLocationUpdates("lbs", 5000, 10, this);
		
		sp_search_good_merchant=(Spinner) parent.findViewById(R.id.sp_search_good_merchant);
		sp_search_good_merchant.setAdapter(searchTypeAdapter);
		sp_search_good_merchant.setSelection(0,true);
		sp_search_good_merchant.setEnabled(false);
		
		sp_good_sort=(Spinner) parent.findViewById(R.id.sp_good_sort);
		sales_is_preferred_tv=(TextView) parent.findViewById(R.id.sales_is_preferred_tv);
		sp_good_sort.setAdapter(adapter);
		sp_good_sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// view is the spinner's selected item view. Its tv_checked label turns red and the
				// sales label black to show which sort is active.
				tv = (TextView) view.findViewById(R.id.tv_checked);
				tv.setTextColor(getResources().getColor(R.color.red));
				tv.setGravity(Gravity.CENTER);
				sales_is_preferred_tv.setTextColor(getResources().getColor(R.color.black));
				System.out.println(""+sp_good_sort.getSelectedItem()+sp_good_sort.getSelectedItemPosition());
				// A new position becomes the sort code and restarts the search from the first
				// page. Reselecting the shown position does nothing.
				if(!sort_temp.equals(sp_good_sort.getSelectedItemPosition() + "")){
					sort_temp=sp_good_sort.getSelectedItemPosition()+"";
					reSearch();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				System.out.println("没有选中其他项");
			}
		});
		
		sp_good_sort.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean b = false;
				// A press while another sort is shown (销量) starts the spinner's sort and consumes
				// the touch, so the dropdown does not open; otherwise the dropdown opens and the
				// entry picked there starts its search.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv = (TextView) v.findViewById(R.id.tv_checked);
					tv.setTextColor(getResources().getColor(R.color.red));
					tv.setGravity(Gravity.CENTER);
					sales_is_preferred_tv.setTextColor(getResources().getColor(R.color.black));
					System.out.println(""+sp_good_sort.getSelectedItem()+sp_good_sort.getSelectedItemPosition());
					if(!sort_temp.equals(sp_good_sort.getSelectedItemPosition() + "")){
						sort_temp=sp_good_sort.getSelectedItemPosition()+"";
						reSearch();
						b = true;
					}else{
						b = false;
					}
				}
				return b;
			}
		});
		
		// Always sets sort code "3" and restarts, even when sales is already the active sort.
		sales_is_preferred_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv.setTextColor(getResources().getColor(R.color.black));
				sales_is_preferred_tv.setTextColor(getResources().getColor(R.color.red));
				sort_temp="3";
				reSearch();
			}
		});
		
		
		iv_good_back = (ImageView) parent.findViewById(R.id.iv_good_back);
		iv_good_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The host activity must be a MerchantGoodLayoutActivity, or this cast throws
				// ClassCastException. The activity is finished and the back stack popped.
				MerchantGoodLayoutActivity mgl = (MerchantGoodLayoutActivity)getActivity();
				mgl.finish();
				getFragmentManager().popBackStack();
			}
		});
		
		
		tv_city_locatname_good = (TextView) parent.findViewById(R.id.tv_city_locatname_good);
		iv_city_image_good = (ImageView) parent.findViewById(R.id.iv_city_image_good);
		// Request code 1 is matched in onActivityResult, which takes the chosen city from the
		// "cityname" extra.
		iv_city_image_good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CityListActivity.class);    
				startActivityForResult(intent, 1);
			}
		});
		
		tv_city_locatname_good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CityListActivity.class);    
				startActivityForResult(intent, 1);
			}
		});
		
		edt_search_ware_good = (EditText) parent.findViewById(R.id.edt_search_ware_good);
		if(keyWord!=""){
			edt_search_ware_good.setText(keyWord);
		}
		// Searching from the keyboard sends no request: it filters the items already loaded in the
		// adapter of the current mode. An empty box shows a toast and returns false, leaving the
		// action to the default handling.
		edt_search_ware_good.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	if(TextUtils.isEmpty(edt_search_ware_good.getText())){
            		ToastUtil.show(mContext, "请输入要搜索的信息!");
        			return false;
            	}
            	//如果当前处于编辑状态，点击搜索时需要关闭软件盘
            	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(edt_search_ware_good.getWindowToken(), 0);
            	if("list_sort".equals(isSort)){
            		goodListAdapter.getFilter().filter(edt_search_ware_good.getText().toString().trim());
            	}else{
            		goodGridAdapter.getFilter().filter(edt_search_ware_good.getText().toString().trim());
            	}
            	return true;
			}
       
        });
		
		iv_sort = (ImageView) parent.findViewById(R.id.iv_sort);
		// Switches between list and grid mode and restarts the search for the mode just entered.
		// The paging resets here are repeated inside reSearch.
		iv_sort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("list_sort".equals(isSort)){
					noMoreFlag = false;
					from=0;
					count=20;
					pageNumber = 1;
					iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.showtypev));
					isSort="grid_sort";
					good_fragment_list.setVisibility(View.GONE);
					good_fragment_grid.setVisibility(View.VISIBLE);
					// The cleared adapter is the one for the mode being entered; reSearch clears
					// it again and notifies the view.
					goodGridAdapter.getGoodItems().clear();
					reSearch();
				}else{
					noMoreFlag = false;
					from=0;
					count=20;
					pageNumber = 1;
					iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.showtypeh));
					isSort="list_sort";
					good_fragment_list.setVisibility(View.VISIBLE);
					good_fragment_grid.setVisibility(View.GONE);
					goodListAdapter.getGoodItems().clear();
					reSearch();
				}
			}
		});
		
		good_fragment_list = (ListView) parent.findViewById(R.id.good_fragment_list);
		// Both adapters start empty, and the handlers append each page to their item lists.
		goodListAdapter = new MerchantGoodListAdapter(mContext, new ArrayList<GoodsItem>());
		good_fragment_list.setAdapter(goodListAdapter);
		
		good_fragment_grid = (GridView) parent.findViewById(R.id.good_fragment_grid);
		goodGridAdapter = new MerchantGoodGridAdapter(mContext, new ArrayList<GoodsItem>());
		good_fragment_grid.setAdapter(goodGridAdapter);
		
		// 点击此区域时关闭软键盘
		final RelativeLayout rl_good_choice = (RelativeLayout) parent.findViewById(R.id.rl_good_choice);
		rl_good_choice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rl_good_choice.getWindowToken(), 0);
			}
		});
		
	}
	
	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
	}	
	
	/**
	 * These framework Location callbacks do nothing; only the AMapLocation overload below is used.
	 */
	@Override
	public void onLocationChanged(Location location) {}
	
	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// a fix still to come no longer reaches the closed screen
		stopLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix is ignored and updates keep coming.
		if(location != null)
        {
            // Stops after the first fix, so the location is read only once per screen.
            stopLocation();
            // Use the location to update the UI
            aMapLocation=location;
            
            System.out.println(aMapLocation.getCity());
            cityName=aMapLocation.getCity();
            if(cityName!=""){
            	tv_city_locatname_good.setText(cityName);
            	// Loads the first page with the list-mode worker, which matches isSort's initial
            	// value.
            	new Thread(new GetGoodsList()).start();
            }else{
            	tv_city_locatname_good.setText("无法定位");
            	
            }
        }
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
     * 停止定位
     */
    private void stopLocation()
    {
        // The null check makes the call in onDestroy do nothing once a fix has already stopped the
        // updates.
        if (mAMapLocManager != null)
        {
            mAMapLocManager.removeUpdates(this);
            mAMapLocManager.destory();
        }
        mAMapLocManager = null;
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns early on a result without an intent, such as a cancelled pick.
		if (data == null) {
			return; 
		}
		switch (requestCode) {
		case 1:
			if(resultCode == Activity.RESULT_OK){
				String cityNameTemp = data.getStringExtra("cityname"); 
				// Only the first 5 characters are shown, e.g. a 7-character name shows its first
				// 5. The full name is kept in cityName for the request.
				if(cityNameTemp.length() > 5){
					tv_city_locatname_good.setText(cityNameTemp.substring(0, 5));
				}else{
					tv_city_locatname_good.setText(cityNameTemp);
				}
				cityName = cityNameTemp;
				// Bumping the counter drops any page still on its way for the previous city.
				searches++;
				// Mirrors reSearch: clears the current mode's items, resets the window to from 0
				// and count 20, and loads the first page.
				if("list_sort".equals(isSort)){
					goodListAdapter.getGoodItems().clear();
					goodListAdapter.notifyDataSetChanged();
					noMoreFlag=false;
					loadMoreFlag = false;
					from=0;
					count=20;
					pageNumber = 1;
					new Thread(new GetGoodsList()).start();
				}else{
					goodGridAdapter.getGoodItems().clear();
					goodGridAdapter.notifyDataSetChanged();
					noMoreFlag=false;
					loadMoreFlag = false;
					from=0;
					count=20;
					pageNumber = 1;
					new Thread(new GetGoodsGridList()).start();
				}
			}
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Runs on a worker thread. It builds one GetGoodList request from the current sort, keyword
	 * and paging window, calls HomeService and posts the result or a failure to listHandler.
	 */
	public class GetGoodsList implements Runnable{
		/**
		 * Captured when the runnable is built on the main thread, before its thread starts, so it
		 * names the search that asked for this page.
		 */
		private final int search = searches;
		@Override
		public void run() {
		try{	
			Map<String,String> params=ConstUtils.getParams();
			params.put("command", "IndexClass.GetGoodList");	
			Map<String,String> map=new HashMap<String,String>();
			// Text typed in the box wins and also becomes the stored keyWord; otherwise the preset
			// keyWord is sent.
			if(edt_search_ware_good.getText().toString().trim().length()!=0){
					// Quoted so that a keyword with spaces or commas stays one value when the
					// map's text form is parsed back below.
					map.put("s_text", JSONObject.quote(edt_search_ware_good.getText().toString().trim()));
					keyWord = edt_search_ware_good.getText().toString().trim();
			}else{
					System.out.println(keyWord);
					map.put("s_text", JSONObject.quote(keyWord));
			}
			map.put("s_sort",sort_temp);
			map.put("s_new", "0");
			map.put("s_from", "'"+from+"'");
			map.put("s_count", "'"+count+"'");			
			if(cityName!=""){
				map.put("s_city", cityName);
				// map.toString() gives "{key=value, ...}". Android's org.json tokenizer accepts
				// '=' between key and value, so this yields a JSON object for the info parameter.
				params.put("info", new JSONObject(map.toString()).toString());
				// A blocking network call, which is why it runs off the main thread.
				List<GoodsItem> goodsList = HomeService.getGoodsList(params);
				Message msg = Message.obtain();
				msg.obj = goodsList;
				msg.what = 1;
				// Tags the answer with its search so the handler can drop it if a newer search has
				// started.
				msg.arg1 = search;
				listHandler.sendMessage(msg);
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any exception posts what 0 with the same tag, which lets the handler re-enable
			// scroll loading.
			listHandler.obtainMessage(0, search, 0).sendToTarget();
		}
	  }
	}
	/**
	 * Same request as GetGoodsList, but posts to gridHandler for the grid adapter.
	 */
	public class GetGoodsGridList implements Runnable{
		private final int search = searches;
		@Override
		public void run() {
		try{	
			Map<String,String> params=ConstUtils.getParams();
			params.put("command", "IndexClass.GetGoodList");	
			Map<String,String> map=new HashMap<String,String>();
			if(edt_search_ware_good.getText().toString().trim().length()!=0){
					map.put("s_text", JSONObject.quote(edt_search_ware_good.getText().toString().trim()));
					keyWord = edt_search_ware_good.getText().toString().trim();
			}else{
					System.out.println(keyWord);
					map.put("s_text", JSONObject.quote(keyWord));
			}
			map.put("s_sort",sort_temp);
			map.put("s_new", "0");
			map.put("s_from", "'"+from+"'");
			map.put("s_count", "'"+count+"'");			
			if(cityName!=""){
				map.put("s_city", cityName);
				params.put("info", new JSONObject(map.toString()).toString());
				List<GoodsItem> goodsList = HomeService.getGoodsList(params);
				Message msg = Message.obtain();
				msg.obj = goodsList;
				msg.what = 1;
				msg.arg1 = search;
				gridHandler.sendMessage(msg);
			}		    
		}catch(Exception e){				
			e.printStackTrace();
			gridHandler.obtainMessage(0, search, 0).sendToTarget();
		}
	  }
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the item list of the adapter for the current mode.
		if("list_sort".equals(isSort)){
			item = goodListAdapter.getGoodItems().get(position);
		}else{
			item = goodGridAdapter.getGoodItems().get(position);
		}
		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("goodsId", item.getGoodsId());
		startActivity(intent);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler listHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// an answer of a search since started anew (another sort or city) is dropped
			if(msg.what == 1 && msg.arg1 == searches){
				List<GoodsItem> goodsList = (List<GoodsItem>)msg.obj;
				// An empty page marks the end of the results and appends nothing.
				if(goodsList.size()==0){
					// 如果到了最底部,但是没有数据
					noMoreFlag = true;
				}else{
					// A non-empty page is appended and the window moves past it.
					goodListAdapter.getGoodItems().addAll(goodsList);
					if(goodsList.size() > 0){
						noMoreFlag = false;
						// After each non-empty page the window moves past it: from 0 becomes 20,
						// then 40, then 60, each request asking for count (20) items.
						from += count;
						pageNumber++;
					}
				}
				goodListAdapter.notifyDataSetChanged();
				// Reopens scroll loading once the answer is in.
				loadMoreFlag = true;
			}else if(msg.what == 0 && msg.arg1 == searches){// 获取失败：滚动时再次加载
				loadMoreFlag = true;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler gridHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// an answer of a search since started anew (another sort or city) is dropped
			if(msg.what == 1 && msg.arg1 == searches){
				List<GoodsItem> goodsList = (List<GoodsItem>)msg.obj;
				if(goodsList.size()==0){
					// 如果到了最底部,但是没有数据
					noMoreFlag = true;
				}else{
					goodGridAdapter.getGoodItems().addAll(goodsList);
					if(goodsList.size() > 0){
						noMoreFlag = false;
						from += count;
						pageNumber++;
					}
				}
				goodGridAdapter.notifyDataSetChanged();
				loadMoreFlag = true;
			}else if(msg.what == 0 && msg.arg1 == searches){// 获取失败：滚动时再次加载
				loadMoreFlag = true;
			}
		}
	};

	@Override
	public void onRefreshStarted(final View arg0) {
		// onPreExecute runs on the main thread, and doInBackground does nothing. onPostExecute
		// therefore ends the refresh indicator right after the switch, not when the new page
		// arrives.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				// A pull refresh switches between list and grid mode like the sort icon, then
				// reloads from the first page; the views change on the main thread, here.
				if("list_sort".equals(isSort)){
					iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.showtypev));
					isSort="grid_sort";
					good_fragment_list.setVisibility(View.GONE);
					good_fragment_grid.setVisibility(View.VISIBLE);
					goodGridAdapter.getGoodItems().clear();
					reSearch();
				}else{
					iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.showtypeh));
					isSort="list_sort";
					good_fragment_list.setVisibility(View.VISIBLE);
					good_fragment_grid.setVisibility(View.GONE);
					goodListAdapter.getGoodItems().clear();
					reSearch();
				}
			}
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Notify PullToRefreshLayout that the refresh has finished
				mPullToRefreshLayout.setRefreshComplete();
				GoodListFragment.this.getView();
			}
		}.execute();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Create the PullToRefreshLayout manually
		ViewGroup viewGroup = (ViewGroup) view;
		// The layout is built by hand and inserted into the fragment's root view, with this
		// fragment as the refresh listener.
		mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

		// We can now setup the PullToRefreshLayout
		ActionBarPullToRefresh.from(getActivity())
				.insertLayoutInto(viewGroup)
				// Here we mark just the ListView and it's Empty View as pullable
				.theseChildrenArePullable(R.id.list_view, android.R.id.empty)
				.listener(this)
				.setup(mPullToRefreshLayout);
	}
	
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Every scroll state is ignored; paging is driven by onScroll alone.
			switch (scrollState) {
			//当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				break;
			//正在滚动时  
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			//手指触摸滚动   
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Fires when the last item is visible. For example, 20 items with the first visible at
			// 14 and 6 visible gives 14+6 = 20. An empty view (0+0 = 0) also qualifies while
			// loading is allowed.
			if ((firstVisibleItem + visibleItemCount == totalItemCount) && !noMoreFlag && loadMoreFlag) {
				if("list_sort".equals(isSort)){
					// The flag is cleared before the thread starts, so further onScroll calls do
					// not start a second request for the same page.
					loadMoreFlag = false;
					new Thread(new GetGoodsList()).start();
				}else{
					loadMoreFlag = false;
					new Thread(new GetGoodsGridList()).start();
				}
			}
		}
		
	};
	
	/**
	 * Main-thread entry for a fresh search in the current mode. It bumps the counter so older
	 * answers are dropped, clears the shown items and resets the window to from 0. It also keeps
	 * scroll loading off until the first answer of the new search arrives.
	 */
	public void reSearch(){
		searches++;
		if("list_sort".equals(isSort)){
			goodListAdapter.getGoodItems().clear();
			goodListAdapter.notifyDataSetChanged();
			from=0;
			count=20;
			pageNumber = 1;
			noMoreFlag = false;
			loadMoreFlag = false;
			new Thread(new GetGoodsList()).start();
			good_fragment_list.setOnScrollListener(mScrollListener);
		}else{
			goodGridAdapter.getGoodItems().clear();
			goodGridAdapter.notifyDataSetChanged();
			from=0;
			count=20;
			pageNumber = 1;
			noMoreFlag = false;
			loadMoreFlag = false;
			new Thread(new GetGoodsGridList()).start();
			good_fragment_grid.setOnScrollListener(mScrollListener);
		}
	}
	
}
