/*
 * Shows a merchant search screen with a city label, a search box and a tabbed pager of merchant
 * lists, and builds that pager only once it has a city or keyword to search. The pager is built or
 * rebuilt in three places: the first location fix with a non-empty city, a city picked in
 * CityListActivity under request code 1, and a submitted non-blank search. Each rebuild sets a
 * fresh MerchantPagerAdapter on the child fragment manager, and its pages capture keyWord and
 * cityName when they are created. The search and city-pick paths also push both values into
 * MerchantPopularityFragment's shared static fields first. Location updates stop after the first
 * fix or when the view is destroyed.
 */
package com.velrenex.jarvis.blzx.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.CityListActivity;
import com.velrenex.jarvis.blzx.activity.MerchantGoodLayoutActivity;
import com.velrenex.jarvis.blzx.adapter.SpinnerAdapter;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.SpinnerItem;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class MerchantListFragment extends BaseFragment implements
		AMapLocationListener, OnRefreshListener {
	private LocationManagerProxy mAMapLocManager = null;
	private AMapLocation aMapLocation;
	private String cityName = "";
	private TextView tv_city_locatname;
	private ImageView iv_city_image; // 城市选择
	private ImageView iv_merchant_back;// 返回icon
	private Spinner sp_search_spinner_good_merchant;// 搜索行

	/**
	 * Tab titles from the menu_merchant_item string array; its length also sets the pager's page
	 * count.
	 */
	private String[] pageItem;// tabpage
	private EditText edt_search_ware;// 搜索框
	private int position1 = 0;
	private int position2 = 1;
	private String keyWord = "";
	private TabPageIndicator indicator;
	private SpinnerAdapter searchTypeAdapter;
	private PullToRefreshLayout mPullToRefreshLayout;

	public MerchantListFragment() {

	}

	/**
	 * Keyword used to prefill the search box in initView and passed to each page the pager
	 * creates.
	 */
	public MerchantListFragment(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Two search-type entries with ids "1" and "2"; initView puts this adapter on the spinner.
		List<SpinnerItem> searchTypeItems = new ArrayList<SpinnerItem>();
		searchTypeItems.add(new SpinnerItem(R.drawable.search, "1", "宝贝"));
		searchTypeItems.add(new SpinnerItem(R.drawable.search, "2", "商家"));
		searchTypeAdapter = new SpinnerAdapter(mContext, searchTypeItems);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.fragment_merchant_list,
				container, false);
		return layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Asks for updates at least 5000 ms and 10 m apart from the "lbs" provider. Updates stop
		// after the first non-null fix in onLocationChanged, or when the view is destroyed.
		mAMapLocManager = LocationManagerProxy.getInstance(mContext);
		mAMapLocManager.requestLocationUpdates(
				"lbs", 5000, 10, this);
		sp_search_spinner_good_merchant = (Spinner) parent
				.findViewById(R.id.sp_search_spinner_good_merchant);
		sp_search_spinner_good_merchant.setAdapter(searchTypeAdapter);
		// Selects the second entry (id "2") and disables the spinner, so the user cannot change
		// the search type.
		sp_search_spinner_good_merchant.setSelection(1, true);
		sp_search_spinner_good_merchant.setEnabled(false);
		tv_city_locatname = (TextView) parent
				.findViewById(R.id.tv_city_locatname);
		iv_city_image = (ImageView) parent.findViewById(R.id.iv_city_image);
		iv_city_image.setOnClickListener(new View.OnClickListener() {// 点击城市选择icon

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								CityListActivity.class);
						// Request code 1 is the one onActivityResult checks for a picked city.
						startActivityForResult(intent, 1);
					}
				});
		tv_city_locatname.setOnClickListener(new View.OnClickListener() {// 点击城市文字TextView

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								CityListActivity.class);
						startActivityForResult(intent, 1);
					}
				});
		iv_merchant_back = (ImageView) parent.findViewById(R.id.iv_merchant_back);
		iv_merchant_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Assumes the host is MerchantGoodLayoutActivity, since the cast throws
				// ClassCastException otherwise; it finishes that activity, then pops this fragment
				// manager's back stack.
				MerchantGoodLayoutActivity mgl=(MerchantGoodLayoutActivity)getActivity();
				mgl.finish();
				getFragmentManager().popBackStack();
				
			}
		});

		pageItem = getResources().getStringArray(R.array.menu_merchant_item);
		edt_search_ware = (EditText) parent.findViewById(R.id.edt_search_ware);
		if (keyWord != "") {
			// A keyword passed in through the constructor or setKeyWord appears in the box before
			// any search.
			edt_search_ware.setText(keyWord);
		}
		edt_search_ware
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 搜索框的搜索事件

							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {
								boolean isConsumed = false;
								// Empty text shows a toast and returns false, leaving the action
								// unconsumed.
								if (TextUtils.isEmpty(edt_search_ware.getText())) {
									ToastUtil.show(mContext,
											"请输入要搜索的信息!");
								} else {
									// Text made only of spaces passes the empty check but skips
									// this block; the action is still consumed and no search runs.
									if (edt_search_ware.getText().toString()
											.trim().length() != 0) {//输入不为空，进行过滤
										InputMethodManager imm = (InputMethodManager) getActivity()
												.getSystemService(
														Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(edt_search_ware
												.getWindowToken(), 0); // 强制隐藏键盘
										keyWord = edt_search_ware.getText()
												.toString().trim();
										// Updates the shared keyword and city before the new
										// adapter creates pages, so the popularity page queries
										// with the new values.
										MerchantPopularityFragment
												.setKeyWordCityName(keyWord,
														cityName);
										FragmentPagerAdapter adapter = new MerchantPagerAdapter(
												getChildFragmentManager());
										final ViewPager pager = (ViewPager) parent
												.findViewById(R.id.fragment_merchant_pager);
										// Keeps up to three pages on each side alive, so switching
										// tabs does not recreate them.
										pager.setOffscreenPageLimit(3);
										pager.setAdapter(adapter);
										indicator = (TabPageIndicator) parent
												.findViewById(R.id.fragment_merchant_indicator);
										indicator.setViewPager(pager);
									}
									isConsumed = true;
								}
								return isConsumed;
							}
						});
		// Tapping this area hides the soft keyboard.
		final RelativeLayout rl_merchant_choice = (RelativeLayout) parent
				.findViewById(R.id.rl_merchant_choice);// 点击隐藏键盘
		rl_merchant_choice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rl_merchant_choice
						.getWindowToken(), 0);
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		
	}

	@Override
	public void onDestroyView() {
		// Stopping before super keeps the location callback from reaching a view that is being
		// torn down.
		this.stopLocation();// 停止定位
		super.onDestroyView();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix is ignored, and updates keep running until a non-null one arrives.
		if (location != null) {
			// Only the first non-null fix is used, because updates stop before the city is read.
			this.stopLocation();// 停止定位
			aMapLocation = location;// 获取位置信息
			System.out.println(aMapLocation.getCity());
			cityName = aMapLocation.getCity();
			// With no city the label shows "无法定位" and the pager is not built, so no list appears
			// until the user picks a city.
			if (!TextUtils.isEmpty(cityName)) {
				tv_city_locatname.setText(cityName);
				FragmentPagerAdapter adapter = new MerchantPagerAdapter(getChildFragmentManager());
				ViewPager pager = (ViewPager) parent
						.findViewById(R.id.fragment_merchant_pager);
				pager.setOffscreenPageLimit(3);
				pager.setAdapter(adapter);
				indicator = (TabPageIndicator) parent
						.findViewById(R.id.fragment_merchant_indicator);
				indicator.setViewPager(pager);
			} else {
				tv_city_locatname.setText("无法定位");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 1 that carry data and RESULT_OK change the city; anything
		// else leaves the current pager as it is.
		if (data != null && requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {// 判断用户的操作是否成功
				String cityNameTemp = data.getStringExtra("cityname");
				cityName = cityNameTemp;
				// The label shows at most five characters (a seven-character name shows its first
				// five), while cityName keeps the full name for queries.
				if (cityNameTemp.length() > 5) {
					tv_city_locatname
							.setText(cityNameTemp.substring(0, 5));
				} else {
					tv_city_locatname.setText(cityNameTemp);
				}
				MerchantPopularityFragment
						.setKeyWordCityName(keyWord, cityName);
				FragmentPagerAdapter adapter = new MerchantPagerAdapter(
						getChildFragmentManager());
				ViewPager pager = (ViewPager) parent
						.findViewById(R.id.fragment_merchant_pager);
				pager.setOffscreenPageLimit(3);
				pager.setAdapter(adapter);
				indicator = (TabPageIndicator) parent
						.findViewById(R.id.fragment_merchant_indicator);
				indicator.setViewPager(pager);
			}
		}
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		// Cleared even when it is already null; with the null check above, a second call does
		// nothing.
		mAMapLocManager = null;
	}

	/**
	 * Pages read keyWord, cityName and pageItem from the enclosing fragment at the moment getItem
	 * creates them.
	 */
	class MerchantPagerAdapter extends FragmentPagerAdapter {
		public MerchantPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 is the popularity list and 1 is the reputation list; any other position
			// returns null.
			Fragment content = null;
			switch (position) {
			case 0:
				position1 = 0;
				content = new MerchantPopularityFragment(position, keyWord,
						cityName);
				break;
			case 1:
				content = new MerchantReputationFragment(position, keyWord, cityName);
				break;
			default:
				break;
			}
			return content;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array even if position exceeds its length.
			return pageItem[position % pageItem.length];
		}

		@Override
		public int getCount() {
			return pageItem.length;
		}
	}
	@Override
	public void onRefreshStarted(View view) {
		// The background step does nothing; onPostExecute runs afterwards on the main thread to
		// end the refresh indicator.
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
                getView();
            }
        }.execute();
	}
}
