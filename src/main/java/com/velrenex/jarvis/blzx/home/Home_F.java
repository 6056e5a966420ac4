/*
 * Builds and runs a shopping home screen: it binds the views, asks for a network location fix to
 * suggest a city, loads one index payload on a background thread and spreads it over a banner
 * carousel, category shortcuts, member goods, hot picks, a paged cover-shop strip, a nine-item
 * guess-you-like grid and a wide banner image. Data flows worker thread → Message → a Handler
 * bound to the fragment's looper, and only the handlers touch views or the shared id/url fields.
 * Two single-thread scheduled executors, made in onResume and shut down in onPause/onStop, advance
 * the banner and cover pagers by posting empty messages to handler and fourHandler. Most taps go
 * through one onClick switch that starts list or detail activities using ids the index handler
 * stored, so taps before the data arrives send empty or null ids. The chosen city is kept in
 * SharedPreferences under SETTING_INFOS, and pull-to-refresh reruns the same index load.
 */
package com.velrenex.jarvis.blzx.home;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.CartActivity;
import com.velrenex.jarvis.blzx.activity.CityListActivity;
import com.velrenex.jarvis.blzx.activity.ClothesOptionsListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsClassesButtonActivity;
import com.velrenex.jarvis.blzx.activity.GoodsClassifyListActivity;
import com.velrenex.jarvis.blzx.activity.GoodsDetailActivity;
import com.velrenex.jarvis.blzx.activity.HomeClassifyGoodsListActivity;
import com.velrenex.jarvis.blzx.activity.LoginActivity;
import com.velrenex.jarvis.blzx.activity.MainSearchActivity;
import com.velrenex.jarvis.blzx.activity.MerchantGoodLayoutActivity;
import com.velrenex.jarvis.blzx.activity.PosInstructionActivity;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.AdvertisementItem;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.HomeModel;
import com.velrenex.jarvis.blzx.entity.MenusItem;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.fragment.MainFourImageFragment;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.CompressImageUtil;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.velrenex.javis.Adapter.Adapter_GridView;
import com.velrenex.javis.Adapter.Adapter_GridView_hot;
import com.velrenex.javis.ab.view.AbOnItemClickListener;
import com.velrenex.javis.ab.view.AbSlidingPlayView;
import com.velrenex.zxing.activity.CaptureActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Implements three callbacks on one object: View.OnClickListener for the shared onClick switch,
 * AMapLocationListener for location fixes, and OnRefreshListener for the pull-to-refresh gesture
 * set up in onViewCreated.
 */
