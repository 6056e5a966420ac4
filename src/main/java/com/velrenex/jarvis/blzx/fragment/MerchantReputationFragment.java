/*
 * Shows a paged list of shops, five per page, and opens a shop's goods list when a row is tapped.
 * afterInit builds the PageParam and starts GetMerchantList on a new thread. That worker posts the
 * page to handler, which appends it to the adapter, advances the paging numbers and re-enables
 * loading. Scrolling to the last row, pulling to refresh or calling reSearch starts the same
 * worker again. The scroll listener and the handler share noMoreFlag and loadMoreFlag, which keep
 * scrolling from starting a load while one is pending and stop paging once a follow-up page comes
 * back empty.
 */
package com.velrenex.jarvis.blzx.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.MerchantDetailGoodListActivity;
import com.velrenex.jarvis.blzx.adapter.MerchantListAdapter;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.entity.PageParam;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.DataUtil;

import info.wangchen.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Keyword and city are the ones last shared through MerchantPopularityFragment (the pager re-attaches
 * this page when they change); an empty string for either leaves that filter out of the request.
 */
@SuppressLint("ValidFragment")
public class MerchantReputationFragment extends BaseFragment implements OnRefreshListener, AdapterView.OnItemClickListener {

	private Context mContext;
	private String keyWord;
	private String cityName;
	/**
	 * position becomes the request's DIV value in afterInit.
	 */
	private int position;
	private ListView merchantList;
	private MerchantListAdapter adapter;
	private PageParam param;
	/**
	 * Set once a follow-up page (SEARCH_MODE 2) comes back empty; it blocks further scroll loads
	 * until reSearch clears it.
	 */
	private boolean noMoreFlag;
	/**
	 * False while a load is pending; the handler sets it true on success or failure, so the scroll
	 * listener can then start the next page.
	 */
	private boolean loadMoreFlag;
	private PullToRefreshLayout mPullToRefreshLayout;

	// 系统重建fragment时使用
	public MerchantReputationFragment() {
	}

	public MerchantReputationFragment(int _position,String keyWord,String cityName) {
		this.position = _position;
		this.keyWord = keyWord;
		this.cityName = cityName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for toasts, the HUD, the adapter and the detail Intent, all of which need a Context
		// after onCreate.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_merchant_reputation, container, false);
		return view;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		merchantList = (ListView) parent.findViewById(R.id.fragment_merchant_reputation_list);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewGroup viewGroup = (ViewGroup) view;
		mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());
		// Wraps the fragment's root view, which must be a ViewGroup for the cast above, in a
		// pull-to-refresh layout; the list and the empty view respond to the pull, and
		// onRefreshStarted gets the callback.
		ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(viewGroup)
						.theseChildrenArePullable(R.id.fragment_merchant_reputation_list, android.R.id.empty)
						.listener(this)
						.setup(mPullToRefreshLayout);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		merchantList.setOnItemClickListener(this);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		
		// The rows live in the adapter's own list; the handler appends to it and reSearch clears
		// it.
		adapter = new MerchantListAdapter(mContext, new ArrayList<MerchantItem>());
		
