/*
 * Shows the goods of one classification in a grid, loads further pages as the user scrolls to the
 * end, and opens a goods' detail screen on tap. GetClothesGridList fetches each page on a worker
 * thread and posts it to gridHandler on the main thread. gridHandler appends the goods, moves the
 * from offset on by count and re-arms loadMoreFlag. The scroll listener starts the next load only
 * when loadMoreFlag is set and noMoreFlag is not, and clears loadMoreFlag first, so scrolling
 * never starts a load while one is in flight.
 */
package com.velrenex.jarvis.blzx.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodGridAdapter;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.HomeClassifyData;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe 服装页主fragment
 */
public class ClothesOptionsListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private Context mContext;

	private int position;
	private GoodsItem item;

	private GridView clothes_grid_list;
	private MerchantGoodGridAdapter gridAdapter;
	private String classifyId = "";
	private int pageNumber = 1;
	/**
	 * Offset sent as s_from; moves on by count after each non-empty page, e.g. 0, then 20, then
	 * 40, even when a page holds fewer than 20 goods.
	 */
	private int from = 0;
	private int count = 20;
	/**
	 * Starts false, so the scroll listener cannot start a load until the first response arrives;
	 * cleared again while a scroll-started load runs.
	 */
	private boolean loadMoreFlag;
	/**
	 * Set once a page comes back empty, which stops scroll loading; a later non-empty page clears
	 * it.
	 */
	private boolean noMoreFlag;

	@SuppressLint("HandlerLeak")
	private Handler gridHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				HomeClassifyData classify = (HomeClassifyData) msg.obj;
				// A null result leaves loadMoreFlag false, so scrolling starts no further loads.
				if (classify != null) {
					List<GoodsItem> goodsList = classify.getGoodsList();
					if (goodsList.size() == 0) {
						noMoreFlag = true;
					} else if (goodsList.size() != 0) {
						gridAdapter.getGoodItems().addAll(goodsList);
						if (goodsList.size() > 0) {
							noMoreFlag = false;
							from = from + count;
							pageNumber++;
						}
					}

					gridAdapter.notifyDataSetChanged();
					loadMoreFlag = true;// 可以加载更多
				}
				break;
			case 0:// 获取失败：滚动时再次加载
				loadMoreFlag = true;
				break;
			}
		}
	};

	public class GetClothesGridList implements Runnable {

		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "IndexClass.GetClassifyGoodData");
				Map<String, String> map = new HashMap<String, String>();
				// When this check fails no message is posted, so loadMoreFlag is not re-armed.
				if (classifyId != "") {
					map.put("c_id", classifyId);
					// map.toString() gives text like {c_id=…, s_from='0', s_count='20'}, which
					// JSONObject parses, the single quotes keeping offset and count as JSON
					// strings.
					map.put("s_from", "'" + from + "'");
					map.put("s_count", "'" + count + "'");
					params.put("info", new JSONObject(map.toString()).toString());
					HomeClassifyData classify = HomeService.getClassifyGoodData(params);
					Message msg = Message.obtain();
					msg.obj = classify;
					msg.what = 1;
					gridHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, parsing included, re-arms loading through message 0.
				gridHandler.sendEmptyMessage(0);
			}
		}
	}
	
	

	public ClothesOptionsListFragment() {
	}

	public ClothesOptionsListFragment(int _position, String _classifyId) {
		// kept in the arguments, which a fragment re-created by the system gets back
		Bundle args = new Bundle();
		args.putInt("position", _position);
		args.putString("classifyId", _classifyId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Needs arguments, so the fragment has to be built with the two-argument constructor; with
		// the no-arg one getArguments() returns null.
		position = getArguments().getInt("position");
		classifyId = getArguments().getString("classifyId");
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		clothes_grid_list.setOnItemClickListener(this);
		
		clothes_grid_list.setOnScrollListener(mScrollListener);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_clothes_list, container, false);
		return layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		clothes_grid_list = (GridView) parent.findViewById(R.id.clothes_grid_list);
		gridAdapter = new MerchantGoodGridAdapter(mContext, new ArrayList<GoodsItem>());
		clothes_grid_list.setAdapter(gridAdapter);
		// First page load; loadMoreFlag is still false, so scroll callbacks during layout cannot
		// start a second one.
		new Thread(new GetClothesGridList()).start();
	}

	   AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {

	            switch (scrollState) {

	            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
	            	
	                break;
	            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	            	
	                break;

	            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

	                break;
	            default:
	                break;

	            }
	        }

	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem,
	                             int visibleItemCount, int totalItemCount) {


	            // True when the last cell is on screen, e.g. 12 + 8 == 20; also true for an empty
	            // grid, 0 + 0 == 0, where an empty response sets noMoreFlag and stops repeats.
	            if (firstVisibleItem + visibleItemCount == totalItemCount) {
	                if (!noMoreFlag && loadMoreFlag) {
	                    // Cleared before the thread starts, so the many onScroll calls of one
	                    // scroll start only one load.
	                    loadMoreFlag=false;
	                    new Thread(new GetClothesGridList()).start();
	                }
	            }
	        }
	    };
	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's own list, the same list gridHandler appends to.
		item = gridAdapter.getGoodItems().get(position);
		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("goodsId", item.getGoodsId());
		startActivity(intent);
	}

}
