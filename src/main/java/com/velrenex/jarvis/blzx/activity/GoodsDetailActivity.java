/*
 * Shows one product's detail screen. It reads the product id from the launching intent, and
 * GetGoodsDetail, started from afterInit, fetches the detail on a background thread.
 * goodsDetailHandler then fills the views on the main thread and starts two more workers, one for
 * the favorite status and one for the images. When the images arrive, imageHandler builds the
 * picture pager, which ScrollTask advances every two seconds from an executor that onResume
 * creates and onPause/onStop shut down. The favorite toggles run GetAdd or GetDel, and their
 * handlers update collectStatus, which decides what the next toggle click does.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.MyView.GoodsPopWindow;
import com.velrenex.jarvis.blzx.Data.Data;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseFragmentActivity;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.GoodsSpec;
import com.velrenex.jarvis.blzx.fragment.GoodsDetailImageFragment;
import com.velrenex.jarvis.blzx.fragment.GoodsDetailParameterFragment;
import com.velrenex.jarvis.blzx.home.Main_FA;
import com.velrenex.jarvis.blzx.home.ShowBigPictrue;
import com.velrenex.jarvis.blzx.service.FavoriteService;
import com.velrenex.jarvis.blzx.service.GoodsService;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.utils.CompressImageUtil;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GoodsDetailActivity extends BaseFragmentActivity implements GoodsPopWindow.OnItemClickListener, View.OnClickListener {

	/**
	 * Eight indicator dots, in order. imageHandler makes one visible per image URL, and
	 * MyPageChangeListener moves the focused background between them.
	 */
	private List<View> dots;
	private int[] resId = { R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default };

	/**
	 * Pages built by initViewPager, one per ImageView, each opening the full-size picture viewer
	 * when tapped.
	 */
	private ArrayList<View> allListView;
	private ImageButton tv_goto_cart;
	private ImageButton iv_goods_back;
	private LinearLayout all_goods_choice_layout = null;
	private Button btn_put_in_cart;
	private Button btn_buy_now;
	private ImageView iv_back_home;
	private TextView tv_goods_old_price;
	private TextView tv_select_goods_type;
	private ImageView iv_goto_select_goods_type;
	private LinearLayout ll_select_goods_type;
	private RelativeLayout rl_shop_id;
	private Button btn_good_class;
	private Button btn_merchant_comment;
	private ImageView iv_goods_collection;
	private ImageView iv_goods_colletion;
	private TextView goods_collection_status;
	private TextView contect_in_qq;
	private TextView goods_detail_name_tv;
	private TextView goods_detail_price_tv;
	private TextView goods_more_detail;
	private ImageView shop_img_logo;
	private TextView shop_name;
	private TextView total_goods_tv;
	private TextView new_goods_tv;
	private TextView total_collection;
	private LinearLayout ll_total_goods;
	private LinearLayout ll_total_collections;
	private TextView tv_is_pay_postage;
	private LinearLayout ll_new_goods;

	private ViewPager viewPager;// 展示图片用
	/**
	 * Index that ScrollTask advances and the main-thread handler applies. MyPageChangeListener
	 * overwrites it on a swipe, so auto-scroll continues from the page the user chose.
	 */
	private int currentItem = 0;// 当前页面的编号
	/**
	 * Index of the last selected picture page, passed to ShowBigPictrue as "position" so the
	 * viewer opens on the same image.
	 */
	private int position = 0;
	private Bitmap bitmap = null;
	private ScheduledExecutorService scheduledExecutorService;// 动态展示图片用
	/**
	 * Tab titles for the introduction pager; its length is also that pager's page count.
	 */
	private String[] pageItem;
	/**
	 * Non-blank image URLs of the product, rebuilt as an ArrayList in goodsDetailHandler; the
	 * ArrayList cast in initViewPager relies on that concrete type.
	 */
	private List<String> imageUrl;// 图片地址信息
	private List<ImageView> imageViews;
	/**
	 * Downloaded bitmaps in the same order as imageUrl, so entry i belongs to URL i and to page i.
	 */
	private List<Bitmap> bitmapList;// 图片
	/**
	 * Filled from the "goodsId" extra in initData; the request workers compare it with "" before
	 * sending anything.
	 */
	private String goodsId = "";
	// 商铺id
	private String shopId = "";
	private String shopQQ = "";
	/**
	 * Set to the first image URL just before the introduction adapter is created, so tab 0's
	 * fragment receives it.
	 */
	private String goodsImageUrl = "";
	// 商品规格
	private GoodsSpec gridmodel1;
	private GoodsSpec gridmodel2;
	private GoodsSpec gridmodel3;
	private GoodsSpec gridmodel4;
	// pop购物车------------------------------------------------------------
	private GoodsPopWindow popWindow;
	/**
	 * "-1" until the status request answers, "0" when not a favorite, "1" when it is. The favorite
	 * click handlers act only on "0" or "1".
	 */
	private String collectStatus = "-1";
	// 判断是否去购买，是否弹出去结算
	private boolean isClickBuy;
	private boolean isCollect;

	/**
	 * Stops auto-scrolling while paused. onResume builds a fresh executor because a shut-down one
	 * cannot take new tasks.
	 */
	@Override
	public void onPause() {
		super.onPause();
		scheduledExecutorService.shutdown();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 当Activity显示出来后，每两秒切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First switch after one second, then one every two seconds at a fixed rate.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
	}

	// 当Activity不可见的时候停止切换
	@Override
	public void onStop() {
		super.onStop();
		// A second shutdown after onPause has no further effect on the same executor.
		scheduledExecutorService.shutdown();
	}

	/**
	 * Created on the main thread with the activity, so setCurrentItem runs there even though
	 * ScrollTask posts from the executor's thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(currentItem);// 切换当前显示的图片

		};
	};

	/**
	 * getStringExtra returns null when the extra is absent; nothing here substitutes a default.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// 获取商品id
		goodsId = getIntent().getStringExtra("goodsId");
		System.out.println(goodsId);

	};

	/**
	 * Binds every view and attaches this activity as the click listener; onClick dispatches on the
	 * view id.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_good_detail);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.hide();

		// Eight dot views are collected, but imageUrl holds at most five entries (one per product
		// image field), so at most five become visible.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.v_dots0));
		dots.add(findViewById(R.id.v_dots1));
		dots.add(findViewById(R.id.v_dots2));
		dots.add(findViewById(R.id.v_dots3));
		dots.add(findViewById(R.id.v_dots4));
		dots.add(findViewById(R.id.v_dots5));
		dots.add(findViewById(R.id.v_dots6));
		dots.add(findViewById(R.id.v_dots7));

		iv_goods_back = (ImageButton) findViewById(R.id.iv_goods_back);
		iv_goods_back.setOnClickListener(this);
		tv_goto_cart = (ImageButton) findViewById(R.id.tv_goto_cart);
		tv_goto_cart.setOnClickListener(this);
		all_goods_choice_layout = (LinearLayout) findViewById(R.id.all_goods_choice_layout);

		btn_put_in_cart = (Button) findViewById(R.id.btn_put_in_cart);
		btn_put_in_cart.setOnClickListener(this);
		btn_buy_now = (Button) findViewById(R.id.btn_buy_now);
		btn_buy_now.setOnClickListener(this);
		iv_back_home = (ImageView) findViewById(R.id.iv_back_home);
		iv_back_home.setOnClickListener(this);

		tv_goods_old_price = (TextView) findViewById(R.id.tv_goods_old_price);
		tv_goods_old_price.getPaint().setAntiAlias(true);// 抗锯齿
		// setFlags replaces the whole flag set, so the next call, which combines strike-through
		// with anti-aliasing, decides the final paint flags.
		tv_goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_select_goods_type = (TextView) findViewById(R.id.tv_select_goods_type);
		tv_select_goods_type.setOnClickListener(this);
		iv_goto_select_goods_type = (ImageView) findViewById(R.id.iv_goto_select_goods_type);
		iv_goto_select_goods_type.setOnClickListener(this);
		ll_select_goods_type = (LinearLayout) findViewById(R.id.ll_select_goods_type);
		ll_select_goods_type.setOnClickListener(this);
		rl_shop_id = (RelativeLayout) findViewById(R.id.rl_shop_id);
		rl_shop_id.setOnClickListener(this);

		// The array length sets how many tabs GoodsIntroductionPagerAdapter reports.
		pageItem = this.getResources().getStringArray(R.array.menu_goods_introduction);

		btn_good_class = (Button) findViewById(R.id.btn_good_class);
		btn_good_class.setOnClickListener(this);
		btn_merchant_comment = (Button) findViewById(R.id.btn_merchant_comment);
		btn_merchant_comment.setOnClickListener(this);

		goods_detail_name_tv = (TextView) findViewById(R.id.goods_detail_name_tv);
		goods_detail_price_tv = (TextView) findViewById(R.id.goods_detail_price_tv);
		goods_more_detail = (TextView) findViewById(R.id.goods_more_detail);
		goods_more_detail.setOnClickListener(this);
		// 店铺信息
		shop_img_logo = (ImageView) findViewById(R.id.shop_img_logo);
		shop_name = (TextView) findViewById(R.id.shop_name);
		total_goods_tv = (TextView) findViewById(R.id.total_goods_tv);
		new_goods_tv = (TextView) findViewById(R.id.new_goods_tv);
		total_collection = (TextView) findViewById(R.id.total_collection);
		ll_total_goods = (LinearLayout) findViewById(R.id.ll_total_goods);
		ll_new_goods = (LinearLayout) findViewById(R.id.ll_new_goods);
		tv_is_pay_postage = (TextView) findViewById(R.id.tv_is_pay_postage);
		iv_goods_collection = (ImageView) findViewById(R.id.iv_goods_collection);
		iv_goods_collection.setOnClickListener(this);
		goods_collection_status = (TextView) findViewById(R.id.goods_collection_status);
		goods_collection_status.setOnClickListener(this);
		contect_in_qq = (TextView) findViewById(R.id.contect_in_qq);
		contect_in_qq.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Rebuilds the picture pages from imageViews, taking each page's bitmap from bitmapList at the
	 * same index, so both lists must have equal size; imageHandler builds them from the same list.
	 * The old page list is cleared first so a second call starts empty.
	 */
	private void initViewPager() {
		if (allListView != null) {
			allListView.clear();
			allListView = null;
		}
		allListView = new ArrayList<View>();
		for (int i = 0; i < imageViews.size(); i++) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.pic_item, null);
			ImageView iv = (ImageView) v.findViewById(R.id.pic_item);
			iv.setImageBitmap(bitmapList.get(i));
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GoodsDetailActivity.this, ShowBigPictrue.class);
					// Sends the field position, the last selected page, rather than this page's
					// index; both agree once the user has seen the page.
					intent.putExtra("position", position);
					intent.putStringArrayListExtra("imageUrl", (ArrayList<String>) imageUrl);
					startActivity(intent);
				}
			});
			allListView.add(v);
		}

		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter();
		// This listener only records the selected page; imageHandler replaces it with
		// MyPageChangeListener right after this method returns.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				position = arg0;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Replaces the MyAdapter that imageHandler set just before, so the tappable pages are the
		// ones shown.
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Serves the prebuilt views from allListView. Each page's view is also its key object, which
	 * is why isViewFromObject compares by identity and destroyItem removes the object itself.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return allListView.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = allListView.get(position);
			container.addView(v);
			return v;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	/**
	 * Starts the detail request; the rest of the screen is filled only when goodsDetailHandler
	 * receives its result.
	 */
	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);

		new Thread(new GetGoodsDetail()).start();

	}

	/**
	 * 点击阴影框
	 * 
	 * @param root
	 * @param position
	 * */
	public void setBackgroundBlack(View root, int position) {
		// 0 shows the view and 1 hides it; any other value leaves visibility unchanged.
		switch (position) {
		case 0:
			root.setVisibility(View.VISIBLE);
			break;
		case 1:
			root.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back_home:
			finish();
			// Posts Main_FA.MSG_SHOW_HOME to Main_FA's static handler after finishing this screen.
			Main_FA.mMainHandler.sendEmptyMessage(Main_FA.MSG_SHOW_HOME);
			break;
		case R.id.ll_select_goods_type:
			// 判断是否去结算
			isClickBuy = false;
			if (LoginService.lOGIN_USER != null) {
				Intent selectIntent = new Intent(mContext, GoodsTypeSelectPopWindowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("gridmodel1", gridmodel1);
				bundle.putSerializable("gridmodel2", gridmodel2);
				bundle.putSerializable("gridmodel3", gridmodel3);
				bundle.putSerializable("gridmodel4", gridmodel4);
				bundle.putSerializable("goodsId", goodsId);
				selectIntent.putExtras(bundle);
				startActivity(selectIntent);
			} else {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.tv_select_goods_type:// 选择商品类型
			// 判断是否去结算
			isClickBuy = false;
			if (LoginService.lOGIN_USER != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("gridmodel1", gridmodel1);
				bundle.putSerializable("gridmodel2", gridmodel2);
				bundle.putSerializable("gridmodel3", gridmodel3);
				bundle.putSerializable("gridmodel4", gridmodel4);
				bundle.putSerializable("goodsId", goodsId);
				Intent selectIntent = new Intent(mContext, GoodsTypeSelectPopWindowActivity.class);
				selectIntent.putExtras(bundle);
				startActivity(selectIntent);
			} else {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.iv_goto_select_goods_type:// 跳转到进货选择
			// 判断是否去结算
			isClickBuy = false;
			if (LoginService.lOGIN_USER != null) {
				Intent selectIntent = new Intent(mContext, GoodsTypeSelectPopWindowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("gridmodel1", gridmodel1);
				bundle.putSerializable("gridmodel2", gridmodel2);
				bundle.putSerializable("gridmodel3", gridmodel3);
				bundle.putSerializable("gridmodel4", gridmodel4);
				bundle.putSerializable("goodsId", goodsId);
				selectIntent.putExtras(bundle);
				startActivity(selectIntent);
			} else {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;

		case R.id.goods_more_detail:// 商品更多详情
			// The tab index from the introduction pager travels as a String built with
			// String.valueOf, e.g. "1" when the parameter tab is showing.
			if (goodsId != "") {
				Intent gotoGoodsAttrSpecIntent = new Intent(mContext, GoodsAttrAndSpecActivity.class);
				gotoGoodsAttrSpecIntent.putExtra("goodsId", goodsId);
				// The more-detail screen opens on the tab shown here.
				gotoGoodsAttrSpecIntent.putExtra("index", String.valueOf(((ViewPager) findViewById(R.id.fragment_goods_detail_pager)).getCurrentItem()));

				startActivity(gotoGoodsAttrSpecIntent);
			} else {
				ToastUtil.show(mContext, "获取不到商品信息");
			}
			break;

		case R.id.rl_shop_id:// 跳转到店铺信息
			intent = new Intent(mContext, MerchantDetailGoodListActivity.class);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
			break;

		case R.id.btn_good_class:// 跳转到店铺分类列表
			intent = new Intent(mContext, ShopClassifyListActivity.class);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
			break;
		// Opens the same shop screen as rl_shop_id, with the same shopId extra.
		case R.id.btn_merchant_comment:// 跳转到店铺列表
			Intent gotoMerchantIntent = new Intent(mContext, MerchantDetailGoodListActivity.class);
			gotoMerchantIntent.putExtra("shopId", shopId);
			startActivity(gotoMerchantIntent);
			break;
		case R.id.btn_put_in_cart:// 加入购物车
			// 判断是否去结算
			isClickBuy = false;
			// Cart and buy-now differ only in isClickBuy and in the "isBuyNow" extra, "0" for
			// adding to the cart and "1" for buying at once.
			if (LoginService.lOGIN_USER != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("gridmodel1", gridmodel1);
				bundle.putSerializable("gridmodel2", gridmodel2);
				bundle.putSerializable("gridmodel3", gridmodel3);
				bundle.putSerializable("gridmodel4", gridmodel4);
				bundle.putSerializable("goodsId", goodsId);
				Intent popIntent = new Intent(mContext, GoodsPopWindowActivity.class);
				popIntent.putExtras(bundle);
				popIntent.putExtra("isBuyNow", "0");
				startActivity(popIntent);

			} else {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				startActivity(loginIntent);
			}

			break;
		case R.id.btn_buy_now:// 立即购买
			// 判断是否去结算
			isClickBuy = true;
			if (LoginService.lOGIN_USER != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("gridmodel1", gridmodel1);
				bundle.putSerializable("gridmodel2", gridmodel2);
				bundle.putSerializable("gridmodel3", gridmodel3);
				bundle.putSerializable("gridmodel4", gridmodel4);
				bundle.putSerializable("goodsId", goodsId);
				Intent popIntent = new Intent(mContext, GoodsPopWindowActivity.class);
				popIntent.putExtras(bundle);
				popIntent.putExtra("isBuyNow", "1");
				startActivity(popIntent);
			} else {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;

		case R.id.contect_in_qq:// qq对话
			// shopQQ is filled only when the detail loads. Before that it is "", so the link carries
			// no number. A device with no app for the link shows a toast instead of crashing.
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + shopQQ;// uin是发送过去的qq号码
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				ToastUtil.show(mContext, "没有可以打开QQ对话的应用");
			}
			break;

		// 加入收藏
		case R.id.iv_goods_collection:
			// Toggles by the loaded status: "0" starts GetAdd and "1" starts GetDel. While the
			// status is still "-1", or has any other value, the click does nothing.
			if ("0".equals(collectStatus) && !"-1".equals(collectStatus)) {

				new Thread(new GetAdd()).start();

			} else if ("1".equals(collectStatus) && !"-1".equals(collectStatus)) {
				new Thread(new GetDel()).start();
			}
			break;

		case R.id.goods_collection_status:
			// Same toggle rule as the icon, so the label and the icon behave alike.
			if ("0".equals(collectStatus) && !"-1".equals(collectStatus)) {

				new Thread(new GetAdd()).start();

			} else if ("1".equals(collectStatus) && !"-1".equals(collectStatus)) {
				new Thread(new GetDel()).start();
			}
			break;
		case R.id.iv_goods_back:
			finish();
			break;

		// 跳转到购物车
		case R.id.tv_goto_cart:
			// A logged-out user is sent to login with request code 0; a logged-in user goes
			// straight to the cart.
			if (LoginService.lOGIN_USER == null) {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				startActivityForResult(loginIntent, 0);
			} else {
				Intent cartIntent = new Intent(mContext, CartActivity.class);
				startActivity(cartIntent);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * pop弹出后的回调
	 */
	@Override
	public void onClickOKPop() {
		// Hides the shade layout (1 means GONE in setBackgroundBlack), then reads
		// "otherConditions" from the first cart entry through DataUtil.CInt while branching on
		// isClickBuy.
		setBackgroundBlack(all_goods_choice_layout, 1);

		// 加入购物车
		if (isClickBuy && DataUtil.CInt(Data.arrayList_cart.get(0).get("otherConditions")) == 1) {

		} else if (!isClickBuy) {
			DataUtil.CInt(Data.arrayList_cart.get(0).get("otherConditions"));
		} else {

		}
	}

	// 商品详情图片使用
	private class ScrollTask implements Runnable {
		public void run() {
			// 图片还未加载完成时跳过本次切换
			if (viewPager == null) {
				return;
			}
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps around the image count, e.g. with three images the index goes 0, 1, 2, 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	// 单独商品详情使用
	public class GetGoodsDetail implements Runnable {
		@Override
		public void run() {

			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "GoodClass.GetGoodInfo");
				Map<String, String> map = new HashMap<String, String>();
				if (goodsId != "") {
					map.put("g_id", goodsId);
					params.put("info", new JSONObject(map.toString()).toString());
					GoodsItem goods = GoodsService.getGoodsDetail(params);
					Message msg = Message.obtain();
					msg.obj = goods;
					msg.what = 1;

					goodsDetailHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 获取收藏状态数据
	public class GetCollectionStatus implements Runnable {
		@Override
		public void run() {

			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "FavoriteClass.GetStatus");
				Map<String, String> map = new HashMap<String, String>();
				if (LoginService.lOGIN_USER != null && goodsId != "") {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					map.put("g_id", goodsId);
					params.put("info", new JSONObject(map.toString()).toString());
					Map<String, String> result = FavoriteService.getStatus(params);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;

					collectionStatusHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 获取商品详情图片
	public class GetGoodsDetailImage implements Runnable {

		@SuppressLint("HandlerLeak")
		private Handler imageHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					List<Bitmap> bitmaps = (List<Bitmap>) msg.obj;
					bitmapList = bitmaps;
					// One centre-cropped ImageView per bitmap, in download order, so page i shows
					// the image from imageUrl i.
					imageViews = new ArrayList<ImageView>();

					for (int i = 0; i < bitmaps.size(); i++) {
						ImageView imageView = new ImageView(mContext);
						imageView.setImageBitmap(bitmaps.get(i));
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageViews.add(imageView);
					}

					// Shows one dot per URL, e.g. two URLs make dots 0 and 1 visible and leave the
					// rest as the layout set them.
					for (int i = 0; i < imageUrl.size(); i++) {
						dots.get(i).setVisibility(View.VISIBLE);
					}

					// Assigning viewPager here is what lets ScrollTask begin switching pages.
					viewPager = (ViewPager) findViewById(R.id.iv_goods_view_pager);
					viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
					// The pages that open the big picture replace MyAdapter's.
					initViewPager();
					// 设置一个监听器，当ViewPager中的页面改变时调用
					viewPager.setOnPageChangeListener(new MyPageChangeListener());

				}
			};
		};

		@Override
		public void run() {

			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < imageUrl.size(); i++) {
				// Downloads one at a time, so total wait grows with the number of images; each
				// result keeps its URL's position in the list.
				bitmaps.add(CompressImageUtil.getHttpBitmap(imageUrl.get(i)));
			}

			Message msg = Message.obtain();
			msg.obj = bitmaps;
			msg.what = 1;
			imageHandler.sendMessage(msg);
		}
	}

	// 增加
	public class GetAdd implements Runnable {
		@Override
		public void run() {

			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "FavoriteClass.GetAdd");
				Map<String, String> map = new HashMap<String, String>();
				if (LoginService.lOGIN_USER != null && goodsId != "") {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					map.put("g_id", goodsId);
					params.put("info", new JSONObject(map.toString()).toString());
					Map<String, String> result = FavoriteService.getAdd(params);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;

					addHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 删除
	public class GetDel implements Runnable {
		@Override
		public void run() {

			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "FavoriteClass.GetDel");
				Map<String, String> map = new HashMap<String, String>();
				if (LoginService.lOGIN_USER != null && goodsId != "") {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					map.put("g_id", goodsId);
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

	// 获取商品详情
	@SuppressLint("HandlerLeak")
	private Handler goodsDetailHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				final GoodsItem goods = (GoodsItem) msg.obj;
				if (goods == null) {
					Toast.makeText(mContext, "查询不到该商品信息!", Toast.LENGTH_SHORT).show();
				} else {
					// 开启获取收藏状态线程
					new Thread(new GetCollectionStatus()).start();
					// 获取图片位图
					imageUrl = new ArrayList<String>();
					// Keeps each of the five image fields whose trimmed text is non-empty, in
					// field order, e.g. only images 1 and 3 set gives two URLs and two pages.
					if (goods.getGoodsImage1().trim().length() != 0) {
						imageUrl.add(goods.getGoodsImage1());
					}
					if (goods.getGoodsImage2().trim().length() != 0) {
						imageUrl.add(goods.getGoodsImage2());
					}
					if (goods.getGoodsImage3().trim().length() != 0) {
						imageUrl.add(goods.getGoodsImage3());
					}
					if (goods.getGoodsImage4().trim().length() != 0) {
						imageUrl.add(goods.getGoodsImage4());
					}
					if (goods.getGoodsImage5().trim().length() != 0) {
						imageUrl.add(goods.getGoodsImage5());
					}
					// With no image URLs no download starts, viewPager stays null and ScrollTask
					// keeps returning early.
					if (imageUrl.size() != 0) {
						new Thread(new GetGoodsDetailImage()).start();
					}
					// 获取商铺id
					shopId = goods.getShopId();
					shopQQ = goods.getShopQQ();

					// 商品名称

					goods_detail_name_tv.setText(goods.getGoodsName());
					goods_detail_price_tv.setText(DataUtil.CRmb(goods.getGoodsPrice()));

					// 原价
					tv_goods_old_price.setText(DataUtil.CRmb(goods.getGoodsOldPrice()));
					// Must be set before the adapter below creates tab 0's fragment, which takes
					// this URL.
					goodsImageUrl = goods.getGoodsImage1();
					FragmentPagerAdapter adapter = new GoodsIntroductionPagerAdapter(getSupportFragmentManager());
					ViewPager pager = (ViewPager) findViewById(R.id.fragment_goods_detail_pager);
					// Keeps up to three pages on each side alive, so switching tabs does not
					// rebuild their fragments.
					pager.setOffscreenPageLimit(3);
					pager.setAdapter(adapter);
					TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.fragment_goods_detail_indicator);
					indicator.setViewPager(pager);

					// 获取商铺信息

					Picasso.with(mContext).load(goods.getShopLogoImg()).placeholder(R.drawable.img_loading).error(R.drawable.img_404).into(shop_img_logo);
					shop_name.setText(goods.getShopName());
					total_goods_tv.setText(goods.getShopAllCount());
					new_goods_tv.setText(goods.getShopNewCount());
					total_collection.setText(goods.getShopCollectCnt());

					TextView goods_sell_number = (TextView) findViewById(R.id.goods_sell_number);

					goods_sell_number.setText("月销 " + goods.getGoodsSellNum() + "笔");

					// A fee of zero shows the free-postage text and a positive fee shows the
					// formatted amount; a negative value leaves the text as it was.
					if (DataUtil.CFloat(goods.getLogisticsMoney()) == 0) {
						tv_is_pay_postage.setText("卖家包邮");
					} else if (DataUtil.CFloat(goods.getLogisticsMoney()) > 0) {
						tv_is_pay_postage.setText("运费：" + DataUtil.CRmb(goods.getLogisticsMoney()));
					}

					TextView shop_address = (TextView) findViewById(R.id.shop_address);
					if (goods.getShopAddress().trim().length() != 0) {
						// The "|" is escaped because split takes a regular expression. "A|B|C"
						// shows "A B", and "A" shows "A".
						String[] address = goods.getShopAddress().trim().split("\\|");

						if (address.length >= 2) {
							shop_address.setText(address[0] + " " + address[1]);
						} else if (address.length >= 1 && address.length < 2) {
							shop_address.setText(address[0]);
						}
					}

					// 商品详情规格
					List<GoodsSpec> speclist = goods.getGoodsSpecList();
					// Maps list index 0 to 3 onto gridmodel1 to gridmodel4; indexes from 4 on
					// match no case and are dropped.
					for (int i = 0; i < speclist.size(); i++) {
						switch (i) {
						case 0:
							gridmodel1 = speclist.get(i);
							break;
						case 1:
							gridmodel2 = speclist.get(i);
							break;
						case 2:
							gridmodel3 = speclist.get(i);
							break;
						case 3:
							gridmodel4 = speclist.get(i);
							break;

						}
					}
					// 设置评论信息
					if (goods.getGoodsCommentList().size() != 0) {
						TextView comment_user_name = (TextView) findViewById(R.id.comment_user_name);
						comment_user_name.setText(goods.getGoodsCommentList().get(0).getUTrueName());
						TextView comment_detail = (TextView) findViewById(R.id.comment_detail);
						comment_detail.setText(goods.getGoodsCommentList().get(0).getCComment());
						TextView comment_time = (TextView) findViewById(R.id.comment_time);
						comment_time.setText(goods.getGoodsCommentList().get(0).getCAddTime());
						TextView tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
						tv_comment_count.setText("宝贝评价(" + goods.getGoodsCommentList().size() + ")");
						TextView more_comment_list = (TextView) findViewById(R.id.more_comment_list);
						more_comment_list.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("commentList", (Serializable) goods.getGoodsCommentList());
								Intent intent = new Intent(mContext, GoodsCommentListActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					} else {
						TextView tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
						tv_comment_count.setText("宝贝评价(" + goods.getGoodsCommentList().size() + ")");
						TextView comment_user_name = (TextView) findViewById(R.id.comment_user_name);
						comment_user_name.setVisibility(View.GONE);
						TextView comment_detail = (TextView) findViewById(R.id.comment_detail);
						comment_detail.setVisibility(View.GONE);
						TextView comment_time = (TextView) findViewById(R.id.comment_time);
						comment_time.setVisibility(View.GONE);
						findViewById(R.id.view_gray).setVisibility(View.GONE);
						TextView more_comment_list = (TextView) findViewById(R.id.more_comment_list);
						more_comment_list.setText("暂无评价");

					}
					// 店铺 所有商品增加点击事件
					ll_total_goods.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, GoodsListActivity.class);
							intent.putExtra("index", 0);// 0:全部商品 1:新品商品
							intent.putExtra("shopId", goods.getShopId());
							intent.putExtra("type", "");
							startActivity(intent);

						}
					});
					// 店铺 新品商品增加点击事件
					ll_new_goods.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, GoodsListActivity.class);
							intent.putExtra("index", 1);// 0:全部商品 1:新品商品
							intent.putExtra("shopId", goods.getShopId());
							intent.putExtra("type", "");
							startActivity(intent);

						}
					});

				}
			}
		};
	};

	/**
	 * Builds the introduction tabs. The count and titles come from pageItem, while fragments exist
	 * only for position 0 (images, from goodsImageUrl) and position 1 (parameters, from goodsId);
	 * any other position yields null.
	 */
	class GoodsIntroductionPagerAdapter extends FragmentPagerAdapter {
		public GoodsIntroductionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment content = null;
			switch (position) {
			case 0:
				content = new GoodsDetailImageFragment(position, goodsImageUrl);

				break;
			case 1:
				content = new GoodsDetailParameterFragment(position, goodsId);
				break;
			}
			return content;

		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside pageItem even for a position past its end.
			return pageItem[position % pageItem.length];
		}

		@Override
		public int getCount() {
			return pageItem.length;
		}

	}

	// 获取收藏状态
	@SuppressLint("HandlerLeak")
	private Handler collectionStatusHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;

				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "获取不到收藏状态！");
				} else if (result.get("status").equals("1")) {
					if ("1".equals(result.get("fStatus"))) {
						// 0:收藏；1:已收藏
						collectStatus = "1";
						iv_goods_collection.setImageResource(R.drawable.collection);
						goods_collection_status.setText("已收藏");
					} else if ("0".equals(result.get("fStatus"))) {
						collectStatus = "0";
						iv_goods_collection.setImageResource(R.drawable.favorite);
						goods_collection_status.setText("收藏");
					}
				}
			}
		};
	};

	// 增加
	@SuppressLint("HandlerLeak")
	private Handler addHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;

				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "收藏失败！");
				} else if (result.get("status").equals("1")) {
					// 0:收藏；1:已收藏
					ToastUtil.show(mContext, "收藏成功！");
					collectStatus = "1";
					iv_goods_collection.setImageResource(R.drawable.collection);
					goods_collection_status.setText("已收藏");

				}
			}
		};
	};
	// 删除
	@SuppressLint("HandlerLeak")
	private Handler delHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String, String> result = (Map<String, String>) msg.obj;

				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, "取消收藏失败！");
				} else if (result.get("status").equals("1")) {
					ToastUtil.show(mContext, "取消收藏成功！");
					collectStatus = "0";
					iv_goods_collection.setImageResource(R.drawable.favorite);
					goods_collection_status.setText("收藏");
				}
			}
		};
	};

	/**
	 * Keeps the auto-scroll index, the page sent to the picture viewer and the dot highlight in
	 * step with the page actually shown.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		int oldPosition = 0;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			currentItem = position;
			GoodsDetailActivity.this.position = position;
			// Resets the previously focused dot before focusing the new one, e.g. moving from page
			// 0 to 2 turns dot 0 normal and dot 2 focused.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);

			oldPosition = position;
		}

	}

	/**
	 * Shows the bare ImageViews by adding and removing them in the pager. imageHandler sets it
	 * only briefly, since initViewPager installs ViewPagerAdapter right after; saveState returns
	 * null, so no page state is kept.
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageUrl.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View view, int position, Object obj) {
			((ViewPager) view).removeView((View) obj);
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}
	}

}
