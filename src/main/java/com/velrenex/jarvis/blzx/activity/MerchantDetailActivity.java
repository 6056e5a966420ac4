/*
 * Shows a shop's profile page. initData takes the shop id from the Intent, and afterInit starts
 * GetShopInfo on a background thread. GetShopInfo asks MerchantService for the shop through the
 * ShopClass.GetShopInfo command and posts the resulting MerchantItem with what=1 to a main-thread
 * Handler. The Handler fills the logo, fans, name, rating, address, opening time and owner name
 * views from it. With an empty id or a failed request, no message is sent and the views keep their
 * layout defaults.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.service.MerchantService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 店铺简介
 * 
 * 
 */
public class MerchantDetailActivity extends BaseActivity {
	
	/**
	 * Stays empty, and so skips the request, unless the Intent carries a shopId extra.
	 */
	private String shopId="";
	// 消息处理器
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			// Runs on the main thread after initView has set the layout, so findViewById finds the
			// views here. msg.obj is always the MerchantItem posted by GetShopInfo.
			@Override
			public void handleMessage(Message msg) {
				// 处理消息
				if (msg.what == 1) {
					MerchantItem shop = (MerchantItem) msg.obj;
					//头像
					ImageView iv_shop_logo_image = (ImageView)findViewById(R.id.iv_shop_logo_image);
					// An empty logo address loads a fixed fallback address instead. Picasso shows
					// img_loading while loading and img_404 if the load fails.
					if (shop.getShopLogo().length()==0)
						Picasso.with(mContext).load("http://www.shop-site.example/").placeholder(R.drawable.img_loading).error(R.drawable.img_404).into(iv_shop_logo_image);
					else
						Picasso.with(mContext).load(shop.getShopLogo()).placeholder(R.drawable.img_loading).error(R.drawable.img_404).into(iv_shop_logo_image);
					//人气
					TextView tv_shop_funs = (TextView)findViewById(R.id.tv_shop_funs);
					// The count is shown followed by the fans label; for example, 12 becomes "12
					// 粉丝".
					tv_shop_funs.setText(shop.getShopCollectCnt()+" 粉丝");
					//店名
					TextView tv_shop_name = (TextView)findViewById(R.id.tv_shop_name);
					tv_shop_name.setText(shop.getShopName());
					//好评率
					TextView tv_good_appraise = (TextView)findViewById(R.id.tv_good_appraise);
					tv_good_appraise.setText(shop.getShopCommentCnt()+" %");
					//店铺地址
					TextView tv_shop_address = (TextView)findViewById(R.id.tv_shop_address);
					// Every '|' character is removed from the stored address before it is shown.
					tv_shop_address.setText(shop.getShopAddress().replace("|", ""));
					//开店时间
					TextView tv_shop_create_time = (TextView)findViewById(R.id.tv_shop_create_time);
					tv_shop_create_time.setText(shop.getShopAddTime());
					//店主姓名
					TextView user_nick_name = (TextView)findViewById(R.id.user_nick_name);
					user_nick_name.setText(shop.getShopUserTrueName());
				}
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		shopId = (String) getIntent().getSerializableExtra("shopId");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_merchant_detail);
		setTitle("店铺简介");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// Runs after initView, so the layout exists by the time the handler fills it.
		new Thread(new GetShopInfo()).start();

	}
	
	//店铺详细信息
		public class GetShopInfo implements Runnable {
			@Override
			public void run() {
				try {
					Map<String, String> params = ConstUtils.getParams();
					params.put("command", "ShopClass.GetShopInfo");
					Map<String, String> map = new HashMap<String, String>();
					// An empty id sends no request and posts no message.
					if (!"".equals(shopId))
					{
						// The id is wrapped in single quotes so that parsing map.toString() treats
						// it as a string. Without them, a numeric id such as 42 would become a
						// JSON number.
						map.put("s_id", "'"+shopId+"'");
						params.put("info", new JSONObject(map.toString()).toString());
						MerchantItem shop=MerchantService.getShopInfo(params);
						Message msg = Message.obtain();
						msg.obj = shop;
						msg.what = 1;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Exceptions are only logged. No message is sent, so the page keeps its layout
					// defaults.
					e.printStackTrace();
				}
			}
		}
}
