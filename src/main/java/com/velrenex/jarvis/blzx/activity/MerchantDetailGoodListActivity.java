/*
 * Shows one shop's page: it reads a shop id from the launching Intent, fetches the shop's info and
 * goods on a background thread, and fills the goods grid, counters, logo and name on the main
 * thread through Handler messages. Each network call runs as a Runnable on a new Thread and posts
 * its result with what == 1 to its own Handler, so views are changed only on the UI thread. Each
 * shop response also starts a favorite-state query and, when banner URLs exist, a bitmap download
 * that builds a ViewPager. Between onStart and onStop a scheduled task advances that pager every
 * five seconds. collectStatus is shared by the favorite handlers and the collect button, and it
 * decides whether a tap adds or removes the favorite.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.MerchantGoodGridAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.entity.OptionMenuItem;
import com.velrenex.jarvis.blzx.handler.OptionMenuHandler;
import com.velrenex.jarvis.blzx.service.FavoriteService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.service.MerchantService;
import com.velrenex.jarvis.blzx.utils.CompressImageUtil;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 此类作用：商家详细页面
 * 
 */
public class MerchantDetailGoodListActivity extends BaseActivity implements OnRefreshListener, AdapterView.OnItemClickListener,
		OptionMenuHandler, SearchView.OnQueryTextListener, View.OnClickListener {
	private Button btn_merchant_collect_img;
	private Button btn_shop_classify;
	private Button btn_shop_detail;
	private Button btn_shop_contect;
	private GridView goodsGrid;
	private int position;
	private MerchantGoodGridAdapter adapter;
	/**
	 * Together these gate paging in onScroll: a page load starts only when noMoreFlag is false and
	 * loadMoreFlag is true, and loadMoreFlag is cleared before the thread starts so repeated
	 * bottom-of-list scroll callbacks do not start duplicate requests.
	 */
	private boolean noMoreFlag;
	private boolean loadMoreFlag;
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * An empty id means no request is sent: every request Runnable checks shopId against the empty
	 * string before building its parameters.
	 */
	private String shopId = "";
	private LinearLayout all_merchant_goods_ll, new_merchant_goods_ll, merchant_activities_ll, merchant_vouchers_ll;
	private TextView total_goods_tv, new_goods_count;
	private List<View> dots;// 轮播图片的小圆点list
	/**
	 * Stays "-1" until the favorite-state response arrives, then becomes "1" (collected) or "0"
	 * (not collected); the collect button acts only on "0" or "1", so taps before the state is
	 * known do nothing.
	 */
	private String collectStatus = "-1";// 商家收藏状态
	private boolean isCollect;
	/**
	 * Rebuilt from each shop response with up to four non-blank banner URLs; ScrollTask,
	 * MyAdapter.getCount and the dot loop in imageHandler all read its size.
	 */
	private List<String> imageUrl;
	private List<ImageView> imageViews;
	/**
	 * Index of the shown banner page; ScrollTask writes it on the executor thread and
	 * onPageSelected writes it on the UI thread.
	 */
	private int currentItem = 0;
	/**
	 * Created during construction on the main thread, so messages from ScrollTask move the pager
	 * on the UI thread instead of the executor thread that sent them.
	 */
	private Handler imageChangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};

	private ViewPager viewPager;

	/**
	 * Runs on the scheduled executor thread and only computes the next index, leaving the actual
	 * page change to imageChangeHandler.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// 图片还未加载完成时跳过本次切换
			if (viewPager == null) {
				return;
			}
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// The modulo wraps the index: with three banner URLs and currentItem 2, (2 + 1) %
				// 3 gives 0, so the pager returns to the first image.
				currentItem = (currentItem + 1) % imageUrl.size();
				imageChangeHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	/**
	 * Created anew in each onStart because an executor that has been shut down in onStop cannot
	 * accept new tasks.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onStop() {
		// 退出activity时停止图片切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onStart() {
		// 每隔5秒钟切换一张图片
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first switch comes one second after start, then one every five seconds at a fixed
		// rate.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * Receives the MerchantItem posted by GetShopInfo and applies it to the grid, header views and
	 * banner list on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				MerchantItem shop = (MerchantItem) msg.obj;

				// An empty goods list leaves the grid's current items in place and only shows a
				// toast.
				if (shop.getGoodsList().size() == 0) {
					Toast.makeText(mContext, "商家还没有商品！", Toast.LENGTH_SHORT).show();

				} else {
					adapter.getGoodItems().clear();
					adapter.getGoodItems().addAll(shop.getGoodsList());

				}

				// 获取商家收藏状态
				// The favorite state is fetched again after every shop-info response.
				new Thread(new GetFavoriteShopState()).start();
				if (shop != null) {
					total_goods_tv.setText(shop.getShopAllCount());
					new_goods_count.setText(shop.getShopNewCount());

					ImageView iv_merchant_logo_img = (ImageView) findViewById(R.id.iv_merchant_logo_img);

					// An empty logo still goes through Picasso with a fixed URL, using the same
					// loading placeholder and error drawable as a real logo.
					if (shop.getShopLogo().length() == 0) {
						// 没有填写logo
						Picasso.with(mContext).load("http://www.shop.example/").placeholder(R.drawable.img_loading)
								.error(R.drawable.img_404).into(iv_merchant_logo_img);
					} else {
						Picasso.with(mContext).load(shop.getShopLogo()).placeholder(R.drawable.img_loading)
								.error(R.drawable.img_404).into(iv_merchant_logo_img);
					}
					TextView merchant_collect_tv = (TextView) findViewById(R.id.merchant_collect_tv);
					merchant_collect_tv.setText(shop.getShopCollectCnt());
					TextView merchant_name = (TextView) MerchantDetailGoodListActivity.this
							.findViewById(R.id.merchant_name);
					merchant_name.setText(shop.getShopName());
					// Blank slots, after trimming, are skipped: if only image 1 and image 3 are
					// set, the list holds two URLs and the pager gets two pages.
					imageUrl = new ArrayList<String>();
					if (shop.getShopImage1().trim().length() != 0) {
						imageUrl.add(shop.getShopImage1());
					}
					if (shop.getShopImage2().trim().length() != 0) {
						imageUrl.add(shop.getShopImage2());
					}
					if (shop.getShopImage3().trim().length() != 0) {
						imageUrl.add(shop.getShopImage3());
					}
					if (shop.getShopImage4().trim().length() != 0) {
						imageUrl.add(shop.getShopImage4());
					}
					// The bitmap download starts only when at least one URL exists, so with no
					// banner images viewPager stays unset and ScrollTask keeps returning early.
					if (imageUrl.size() != 0) {
						new Thread(new GetMerchantImage()).start();
					}

				}

				// Runs after both branches so the grid redraws whether items were replaced or left
				// as they were.
				adapter.notifyDataSetChanged();
			}
		}

	};
	/**
	 * Only onScroll acts; the scroll-state callback has cases but no work in any of them.
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Detects the bottom of the grid: with 20 items, first visible 14 and 6 visible, 14 +
			// 6 equals 20, so the next page is requested.
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				// 滚动到底部时加载下一页
				if (!noMoreFlag) {
					if (loadMoreFlag) {
						// Switches the shared param to mode 2 and uses the current END_INDEX, as a
						// string, as the key for the next page before GetShopInfo runs.
						param.setSEARCH_MODE(2);
						param.setSearchType(DataUtil.CStr(2));
						param.setCurrentKey(DataUtil.CStr(param.getEND_INDEX()));
						loadMoreFlag = false;
						new Thread(new GetShopInfo()).start();
					}

				}

			}
		}
	};

	/**
	 * Applies the fetched favorite state: status "0" only shows a toast, while status "1" sets
	 * collectStatus and the button style from fStatus; any other fStatus leaves collectStatus
	 * unchanged.
	 */
	@SuppressLint("HandlerLeak")
	private Handler favoriteStateHandler = new Handler() {

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "获取不到收藏状态！");
				} else if (result.get("status").equals("1")) {
					// 商家的收藏状态值
					if ("1".equals(result.get("fStatus"))) {
						// 已收藏
						collectStatus = "1";
						btn_merchant_collect_img.setBackgroundColor(getResources().getColor(R.color.gray));
						btn_merchant_collect_img.setText("已收藏");
					} else if ("0".equals(result.get("fStatus"))) {
						// 没收藏
						collectStatus = "0";
						btn_merchant_collect_img.setBackground(getResources().getDrawable(
								R.drawable.bg_flat_btn_thin_orange));
						btn_merchant_collect_img.setText("收藏");
					}

				}
			}
		}

	};

	/**
	 * On a successful add, sets collectStatus to "1" and grays the button, so the next tap on it
	 * removes the favorite.
	 */
	@SuppressLint({ "HandlerLeak", "NewApi" })
	private Handler addFavoriteShopHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "收藏失败！");
				} else if (result.get("status").equals("1")) {
					ToastUtil.show(mContext, "收藏成功！");
					collectStatus = "1";
					btn_merchant_collect_img.setBackgroundColor(getResources().getColor(R.color.gray));
					btn_merchant_collect_img.setText("已收藏");
				}
			}
		}

	};

	/**
	 * On a successful removal, sets collectStatus back to "0" and restores the orange button, so
	 * the next tap adds the favorite again.
	 */
	@SuppressLint({ "HandlerLeak", "NewApi" })
	private Handler delFavoriteShopHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "取消收藏失败！");
				} else if (result.get("status").equals("1")) {
					ToastUtil.show(mContext, "取消收藏成功！");
					collectStatus = "0";
					btn_merchant_collect_img.setBackground(getResources().getDrawable(R.drawable.bg_flat_btn_thin_orange));
					btn_merchant_collect_img.setText("收藏");
				}
			}
		}

	};

	/**
	 * 添加收藏商家
	 *
	 */
	public class AddFavoriteShop implements Runnable {

		/**
		 * Needs a logged-in user and a non-empty shopId; otherwise no request is made and no
		 * message is sent, so the user sees no toast.
		 */
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();

				params.put("command", "FavoriteClass.GetShopAdd");
				// 传递参数
				Map<String, String> map = new HashMap<String, String>();
				if (LoginService.lOGIN_USER != null && !"".equals(MerchantDetailGoodListActivity.this.shopId)) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					map.put("s_id", MerchantDetailGoodListActivity.this.shopId);

					// HashMap.toString gives text such as {u_id=..., s_id=...}, which the lenient
					// org.json parser accepts with '=' as the key separator; re-serializing it
					// yields standard JSON for the info parameter.
					params.put("info", new JSONObject(map.toString()).toString());
					// 返回参数json
					Map<String, String> result = FavoriteService.getShopAdd(params);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;
					MerchantDetailGoodListActivity.this.addFavoriteShopHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 删除收藏商家
	 *
	 */
	public class DelFavoriteShop implements Runnable {

		/**
		 * Mirrors AddFavoriteShop with the delete command and posts to delFavoriteShopHandler
		 * under the same login and shopId conditions.
		 */
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();

				params.put("command", "FavoriteClass.GetShopDel");
				// 传递参数
				Map<String, String> map = new HashMap<String, String>();
				if (LoginService.lOGIN_USER != null && !"".equals(MerchantDetailGoodListActivity.this.shopId)) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					map.put("s_id", MerchantDetailGoodListActivity.this.shopId);

					params.put("info", new JSONObject(map.toString()).toString());
					// 返回参数json
					Map<String, String> result = FavoriteService.getShopDel(params);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;
					MerchantDetailGoodListActivity.this.delFavoriteShopHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 获取商家收藏状态
	 *
	 */
	public class GetFavoriteShopState implements Runnable {

		/**
		 * Mirrors the add and delete Runnables with the status command; it runs after every
		 * shop-info response, so the button reflects the server state each time.
		 */
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();

				params.put("command", "FavoriteClass.GetShopStatus");
				// 传递参数
				Map<String, String> map = new HashMap<String, String>();
				if (LoginService.lOGIN_USER != null && !"".equals(MerchantDetailGoodListActivity.this.shopId)) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					map.put("s_id", MerchantDetailGoodListActivity.this.shopId);

					params.put("info", new JSONObject(map.toString()).toString());
					// 返回参数json
					Map<String, String> result = FavoriteService.getShopStatus(params);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;
					MerchantDetailGoodListActivity.this.favoriteStateHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The id comes from the "shopId" Intent extra; every request built later in this class
		// reads this value.
		shopId = (String) getIntent().getSerializableExtra("shopId");
		System.out.println(shopId);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_merchant_good_list);
		setTitle("店铺详情");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		// Six dots, indices 0 to 5, are collected here; imageHandler makes one visible per banner
		// URL, and there are at most four URLs.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.v_merchant_dot0));
		dots.add(findViewById(R.id.v_merchant_dot1));
		dots.add(findViewById(R.id.v_merchant_dot2));
		dots.add(findViewById(R.id.v_merchant_dot3));
		dots.add(findViewById(R.id.v_merchant_dot4));
		dots.add(findViewById(R.id.v_merchant_dot5));
		btn_merchant_collect_img = (Button) findViewById(R.id.btn_merchant_collect_img);
		goodsGrid = (GridView) findViewById(R.id.merchant_goods_grid_list);

		adapter = new MerchantGoodGridAdapter(mContext, new ArrayList<GoodsItem>());
		goodsGrid.setAdapter(adapter);
		// Not logged in opens the login screen; "0" starts an add, "1" starts a delete, and "-1"
		// does nothing.
		btn_merchant_collect_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginService.lOGIN_USER == null) {
					Toast.makeText(MerchantDetailGoodListActivity.this, "请先登录再进行收藏或取消！", Toast.LENGTH_SHORT).show();
					// 用户未登录，跳转到登录页面
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				} else if ("0".equals(collectStatus) && !"-1".equals(collectStatus)) {
					// 收藏
					new Thread(new AddFavoriteShop()).start();
				} else if ("1".equals(collectStatus) && !"-1".equals(collectStatus)) {
					// 取消收藏
					new Thread(new DelFavoriteShop()).start();
				}
			}
		});
		all_merchant_goods_ll = (LinearLayout) findViewById(R.id.all_merchant_goods_ll);
		new_merchant_goods_ll = (LinearLayout) findViewById(R.id.new_merchant_goods_ll);
		merchant_activities_ll = (LinearLayout) findViewById(R.id.merchant_activities_ll);
		merchant_vouchers_ll = (LinearLayout) findViewById(R.id.merchant_vouchers_ll);
		total_goods_tv = (TextView) findViewById(R.id.total_goods_tv);
		new_goods_count = (TextView) findViewById(R.id.new_goods_count);
		btn_shop_classify = (Button) findViewById(R.id.btn_shop_classify);
		btn_shop_detail = (Button) findViewById(R.id.btn_shop_detail);
		btn_shop_contect = (Button) findViewById(R.id.btn_shop_contect);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		// Registers this activity as the single click handler; onClick then tells the targets
		// apart by view id.
		goodsGrid.setOnItemClickListener(this);
		all_merchant_goods_ll.setOnClickListener(this);
		new_merchant_goods_ll.setOnClickListener(this);
		merchant_activities_ll.setOnClickListener(this);
		merchant_vouchers_ll.setOnClickListener(this);
		btn_shop_classify.setOnClickListener(this);
		btn_shop_detail.setOnClickListener(this);
		btn_shop_contect.setOnClickListener(this);

	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// Starts the first shop request; its result is applied by handler, which reads the adapter
		// and text views, so these must already be set up.
		new Thread(new GetShopInfo()).start();
	}

	public class GetShopInfo implements Runnable {
		public void run() {
			try {
				// 传递参数
				Map<String, String> params = ConstUtils.getParams();

				// 执行调取商家信息 action
				params.put("command", "ShopClass.GetShopInfo");

				// 传递参数
				Map<String, String> map = new HashMap<String, String>();
				if (!"".equals(MerchantDetailGoodListActivity.this.shopId)) {
					// The single quotes make the lenient JSON parser read the id as a quoted
					// string rather than as an unquoted literal.
					map.put("s_id", "'" + MerchantDetailGoodListActivity.this.shopId + "'");

					params.put("info", new JSONObject(map.toString()).toString());
					// 返回参数json
					MerchantItem shop = MerchantService.getShopInfo(params);
					Message msg = Message.obtain();
					msg.obj = shop;
					msg.what = 1;
					MerchantDetailGoodListActivity.this.handler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's list directly, so the clicked cell maps to the GoodsItem
		// at the same index.
		GoodsItem item = adapter.getGoodItems().get(position);
		Intent intent = new Intent(mContext, GoodsDetailActivity.class);
		intent.putExtra("goodsId", item.getGoodsId());
		startActivity(intent);
	}

	/**
	 * Resets the paging parameters to page 1 in mode 1 and clears the items without redrawing; the
	 * grid updates when handler calls notifyDataSetChanged after the new response.
	 */
	public void reSearch() {
		adapter.getGoodItems().clear();
		noMoreFlag = false;
		param.setSEARCH_MODE(1);
		param.setSearchType(DataUtil.CStr(1));
		param.setEND_INDEX(1);
		param.setPAGE_NUMBER(1);
		param.setSORT(1);
		loadMoreFlag = false;
		new Thread(new GetShopInfo()).start();
	}

	@Override
	public void onRefreshStarted(View view) {

		// reSearch only starts another thread, so onPostExecute ends the refresh indicator once
		// the request has started, not when its data arrives.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				reSearch();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				mPullToRefreshLayout.setRefreshComplete();
			}
		}.execute();

	}

	@Override
	public List<OptionMenuItem> getOptionMenuItems(Context context) {
		// Supplies an empty option menu; the other interface methods below return false, meaning
		// they do not handle the event.
		m_optionMenuItems = new ArrayList<OptionMenuItem>();
		return m_optionMenuItems;
	}

	@Override
	public boolean handleOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_merchant_goods_ll:
			// All goods and new goods open the same list screen with the shop id and an empty
			// type, told apart only by index 0 or 1.
			Intent allIntent = new Intent(mContext, GoodsListActivity.class);
			allIntent.putExtra("index", 0);
			allIntent.putExtra("shopId", shopId);
			allIntent.putExtra("type", "");
			startActivity(allIntent);
			break;
		case R.id.new_merchant_goods_ll:
			Intent newIntent = new Intent(mContext, GoodsListActivity.class);
			newIntent.putExtra("shopId", shopId);
			newIntent.putExtra("index", 1);
			newIntent.putExtra("type", "");
			startActivity(newIntent);
			break;
		case R.id.btn_shop_classify:
			Intent classifyIntent = new Intent(mContext, ShopClassifyListActivity.class);
			classifyIntent.putExtra("shopId", shopId);
			startActivity(classifyIntent);
			break;
		case R.id.btn_shop_detail:
			Intent detailIntent = new Intent(mContext, MerchantDetailActivity.class);
			detailIntent.putExtra("shopId", shopId);
			startActivity(detailIntent);
			break;
		case R.id.btn_shop_contect:
			Intent contectIntent = new Intent(mContext, ContactMerchantActivity.class);
			// The contact screen receives a fixed path rather than anything from the shop data.
			contectIntent.putExtra("path", "http://web2.qq.com/index.html");
			startActivity(contectIntent);
			break;
		}

	}

	/**
	 * The Runnable is constructed in handler on the main thread, so imageHandler is bound to the
	 * UI thread, while run downloads the bitmaps one by one on the worker thread.
	 */
	public class GetMerchantImage implements Runnable {
		@SuppressLint("HandlerLeak")
		private Handler imageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					@SuppressWarnings("unchecked")
					List<Bitmap> bitmaps = (List<Bitmap>) msg.obj;
					imageViews = new ArrayList<ImageView>();
					for (int i = 0; i < bitmaps.size(); i++) {
						ImageView imageView = new ImageView(MerchantDetailGoodListActivity.this);
						imageView.setImageBitmap(bitmaps.get(i));
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageViews.add(imageView);
					}
					// Shows one dot per URL; the dots beyond the URL count keep their layout
					// visibility.
					for (int i = 0; i < imageUrl.size(); i++) {

						dots.get(i).setVisibility(View.VISIBLE);
					}
					// Once viewPager is assigned, ScrollTask stops returning early and starts
					// advancing pages.
					viewPager = (ViewPager) findViewById(R.id.merchant_info_pager);
					viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器

					// 设置一个监听器，当ViewPager中的页面改变时调用
					viewPager.setOnPageChangeListener(new MyPageChangeListener());
				}
			}
		};

		public void run() {
			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < MerchantDetailGoodListActivity.this.imageUrl.size(); i++) {
				bitmaps.add(CompressImageUtil.getHttpBitmap(MerchantDetailGoodListActivity.this.imageUrl.get(i)));
			}

			// 传回结果
			Message msg = Message.obtain();
			msg.obj = bitmaps;
			msg.what = 1;
			imageHandler.sendMessage(msg);
		}
	};

	/**
	 * Pages are the prebuilt ImageViews; each view also serves as its own page key, which is why
	 * isViewFromObject compares by identity.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrl.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * 当ViewPager中页面的状态发生改变时调用
		 */
		@Override
		public void startUpdate(View container) {
		}

		/**
		 * 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			// The same view that was added to the container is returned, so destroyItem can later
			// remove it by that object.
			return imageViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	/**
	 * Keeps the dots and currentItem in step with the visible page, including pages the user
	 * swipes to.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// Writing currentItem lets the automatic scrolling continue from a page the user
			// swiped to, not from where it left off.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			// Example: moving from page 0 to page 1 resets dot 0 to normal, focuses dot 1, and
			// stores 1 for the next change.
			oldPosition = position;

		}

	}
}
