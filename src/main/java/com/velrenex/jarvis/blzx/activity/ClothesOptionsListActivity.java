/*
 * Shows one goods category as subcategory tabs over an auto-scrolling image banner, with a search
 * box that opens a search screen. afterInit starts GetClassifyData on a background thread, and its
 * result is posted to classifyDataHandler on the main thread. That handler builds the tabs and, if
 * the first goods item has images, starts GetGoodsDetailImage to download them. Its imageHandler
 * then fills imageViews, shows one dot per image and installs the banner adapter. From onResume a
 * scheduled task advances currentItem every five seconds and posts to handler, which moves the
 * banner; onPause and onStop shut that scheduler down.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseFragmentActivity;
import com.velrenex.jarvis.blzx.entity.GoodsClassifyModel;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.HomeClassifyData;
import com.velrenex.jarvis.blzx.fragment.ClothesOptionsListFragment;
import com.velrenex.jarvis.blzx.service.HomeService;
import com.velrenex.jarvis.blzx.utils.CompressImageUtil;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ClothesOptionsListActivity extends BaseFragmentActivity {

	private String classifyId = "";
	private String name = "";
	private TabPageIndicator indicator;
	private LinearLayout ll_default;// 外部布局
	private EditText rl_et_search;// 内部输入跳转框
	/**
	 * 轮询
	 */
	private ViewPager viewPager;// 展示图片的ViewPager
	private List<ImageView> imageViews;// 滚动的图片视图
	/**
	 * Holds the eight indicator views v_dot0 to v_dot7; only as many as there are banner images
	 * are made visible.
	 */
	private List<View> dots; // 图片标题正文的那些点
	/**
	 * Written both by ScrollTask on the executor thread and by the page listener on the main
	 * thread.
	 */
	private int currentItem = 0; // 当前图片的索引号
	/**
	 * A new executor is created on every onResume, because a shut-down executor cannot be
	 * scheduled again.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private List<String> imageUrl;// 图片的url地址
	/**
	 * Parallel to pageItem: index i holds the id of the subcategory whose name is tab i.
	 */
	private List<String> typeList;

	@Override
	public void onPause() {
		super.onPause();
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 开始图片轮播
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每五秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(
				new ScrollTask(), 1, 5, TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown();
	}

	/**
	 * Built in a field initializer on the main thread, so handleMessage runs on the UI thread,
	 * where the ViewPager may be changed; ScrollTask only posts an empty message here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Intent intent = getIntent();
		// The category id scopes both the server query and searches; the text extra becomes the
		// screen title.
		classifyId = intent.getStringExtra("classifyId");
		name = intent.getStringExtra("text");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_clothes_options_list);
		// 设置标题
		setTitle(name);
		// 字体颜色
		setTitleColor(getResources().getColor(R.color.white));
		// 设置ActionBar返回键
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));
		dots.add(findViewById(R.id.v_dot3));
		dots.add(findViewById(R.id.v_dot4));
		dots.add(findViewById(R.id.v_dot5));
		dots.add(findViewById(R.id.v_dot6));
		dots.add(findViewById(R.id.v_dot7));

		rl_et_search = (EditText) findViewById(R.id.rl_et_search);
		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		// The first touch on the placeholder layout swaps it for the input box and focuses it;
		// returning false leaves the touch unconsumed.
		ll_default.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_default.setVisibility(View.GONE);
				rl_et_search.setVisibility(View.VISIBLE);
				rl_et_search.setFocusable(true);
				rl_et_search.requestFocus();
				return false;
			}
		});
		rl_et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus loss the placeholder comes back only when the box is empty, so typed
				// text stays visible.
				if (!hasFocus) {
					if ("".equals(rl_et_search.getText().toString())) {
						ll_default.setVisibility(View.VISIBLE);
					}
				} else {
					ll_default.setVisibility(View.GONE);
				}
			}
		});
		rl_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// An empty query shows a toast and returns false, leaving the editor action
				// unhandled.
				if (TextUtils.isEmpty(rl_et_search.getText())) {
					ToastUtil.show(mContext, "请输入要搜索的信息");
					handled = false;
				} else {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) rl_et_search
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// The search screen receives index 0, this category id as type, and the
					// trimmed query.
					Intent intent = new Intent(mContext, SearchGoodsClassifyListActivity.class);
					intent.putExtra("index", 0);
					intent.putExtra("type", classifyId);
					intent.putExtra("text", rl_et_search.getText().toString().trim());
					startActivity(intent);
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// 获取分类信息
		new Thread(new GetClassifyData()).start();
	}
	class ClothesPagerAdapter extends FragmentPagerAdapter {
		public ClothesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment content = null;
			// Returns a new fragment only when position is below pageItem.size(), passing the
			// position and the matching typeList id; otherwise content stays null.
			for (int i = 0; i < pageItem.size(); i++) {
				if (i == position) {
					content = new ClothesOptionsListFragment(position,
							typeList.get(position));
					break;
				}
			}
			return content;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageItem.get(position % pageItem.size());
		}

		@Override
		public int getCount() {
			return pageItem.size();
		}
	}

	private List<String> pageItem;

	// 获取分类商品的信息
	@SuppressLint("HandlerLeak")
	private Handler classifyDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				HomeClassifyData classifyData = (HomeClassifyData) msg.obj;
				if (classifyData == null) {
					Toast.makeText(mContext, "查询不到该分类信息!", Toast.LENGTH_SHORT)
							.show();
				} else {
					List<GoodsItem> nowGoodsItem = classifyData.getGoodsList();
					// Banner images come from the first goods item only: each of its five image
					// fields is added when it is non-blank after trimming, so imageUrl ends with 0
					// to 5 entries. For example, with only image1 and image3 set it holds 2 URLs.
					if (nowGoodsItem.size() != 0) {
						imageUrl = new ArrayList<String>();
						if (nowGoodsItem.get(0).getGoodsImage1().trim()
								.length() != 0) {
							imageUrl
									.add(nowGoodsItem.get(0).getGoodsImage1()
											.trim());
						}
						if (nowGoodsItem.get(0).getGoodsImage2().trim()
								.length() != 0) {
							imageUrl
									.add(nowGoodsItem.get(0).getGoodsImage2());
						}
						if (nowGoodsItem.get(0).getGoodsImage3().trim()
								.length() != 0) {
							imageUrl
									.add(nowGoodsItem.get(0).getGoodsImage3());
						}
						if (nowGoodsItem.get(0).getGoodsImage4().trim()
								.length() != 0) {
							imageUrl
									.add(nowGoodsItem.get(0).getGoodsImage4());
						}
						if (nowGoodsItem.get(0).getGoodsImage5().trim()
								.length() != 0) {
							imageUrl
									.add(nowGoodsItem.get(0).getGoodsImage5());
						}
						// No download starts when none of the five fields has a URL, so the banner
						// stays empty.
						if (imageUrl.size() != 0) {
							// 请求详细信息图片
							new Thread(new GetGoodsDetailImage()).start();
						}
					}
					List<GoodsClassifyModel> goodsClassifyList = classifyData
							.getGoodsClassifyList();
					/**
					 * 拿到所有的分类关键字
					 */
					if (goodsClassifyList.size() != 0) {
						List<String> classifyNames = new ArrayList<String>();
						typeList = new ArrayList<String>();
						// Names and ids are gathered in one pass, so tab i and typeList entry i
						// describe the same subcategory.
						for (int i = 0; i < goodsClassifyList.size(); i++) {
							classifyNames.add(goodsClassifyList.get(i)
									.getGoodsClassifyName());
							typeList.add(goodsClassifyList.get(i)
									.getGoodsClassifyId());
						}
						pageItem = classifyNames;
						FragmentPagerAdapter adapter = new ClothesPagerAdapter(
								getSupportFragmentManager());
						ViewPager pager = (ViewPager) findViewById(R.id.clothes_pager);
						// Keeps up to six pages on each side of the current tab alive, so their
						// fragments are not rebuilt when the user swipes back.
						pager.setOffscreenPageLimit(6);
						pager.setAdapter(adapter);
						indicator = (TabPageIndicator) findViewById(R.id.clothes_indicator);
						indicator.setViewPager(pager);
						// The second call selects the first tab.
						indicator.setViewPager(pager, 0);
					}
				}
			}
		}
	};
	/**
	 * 获取显示的商品图片
	 */
	public class GetGoodsDetailImage implements Runnable {
		@Override
		public void run() {
			List<Bitmap> imageBitmap = new ArrayList<Bitmap>();
			// URLs are downloaded one after another, so bitmap i belongs to imageUrl entry i.
			for (int i = 0; i < imageUrl.size(); i++) {
				imageBitmap.add(CompressImageUtil.getHttpBitmap(imageUrl.get(i)));
			}
			Message msg = Message.obtain();
			msg.obj = imageBitmap;
			msg.what = 1;
			imageHandler.sendMessage(msg);
		}

		@SuppressLint("HandlerLeak")
		private Handler imageHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					@SuppressWarnings("unchecked")
					List<Bitmap> bitmaps = (List<Bitmap>) msg.obj;
					imageViews = new ArrayList<ImageView>();
					for (int i = 0; i < bitmaps.size(); i++) {
						ImageView imageView = new ImageView(mContext);
						imageView.setImageBitmap(bitmaps.get(i));
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageViews.add(imageView);
					}
					// Each image gets the dot of the same index; with at most five images, the
					// index stays below the eight collected dots.
					for (int i = 0; i < imageViews.size(); i++) {
						dots.get(i).setVisibility(View.VISIBLE);
					}
					// 加载图片
					viewPager = (ViewPager) findViewById(R.id.image_clothes_page);
					viewPager.setAdapter(new MyAdapter());// 设置图片滚动适配器
					viewPager
							.setOnPageChangeListener(new MyPageChangeListener());
					// The adapter count equals the number of URLs, so this index lies past the
					// last page and ViewPager clamps it to count - 1: with 3 images, 300 becomes
					// page 2.
					viewPager.setCurrentItem(imageUrl.size() * 100);// 设置当前项
				}
			}
		};
	}
	// 获取分类信息
	public class GetClassifyData implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> map = ConstUtils.getParams();
				map.put("command", "IndexClass.GetClassifyGoodData");
				Map<String, String> dataMap = new HashMap<String, String>();
				// With an empty id no request is sent and no message is posted, so no tabs or
				// banner appear; otherwise the first 20 goods from offset 0 are asked for.
				if (!"".equals(classifyId)) {
					dataMap.put("c_id", classifyId);
					dataMap.put("s_from", "0");
					dataMap.put("s_count", "20");
					// The info value is made by parsing the HashMap's {key=value, ...} text with
					// JSONObject, which accepts = between a key and its value.
					map.put("info", new JSONObject(dataMap.toString())
							.toString());
					HomeClassifyData result = HomeService
							.getClassifyGoodData(map);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;
					classifyDataHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 图片切换任务
	 * 
	 * 每隔5秒进行切换
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			// 图片还未加载完成时跳过本次切换
			if (viewPager == null || imageViews == null || imageViews.size() == 0) {
				return;
			}
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps around the image count: with 3 images the index runs 0, 1, 2, 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		public void onPageSelected(int position) {
			// Syncing currentItem to a swiped page makes the next automatic step continue from it;
			// the focused dot moves from the previous page to this one.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	/**
	 * 填充ViewPager页面的适配器
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// imageViews is built from one bitmap per URL, so this count matches its length.
			return imageUrl.size();// 返回图片的数量
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View view, int arg1, Object obj) {
			((ViewPager) view).removeView((View) obj);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