		merchantList.setAdapter(adapter);
		param = new PageParam();
		param.setDIV(position);
		param.setSEARCH_MODE(1);
		param.setPAGE_SIZE(5);
		param.setPAGE_NUMBER(1);
		// re-attached for a new search, the page pages anew and loads no more before its first answer
		noMoreFlag = false;
		loadMoreFlag = false;
		merchantList.setOnScrollListener(mScrollListener);
		// The HUD stays up until the handler dismisses it, on both the success and the failure
		// message.
		SimpleHUD.showLoadingMessage(mContext, "加载数据, 请稍等...", true);
		new Thread(new GetMerchantList()).start();
		
	}
	
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Every scroll state change redraws the list rows.
			switch (scrollState) {
			default:
				adapter.notifyDataSetChanged();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The visible window has reached the end of the list. loadMoreFlag is cleared at once,
			// so later onScroll calls of the same gesture start no second thread before the
			// handler answers. Mode 2 marks the load as a follow-up page, so an empty answer sets
			// noMoreFlag in the handler.
			if (firstVisibleItem + visibleItemCount == totalItemCount && !noMoreFlag && loadMoreFlag) {
				// 滚动到最后一行
				param.setSEARCH_MODE(2);
				param.setSearchType(DataUtil.CStr(2));
				param.setCurrentKey(DataUtil.CStr(param.getEND_INDEX()));
				loadMoreFlag = false;
				// 从服务器获取数据 begin
				SimpleHUD.showLoadingMessage(mContext, "加载数据, 请稍等...", true);
				new Thread(new GetMerchantList()).start();
				// 从服务器获取数据 end
			}
		}
	};

	/**
	 * Created without a Looper argument, so messages run on the thread that built the fragment,
	 * where the adapter and list may be changed; the worker only posts to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==1){
				List<MerchantItem> merchants = (List<MerchantItem>) msg.obj;
				if(merchants.size()==0){
					Toast.makeText(mContext, "商店收藏信息为空！", Toast.LENGTH_LONG).show();
				}
				
				adapter.getMerchantItems().addAll(merchants);
				SimpleHUD.dismiss();
				// Worked example with PAGE_SIZE 5: the first answer at page 1 gives START_INDEX 1,
				// END_INDEX 5 and page 2; the next gives START_INDEX 6, END_INDEX 10 and page 3.
				if (param.getPAGE_NUMBER() == 1) {
					param.setSTART_INDEX(1);
					param.setEND_INDEX(param.getPAGE_NUMBER() * param.getPAGE_SIZE());
				} else {
					param.setSTART_INDEX(param.getEND_INDEX() + 1);
					param.setEND_INDEX(param.getPAGE_NUMBER() * param.getPAGE_SIZE());
				}
				// An empty first page (mode 1) leaves noMoreFlag false; only an empty follow-up
				// page ends paging.
				if (merchants.size() > 0) {
					param.setPAGE_NUMBER(param.getPAGE_NUMBER() + 1);
				} else if (param.getSEARCH_MODE() == 2) {
					noMoreFlag = true;
				}
				adapter.notifyDataSetChanged();
				loadMoreFlag = true;
			} else {// 获取失败：关闭加载提示，允许再次加载
				SimpleHUD.dismiss();
				loadMoreFlag = true;
			}
		};
	};

	/**
	 * 获取商店列表
	 */
	public class GetMerchantList implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "IndexClass.GetShopList");
				
				Map<String, String> map = new HashMap<String, String>();
				if (!"".equals(MerchantPopularityFragment.getKeyWord())) {
					map.put("s_text", JSONObject.quote(MerchantPopularityFragment.getKeyWord()));
				}
				if (!"".equals(MerchantPopularityFragment.getCityName())) {
					map.put("s_city", JSONObject.quote(MerchantPopularityFragment.getCityName()));
				}
				map.put("s_sort", "1");
				// the page asked for: PAGE_SIZE shops after those of the pages before it
				map.put("s_from", String.valueOf((param.getPAGE_NUMBER() - 1) * param.getPAGE_SIZE()));
				map.put("s_count", String.valueOf(param.getPAGE_SIZE()));
				// JSONObject parses the map's toString form, e.g. "{s_sort=1, s_from=0,
				// s_count=5}", so text values go in as JSONObject.quote(value).
				params.put("info", new JSONObject(map.toString()).toString());
				
				// The service call runs here on the worker thread; its result reaches the list
				// only through handler, and any exception goes to the catch, which sends what=0.
				List<MerchantItem> merchants = HomeService.getMerchantList(params);
				
				// what=1 carries the page; a failure sends 0.
				Message msg = Message.obtain();
				msg.obj = merchants;
				msg.what = 1;
				handler.sendMessage(msg);
				
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the goods list of the tapped shop, passing only its shopId in the Intent.
		MerchantItem item = adapter.getMerchantItems().get(position);
		PageParam param = new PageParam();
		Bundle bundle = new Bundle();
		bundle.putSerializable("PAGEPARAM", param);
		Intent intent = new Intent(mContext, MerchantDetailGoodListActivity.class);
		intent.putExtra("shopId", item.getShopId());
		startActivity(intent);
	}
	
	/**
	 * Starts over from page 1 with five rows and sort 1 after clearing the shown rows.
	 * loadMoreFlag stays false until the first answer, so scrolling the emptied list starts no
	 * load.
	 */
	public void reSearch() {
		adapter.getMerchantItems().clear();
		adapter.notifyDataSetChanged();
		noMoreFlag = false;
		param.setSEARCH_MODE(1);
		param.setSearchType(DataUtil.CStr(1));
		param.setEND_INDEX(1);
		param.setPAGE_SIZE(5);
		param.setPAGE_NUMBER(1);
		param.setSORT(1);
		loadMoreFlag = false;
		
		
		new Thread(new GetMerchantList()).start();
	}

	@Override
	public void onRefreshStarted(View view) {
		// reSearch clears the rows here on the main thread and only starts its own thread, so the
		// refresh indicator closes before the new page arrives.
		reSearch();
		// doInBackground does nothing; the task only moves closing the indicator to onPostExecute
		// on the main thread. getView is checked because the fragment may have lost its view by
		// then.
		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				mPullToRefreshLayout.setRefreshComplete();
				if (getView() != null) {
					merchantList.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}
}
