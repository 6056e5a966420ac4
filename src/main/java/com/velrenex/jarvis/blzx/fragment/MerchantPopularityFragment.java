/*
 * Lists merchants for the shared keyword and city, fetching pages of 20 on a background thread and
 * appending them through a main-thread Handler. reSearch clears the list, resets paging and starts
 * the first fetch, and scrolling to the bottom starts the next one. loadMoreFlag lets a scroll
 * start a fetch only after the previous response has been handled, and noMoreFlag turns true when
 * a page comes back empty. GetMerchantList builds the request from keyWord, cityName, from and
 * count, then posts message 1 with the list, or message 0 on any exception. Pull-to-refresh reruns
 * reSearch, and tapping an item opens that merchant's goods.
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

import info.wangchen.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

@SuppressLint("ValidFragment")
public class MerchantPopularityFragment extends BaseFragment implements OnRefreshListener,AdapterView.OnItemClickListener {
	private ListView merchantList;
	private int position;// 当前fragment的位置
	/**
	 * keyWord and cityName are static, so all instances share them. The last write from any
	 * constructor or setKeyWordCityName applies to every page.
	 */
	private static String keyWord;// 关键字
	private static String cityName;// 城市名称
	private MerchantListAdapter adapter;
	private Context mContext;
	/**
	 * pageNumber counts the pages loaded, from is the offset of the next page and count is its
	 * size; reSearch resets all three.
	 */
	private int pageNumber = 1;
	private int from = 0;
	private int count = 20;
	private PageParam param;
	/**
	 * noMoreFlag stops further loads after an empty page; when loadMoreFlag is true, the scroll
	 * listener may start a fetch.
	 */
	private boolean noMoreFlag, loadMoreFlag;// 没有下一页标记
	// 系统重建fragment时使用
	public MerchantPopularityFragment() {
	}

	// position用于判断点击的是fragment中的哪一个页面
	public MerchantPopularityFragment(int _position, String keyWord,
			String cityName) {
		this.position = _position;
		this.keyWord = keyWord;
		this.cityName = cityName;// 数据在fragment中建立时就已经获得
	}

	public static String getKeyWord() {
		return keyWord;
	}

	public static void setKeyWord(String keyWord) {
		MerchantPopularityFragment.keyWord = keyWord;
	}

	public static String getCityName() {
		return cityName;
	}

	public static void setCityName(String cityName) {
		MerchantPopularityFragment.cityName = cityName;
	}

	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True when the last item is on screen; for example, first visible 30 with 10 visible
			// and 40 total gives 30 + 10 == 40.
			if (firstVisibleItem + visibleItemCount == totalItemCount) {// 当前停留在listview视图最后，即触发加载条件动作
				if (!noMoreFlag) {// 没有下一页,跳出操作
					if (loadMoreFlag) {// 判断是否正在加载更多列表，如果没有加载更多，则添加更多
						// 将当前按钮设置为正在加载
						loadMoreFlag = false;
						new Thread(new GetMerchantList()).start();
					}
				}

			}

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				List<MerchantItem> merchants = (List<MerchantItem>) msg.obj;// 返回列表
				// An empty page marks the end of the data, and the offsets stay unchanged.
				if (merchants.size() == 0) {// 说明没有下一页了
					Toast.makeText(mContext, "查不到更多的商店信息！",
							Toast.LENGTH_LONG).show();
					noMoreFlag = true;
				} else {// 说明有下一页
					adapter.getMerchantItems().addAll(merchants);
					// Always true here, since the empty case was handled above.
					if (merchants.size() > 0) {
						noMoreFlag = false;// 还有下一页
						// Starting from from=0, count=20 on page 1, the first page moves to
						// from=20, page 2. The second then moves to from=40, page 3.
						from = from + count;
						pageNumber++;
					}
				}
				SimpleHUD.dismiss();
				adapter.notifyDataSetChanged();
				// Re-enables loading after a response; loadMoreFlag has been false since the
				// scroll trigger or reSearch.
				loadMoreFlag = true;// 获取更多列表结束，把禁止恢复
			} else {// 获取失败：关闭加载提示，允许再次加载
				SimpleHUD.dismiss();
				loadMoreFlag = true;
			}
		}

	};

	public class GetMerchantList implements Runnable {
		public void run() {
			try {
				// Runs off the main thread and reaches the UI only by posting to handler.
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "IndexClass.GetShopList");
				Map<String, String> map = new HashMap<String, String>();
				// An empty keyword is sent as ''; otherwise JSONObject.quote wraps it in double
				// quotes, so ab becomes "ab".
				if (keyWord != "") {
					map.put("s_text", JSONObject.quote(keyWord));
				} else {
					map.put("s_text", "''");
				}
				// The city is left out of the request when it is empty.
				if (cityName != "") {
					map.put("s_city", JSONObject.quote(cityName));
				}
				map.put("s_sort", "0");
				// Offset and size are wrapped in single quotes, such as '20', so they parse as
				// strings.
				map.put("s_from", "'" + from + "'");
				map.put("s_count", "'" + count + "'");
				// map.toString() gives {key=value, ...}; the org.json parser accepts '=' between
				// key and value, and the quoting above makes each value a string, so the result is
				// re-serialized as standard JSON for the info parameter.
				params.put("info", new JSONObject(map.toString()).toString());
				List<MerchantItem> merchants = HomeService
						.getMerchantList(params);
				Message msg = Message.obtain();
				msg.obj = merchants;
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure paging stays where it was, so the next scroll to the bottom retries
				// the same offset.
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_merchant_popularity,
				container, false);
		return view;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		merchantList = (ListView) parent
				.findViewById(R.id.fragment_merchant_popularity_list);
	}

	private PullToRefreshLayout mPullToRefreshLayout;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Inserts a pull-to-refresh layout into the root and marks the list and its empty view as
		// pullable, with this fragment as the listener that receives onRefreshStarted.
		ViewGroup viewGroup = (ViewGroup) view;
		// We need to create a PullToRefreshLayout manually
		mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());
		// We can now setup the PullToRefreshLayout
		ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(viewGroup)
				// We need to mark the ListView and it's Empty View as pullable
				// This is because they are not dirent children of the ViewGroup
				.theseChildrenArePullable(
						R.id.fragment_merchant_popularity_list,
						android.R.id.empty).listener(this)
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
		// 为listview设置数据
		adapter = new MerchantListAdapter(mContext, new ArrayList<MerchantItem>());
		merchantList.setAdapter(adapter);
		// The handler dismisses this after the first response, whether it succeeds or fails.
		SimpleHUD.showLoadingMessage(mContext, "加载数据, 请稍等...", true);
		// The pager re-attaches this fragment when the keyword or city changes, so paging starts over.
		reSearch();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tap position indexes the adapter's list directly.
		MerchantItem item = adapter.getMerchantItems().get(position);
		Intent intent=new Intent(mContext,MerchantDetailGoodListActivity.class);
		intent.putExtra("shopId", item.getShopId());
		startActivity(intent);
	}

	public void reSearch() {
		adapter.getMerchantItems().clear();
		adapter.notifyDataSetChanged();
		noMoreFlag = false;
		loadMoreFlag = false;
		from = 0;
		count = 20;
		pageNumber = 1;
		// loadMoreFlag was just set to false, so the scroll listener added next cannot start a
		// second fetch before this one answers.
		new Thread(new GetMerchantList()).start();// 开启线程，获得更多的数据
		merchantList.setOnScrollListener(mScrollListener);// 设置滚轮事件
	}

	/**
	 * Writes both shared fields that the next fetch of every page reads.
	 */
	public static void setKeyWordCityName(String keyword, String cityname) {
		keyWord = keyword;
		cityName = cityname;
		System.out.println(keyWord + cityName);

	}

	@Override
	public void onRefreshStarted(View view) {
		reSearch();// 在主线程清空列表并重新获取
		// The empty task only defers ending the refresh indicator to a later main-thread pass; it
		// does not wait for the fetch started by reSearch.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// 最后一定要调用
				mPullToRefreshLayout.setRefreshComplete();
				// Skips the list update if the view is gone by the time the task finishes.
				if (getView() != null) {
					merchantList.setVisibility(View.VISIBLE);
				}

			}
		}.execute();
	}
}