public class Home_F extends BaseFragment implements View.OnClickListener,
		AMapLocationListener, OnRefreshListener {
	private ImageView iv_shao; // 扫一扫
	private TextView tv_top_title; // 抬头搜索
	private ImageButton iv_city; // 按钮选择城市
	private ImageButton iv_refresh; // 弹出菜单按钮
	private TextView tv_city_name; // 城市名称

	private TextView tv_good_shop_name1; // 最爱店铺名称1
	private TextView tv_good_shop_name2; // 最爱店铺名称2
	private LinearLayout ll_good_shop; // 最爱推荐店铺大笼子布局

	private AbSlidingPlayView viewPager;
	private ArrayList<View> allListView;
	private ScrollView home_scroll_view;
	private GridView gridView_classify, my_gridView_hot;
	/* 你、我、他下面的八个分类各自的图标 ImageView对象 */
	private ImageView iv_clothes_list, iv_food_list, iv_hotel_list,
			iv_travel_list, iv_play_list, iv_points_list, iv_classify_list,
			iv_clothes_menu1, iv_clothes_menu2, iv_clothes_menu3,
			iv_consume_list, home_shoes_iv, home_clothes_iv;
	/* 你、我、他下面的八个分类各自的文字说明 */
	private TextView tv_clothes_list, tv_food_list, tv_hotel_list,
			tv_travel_list, tv_play_list, tv_points_list, tv_classify_list,
			tv_clothes_menu1, tv_clothes_menu2, tv_clothes_menu3,
			tv_consume_list, home_shoes_tv, home_clothes_tv;
	/* 你、我、他下面的8个分类的大笼子中的布局管理器对象LinearLayout */
	private LinearLayout ll_clothes_list, ll_food_list, ll_hotel_list,
			ll_travel_list, ll_play_list, ll_points_list, ll_consume_list,
			ll_classify_list;
	/* 最爱推荐下面的笼子里面的5个图标的ImageView对象 */
	private ImageView hot_recommend_iv1, hot_recommend_iv2, hot_recommend_iv3,
			hot_recommend_iv4, hot_recommend_iv5;
	/* 最爱推荐下面的5个笼子（大）的文字说明 */
	private TextView hot_recommend_tv1, hot_recommend_tv2, hot_recommend_tv3,
			hot_recommend_tv4, hot_recommend_tv5;
	/* 猜你喜欢下面的笼子中的9个图标的ImageView对象 */
	private ImageView iv_guess_you_like1, iv_guess_you_like2,
			iv_guess_you_like3, iv_guess_you_like4, iv_guess_you_like5,
			iv_guess_you_like6, iv_guess_you_like7, iv_guess_you_like8,
			iv_guess_you_like9;
	/* 猜你喜欢下面的笼子中的9个笼子的文字说明 */
	private TextView tv_guess_you_name_like1, tv_guess_you_name_like2,
			tv_guess_you_name_like3, tv_guess_you_name_like4,
			tv_guess_you_name_like5, tv_guess_you_name_like6,
			tv_guess_you_name_like7, tv_guess_you_name_like8,
			tv_guess_you_name_like9;
	/* 猜你喜欢下面的笼子中的9个笼子的商品价格 */
	private TextView tv_guess_you_price_like1, tv_guess_you_price_like2,
			tv_guess_you_price_like3, tv_guess_you_price_like4,
			tv_guess_you_price_like5, tv_guess_you_price_like6,
			tv_guess_you_price_like7, tv_guess_you_price_like8,
			tv_guess_you_price_like9;
	/* 猜你喜欢、热销、会员专区的更多入口布局 */
	private LinearLayout ll_guess_you_like, ll_hot_more,
			ll_menber_more;
	/* 广告图片 */
	private ImageView iv_lengh_advs;
	/* 下拉刷新布局 */
	private PullToRefreshLayout mPullToRefreshLayout;

	/**
	 * Eight identical placeholder drawables handed to the classify grid adapter in initView; the
	 * grid shows these and not server data.
	 */
	private int[] pic_path_classify = { R.drawable.avatar_default,
			R.drawable.avatar_default, R.drawable.avatar_default,
			R.drawable.avatar_default, R.drawable.avatar_default,
			R.drawable.avatar_default, R.drawable.avatar_default,
			R.drawable.avatar_default }; // 图片资源.
	/**
	 * Six placeholder drawables handed to the hot grid adapter in initView.
	 */
	private int[] pic_path_hot = { R.drawable.avatar_default,
			R.drawable.avatar_default, R.drawable.avatar_default,
			R.drawable.avatar_default, R.drawable.avatar_default,
			R.drawable.avatar_default }; // 图片资源.

	private Adapter_GridView adapter_GridView_classify; // 快捷分类分布适配器.
	private Adapter_GridView_hot adapter_GridView_hot; // 热销分布适配器.
	private int[] resId = { R.drawable.avatar_default, R.drawable.avatar_default,
			R.drawable.avatar_default, R.drawable.avatar_default,
			R.drawable.avatar_default, R.drawable.avatar_default }; // 添加图片资源
	/**
	 * Cover-shop data: its size halved is the cover pager's page count, and
	 * MyFourPageChangeListener reads shop names from it. It starts null and is replaced only with
	 * a non-empty list of at most eight shops, so the page count is at most 8 / 2 = 4.
	 */
	private List<MerchantItem> shopList; // 获取封面店铺数据
	/**
	 * Rebuilt on each shop load with the IDs of shops whose logo is non-blank, in list order, and
	 * handed whole to every cover page fragment.
	 */
	private List<String> shopIdList; // 封面店铺ID数据

	/**
	 * Banner pages, replaced as a whole by imageHandler; MyAdapter serves its items and ScrollTask
	 * wraps its index on its size.
	 */
	private List<ImageView> imageViews;// 滑动的图片集合
	private String[] pageItem;
	/**
	 * Filled from the advertisement list on the main thread just before a GetAdvsImage thread is
	 * started, which then reads it on its own thread to download each picture.
	 */
	private String[] imageUrl; // 广告图片详情地址数据
	private List<View> dots; // 图片标题正文的那些点
	/**
	 * Only the first four of these eight dots can ever become visible, since the cover pager has
	 * at most four pages and showFirstPageDots hides every dot at or past the page count.
	 */
	private List<View> coverDots; // 轮换图标下面的白色点点

	private ViewPager imageViewPager;// 广告图片位置区域;
	/**
	 * Looked up again on every shop load and stays null until the first non-empty shop list
	 * arrives, which FourScrollTask relies on to skip ticks before then.
	 */
	private ViewPager fourImageViewPager;// 封面店铺位置区域

	/**
	 * Written by ScrollTask on its executor thread and by MyPageChangeListener and the image
	 * handler (a new banner starts at its first page) on the main thread.
	 * It is read by handler when switching pages.
	 */
	private int currentItem = 0; // 当前图片的索引号
	/**
	 * Cover counterpart of currentItem: FourScrollTask advances it on its executor thread,
	 * MyFourPageChangeListener sets it on swipes, and the index handler resets it to 0 when a new
	 * cover adapter is installed.
	 */
	private int fourCurrentItem = 0; // 封面店铺当前图片的索引号
	/**
	 * SharedPreferences file (MODE_PRIVATE) that holds the chosen city under CITYNAME.
	 * onActivityResult writes it, the location confirm dialog writes it, and onLocationChanged
	 * reads it.
	 */
	public static final String SETTING_INFOS = "SETTING_Infos";
	/**
	 * Preference key for the city name; the value stored is the full name even when the label
	 * shows a shortened one.
	 */
	private static final String CITYNAME = "CITYNAME";
	/**
	 * Banner ticker; a new one is made in each onResume because a shut-down executor accepts no
	 * more tasks.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Cover-shop ticker, with the same lifecycle as scheduledExecutorService but a three-second
	 * period.
	 */
	private ScheduledExecutorService fourScheduledExecutorService;

	/**
	 * City from the latest fix, read later by the dialog's confirm button, so it must be set
	 * before the dialog is shown.
	 */
	private String cityName = "";
	private AMapLocation aMapLocation;
	/**
	 * Created in initView and set back to null by stopLocation after the first non-null fix or in
	 * onDestroy.
	 */
	private LocationManagerProxy mAMapLocManager = null;// 定位对象

	/**
	 * Class ids for the seven category slots, set from menu entries 0 to 6 by the index handler
	 * and sent as the "classifyId" extra by onClick; before the data arrives a tap sends an empty
	 * string.
	 */
	private String classifyId1 = "";
	private String classifyId2 = "";
	private String classifyId3 = "";
	private String classifyId4 = "";
	private String classifyId5 = "";
	private String classifyId6 = "";
	private String classifyId7 = "";

	// 封面店铺图片地址和店铺ID
	private String url1 = "";
	/**
	 * url1 to url8 hold the logo addresses of shops 1 to 8 by list position; cover page p shows
	 * the pair url(2p+1) and url(2p+2), for example page 2 shows url5 and url6.
	 */
	private String url2 = "";
	private String url3 = "";
	private String url4 = "";
	private String url5 = "";
	private String url6 = "";
	private String url7 = "";
	private String url8 = "";
	/**
	 * Written only by advsShopHandler; the index handler puts shop IDs straight into shopIdList
	 * instead.
	 */
	private String shopId1 = "";
	private String shopId2 = "";
	private String shopId3 = "";
	private String shopId4 = "";
	private String shopId5 = "";
	private String shopId6 = "";
	private String shopId7 = "";
	private String shopId8 = "";
	/**
	 * Goods ids for the five member-area slots, written by the index handler and read by onClick
	 * as the "goodsId" extra; they stay null until the first index load.
	 */
	private String menberGoodsId1;
	private String menberGoodsId2;
	private String menberGoodsId3;
	private String menberGoodsId4;
	private String menberGoodsId5;
	/**
	 * Goods ids for the five hot-recommend images, set by the index handler and null until then.
	 */
	private String hotGoodsId1;
	private String hotGoodsId2;
	private String hotGoodsId3;
	private String hotGoodsId4;
	private String hotGoodsId5;
	/**
	 * Goods ids for the nine guess-you-like images, set by the index handler from entries 0 to 8.
	 */
	private String likeGoodsId1;
	private String likeGoodsId2;
	private String likeGoodsId3;
	private String likeGoodsId4;
	private String likeGoodsId5;
	private String likeGoodsId6;
	private String likeGoodsId7;
	private String likeGoodsId8;
	private String likeGoodsId9;

	/**
	 * The drop-down menu; it is non-null only between initPopupWindowView and a touch or item tap
	 * that dismisses it, and onClick uses that to decide whether a tap on iv_refresh opens or
	 * closes it.
	 */
	private PopupWindow popupwindow;

	/**
	 * Stops both tickers so no page switches are posted while the screen is paused; onResume
	 * builds new executors to restart them.
	 */
	@Override
	public void onPause() {
		super.onPause();
		scheduledExecutorService.shutdown();
		fourScheduledExecutorService.shutdown();
		super.onStop();
	}

	// 定时任务
	@Override
	public void onResume() {
		super.onResume();
		// Fresh executors each resume, since the ones shut down in onPause or onStop cannot take
		// new tasks.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		fourScheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// 每隔2s执行一次动画,每隔两秒钟切换一张图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		// First cover tick after 1 s and then every 3 s, so with 3 pages the strip shows pages 1,
		// 2, 0 at about 1 s, 4 s and 7 s.
		fourScheduledExecutorService.scheduleAtFixedRate(new FourScrollTask(),
				1, 3, TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * 广告轮播的翻页任务
	 */
	private class ScrollTask implements Runnable {
		/**
		 * Runs on the executor thread and only computes the next index and posts an empty message;
		 * handler does the setCurrentItem on the looper thread, where view calls belong.
		 */
		@Override
		public void run() {
			// The pager check also covers imageViews, because imageHandler assigns imageViews
			// before imageViewPager and both are null until the first banner is built.
			if (imageViewPager == null || imageViews.isEmpty()) {
				return; // no pages yet
			}
			synchronized (imageViewPager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps to the first page after the last: with 5 pages and currentItem 4, (4 + 1)
				// % 5 = 0.
				currentItem = (currentItem + 1) % imageViews.size();
				// The message carries no data; handler reads currentItem when it is delivered, so
				// a swipe in between can change which page is shown.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * 封面店铺轮播的翻页任务
	 */
	private class FourScrollTask implements Runnable {
		@Override
		public void run() {
			// With one shop, 1 / 2 = 0 pages, so the tick returns here; that also keeps the modulo
			// below from dividing by zero. fourImageViewPager is checked first because it is null
			// until shopList is set.
			if (fourImageViewPager == null || shopList.size() / 2 == 0) {
				return; // no pages yet
			}
			synchronized (fourImageViewPager) {
				System.out.println("fourCurrentItem: " + fourCurrentItem);
				// Pages hold two shops each, so 6 shops give 3 pages and index 2 wraps to (2 + 1)
				// % 3 = 0; with 7 shops, 7 / 2 = 3 pages, and the seventh shop has no page.
				fourCurrentItem = (fourCurrentItem + 1) % (shopList.size() / 2);
				fourHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/** Shows one dot per page and hides the rest, only the first page's dot focused. */
	private static void showFirstPageDots(List<View> dots, int pages) {
		// Example: 3 pages on the eight banner dots make dots 0 to 2 visible with dot 0 focused
		// and dots 3 to 7 gone; a page count above the dot count just leaves every dot visible.
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setVisibility(i < pages ? View.VISIBLE : View.GONE);
			dots.get(i).setBackgroundResource(
					i == 0 ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}

	/**
	 * Also stops both tickers; when onPause has already shut them down, shutting them down again
	 * has no effect.
	 */
	@Override
	public void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown();
		fourScheduledExecutorService.shutdown();
	}

	/**
	 * Built at field initialisation, so it delivers on the looper of the thread that constructs
	 * the fragment; it moves the banner to currentItem, and the pager's page-change listener then
	 * refreshes the dots.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			imageViewPager.setCurrentItem(currentItem);
		}
	};
	/**
	 * Cover counterpart of handler; moving the page fires MyFourPageChangeListener, which also
	 * rewrites the two shop-name labels.
	 */
	private Handler fourHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			fourImageViewPager.setCurrentItem(fourCurrentItem);
		}
	};

	/**
	 * Inflates home_f without attaching it, since the fragment system adds the returned view to
	 * the container itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.home_f,
				container, false);
	}

	/**
	 * Stores the host activity in mContext, which the click handlers, dialogs and Picasso calls
	 * later use as their Context.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Hides the host's action bar when it has one; the null check covers hosts without an
		// action bar.
		ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.hide();
		}
		// 初始化定位，只采用网络定位
		mAMapLocManager = LocationManagerProxy.getInstance(mContext);
		// Requests fixes from the "lbs" provider with a 5000 ms and 10 m minimum between updates;
		// onLocationChanged calls stopLocation after the first non-null fix, so normally just one
		// fix is used.
		mAMapLocManager.requestLocationUpdates("lbs",
				5000, 10, this);

		// The scan icon opens CaptureActivity directly instead of going through the shared onClick
		// switch.
		iv_shao = (ImageView) parent.findViewById(R.id.iv_shao);
		iv_shao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CaptureActivity.class);
				startActivity(intent);
			}
		});
		// The title text acts as the entry to the search screen.
		tv_top_title = (TextView) parent.findViewById(R.id.tv_top_title);
		tv_top_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MainSearchActivity.class);
				startActivity(intent);
			}
		});
		iv_refresh = (ImageButton) parent.findViewById(R.id.iv_refresh);
		iv_city = (ImageButton) parent.findViewById(R.id.iv_city);
		// These two buttons go through the fragment's own onClick, which picks the action by view
		// id.
		iv_refresh.setOnClickListener(this);
		iv_city.setOnClickListener(this);
		tv_city_name = (TextView) parent.findViewById(R.id.tv_city_name);
		tv_good_shop_name1 = (TextView) parent
				.findViewById(R.id.tv_good_shop_name1);
		tv_good_shop_name2 = (TextView) parent
				.findViewById(R.id.tv_good_shop_name2);

		// 以下的GridView是为实现热销推荐的分布.
		gridView_classify = (GridView) parent.findViewById(R.id.my_gridview);
		my_gridView_hot = (GridView) parent.findViewById(R.id.my_gridview_hot);
		// 取消GridView的选择器.
		gridView_classify.setSelector(new ColorDrawable(Color.TRANSPARENT));
		my_gridView_hot.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 设置数据适配器.
		adapter_GridView_classify = new Adapter_GridView(getActivity(),
				pic_path_classify);
		adapter_GridView_hot = new Adapter_GridView_hot(getActivity(),
				pic_path_hot);
		gridView_classify.setAdapter(adapter_GridView_classify);
		my_gridView_hot.setAdapter(adapter_GridView_hot);

		// 广告轮播图片控制
		dots = new ArrayList<View>();
		// Dots are added in page order because showFirstPageDots and MyPageChangeListener index
		// this list by page number; reordering them would light the wrong dot.
		dots.add(parent.findViewById(R.id.v_dot0));
		dots.add(parent.findViewById(R.id.v_dot1));
		dots.add(parent.findViewById(R.id.v_dot2));
		dots.add(parent.findViewById(R.id.v_dot3));
		dots.add(parent.findViewById(R.id.v_dot4));
		dots.add(parent.findViewById(R.id.v_dot5));
		dots.add(parent.findViewById(R.id.v_dot6));
		dots.add(parent.findViewById(R.id.v_dot7));

		// 加载封面轮播图部件
		coverDots = new ArrayList<View>();
		// Same page-ordered indicator list for the cover-shop pager, which
		// MyFourPageChangeListener indexes by page.
		coverDots.add(parent.findViewById(R.id.v_dots0));
		coverDots.add(parent.findViewById(R.id.v_dots1));
		coverDots.add(parent.findViewById(R.id.v_dots2));
		coverDots.add(parent.findViewById(R.id.v_dots3));
		coverDots.add(parent.findViewById(R.id.v_dots4));
		coverDots.add(parent.findViewById(R.id.v_dots5));
		coverDots.add(parent.findViewById(R.id.v_dots6));
		coverDots.add(parent.findViewById(R.id.v_dots7));
		// gridView的每一项点击事件.
		gridView_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Every classify grid cell opens the search screen, whatever its position.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						MainSearchActivity.class);
				startActivity(intent);
			}
		});
		// gridView_hot的每一项点击事件.
		my_gridView_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), BabyActivity.class);
				startActivity(intent);
			}
		});
		// 找到最外层的ScrollView对象,便于控制全局滑动
		home_scroll_view = (ScrollView) parent.findViewById(R.id.home_scroll_view);
		// 初始化最爱推荐部分中的5个图标的ImageView对象
		hot_recommend_iv1 = (ImageView) parent
				.findViewById(R.id.hot_recommend_iv1);
		// Each hot image opens the goods detail screen for the matching hotGoodsId; only the
		// images are clickable, not the captions.
		hot_recommend_iv1.setOnClickListener(this);
		hot_recommend_iv2 = (ImageView) parent
				.findViewById(R.id.hot_recommend_iv2);
		hot_recommend_iv2.setOnClickListener(this);
		hot_recommend_iv3 = (ImageView) parent
				.findViewById(R.id.hot_recommend_iv3);
		hot_recommend_iv3.setOnClickListener(this);
		hot_recommend_iv4 = (ImageView) parent
				.findViewById(R.id.hot_recommend_iv4);
		hot_recommend_iv4.setOnClickListener(this);
		hot_recommend_iv5 = (ImageView) parent
				.findViewById(R.id.hot_recommend_iv5);
		hot_recommend_iv5.setOnClickListener(this);
		// 初始化最爱推荐部分中的5个文字说明的TextView的对象
		hot_recommend_tv1 = (TextView) parent
				.findViewById(R.id.hot_recommend_tv1);
		hot_recommend_tv2 = (TextView) parent
				.findViewById(R.id.hot_recommend_tv2);
		hot_recommend_tv3 = (TextView) parent
				.findViewById(R.id.hot_recommend_tv3);
		hot_recommend_tv4 = (TextView) parent
				.findViewById(R.id.hot_recommend_tv4);
		hot_recommend_tv5 = (TextView) parent
				.findViewById(R.id.hot_recommend_tv5);
		// 初始化笼子布局管理器ll_clothes_list中对象
		iv_clothes_list = (ImageView) parent
				.findViewById(R.id.iv_clothes_list);
		// For the first four categories the icon opens HomeClassifyGoodsListActivity and its
		// container opens GoodsClassifyListActivity; for categories five to seven both open
		// ClothesOptionsListActivity, as the onClick cases show.
		iv_clothes_list.setOnClickListener(this);
		// 初始化笼子布局管理器ll_clothes_list中所有的ImageView以外View
		tv_clothes_list = (TextView) parent
				.findViewById(R.id.tv_clothes_list);
		// 初始化笼子布局管理器ll_food_list中对象
		iv_food_list = (ImageView) parent.findViewById(R.id.iv_food_list);
		iv_food_list.setOnClickListener(this);
		// 初始化笼子布局管理器ll_food_list中所有的ImageView以外View
		tv_food_list = (TextView) parent.findViewById(R.id.tv_food_list);
		// 初始化笼子布局管理器ll_hotel_list中对象
		iv_hotel_list = (ImageView) parent.findViewById(R.id.iv_hotel_list);
		iv_hotel_list.setOnClickListener(this);
		// 初始化笼子布局管理器ll_hotel_list中所有的ImageView以外View
		tv_hotel_list = (TextView) parent.findViewById(R.id.tv_hotel_list);
		// 初始化笼子布局管理器ll_travel_list中对象
		iv_travel_list = (ImageView) parent.findViewById(R.id.iv_travel_list);
		iv_travel_list.setOnClickListener(this);
		// 初始化笼子布局管理器ll_travel_list中所有的ImageView以外View
		tv_travel_list = (TextView) parent.findViewById(R.id.tv_travel_list);
		// 初始化笼子布局管理器ll_play_list中对象
		iv_play_list = (ImageView) parent.findViewById(R.id.iv_play_list);
		iv_play_list.setOnClickListener(this);
		// 初始化笼子布局管理器ll_play_list中所有的ImageView以外View
		tv_play_list = (TextView) parent.findViewById(R.id.tv_play_list);
		// 初始化笼子布局管理器ll_points_list中对象
		iv_points_list = (ImageView) parent.findViewById(R.id.iv_points_list);
		iv_points_list.setOnClickListener(this);
		// 初始化笼子布局管理器ll_points_list中所有的ImageView以外View
		tv_points_list = (TextView) parent.findViewById(R.id.tv_points_list);
		// 初始化笼子布局管理器ll_classify_list中对象
		iv_classify_list = (ImageView) parent
				.findViewById(R.id.iv_classify_list);
		iv_classify_list.setOnClickListener(this);
		// 初始化笼子布局管理器ll_classify_list中所有的ImageView以外View
		tv_classify_list = (TextView) parent
				.findViewById(R.id.tv_classify_list);
		// 初始化笼子布局管理器ll_consume_list中对象
		iv_consume_list = (ImageView) parent.findViewById(R.id.iv_consume_list);
		iv_consume_list.setOnClickListener(this);
		// 初始化笼子布局管理器ll_consume_list中所有的ImageView以外View
		tv_consume_list = (TextView) parent.findViewById(R.id.tv_consume_list);
		// 初始化你、我、他下面的两个笼子（大的）的L控件笼子ImageView和TextView的对象和事件
		home_shoes_iv = (ImageView) parent.findViewById(R.id.home_shoes_iv);
		// The two large member images open goods details for menberGoodsId1 and menberGoodsId2.
		home_shoes_iv.setOnClickListener(this);
		home_clothes_iv = (ImageView) parent.findViewById(R.id.home_clothes_iv);
		home_clothes_iv.setOnClickListener(this);
		home_shoes_tv = (TextView) parent.findViewById(R.id.home_shoes_tv);
		home_shoes_tv.setOnClickListener(this);
		home_clothes_tv = (TextView) parent.findViewById(R.id.home_clothes_tv);
		home_clothes_tv.setOnClickListener(this);
		// 初始化你、我、他菜单下面的ImageView的对象
		iv_clothes_menu1 = (ImageView) parent
				.findViewById(R.id.iv_clothes_menu1);
		// The three smaller member images open goods details for menberGoodsId3 to menberGoodsId5.
		iv_clothes_menu1.setOnClickListener(this);
		iv_clothes_menu2 = (ImageView) parent
				.findViewById(R.id.iv_clothes_menu2);
		iv_clothes_menu2.setOnClickListener(this);
		iv_clothes_menu3 = (ImageView) parent
				.findViewById(R.id.iv_clothes_menu3);
		iv_clothes_menu3.setOnClickListener(this);
		// 初始化你、我、他菜单下面的TextView的对象
		tv_clothes_menu1 = (TextView) parent
				.findViewById(R.id.tv_clothes_menu1);
		tv_clothes_menu1.setOnClickListener(this);
		tv_clothes_menu2 = (TextView) parent
				.findViewById(R.id.tv_clothes_menu2);
		tv_clothes_menu2.setOnClickListener(this);
		tv_clothes_menu3 = (TextView) parent
				.findViewById(R.id.tv_clothes_menu3);
		tv_clothes_menu3.setOnClickListener(this);

		// 初始化猜你喜欢部分的9个小笼子里面的9个图标的ImageView的对象
		iv_guess_you_like1 = (ImageView) parent
				.findViewById(R.id.iv_guess_you_like1);
		// The nine guess-you-like images open goods details for likeGoodsId1 to likeGoodsId9 in
		// the same order.
		iv_guess_you_like1.setOnClickListener(this);
		iv_guess_you_like2 = (ImageView) parent
				.findViewById(R.id.iv_guess_you_like2);
		iv_guess_you_like2.setOnClickListener(this);
		iv_guess_you_like3 = (ImageView) parent
				.findViewById(R.id.iv_guess_you_like3);
		iv_guess_you_like3.setOnClickListener(this);
		iv_guess_you_like4 = (ImageView) parent
				.findViewById(R.id.iv_guess_you_like4);
		iv_guess_you_like4.setOnClickListener(this);
		iv_guess_you_like5 = (ImageView) parent
				.findViewById(R.id.iv_guess_you_like5);
		iv_guess_you_like5.setOnClickListener(this);
		iv_guess_you_like6 = (ImageView) parent
				.findViewById(R.id.iv_guess_you_like6);
		iv_guess_you_like6.setOnClickListener(this);
		iv_guess_you_like7 = (ImageView) parent
				.findViewById(R.id.iv_guess_you_like7);
		iv_guess_you_like7.setOnClickListener(this);
		iv_guess_you_like8 = (ImageView) parent
				.findViewById(R.id.iv_guess_you_like8);
		iv_guess_you_like8.setOnClickListener(this);
		iv_guess_you_like9 = (ImageView) parent
				.findViewById(R.id.iv_guess_you_like9);
		iv_guess_you_like9.setOnClickListener(this);
		// 初始化猜你喜欢部分的9个小笼子里面的9个文字说明的TextView对象
		tv_guess_you_name_like1 = (TextView) parent
				.findViewById(R.id.tv_guess_you_name_like1);
		tv_guess_you_name_like2 = (TextView) parent
				.findViewById(R.id.tv_guess_you_name_like2);
		tv_guess_you_name_like3 = (TextView) parent
				.findViewById(R.id.tv_guess_you_name_like3);
		tv_guess_you_name_like4 = (TextView) parent
				.findViewById(R.id.tv_guess_you_name_like4);
		tv_guess_you_name_like5 = (TextView) parent
				.findViewById(R.id.tv_guess_you_name_like5);
		tv_guess_you_name_like6 = (TextView) parent
				.findViewById(R.id.tv_guess_you_name_like6);
		tv_guess_you_name_like7 = (TextView) parent
				.findViewById(R.id.tv_guess_you_name_like7);
		tv_guess_you_name_like8 = (TextView) parent
				.findViewById(R.id.tv_guess_you_name_like8);
		tv_guess_you_name_like9 = (TextView) parent
				.findViewById(R.id.tv_guess_you_name_like9);
		// 初始化猜你喜欢部分的9个小笼子里面的9个商品价格的TextView对象
		tv_guess_you_price_like1 = (TextView) parent
				.findViewById(R.id.tv_guess_you_price_like1);
		tv_guess_you_price_like2 = (TextView) parent
				.findViewById(R.id.tv_guess_you_price_like2);
		tv_guess_you_price_like3 = (TextView) parent
				.findViewById(R.id.tv_guess_you_price_like3);
		tv_guess_you_price_like4 = (TextView) parent
				.findViewById(R.id.tv_guess_you_price_like4);
		tv_guess_you_price_like5 = (TextView) parent
				.findViewById(R.id.tv_guess_you_price_like5);
		tv_guess_you_price_like6 = (TextView) parent
				.findViewById(R.id.tv_guess_you_price_like6);
		tv_guess_you_price_like7 = (TextView) parent
				.findViewById(R.id.tv_guess_you_price_like7);
		tv_guess_you_price_like8 = (TextView) parent
				.findViewById(R.id.tv_guess_you_price_like8);
		tv_guess_you_price_like9 = (TextView) parent
				.findViewById(R.id.tv_guess_you_price_like9);

		// 初始化广告
		iv_lengh_advs = (ImageView) parent.findViewById(R.id.iv_lengh_advs);
		// 更多会员专区区域，初始化对象，并添加点击事件
		ll_menber_more = (LinearLayout) parent.findViewById(R.id.ll_menber_more);
		// ll_menber_more, ll_hot_more and ll_guess_you_like all open MerchantGoodLayoutActivity on
		// tab position 0 with an empty keyword; ll_good_shop opens it on position 1.
		ll_menber_more.setOnClickListener(this);
		// 初始化更多热销笼子控件，并添加事件
		ll_hot_more = (LinearLayout) parent.findViewById(R.id.ll_hot_more);
		ll_hot_more.setOnClickListener(this);
		// 最爱店铺推荐整体区域添加点击事件
		ll_good_shop = (LinearLayout) parent.findViewById(R.id.ll_good_shop);
		ll_good_shop.setOnClickListener(this);
		// 初始化更多猜你喜欢笼子控件，并添加事件
		ll_guess_you_like = (LinearLayout) parent
				.findViewById(R.id.ll_guess_you_like);
		ll_guess_you_like.setOnClickListener(this);
		// 初始化更多快捷事件
		ll_clothes_list = (LinearLayout) parent
				.findViewById(R.id.ll_clothes_list);
		// The eight category containers share onClick with their icons; each sends the classifyId
		// and trimmed title of its slot.
		ll_clothes_list.setOnClickListener(this);
		ll_food_list = (LinearLayout) parent.findViewById(R.id.ll_food_list);
		ll_food_list.setOnClickListener(this);
		ll_hotel_list = (LinearLayout) parent.findViewById(R.id.ll_hotel_list);
		ll_hotel_list.setOnClickListener(this);
		ll_travel_list = (LinearLayout) parent
				.findViewById(R.id.ll_travel_list);
		ll_travel_list.setOnClickListener(this);
		ll_play_list = (LinearLayout) parent.findViewById(R.id.ll_play_list);
		ll_play_list.setOnClickListener(this);
		ll_points_list = (LinearLayout) parent
				.findViewById(R.id.ll_points_list);
		ll_points_list.setOnClickListener(this);
		ll_consume_list = (LinearLayout) parent
				.findViewById(R.id.ll_consume_list);
		ll_consume_list.setOnClickListener(this);
		ll_classify_list = (LinearLayout) parent
				.findViewById(R.id.ll_classify_list);
		ll_classify_list.setOnClickListener(this);
	}

	/* 获取首页数据 */
	@Override
	protected void afterInit(Bundle savedInstanceState) {
		// The load runs on a plain thread and its result comes back through indexDataHandler,
		// which writes into the views bound in initView, so those must be bound before a result is
		// delivered.
		super.afterInit(savedInstanceState);
		// 获取首页数据
		new Thread(new GetIndexDataList()).start();
	}



	/**
	 * 初始化ViewPager.
	 */
	private void initViewPager() {
		if (allListView != null) {
			allListView.clear();
			allListView = null;
		}
		allListView = new ArrayList<View>();
		for (int i = 0; i < resId.length; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pic_item, null);
			ImageView pic = (ImageView) view.findViewById(R.id.pic_item);
			// 设置图片
			pic.setImageResource(resId[i]);
			allListView.add(view);
		}
		viewPager.addViews(allListView);
		viewPager.startPlay();

		viewPager.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// 跳转
				Intent intent = new Intent(getActivity(), BabyActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * One switch on the view id serves every view registered with this; ids without a case fall to
	 * default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/* 下面用于快捷栏目中的8个点击事件的处理 */
		case R.id.ll_clothes_list:
			Intent llclothesIntent = new Intent(mContext,
					GoodsClassifyListActivity.class);
			// classifyId1 is still the empty initial value if the index data has not arrived yet.
			llclothesIntent.putExtra("classifyId", this.classifyId1);
			// The slot's displayed title, trimmed, goes along as "text", so the label set by the
			// index handler also names the opened list.
			llclothesIntent.putExtra("text", tv_clothes_list.getText()
					.toString().trim());
			startActivity(llclothesIntent);
			break;
		case R.id.iv_clothes_list:
			Intent clothesIntent = new Intent(mContext,
					HomeClassifyGoodsListActivity.class);
			clothesIntent.putExtra("classifyId", this.classifyId1);
			clothesIntent.putExtra("text", tv_clothes_list.getText().toString()
					.trim());
			startActivity(clothesIntent);
			break;
		case R.id.ll_food_list:
			Intent llfoodIntent = new Intent(mContext,
					GoodsClassifyListActivity.class);
			llfoodIntent.putExtra("classifyId", this.classifyId2);
			llfoodIntent.putExtra("text", tv_food_list.getText().toString()
					.trim());
			startActivity(llfoodIntent);
			break;
		case R.id.iv_food_list:
			Intent foodIntent = new Intent(mContext,
					HomeClassifyGoodsListActivity.class);
			foodIntent.putExtra("classifyId", this.classifyId2);
			foodIntent.putExtra("text",
					tv_food_list.getText().toString().trim());
			startActivity(foodIntent);
			break;
		case R.id.ll_hotel_list:
			Intent llhotelIntent = new Intent(mContext,
					GoodsClassifyListActivity.class);
			llhotelIntent.putExtra("classifyId", this.classifyId3);
			llhotelIntent.putExtra("text", tv_hotel_list.getText().toString()
					.trim());
			startActivity(llhotelIntent);
			break;
		case R.id.iv_hotel_list:
			Intent hotelIntent = new Intent(mContext,
					HomeClassifyGoodsListActivity.class);
			hotelIntent.putExtra("classifyId", this.classifyId3);
			hotelIntent
					.putExtra("text", tv_hotel_list.getText().toString().trim());
			startActivity(hotelIntent);
			break;
		case R.id.ll_travel_list:
			Intent lltravelIntent = new Intent(mContext,
					GoodsClassifyListActivity.class);
			lltravelIntent.putExtra("classifyId", this.classifyId4);
			lltravelIntent.putExtra("text", tv_travel_list.getText().toString()
					.trim());
			startActivity(lltravelIntent);
			break;
		case R.id.iv_travel_list:
			Intent travelIntent = new Intent(mContext,
					HomeClassifyGoodsListActivity.class);
			travelIntent.putExtra("classifyId", this.classifyId4);
			travelIntent.putExtra("text", tv_travel_list.getText().toString()
					.trim());
			startActivity(travelIntent);
			break;
		// Categories five to seven send both the container and the icon to the same
		// ClothesOptionsListActivity with identical extras.
		case R.id.ll_play_list:
			Intent llplayIntent = new Intent(mContext,
					ClothesOptionsListActivity.class);
			llplayIntent.putExtra("classifyId", this.classifyId5);
			llplayIntent.putExtra("text", tv_play_list.getText().toString()
					.trim());
			startActivity(llplayIntent);
			break;
		case R.id.iv_play_list:
			Intent playIntent = new Intent(mContext,
					ClothesOptionsListActivity.class);
			playIntent.putExtra("classifyId", this.classifyId5);
			playIntent.putExtra("text", tv_play_list.getText().toString()
					.trim());
			startActivity(playIntent);
			break;
		case R.id.ll_points_list:
			Intent llpointsIntent = new Intent(mContext,
					ClothesOptionsListActivity.class);
			llpointsIntent.putExtra("classifyId", this.classifyId6);
			llpointsIntent.putExtra("text", tv_points_list.getText().toString()
					.trim());
			startActivity(llpointsIntent);
			break;
		case R.id.iv_points_list:
			Intent pointsIntent = new Intent(mContext,
					ClothesOptionsListActivity.class);
			pointsIntent.putExtra("classifyId", this.classifyId6);
			pointsIntent.putExtra("text", tv_points_list.getText().toString()
					.trim());
			startActivity(pointsIntent);
			break;
		case R.id.ll_consume_list:
			Intent llconsumeIntent = new Intent(mContext,
					ClothesOptionsListActivity.class);
			llconsumeIntent.putExtra("classifyId", this.classifyId7);
			llconsumeIntent.putExtra("text", tv_consume_list.getText()
					.toString().trim());
			startActivity(llconsumeIntent);
			break;
		case R.id.iv_consume_list:
			Intent consumeIntent = new Intent(mContext,
					ClothesOptionsListActivity.class);
			consumeIntent.putExtra("classifyId", this.classifyId7);
			consumeIntent.putExtra("text", tv_consume_list.getText().toString()
					.trim());
			startActivity(consumeIntent);
			break;
		case R.id.ll_classify_list:
			// The all-categories slot sends only its title; no classify id is stored for menu
			// entry 7.
			Intent llclassifyIntent = new Intent(mContext,
					GoodsClassesButtonActivity.class);
			llclassifyIntent.putExtra("text", tv_classify_list.getText()
					.toString().trim());
			startActivity(llclassifyIntent);
			break;
		case R.id.iv_classify_list:
			Intent classifyIntent = new Intent(mContext,
					GoodsClassesButtonActivity.class);
			classifyIntent.putExtra("text", tv_classify_list.getText()
					.toString().trim());
			startActivity(classifyIntent);
			break;
		/* 你，我，他点击事件用于最顶上的更多/你/我/他 */
		case R.id.ll_menber_more:
			// Position 0 is sent here and for the hot and guess-you-like "more" areas, position 1
			// for the shop area, each with an empty keyword.
			Intent menberIntent = new Intent(mContext,
					MerchantGoodLayoutActivity.class);
			menberIntent.putExtra("position", 0);
			menberIntent.putExtra("keyword", "");
			startActivity(menberIntent);
			break;
		/* 你/我/他下面的两个图标用于点击事件的处理 */
		case R.id.home_shoes_iv:
			// menberGoodsId1 is null until the index handler stores it, so a tap before loading
			// sends a null "goodsId".
			Intent shoesivIntent = new Intent(mContext,
					GoodsDetailActivity.class);
			shoesivIntent.putExtra("goodsId", this.menberGoodsId1);
			startActivity(shoesivIntent);
			break;
		case R.id.home_clothes_iv:
			Intent clothesivIntent = new Intent(mContext,
					GoodsDetailActivity.class);
			clothesivIntent.putExtra("goodsId", this.menberGoodsId2);
			startActivity(clothesivIntent);
			break;
		/* 你/我/他菜单下面的三个图标，用于点击事件的处理 */
		case R.id.iv_clothes_menu1:
			Intent clothesMenuIntent1 = new Intent(mContext,
					GoodsDetailActivity.class);
			clothesMenuIntent1.putExtra("goodsId", this.menberGoodsId3);
			startActivity(clothesMenuIntent1);
			break;
		case R.id.iv_clothes_menu2:
			Intent clothesMenuIntent2 = new Intent(mContext,
					GoodsDetailActivity.class);
			clothesMenuIntent2.putExtra("goodsId", this.menberGoodsId4);
			startActivity(clothesMenuIntent2);
			break;
		
		case R.id.iv_clothes_menu3:
			Intent clothesMenuIntent3 = new Intent(mContext,
					GoodsDetailActivity.class);
			clothesMenuIntent3.putExtra("goodsId", this.menberGoodsId5);
			startActivity(clothesMenuIntent3);
			break;
		case R.id.ll_hot_more:
			Intent hotIntent = new Intent(mContext,
					MerchantGoodLayoutActivity.class);
			hotIntent.putExtra("position", 0);
			hotIntent.putExtra("keyword", "");
			startActivity(hotIntent);
			break;
		case R.id.hot_recommend_iv1:
			Intent hotIntent1 = new Intent(mContext, GoodsDetailActivity.class);
			hotIntent1.putExtra("goodsId", this.hotGoodsId1);
			startActivity(hotIntent1);
			break;
		case R.id.hot_recommend_iv2:
			Intent hotIntent2 = new Intent(mContext, GoodsDetailActivity.class);
			hotIntent2.putExtra("goodsId", this.hotGoodsId2);
			startActivity(hotIntent2);
			break;
		case R.id.hot_recommend_iv3:
			Intent hotIntent3 = new Intent(mContext, GoodsDetailActivity.class);
			hotIntent3.putExtra("goodsId", this.hotGoodsId3);
			startActivity(hotIntent3);
			break;
		case R.id.hot_recommend_iv4:
			Intent hotIntent4 = new Intent(mContext, GoodsDetailActivity.class);
			hotIntent4.putExtra("goodsId", this.hotGoodsId4);
			startActivity(hotIntent4);
			break;
		case R.id.hot_recommend_iv5:
			Intent hotIntent5 = new Intent(mContext, GoodsDetailActivity.class);
			hotIntent5.putExtra("goodsId", this.hotGoodsId5);
			startActivity(hotIntent5);
			break;
		case R.id.ll_good_shop:
			Intent shopIntent = new Intent(mContext,
					MerchantGoodLayoutActivity.class);
			shopIntent.putExtra("position", 1);
			shopIntent.putExtra("keyword", "");
			startActivity(shopIntent);
			break;
		case R.id.ll_guess_you_like:
			Intent likeIntent = new Intent(mContext,
					MerchantGoodLayoutActivity.class);
			likeIntent.putExtra("position", 0);
			likeIntent.putExtra("keyword", "");
			startActivity(likeIntent);
			break;
		case R.id.iv_guess_you_like1:
			Intent likeIntent1 = new Intent(mContext, GoodsDetailActivity.class);
			likeIntent1.putExtra("goodsId", this.likeGoodsId1);
			startActivity(likeIntent1);
			break;
		case R.id.iv_guess_you_like2:
			Intent likeIntent2 = new Intent(mContext, GoodsDetailActivity.class);
			likeIntent2.putExtra("goodsId", this.likeGoodsId2);
			startActivity(likeIntent2);
			break;
		case R.id.iv_guess_you_like3:
			Intent likeIntent3 = new Intent(mContext, GoodsDetailActivity.class);
			likeIntent3.putExtra("goodsId", this.likeGoodsId3);
			startActivity(likeIntent3);
			break;
		case R.id.iv_guess_you_like4:
			Intent likeIntent4 = new Intent(mContext, GoodsDetailActivity.class);
			likeIntent4.putExtra("goodsId", this.likeGoodsId4);
			startActivity(likeIntent4);
			break;
		case R.id.iv_guess_you_like5:
			Intent likeIntent5 = new Intent(mContext, GoodsDetailActivity.class);
			likeIntent5.putExtra("goodsId", this.likeGoodsId5);
			startActivity(likeIntent5);
			break;
		case R.id.iv_guess_you_like6:
			Intent likeIntent6 = new Intent(mContext, GoodsDetailActivity.class);
			likeIntent6.putExtra("goodsId", this.likeGoodsId6);
			startActivity(likeIntent6);
			break;
		case R.id.iv_guess_you_like7:
			Intent likeIntent7 = new Intent(mContext, GoodsDetailActivity.class);
			likeIntent7.putExtra("goodsId", this.likeGoodsId7);
			startActivity(likeIntent7);
			break;
		case R.id.iv_guess_you_like8:
			Intent likeIntent8 = new Intent(mContext, GoodsDetailActivity.class);
			likeIntent8.putExtra("goodsId", this.likeGoodsId8);
			startActivity(likeIntent8);
			break;
		case R.id.iv_guess_you_like9:
			Intent likeIntent9 = new Intent(mContext, GoodsDetailActivity.class);
			likeIntent9.putExtra("goodsId", this.likeGoodsId9);
			startActivity(likeIntent9);
			break;
		case R.id.iv_city:// 选择城市按钮
			// Request code 1 is the one onActivityResult handles for the returned city name.
			Intent intent = new Intent(mContext, CityListActivity.class);
			startActivityForResult(intent, 1);
			break;

		case R.id.iv_refresh:
			// The same button toggles the menu: a showing menu is dismissed, otherwise a new
			// window is built each time and dropped 15 px below the button.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initPopupWindowView(v);
				popupwindow.showAsDropDown(v, 0, 15);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only on request code 1 with RESULT_OK and non-null data; a cancelled or empty return
	 * leaves the label and the stored city unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case 1:// 选择城市（地区）编码结果返回
				if (resultCode == Activity.RESULT_OK) {// 成功返回数据
					String cityNameTemp = data.getStringExtra("cityname");
					// Only the label is shortened: a 7-character name shows its first 5
					// characters, while both branches store the full 7 characters under CITYNAME.
					if (cityNameTemp.length() > 5) {// 城市名字超过5个汉字只保留5个汉字
						tv_city_name.setText(cityNameTemp
								.substring(0, 5));
						SharedPreferences settings = getActivity().getSharedPreferences(
								SETTING_INFOS, Context.MODE_PRIVATE);
						settings.edit()
								.putString(CITYNAME,
										cityNameTemp).commit();
					} else {
						tv_city_name.setText(cityNameTemp);
						SharedPreferences settings = getActivity().getSharedPreferences(
								SETTING_INFOS, Context.MODE_PRIVATE);
						settings.edit()
								.putString(CITYNAME,
										cityNameTemp).commit();
					}
					System.out.println(cityNameTemp);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Converts density-independent pixels to device pixels; at density 2.0 the 140 dp by 160 dp
	 * menu becomes 280 by 320 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest for positive values: 141 dp at density 1.33
		// is 187.53 and becomes 188, where plain truncation would give 187.
		return (int) (dpValue * scale + 0.5f); // 四舍五入取整
	}

	/**
	 * 创建PopupWindow
	 */
	public void initPopupWindowView(View v) {

		// 获取自定义布局文件popview_item.xml的视图
		View customView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popview_item, null);
		// 创建PopupWindow实例,宽度140dp,高度160dp
		popupwindow = new PopupWindow(customView,
				dip2px(mContext, 140), dip2px(mContext, 160));
		// 设置动画效果
		popupwindow.setAnimationStyle(R.style.AnimationFade);

		// 设置是否允许在外点击使其消失，否则会点不到后面的界面上的东西
		popupwindow.setFocusable(true);
		// Focusable plus outside-touchable lets a tap outside the menu close it instead of
		// reaching the screen behind.
		popupwindow.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupwindow.setBackgroundDrawable(new PaintDrawable());
		// Any touch on the menu's own root view closes it and clears the field; returning false
		// leaves the event unconsumed by this listener.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Clearing the field after dismissing makes the next iv_refresh tap build a new
				// window instead of dismissing a closed one.
				if ((popupwindow != null) && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		// 设置各个控件的点击响应
		TextView tv_blzx_scan = (TextView) customView
				.findViewById(R.id.tv_blzx_scan);
		TextView tv_blzx_search = (TextView) customView
				.findViewById(R.id.tv_blzx_search);
		TextView tv_blzx_cart = (TextView) customView
				.findViewById(R.id.tv_blzx_cart);
		TextView tv_blzx_post_note = (TextView) customView
				.findViewById(R.id.tv_blzx_post_note);

		// Each menu item closes the menu first and then starts its screen, so the menu is not left
		// showing on return.
		tv_blzx_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((popupwindow != null) && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				Intent intent = new Intent(getActivity(),
						CaptureActivity.class);
				startActivity(intent);
			}
		});
		tv_blzx_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((popupwindow != null) && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				Intent intent = new Intent(getActivity(),
						MainSearchActivity.class);
				startActivity(intent);
			}
		});
		tv_blzx_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((popupwindow != null) && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				// 判断登录
				if (LoginService.lOGIN_USER == null) {
					// The cart needs a signed-in user: with no LoginService.lOGIN_USER the login
					// screen opens instead of the cart.
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							CartActivity.class);
					startActivity(intent);
				}

			}
		});
		tv_blzx_post_note.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((popupwindow != null) && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				Intent intent = new Intent(getActivity(),
						PosInstructionActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * This overload and the three provider callbacks below do nothing; fixes are handled by the
	 * AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	/**
	 * Uses the first non-null fix to compare the located city with the stored one and, if they
	 * differ, asks whether to switch.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Stopping updates first means only this fix drives the prompt, so later updates
			// cannot stack further dialogs.
			stopLocation();
			aMapLocation = location;
			System.out.println(aMapLocation.getCity());
			cityName = aMapLocation.getCity();
			SharedPreferences settings = getActivity().getSharedPreferences(
					SETTING_INFOS, Context.MODE_PRIVATE);
			// The stored city is shown first; example: nothing stored and a fix city given, the
			// label goes blank and the dialog asks, and confirming stores and shows the located
			// city.
			String name = settings.getString(CITYNAME, "");
			tv_city_name.setText(name);
			System.out.println(name);
			// The prompt appears only for a non-empty located city that differs from the stored
			// one; otherwise the stored name stays as the label.
			if (!"".equals(cityName) && !cityName.equals(name)) {
				new AlertDialog.Builder(mContext)
						.setTitle("系统提示")
						.setMessage("是否使用当前定位到的城市？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Confirm writes the located city with commit, a
										// synchronous write, and updates the label; cancel leaves
										// both the stored and the shown city as they were.
										SharedPreferences settings = getActivity().getSharedPreferences(
												SETTING_INFOS, Context.MODE_PRIVATE);
										settings.edit()
												.putString(CITYNAME,
														cityName)
												.commit();
										tv_city_name.setText(cityName);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).show();
			} else {
				tv_city_name.setText(name);
			}

		} else {
			// A null fix shows the failure text and does not call stopLocation, so updates stay
			// registered and a later fix can still arrive.
			tv_city_name.setText("无法定位");

		}

	}

	/**
	 * Unregisters the listener, releases the proxy and clears the field; a second call finds the
	 * field null and only assigns null again.
	 */
	private void stopLocation() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops location work so no fix is delivered after the fragment is gone.
		stopLocation(); // no fix reaches a fragment that is gone
		System.gc();
	}

	@Override
	public void onRefreshStarted(View view) {
		// doInBackground only starts the index thread and returns at once, so onPostExecute clears
		// the refresh indicator right away while the new data lands later through
		// indexDataHandler.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// 获取首页数据
				new Thread(new GetIndexDataList()).start();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Notify PullToRefreshLayout that the refresh has finished
				mPullToRefreshLayout.setRefreshComplete();
				getView();
			}
		}.execute();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Wraps the inflated root in a PullToRefreshLayout; only the scroll view and an
		// android.R.id.empty child react to the pull, and this fragment's onRefreshStarted
		// receives it.
		super.onViewCreated(view, savedInstanceState);

		// This is the View which is created by onCreateView
		ViewGroup viewGroup = (ViewGroup) view;

		// We need to create a PullToRefreshLayout manually
		mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

		// We can now setup the PullToRefreshLayout
		ActionBarPullToRefresh
				.from(getActivity())

				// We need to insert the PullToRefreshLayout into the Fragment's
				// ViewGroup
				.insertLayoutInto(viewGroup)

				// Here we mark just the ScrollView and the Empty View as
				// pullable
				.theseChildrenArePullable(R.id.home_scroll_view,
						android.R.id.empty).listener(this)
				.setup(mPullToRefreshLayout);
	}

	/**
	 * 处理handler消息的变化
	 */
			@SuppressLint("HandlerLeak")
			private Handler advsHandler = new Handler() {
				// Receives the banner list from GetAdvsList and takes the same path as the index
				// load: copy the image addresses into imageUrl, then download them on a
				// GetAdvsImage thread.
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						List<AdvertisementItem> advsList = (List<AdvertisementItem>) msg.obj;
						// An empty list keeps the current banner; GetAdvsImage is built here on
						// the handler's thread, so its imageHandler binds to this looper.
						if (advsList.size() != 0) {
							// 设定图片
							imageUrl = new String[advsList.size()];
							for (int i = 0; i < advsList.size(); i++) {
								// 文件的外网地址
								imageUrl[i] = advsList.get(i).getImage();
							}
							if (imageUrl.length != 0) {
								// 加载广告图片
								new Thread(new GetAdvsImage()).start();
							}
						}
					}
				}
			};

			/**
			 * Fills the five member-area slots from a GetMenberAreaList result by list position:
			 * entries 0 and 1 go to the two large slots, 2 to 4 to the menu slots, and any further
			 * entries are ignored; the menberGoodsId fields are left as they were.
			 */
			@SuppressLint("HandlerLeak")
			private Handler menberAreaHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						List<GoodsItem> goodsList = (List<GoodsItem>) msg.obj;
						if (goodsList.size() != 0) {
							// 加载会员专区区域图片数据
							for (int i = 0; i < goodsList.size(); i++) {
								switch (i) {
								case 0:
									// A blank image address skips loading and leaves the view's
									// previous picture, while the title is still replaced.
									if (goodsList.get(i).getGoodsImage().trim().length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(home_shoes_iv);
									}
									// 加载会员专区区域标题文字
									home_shoes_tv.setText(goodsList.get(i)
											.getGoodsName());
									break;
								case 1:
									if (goodsList.get(i).getGoodsImage().trim().length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(home_clothes_iv);
									}
									// 加载会员专区区域标题文字
									home_clothes_tv.setText(goodsList.get(i)
											.getGoodsName());
									break;
								case 2:
									if (goodsList.get(i).getGoodsImage().trim().length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_clothes_menu1);
									}
									// 加载会员专区区域标题文字
									tv_clothes_menu1.setText(goodsList.get(i)
											.getGoodsName());
									break;
								case 3:
									if (goodsList.get(i).getGoodsImage().trim().length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_clothes_menu2);
									}
									// 加载会员专区区域标题文字
									tv_clothes_menu2.setText(goodsList.get(i)
											.getGoodsName());
									break;
								case 4:
									if (goodsList.get(i).getGoodsImage().trim().length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_clothes_menu3);
									}
									// 加载会员专区区域标题文字
									tv_clothes_menu3.setText(goodsList.get(i)
											.getGoodsName());
									break;
								default:
									break;
								}
							}
						}
					}
				}
			};

			@SuppressLint("HandlerLeak")
			private Handler hotRecommendHandler = new Handler() {
				// Fills the five hot-recommend slots from a GetHotRecommendList result, entry i
				// into slot i + 1, ignoring entries past the fifth; the hotGoodsId fields are not
				// touched here.
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						List<GoodsItem> goodsList = (List<GoodsItem>) msg.obj;
						if (goodsList.size() != 0) {
							// 加载热销推荐区域图片
							for (int i = 0; i < goodsList.size(); i++) {
								switch (i) {
								case 0:
									if (goodsList.get(i).getGoodsImage().trim().length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(hot_recommend_iv1);
									}
									// 加载热销推荐区域图片标题文字
									hot_recommend_tv1.setText(goodsList.get(i)
											.getGoodsName());
									break;
								case 1:
									if (goodsList.get(i).getGoodsImage().trim().length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(hot_recommend_iv2);
									}
									// 加载热销推荐区域图片标题文字
									hot_recommend_tv2.setText(goodsList.get(i)
											.getGoodsName());
									break;
								case 2:
									if (goodsList.get(i).getGoodsImage().trim().length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(hot_recommend_iv3);
									}
									// 加载热销推荐区域图片标题文字
									hot_recommend_tv3.setText(goodsList.get(i)
											.getGoodsName());
									break;
								case 3:
									if (goodsList.get(i).getGoodsImage().trim().length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(hot_recommend_iv4);
									}
									// 加载热销推荐区域图片标题文字
									hot_recommend_tv4.setText(goodsList.get(i)
											.getGoodsName());
									break;
								case 4:
									if (goodsList.get(i).getGoodsImage().trim().length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(hot_recommend_iv5);
									}
									// 加载热销推荐区域图片标题文字
									hot_recommend_tv5.setText(goodsList.get(i)
											.getGoodsName());
									break;
								default:
									break;
								}
							}
						}
					}
				}
			};

			@SuppressLint("HandlerLeak")
			private Handler advsShopHandler = new Handler() {
				// Handles a GetAdvsShopList result: stores logos and ids by position, then
				// installs a new cover adapter; unlike the index handler it leaves coverDots and
				// fourCurrentItem as they were.
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						List<MerchantItem> advsShopList = (List<MerchantItem>) msg.obj;
						if (advsShopList.size() != 0) {
							// shopList is only replaced when the new list is non-empty, so
							// FourScrollTask and the cover adapter never switch to an empty list
							// from here. It keeps the first eight shops, those url1..url8 hold.
							shopList = advsShopList.subList(0, Math.min(advsShopList.size(), 8));
							shopIdList = new ArrayList<String>();
							// The loop walks the whole list, but the switch only maps positions 0
							// to 7, matching the eight url and shopId fields.
							for (int i = 0; i < advsShopList.size(); i++) {
								switch (i) {
								case 0:
									if (advsShopList.get(i).getShopLogo().trim()
											.length() != 0) {
										// 抽取数据
										url1 = advsShopList.get(i).getShopLogo()
												.trim();
										// 店铺的ID
										shopId1 = advsShopList.get(i)
												.getShopId().trim();
										shopIdList.add(shopId1);
									}
									break;
								case 1:
									if (advsShopList.get(i).getShopLogo().trim()
											.length() != 0) {
										url2 = advsShopList.get(i).getShopLogo()
												.trim();
										shopId2 = advsShopList.get(i)
												.getShopId().trim();
										shopIdList.add(shopId2);
									}
									break;
								case 2:
									if (advsShopList.get(i).getShopLogo().trim()
											.length() != 0) {
										url3 = advsShopList.get(i).getShopLogo()
												.trim();
										shopId3 = advsShopList.get(i)
												.getShopId().trim();
										shopIdList.add(shopId3);
									}
									break;
								case 3:
									if (advsShopList.get(i).getShopLogo().trim()
											.length() != 0) {
										url4 = advsShopList.get(i).getShopLogo()
												.trim();
										shopId4 = advsShopList.get(i)
												.getShopId().trim();
										shopIdList.add(shopId4);
									}
									break;
								case 4:
									if (advsShopList.get(i).getShopLogo().trim()
											.length() != 0) {
										url5 = advsShopList.get(i).getShopLogo()
												.trim();
										shopId5 = advsShopList.get(i)
												.getShopId().trim();
										shopIdList.add(shopId5);
									}
									break;
								case 5:
									if (advsShopList.get(i).getShopLogo().trim()
											.length() != 0) {
										url6 = advsShopList.get(i).getShopLogo()
												.trim();
										shopId6 = advsShopList.get(i)
												.getShopId().trim();
										shopIdList.add(shopId6);
									}
									break;
								case 6:
									if (advsShopList.get(i).getShopLogo().trim()
											.length() != 0) {
										url7 = advsShopList.get(i).getShopLogo()
												.trim();
										shopId7 = advsShopList.get(i)
												.getShopId().trim();
										shopIdList.add(shopId7);
									}
									break;
								case 7:
									if (advsShopList.get(i).getShopLogo().trim()
											.length() != 0) {
										url8 = advsShopList.get(i).getShopLogo()
												.trim();
										shopId8 = advsShopList.get(i)
												.getShopId().trim();
										shopIdList.add(shopId8);
									}
									break;
								default:
									break;
								}
							}

							// A new adapter is installed on each load, using the child fragment
							// manager because the page fragments live inside this fragment.
							FragmentPagerAdapter adapter = new MyFourPagerAdapter(
									getChildFragmentManager());
							fourImageViewPager = (ViewPager) parent
									.findViewById(R.id.blzx_image_slide_page);
							// With at most four pages, an offscreen limit of 5 keeps every page
							// alive instead of recreating them on swipe.
							fourImageViewPager.setOffscreenPageLimit(5);
							fourImageViewPager.setAdapter(adapter);

							fourImageViewPager
									.setOnPageChangeListener(new MyFourPageChangeListener());
						}
					}
				}
			};

			@SuppressLint("HandlerLeak")
			private Handler advsGoodsHandler = new Handler() {
				// Fills the nine guess-you-like slots from a GetAdvsGoodsList result by position;
				// here the price label is the currency prefix text joined to the raw price, and
				// the likeGoodsId fields are not updated.
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						List<GoodsItem> goodsList = (List<GoodsItem>) msg.obj;
						if (goodsList.size() != 0) {
							for (int i = 0; i < goodsList.size(); i++) {
								switch (i) {
								case 0:
									if (goodsList.get(i).getGoodsImage().trim()
											.length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_guess_you_like1);
									}
									tv_guess_you_name_like1
											.setText(goodsList.get(i)
													.getGoodsName());
									tv_guess_you_price_like1
											.setText("￥："
													+ goodsList.get(i)
															.getGoodsPrice());
									break;
								case 1:
									if (goodsList.get(i).getGoodsImage().trim()
											.length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_guess_you_like2);
									}
									tv_guess_you_name_like2
											.setText(goodsList.get(i)
													.getGoodsName());
									tv_guess_you_price_like2
											.setText("￥："
													+ goodsList.get(i)
															.getGoodsPrice());
									break;
								case 2:
									if (goodsList.get(i).getGoodsImage().trim()
											.length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_guess_you_like3);
									}
									tv_guess_you_name_like3
											.setText(goodsList.get(i)
													.getGoodsName());
									tv_guess_you_price_like3
											.setText("￥："
													+ goodsList.get(i)
															.getGoodsPrice());
									break;
								case 3:
									if (goodsList.get(i).getGoodsImage().trim()
											.length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_guess_you_like4);
									}
									tv_guess_you_name_like4
											.setText(goodsList.get(i)
													.getGoodsName());
									tv_guess_you_price_like4
											.setText("￥："
													+ goodsList.get(i)
															.getGoodsPrice());
									break;
								case 4:
									if (goodsList.get(i).getGoodsImage().trim()
											.length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_guess_you_like5);
									}
									tv_guess_you_name_like5
											.setText(goodsList.get(i)
													.getGoodsName());
									tv_guess_you_price_like5
											.setText("￥："
													+ goodsList.get(i)
															.getGoodsPrice());
									break;
								case 5:
									if (goodsList.get(i).getGoodsImage().trim()
											.length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_guess_you_like6);
									}
									tv_guess_you_name_like6
											.setText(goodsList.get(i)
													.getGoodsName());
									tv_guess_you_price_like6
											.setText("￥："
													+ goodsList.get(i)
															.getGoodsPrice());
									break;
								case 6:
									if (goodsList.get(i).getGoodsImage().trim()
											.length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_guess_you_like7);
									}
									tv_guess_you_name_like7
											.setText(goodsList.get(i)
													.getGoodsName());
									tv_guess_you_price_like7
											.setText("￥："
													+ goodsList.get(i)
															.getGoodsPrice());
									break;
								case 7:
									if (goodsList.get(i).getGoodsImage().trim()
											.length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_guess_you_like8);
									}
									tv_guess_you_name_like8
											.setText(goodsList.get(i)
													.getGoodsName());
									tv_guess_you_price_like8
											.setText("￥："
													+ goodsList.get(i)
															.getGoodsPrice());
									break;
								case 8:
									if (goodsList.get(i).getGoodsImage().trim()
											.length() != 0) {
										Picasso.with(mContext)
												.load(goodsList.get(i)
														.getGoodsImage().trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_guess_you_like9);
									}
									tv_guess_you_name_like9
											.setText(goodsList.get(i)
													.getGoodsName());
									tv_guess_you_price_like9
											.setText("￥："
													+ goodsList.get(i)
															.getGoodsPrice());
									break;
								default:
									break;
								}
							}
						}
					}
				}
			};

			@SuppressLint("HandlerLeak")
			private Handler lenghAdvsHandler = new Handler() {
				// Loads each non-blank image of a GetLenghAdvsList result into the same single
				// ImageView; Picasso replaces the earlier request for that view, so the last
				// non-blank entry is the one left showing.
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						List<AdvertisementItem> advsList = (List<AdvertisementItem>) msg.obj;
						if (advsList.size() != 0) {
							for (int i = 0; i < advsList.size(); i++) {
								if (advsList.get(i).getImage().trim().length() != 0) {
									Picasso.with(mContext)
											.load(advsList.get(i).getImage()
													.trim())
											.placeholder(R.drawable.img_loading)
											.error(R.drawable.img_404)
											.into(iv_lengh_advs);
								}
							}
						}
					}
				}
			};

			/**
			 * 读取广告图片.
			 * 
			 */
			public class GetAdvsList implements Runnable {

				/**
				 * Fetches the banner list on a worker thread and hands it to advsHandler; it
				 * touches no views.
				 */
				@Override
				public void run() {
					try {
						Map<String, String> params = ConstUtils.getParams();
						params.put("command", "IndexClass.GetAdvs");
						Map<String, String> map = new HashMap<String, String>();
						// An empty HashMap prints as "{}", so the "info" parameter is the JSON
						// text of an empty object.
						params.put("info", new JSONObject(map.toString())
								.toString());
						List<AdvertisementItem> advsList = HomeService
								.getAdvsList(params);

						// what = 1 is the only value the receiving handler acts on; Message.obtain
						// takes a message from the shared pool.
						Message msg = Message.obtain();
						msg.obj = advsList;
						msg.what = 1;
						advsHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			/**
			 * 读取会员专区.
			 * 
			 */
			public class GetMenberAreaList implements Runnable {

				/**
				 * Same request shape with the member-area command; the list goes to
				 * menberAreaHandler.
				 */
				@Override
				public void run() {
					try {
						Map<String, String> params = ConstUtils.getParams();
						params.put("command", "IndexClass.GetMenberArea");
						Map<String, String> map = new HashMap<String, String>();
						params.put("info", new JSONObject(map.toString())
								.toString());
						List<GoodsItem> goodsList = HomeService
								.getMenberArea(params);
						Message msg = Message.obtain();
						msg.obj = goodsList;
						msg.what = 1;
						menberAreaHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			/**
			 * 读取最爱推荐.
			 * 
			 */
			public class GetHotRecommendList implements Runnable {

				/**
				 * Same request shape with the hot-recommend command; the list goes to
				 * hotRecommendHandler.
				 */
				@Override
				public void run() {
					try {
						Map<String, String> params = ConstUtils.getParams();
						params.put("command", "IndexClass.GetHotRecommend");
						Map<String, String> map = new HashMap<String, String>();
						params.put("info", new JSONObject(map.toString())
								.toString());
						List<GoodsItem> goodsList = HomeService
								.getHotRecommend(params);
						Message msg = Message.obtain();
						msg.obj = goodsList;
						msg.what = 1;
						hotRecommendHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			/**
			 * 读取供应商图片.
			 * 
			 */
			public class GetAdvsShopList implements Runnable {

				/**
				 * Same request shape with the shop command; the list goes to advsShopHandler.
				 */
				@Override
				public void run() {
					try {
						Map<String, String> params = ConstUtils.getParams();
						params.put("command", "IndexClass.GetAdvsShop");
						Map<String, String> map = new HashMap<String, String>();
						params.put("info", new JSONObject(map.toString())
								.toString());
						List<MerchantItem> advsShopList = HomeService
								.getAdvsShop(params);
						Message msg = Message.obtain();
						msg.obj = advsShopList;
						msg.what = 1;
						advsShopHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			/**
			 * 获取广告信息
			 * 
			 */
			public class GetAdvsGoodsList implements Runnable {

				/**
				 * Same request shape with the goods command; the list goes to advsGoodsHandler.
				 */
				@Override
				public void run() {
					try {
						Map<String, String> params = ConstUtils.getParams();
						params.put("command", "IndexClass.GetAdvsGood");
						Map<String, String> map = new HashMap<String, String>();
						params.put("info", new JSONObject(map.toString())
								.toString());
						List<GoodsItem> goodsList = HomeService
								.getAdvsGoods(params);
						Message msg = Message.obtain();
						msg.obj = goodsList;
						msg.what = 1;
						advsGoodsHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			/**
			 * 获取零时广告信息
			 * 
			 */
			public class GetLenghAdvsList implements Runnable {

				/**
				 * Uses the same service call as GetAdvsList but a different command, and sends the
				 * list to lenghAdvsHandler.
				 */
				@Override
				public void run() {
					try {
						Map<String, String> params = ConstUtils.getParams();
						params.put("command", "IndexClass.GetLenghAdvs");
						Map<String, String> map = new HashMap<String, String>();
						params.put("info", new JSONObject(map.toString())
								.toString());
						List<AdvertisementItem> advsList = HomeService
								.getAdvsList(params);

						Message msg = Message.obtain();
						msg.obj = advsList;
						msg.what = 1;
						lenghAdvsHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			/**
			 * 获取首页信息.
			 * 
			 */
			public class GetIndexDataList implements Runnable {

				/**
				 * One request returns the whole home screen as a HomeModel, which afterInit and
				 * pull-to-refresh both start and indexDataHandler unpacks.
				 */
				@Override
				public void run() {
					try {
						Map<String, String> params = ConstUtils.getParams();
						params.put("command", "IndexClass.GetIndexData");
						Map<String, String> map = new HashMap<String, String>();
						params.put("info", new JSONObject(map.toString())
								.toString());
						HomeModel homeModel = HomeService
								.getIndexDataList(params);
						Message msg = Message.obtain();
						msg.obj = homeModel;
						msg.what = 1;
						indexDataHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@SuppressLint("HandlerLeak")
			private Handler indexDataHandler = new Handler() {
				// Unpacks the HomeModel section by section in a fixed order: banner, categories,
				// member goods, hot goods, cover shops, guess-you-like, wide banner; each section
				// with an empty list leaves its views as they were.
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						HomeModel homeModel = (HomeModel) msg.obj;
						// A null model, from a failed parse, changes nothing on screen.
						if (homeModel != null) {
							// 广告页面加载开始
							List<AdvertisementItem> advsList = homeModel
									.getAdvsItemList();
							if (advsList.size() != 0) {
								// 设定图片
								imageUrl = new String[advsList.size()];
								for (int i = 0; i < advsList.size(); i++) {
									// 文件的外网地址
									imageUrl[i] = advsList.get(i).getImage();
								}
								if (imageUrl.length != 0) {
									// 加载广告图片
									new Thread(new GetAdvsImage()).start();
								}
							}
							// 广告页面加载结束
							// 分类页面加载开始
							List<MenusItem> menusList = homeModel
									.getMenusItemList();
							// Menu entries map by position: entries 0 to 6 fill the seven category
							// slots and store their class id in classifyId1..classifyId7 for
							// onClick. Entry 7 sets only the icon and title of the "all categories"
							// slot, and any further entries are ignored.
							if (menusList.size() != 0) {
								for (int i = 0; i < menusList.size(); i++) {
									switch (i) {
									case 0:
										// A blank icon address keeps the slot's previous icon, but
										// the title and class id are still replaced.
										if (menusList.get(i).getImage().trim().length() != 0) {
											Picasso.with(mContext)
													.load(menusList.get(i)
															.getImage().trim())
													.placeholder(R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_clothes_list);
										}
										tv_clothes_list.setText(menusList.get(i)
												.getTitle());
										classifyId1 = menusList.get(i).getClassid();
										break;
									case 1:
										if (menusList.get(i).getImage().trim().length() != 0) {
											Picasso.with(mContext)
													.load(menusList.get(i)
															.getImage().trim())
													.placeholder(R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_food_list);
										}
										tv_food_list.setText(menusList.get(i)
												.getTitle());
										classifyId2 = menusList.get(i).getClassid();
										break;
									case 2:
										if (menusList.get(i).getImage().trim().length() != 0) {
											Picasso.with(mContext)
													.load(menusList.get(i)
															.getImage().trim())
													.placeholder(R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_hotel_list);
										}
										tv_hotel_list.setText(menusList.get(i)
												.getTitle());
										classifyId3 = menusList.get(i).getClassid();
										break;
									case 3:
										if (menusList.get(i).getImage().trim().length() != 0) {
											Picasso.with(mContext)
													.load(menusList.get(i)
															.getImage().trim())
													.placeholder(R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_travel_list);
										}
										tv_travel_list.setText(menusList.get(i)
												.getTitle());
										classifyId4 = menusList.get(i).getClassid();
										break;
									case 4:
										if (menusList.get(i).getImage().trim().length() != 0) {
											Picasso.with(mContext)
													.load(menusList.get(i)
															.getImage().trim())
													.placeholder(R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_play_list);
										}
										tv_play_list.setText(menusList.get(i)
												.getTitle());
										classifyId5 = menusList.get(i).getClassid();
										break;
									case 5:
										if (menusList.get(i).getImage().trim().length() != 0) {
											Picasso.with(mContext)
													.load(menusList.get(i)
															.getImage().trim())
													.placeholder(R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_points_list);
										}
										tv_points_list.setText(menusList.get(i)
												.getTitle());
										classifyId6 = menusList.get(i).getClassid();
										break;
									case 6:
										if (menusList.get(i).getImage().trim().length() != 0) {
											Picasso.with(mContext)
													.load(menusList.get(i)
															.getImage().trim())
													.placeholder(R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_consume_list);
										}
										tv_consume_list.setText(menusList.get(i)
												.getTitle());
										classifyId7 = menusList.get(i).getClassid();
										break;
									case 7:
										if (menusList.get(i).getImage().trim().length() != 0) {
											Picasso.with(mContext)
													.load(menusList.get(i)
															.getImage().trim())
													.placeholder(R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_classify_list);
										}
										tv_classify_list.setText(menusList.get(
												i).getTitle());
										break;
									default:
										break;
									}
								}
							}
							// 分类页面加载结束
							// 首页"你/他/我"加载会员专区区域图片数据
							List<GoodsItem> menberGoodsList = homeModel
									.getMenberGoodsItemList();
							// Member goods map by position: entries 0 and 1 fill the two large
							// slots, 2 to 4 the three menu slots, each storing its goods id for
							// onClick; further entries are ignored.
							if (menberGoodsList.size() != 0) {
								// 加载会员专区区域图片数据
								for (int i = 0; i < menberGoodsList.size(); i++) {
									switch (i) {
									case 0:
										if (menberGoodsList.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(menberGoodsList
															.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(home_shoes_iv);
										}
										// 加载会员专区区域标题文字
										home_shoes_tv.setText(menberGoodsList
												.get(i).getGoodsName());
										// Stored even when the image was blank, so the slot's tap
										// follows the new goods whatever picture it shows.
										menberGoodsId1 = menberGoodsList.get(i)
												.getGoodsId();
										break;
									case 1:
										if (menberGoodsList.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(menberGoodsList
															.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(home_clothes_iv);
										}
										// 加载会员专区区域标题文字
										home_clothes_tv.setText(menberGoodsList
												.get(i).getGoodsName());
										menberGoodsId2 = menberGoodsList.get(i)
												.getGoodsId();
										break;
									case 2:
										if (menberGoodsList.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(menberGoodsList
															.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_clothes_menu1);
										}
										// 加载会员专区区域标题文字
										tv_clothes_menu1
												.setText(menberGoodsList
														.get(i).getGoodsName());
										menberGoodsId3 = menberGoodsList.get(i)
												.getGoodsId();
										break;
									case 3:
										if (menberGoodsList.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(menberGoodsList
															.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_clothes_menu2);
										}
										// 加载会员专区区域标题文字
										tv_clothes_menu2
												.setText(menberGoodsList
														.get(i).getGoodsName());
										menberGoodsId4 = menberGoodsList.get(i)
												.getGoodsId();
										break;
									case 4:
										if (menberGoodsList.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(menberGoodsList
															.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_clothes_menu3);
										}
										// 加载会员专区区域标题文字
										tv_clothes_menu3
												.setText(menberGoodsList
														.get(i).getGoodsName());
										menberGoodsId5 = menberGoodsList.get(i)
												.getGoodsId();
										break;
									default:
										break;
									}
								}
							}
							// 加载热销推荐
							List<GoodsItem> hotGoodsList = homeModel
									.getHotGoodsItemList();
							// Hot goods map by position to hot_recommend 1 to 5 with their ids;
							// entries past the fifth are ignored.
							if (hotGoodsList.size() != 0) {
								// 加载热销推荐区域图片
								for (int i = 0; i < hotGoodsList.size(); i++) {
									switch (i) {
									case 0:
										if (hotGoodsList.get(i).getGoodsImage()
												.trim().length() != 0) {
											Picasso.with(mContext)
													.load(hotGoodsList.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(hot_recommend_iv1);
										}
										// 加载热销推荐区域图片标题文字
										hot_recommend_tv1.setText(hotGoodsList
												.get(i).getGoodsName());
										hotGoodsId1 = hotGoodsList.get(i)
												.getGoodsId();
										break;
									case 1:
										if (hotGoodsList.get(i).getGoodsImage()
												.trim().length() != 0) {
											Picasso.with(mContext)
													.load(hotGoodsList.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(hot_recommend_iv2);
										}
										// 加载热销推荐区域图片标题文字
										hot_recommend_tv2.setText(hotGoodsList
												.get(i).getGoodsName());
										hotGoodsId2 = hotGoodsList.get(i)
												.getGoodsId();
										break;
									case 2:
										if (hotGoodsList.get(i).getGoodsImage()
												.trim().length() != 0) {
											Picasso.with(mContext)
													.load(hotGoodsList.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(hot_recommend_iv3);
										}
										// 加载热销推荐区域图片标题文字
										hot_recommend_tv3.setText(hotGoodsList
												.get(i).getGoodsName());
										hotGoodsId3 = hotGoodsList.get(i)
												.getGoodsId();
										break;
									case 3:
										if (hotGoodsList.get(i).getGoodsImage()
												.trim().length() != 0) {
											Picasso.with(mContext)
													.load(hotGoodsList.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(hot_recommend_iv4);
										}
										// 加载热销推荐区域图片标题文字
										hot_recommend_tv4.setText(hotGoodsList
												.get(i).getGoodsName());
										hotGoodsId4 = hotGoodsList.get(i)
												.getGoodsId();
										break;
									case 4:
										if (hotGoodsList.get(i).getGoodsImage()
												.trim().length() != 0) {
											Picasso.with(mContext)
													.load(hotGoodsList.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(hot_recommend_iv5);
										}
										// 加载热销推荐区域图片标题文字
										hot_recommend_tv5.setText(hotGoodsList
												.get(i).getGoodsName());
										hotGoodsId5 = hotGoodsList.get(i)
												.getGoodsId();
										break;
									default:
										break;
									}
								}
							}
							// 加载最爱层商铺推荐
							List<MerchantItem> advsShopList = homeModel
									.getShopItemList();
							// Shops fill url1..url8 by list position, and only entries with a
							// non-blank logo write their slot and add their ID to shopIdList. An
							// entry with a blank logo leaves its url field at the previous value.
							// shopList is only replaced when the new list is non-empty, and keeps
							// the first eight shops, those url1..url8 hold.
							if (advsShopList.size() != 0) {
								shopList = advsShopList.subList(0,
										Math.min(advsShopList.size(), 8));
								shopIdList = new ArrayList<String>();
								// IDs are added only for non-blank logos, so shopIdList can fall
								// out of step with url1..url8: if shop 0 has a blank logo,
								// shopIdList.get(0) is shop 1's id while url2 holds shop 1's logo.
								for (int i = 0; i < advsShopList.size(); i++) {
									switch (i) {
									case 0:
										if (advsShopList.get(i).getShopLogo()
												.trim().length() != 0) {
											// 抽取数据
											url1 = advsShopList.get(i)
													.getShopLogo().trim();
											// 店铺的ID
											shopIdList.add(advsShopList.get(i)
													.getShopId().trim());
										}
										break;
									case 1:
										if (advsShopList.get(i).getShopLogo()
												.trim().length() != 0) {
											url2 = advsShopList.get(i)
													.getShopLogo().trim();
											shopIdList.add(advsShopList.get(i)
													.getShopId().trim());
										}
										break;
									case 2:
										if (advsShopList.get(i).getShopLogo()
												.trim().length() != 0) {
											url3 = advsShopList.get(i)
													.getShopLogo().trim();
											shopIdList.add(advsShopList.get(i)
													.getShopId().trim());
										}
										break;
									case 3:
										if (advsShopList.get(i).getShopLogo()
												.trim().length() != 0) {
											url4 = advsShopList.get(i)
													.getShopLogo().trim();
											shopIdList.add(advsShopList.get(i)
													.getShopId().trim());
										}
										break;
									case 4:
										if (advsShopList.get(i).getShopLogo()
												.trim().length() != 0) {
											url5 = advsShopList.get(i)
													.getShopLogo().trim();
											shopIdList.add(advsShopList.get(i)
													.getShopId().trim());
										}
										break;
									case 5:
										if (advsShopList.get(i).getShopLogo()
												.trim().length() != 0) {
											url6 = advsShopList.get(i)
													.getShopLogo().trim();
											shopIdList.add(advsShopList.get(i)
													.getShopId().trim());
										}
										break;
									case 6:
										if (advsShopList.get(i).getShopLogo()
												.trim().length() != 0) {
											url7 = advsShopList.get(i)
													.getShopLogo().trim();
											shopIdList.add(advsShopList.get(i)
													.getShopId().trim());
										}
										break;
									case 7:
										if (advsShopList.get(i).getShopLogo()
												.trim().length() != 0) {
											url8 = advsShopList.get(i)
													.getShopLogo().trim();
											shopIdList.add(advsShopList.get(i)
													.getShopId().trim());
										}
										break;
									default:
										break;
									}
								}

								// One cover dot is revealed per page, the first page's focused, as
								// the new adapter shows it. Example: 8 shops give 8 / 2 = 4 pages,
								// so coverDots 0 to 3 become visible.
								showFirstPageDots(coverDots, shopList.size() / 2);
								fourCurrentItem = 0; // the ticks go on from the first page

								// Installed after shopList, shopIdList and the url fields are set,
								// since the new adapter builds its page fragments from them.
								FragmentPagerAdapter adapter = new MyFourPagerAdapter(
										getChildFragmentManager());
								fourImageViewPager = (ViewPager) parent
										.findViewById(R.id.blzx_image_slide_page);
								// With at most four pages, a limit of 4 keeps every page alive.
								fourImageViewPager.setOffscreenPageLimit(4);
								fourImageViewPager.setAdapter(adapter);

								fourImageViewPager
										.setOnPageChangeListener(new MyFourPageChangeListener());
							}
							// 加载你可能喜欢加载
							List<GoodsItem> advsGoodslist = homeModel
									.getAdvsGoodList();
							// Guess-you-like goods map by position to the nine slots with name,
							// formatted price and goods id; entries past the ninth are ignored.
							if (advsGoodslist.size() != 0) {
								for (int i = 0; i < advsGoodslist.size(); i++) {
									switch (i) {
									case 0:
										if (advsGoodslist.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(advsGoodslist.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_guess_you_like1);
										}
										tv_guess_you_name_like1
												.setText(advsGoodslist.get(i)
														.getGoodsName());
										// The price text comes from DataUtil.CRmb here, while
										// advsGoodsHandler builds it by string joining.
										tv_guess_you_price_like1
												.setText(DataUtil.CRmb(advsGoodslist
														.get(i).getGoodsPrice()));
										likeGoodsId1 = advsGoodslist.get(i)
												.getGoodsId();
										break;
									case 1:
										if (advsGoodslist.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(advsGoodslist.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_guess_you_like2);
										}
										tv_guess_you_name_like2
												.setText(advsGoodslist.get(i)
														.getGoodsName());
										tv_guess_you_price_like2
												.setText(DataUtil.CRmb(advsGoodslist
														.get(i).getGoodsPrice()));
										likeGoodsId2 = advsGoodslist.get(i)
												.getGoodsId();
										break;
									case 2:
										if (advsGoodslist.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(advsGoodslist.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_guess_you_like3);
										}
										tv_guess_you_name_like3
												.setText(advsGoodslist.get(i)
														.getGoodsName());
										tv_guess_you_price_like3
												.setText(DataUtil.CRmb(advsGoodslist
														.get(i).getGoodsPrice()));
										likeGoodsId3 = advsGoodslist.get(i)
												.getGoodsId();
										break;
									case 3:
										if (advsGoodslist.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(advsGoodslist.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_guess_you_like4);
										}
										tv_guess_you_name_like4
												.setText(advsGoodslist.get(i)
														.getGoodsName());
										tv_guess_you_price_like4
												.setText(DataUtil.CRmb(advsGoodslist
														.get(i).getGoodsPrice()));
										likeGoodsId4 = advsGoodslist.get(i)
												.getGoodsId();
										break;
									case 4:
										if (advsGoodslist.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(advsGoodslist.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_guess_you_like5);
										}
										tv_guess_you_name_like5
												.setText(advsGoodslist.get(i)
														.getGoodsName());
										tv_guess_you_price_like5
												.setText(DataUtil.CRmb(advsGoodslist
														.get(i).getGoodsPrice()));
										likeGoodsId5 = advsGoodslist.get(i)
												.getGoodsId();
										break;
									case 5:
										if (advsGoodslist.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(advsGoodslist.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_guess_you_like6);
										}
										tv_guess_you_name_like6
												.setText(advsGoodslist.get(i)
														.getGoodsName());
										tv_guess_you_price_like6
												.setText(DataUtil.CRmb(advsGoodslist
														.get(i).getGoodsPrice()));
										likeGoodsId6 = advsGoodslist.get(i)
												.getGoodsId();
										break;
									case 6:
										if (advsGoodslist.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(advsGoodslist.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_guess_you_like7);
										}
										tv_guess_you_name_like7
												.setText(advsGoodslist.get(i)
														.getGoodsName());
										tv_guess_you_price_like7
												.setText(DataUtil.CRmb(advsGoodslist
														.get(i).getGoodsPrice()));
										likeGoodsId7 = advsGoodslist.get(i)
												.getGoodsId();
										break;
									case 7:
										if (advsGoodslist.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(advsGoodslist.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_guess_you_like8);
										}
										tv_guess_you_name_like8
												.setText(advsGoodslist.get(i)
														.getGoodsName());
										tv_guess_you_price_like8
												.setText(DataUtil.CRmb(advsGoodslist
														.get(i).getGoodsPrice()));
										likeGoodsId8 = advsGoodslist.get(i)
												.getGoodsId();
										break;
									case 8:
										if (advsGoodslist.get(i)
												.getGoodsImage().trim()
												.length() != 0) {
											Picasso.with(mContext)
													.load(advsGoodslist.get(i)
															.getGoodsImage()
															.trim())
													.placeholder(
															R.drawable.img_loading)
													.error(R.drawable.img_404)
													.into(iv_guess_you_like9);
										}
										tv_guess_you_name_like9
												.setText(advsGoodslist.get(i)
														.getGoodsName());
										tv_guess_you_price_like9
												.setText(DataUtil.CRmb(advsGoodslist
														.get(i).getGoodsPrice()));
										likeGoodsId9 = advsGoodslist.get(i)
												.getGoodsId();
										break;
									default:
										break;
									}
								}
							}

							// 加载零时图片
							List<AdvertisementItem> lenghAdvsList = homeModel
									.getLenghAdvsList();
							// Every non-blank entry is loaded into the same ImageView, and Picasso
							// replaces the earlier request for it, so the last non-blank entry
							// ends up shown.
							if (lenghAdvsList.size() != 0) {
								for (int i = 0; i < lenghAdvsList.size(); i++) {
									if (lenghAdvsList.get(i).getImage().trim()
											.length() != 0) {
										Picasso.with(mContext)
												.load(lenghAdvsList.get(i)
														.getImage()
														.trim())
												.placeholder(
														R.drawable.img_loading)
												.error(R.drawable.img_404)
												.into(iv_lengh_advs);
									}
								}
							}

						}
					}
				}
			};

			/**
			 * 下载首页图片.
			 * 
			 */
			public class GetAdvsImage implements Runnable {

				/**
				 * This Handler is a field of the Runnable, so it is built when "new
				 * GetAdvsImage()" runs. That happens inside indexDataHandler.handleMessage, so
				 * it binds to the same looper as indexDataHandler. The bitmaps are therefore
				 * turned into ImageViews there, not on the download thread.
				 */
				@SuppressLint("HandlerLeak")
				private Handler imageHandler = new Handler() {

					// Runs on the looper thread: builds one ImageView per bitmap, then swaps in a
					// new adapter and listener for the banner pager.
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 1) {
							List<Bitmap> bitmaps = (List<Bitmap>) msg.obj;
							imageViews = new ArrayList<ImageView>();
							// one page per picture, for the first eight, those the dots can show
							for (int i = 0; i < Math.min(bitmaps.size(), dots.size()); i++) {
								ImageView imageView = new ImageView(mContext);
								imageView.setImageBitmap(bitmaps.get(i));
								imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								imageViews.add(imageView);
							}

							// One indicator dot is revealed per page, the first page's focused, as
							// the new adapter shows it. dots holds the eight dot views bound in
							// initView.
							showFirstPageDots(dots, imageViews.size());
							currentItem = 0; // the ticks go on from the first page
							// 初始化viewpager的内容，大头广告
							imageViewPager = (ViewPager) parent
									.findViewById(R.id.image_slide_page);
							// A new adapter each time so the pager re-reads the replaced
							// imageViews list; the new listener starts its oldPosition at 0,
							// matching the dot just focused.
							imageViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
							// 设置一个监听器，当ViewPager中的页面改变时调用.
							imageViewPager
									.setOnPageChangeListener(new MyPageChangeListener());

						}
					}
				};

				/**
				 * Downloads every address in imageUrl one after another on this worker thread,
				 * keeping list order so bitmap i belongs to page i.
				 */
				@Override
				public void run() {
					List<Bitmap> bitmaps = new ArrayList<Bitmap>();
					for (int i = 0; i < imageUrl.length; i++) {
						// 下载网络图片
						Bitmap bitmap = CompressImageUtil
								.getHttpBitmap(imageUrl[i]);
						bitmaps.add(bitmap);
					}
					Message msg = Message.obtain();
					msg.obj = bitmaps;
					msg.what = 1;
					// Hands the bitmaps to imageHandler, so the views are only built on the looper
					// thread.
					imageHandler.sendMessage(msg);
				}
			};

			// 首页广告自定义滚动条
			private class MyAdapter extends PagerAdapter {

				/**
				 * Serves the prebuilt imageViews as pages; instantiateItem returns the view
				 * itself, which is what isViewFromObject compares against.
				 */
				@Override
				public int getCount() {
					return imageViews.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					// Identity check, valid because instantiateItem returns the page view itself
					// as the key.
					return view == object;
				}

				@Override
				public void restoreState(Parcelable arg0, ClassLoader arg1) {
				}

				@Override
				public Parcelable saveState() {
					// Nothing is saved, so the pager state is rebuilt from imageViews rather than
					// restored.
					return null;
				}

				@Override
				public void startUpdate(View arg0) {
				}

				@Override
				public Object instantiateItem(View container, int position) {
					((ViewPager) container).addView(imageViews.get(position));
					// Each ImageView is one page; ViewPager calls destroyItem for pages that leave
					// its offscreen range, so the same view can be added again later.
					return imageViews.get(position);
				}

				@Override
				public void finishUpdate(View arg0) {
				}

				/**
				 * Removes the page view so the same ImageView can be added again when the page
				 * comes back into range.
				 */
				@Override
				public void destroyItem(View container, int position, Object object) {
					((ViewPager) container).removeView((View) object);
				}

			}

			// 首页导航轮播
			private class MyPageChangeListener implements
					ViewPager.OnPageChangeListener {
				/**
				 * Index of the focused dot; 0 matches showFirstPageDots, which focuses dot 0 when
				 * the banner is rebuilt.
				 */
				private int oldPosition = 0;

				/**
				 * Keeps currentItem in step with swipes, so the next ScrollTask tick continues
				 * from the page the user chose.
				 */
				public void onPageSelected(int position) {
					currentItem = position;
					// Clears the old dot before lighting the new one; on the first selection both
					// can be dot 0.
					dots.get(oldPosition).setBackgroundResource(
							R.drawable.dot_normal);
					dots.get(position).setBackgroundResource(
							R.drawable.dot_focused);

					oldPosition = position;
				}

				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

			}

			// 首页封面页面轮播
			private class MyFourPageChangeListener implements
					ViewPager.OnPageChangeListener {
				/**
				 * Last focused cover dot, starting at 0 like the first page of a new adapter.
				 */
				private int oldPosition = 0;

				/**
				 * Syncs fourCurrentItem, moves the cover dot, and writes the names of the two
				 * shops shown on the selected page.
				 */
				public void onPageSelected(int position) {
					fourCurrentItem = position;
					coverDots.get(oldPosition).setBackgroundResource(
							R.drawable.dot_normal);
					coverDots.get(position).setBackgroundResource(
							R.drawable.dot_focused);

					// 设置支持店铺名称
					String shopName1 = "";
					String shopName2 = "";
					String shopName3 = "";
					String shopName4 = "";
					String shopName5 = "";
					String shopName6 = "";
					String shopName7 = "";
					String shopName8 = "";
					// Names are rebuilt from shopList on every selection; slots beyond the list's
					// length stay empty strings.
					if (shopList != null) {
						for (int i = 0; i < shopList.size(); i++) {
							switch (i) {
							case 0:
								shopName1 = shopList.get(i).getShopName().trim();
								break;
							case 1:
								shopName2 = shopList.get(i).getShopName().trim();
								break;
							case 2:
								shopName3 = shopList.get(i).getShopName().trim();
								break;
							case 3:
								shopName4 = shopList.get(i).getShopName().trim();
								break;
							case 4:
								shopName5 = shopList.get(i).getShopName().trim();
								break;
							case 5:
								shopName6 = shopList.get(i).getShopName().trim();
								break;
							case 6:
								shopName7 = shopList.get(i).getShopName().trim();
								break;
							case 7:
								shopName8 = shopList.get(i).getShopName().trim();
								break;
							default:
								break;
							}
						}
					}

					// Page p shows shops 2p and 2p + 1: page 2 labels shopName5 and shopName6, the
					// fifth and sixth shops.
					switch (position) {
					case 0:
						tv_good_shop_name1.setText(shopName1);
						tv_good_shop_name2.setText(shopName2);
						break;
					case 1:
						tv_good_shop_name1.setText(shopName3);
						tv_good_shop_name2.setText(shopName4);
						break;
					case 2:
						tv_good_shop_name1.setText(shopName5);
						tv_good_shop_name2.setText(shopName6);
						break;
					case 3:
						tv_good_shop_name1.setText(shopName7);
						tv_good_shop_name2.setText(shopName8);
						break;
					default:
						break;
					}

					// Remembered so the next selection can clear this dot.
					oldPosition = position;
				}

				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

			}

			/**
			 * 供应商图片展示适配器.
			 */
			class MyFourPagerAdapter extends FragmentPagerAdapter {
				/**
				 * Built per shop load with the child fragment manager; each page is a
				 * MainFourImageFragment showing two shop logos.
				 */
				public MyFourPagerAdapter(FragmentManager fm) {
					super(fm);
				}

				@Override
				public CharSequence getPageTitle(int position) {
					return pageItem[position % (shopList.size() / 2)];
				}

				/**
				 * Two shops per page, rounding down: 8 shops give 4 pages, 5 give 2.
				 */
				@Override
				public int getCount() {
					// 返回PageAdapter的实际长度
					return shopList.size() / 2;
				}

				/**
				 * Since shopList holds at most eight shops, getCount is at most 4, so cases 0 to 3
				 * cover every page position.
				 */
				@Override
				public Fragment getItem(int position) {
					Fragment content = null;
					switch (position) {
					case 0:
						// Each page gets its position, its two logo addresses and the full
						// shopIdList.
						content = new MainFourImageFragment(position, url1, url2, shopIdList);
						break;
					case 1:
						content = new MainFourImageFragment(position, url3, url4, shopIdList);
						break;
					case 2:
						content = new MainFourImageFragment(position, url5, url6, shopIdList);
						break;
					case 3:
						content = new MainFourImageFragment(position, url7, url8, shopIdList);
						break;
					default:
						break;
					}
					return content;
				}
			}

		}
