/*
 * Shows one order's detail. initData reads the order id from the intent, initView binds the views
 * and an empty goods adapter, and afterInit starts a GetOrderInfo thread that asks OrderService
 * for the order. The thread posts the result list to the handler with what 1. The handler runs on
 * the main thread and fills the text views from the first order. It also stores the shop QQ,
 * points the shop row at the merchant page and replaces the adapter's goods. The fetch reads
 * orderId, so it depends on initData having run before afterInit.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.OrderGoodsListAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.OrderModel;
import com.velrenex.jarvis.blzx.service.OrderService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.DataUtil;

import info.wangchen.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Empty until initData replaces it with the intent extra; GetOrderInfo sends no request while
	 * it equals "".
	 */
	private String orderId =""; 
	private TextView tv_order_status;
	private TextView tv_order_pay_amount; 
	private TextView tv_postage_money; 
	private TextView tv_receive_name; 
	private TextView tv_receive_telephone; 
	private TextView tv_receive_address; 
	private TextView tv_shop_name; 
	private TextView tv_total_money; 
	private Button btn_contact_shop; 
	private TextView tv_order_no; 
	private TextView tv_create_time;
	private ListView order_goods_list;
	private RelativeLayout rl_shop;
	private OrderGoodsListAdapter adapter;
	/**
	 * The goods row last tapped, kept from onItemClick.
	 */
	private GoodsItem item;
	/**
	 * Null until the first detail message arrives; the contact button reads it.
	 */
	private String shopQQ;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				final  List<OrderModel> orderList = (List<OrderModel>) msg.obj;
				if (orderList.size() == 0) {
					Toast.makeText(mContext, "订单详情为空！", Toast.LENGTH_SHORT).show();
				}else {
					// Only the first order of the list is shown; any others are ignored.
					tv_order_status.setText(orderList.get(0).getOrderStatus());
					tv_order_pay_amount.setText(DataUtil.CRmb(orderList.get(0).getOrderPayAmount()));
					tv_postage_money.setText(DataUtil.CRmb(orderList.get(0).getOrderLogistics()));
					tv_receive_name.setText(orderList.get(0).getOrderTrueName());
					tv_receive_telephone.setText(orderList.get(0).getOrderTelephone());
					// Every "|" is stripped from the region part before the detail is appended,
					// e.g. "A|B|C" and "No.5" give "ABCNo.5".
					tv_receive_address.setText(orderList.get(0).getOrderAddress().replace("|", "") + orderList.get(0).getOrderAddressDetail());
					tv_shop_name.setText(orderList.get(0).getShopName());
					// The total line shows the same pay amount as tv_order_pay_amount, formatted
					// by DataUtil.CRmb.
					tv_total_money.setText(DataUtil.CRmb(orderList.get(0).getOrderPayAmount()));
					tv_order_no.setText(orderList.get(0).getOrderNo());
					tv_create_time.setText(orderList.get(0).getOrderCreateTime());
					shopQQ = orderList.get(0).getShopQQ();
					// Set again on each loaded message; the listener captures this orderList, so
					// it opens the shop of the order just shown.
					rl_shop.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//跳转页面
							Intent intent = new Intent(mContext,MerchantDetailGoodListActivity.class);
							intent.putExtra("shopId", orderList.get(0).getShopId());
							mContext.startActivity(intent);
							
						}
					});
					List<GoodsItem> goodsList = orderList.get(0).getGoodsList();
					// Clearing before addAll keeps a repeated load from doubling the rows;
					// notifyDataSetChanged below redraws them.
					adapter.getGoodsListItem().clear();
					adapter.getGoodsListItem().addAll(goodsList);
					SimpleHUD.dismiss();
					adapter.notifyDataSetChanged();
				}
			}else {
				SimpleHUD.dismiss();
			}
		}
	};
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setTitle("订单详情");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(null);
        
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_pay_amount = (TextView) findViewById(R.id.tv_order_pay_amount);
        tv_postage_money = (TextView) findViewById(R.id.tv_postage_money);
        
        tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
        tv_receive_telephone = (TextView) findViewById(R.id.tv_receive_telephone);
        tv_receive_address = (TextView) findViewById(R.id.tv_receive_address);
        
    	tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
    	tv_total_money = (TextView) findViewById(R.id.tv_total_money);
    	btn_contact_shop = (Button) findViewById(R.id.btn_contact_shop);
    	btn_contact_shop.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// Before the detail loads there is no shop QQ, and the tap does nothing.
    			if (shopQQ == null) {
    				return;
    			}
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + shopQQ;
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(mContext, "未安装QQ，无法联系商家！", Toast.LENGTH_SHORT).show();
				}
    		}
    	});
    	tv_order_no = (TextView) findViewById(R.id.tv_order_no);
    	tv_create_time = (TextView) findViewById(R.id.tv_create_time);
    	
    	order_goods_list = (ListView) findViewById(R.id.order_goods_list);
    	// Starts with an empty list that the handler fills through getGoodsListItem.
    	adapter = new OrderGoodsListAdapter(mContext,new ArrayList<GoodsItem>());
    	order_goods_list.setAdapter(adapter);
    	
    	rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		// Row taps reach onItemClick below.
		order_goods_list.setOnItemClickListener(this);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// The request runs off the main thread; its result returns through the handler.
		new Thread(new GetOrderInfo()).start();
	}

	/**
	 * 获取订单详情
	 * 
	 */
	public class GetOrderInfo implements Runnable{
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "OrderClass.GetOrderInfo");
				Map<String, String> map = new HashMap<String, String>();
				// With an empty id nothing is sent and no message reaches the handler.
				if (!"".equals(orderId)) {
					
					// The single quotes make map.toString() parse as JSON: {o_id='123'} is read by
					// org.json and re-emitted as {"o_id":"123"}.
					map.put("o_id", "'"+orderId+"'");
				params.put("info", new JSONObject(map.toString()).toString());
				List<OrderModel> orderList = OrderService.getOrderInfo(params);
				Message msg = Message.obtain();
				msg.obj = orderList;
				msg.what = 1;
				handler.sendMessage(msg);
				}
				
			} catch (Exception e) {
				
				e.printStackTrace();
				// An exception from the request or the parse skips the message, so the HUD is
				// dismissed here instead.
				SimpleHUD.dismiss();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's own list, the same list the handler filled.
		item = adapter.getGoodsListItem().get(position);
		Intent i = new Intent(mContext,GoodsDetailActivity.class);
		i.putExtra("goodsId", item.getGoodsId());
		startActivity(i);
	}
}
