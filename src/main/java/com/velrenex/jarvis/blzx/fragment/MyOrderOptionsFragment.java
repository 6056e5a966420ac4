/*
 * Lists the logged-in user's orders for one status tab and opens an order's details when a row is
 * tapped. The tab value passed to the constructor is kept in the fragment arguments, read back in
 * onCreate and sent as o_status with each request. The list is fetched on a background thread
 * whenever the view is built and again on each resume. Every reply replaces the whole list on the
 * main thread instead of appending to it. When the adapter calls refreshData, or an activity
 * returns result "1", the host activity is finished and a new MyOrderOptionsActivity opens at
 * index 0.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.MyOrderOptionsActivity;
import com.velrenex.jarvis.blzx.activity.OrderDetailActivity;
import com.velrenex.jarvis.blzx.activity.OrderPaymentSelectActivity;
import com.velrenex.jarvis.blzx.adapter.OrderMerchantNameAdapter;
import com.velrenex.jarvis.blzx.base.BaseFragment;
import com.velrenex.jarvis.blzx.entity.OrderModel;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.service.OrderService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyOrderOptionsFragment extends BaseFragment implements AdapterView.OnItemClickListener,OrderMerchantNameAdapter.onCheckedChanged{
	private ListView order_options_fragment_list;
	private OrderMerchantNameAdapter adapter;
	private Context mContext;
	private OrderModel item;
	private int position;
	private OrderPaymentSelectActivity orderPay;
	public MyOrderOptionsFragment() {
	}
	public MyOrderOptionsFragment(int _position) {
		// kept in the arguments, which a fragment re-created by the system gets back
		Bundle args = new Bundle();
		args.putInt("position", _position);
		setArguments(args);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Restores the tab value stored by the constructor; GetOrderList sends it as the order
		// status.
		position = getArguments().getInt("position");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_order_options, container, false);
		return view;
	}
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// ~~~~~~~~~~~~订单数据~~~~~~~~~~~~~~//
		order_options_fragment_list = (ListView) parent.findViewById(R.id.order_options_fragment_list);
		adapter = new OrderMerchantNameAdapter(mContext, new ArrayList<OrderModel>(),this);
		adapter.setOnCheckedChanged(this);
		order_options_fragment_list.setAdapter(adapter);
		// Together with onResume this may fetch the list twice on first show; because each reply
		// replaces the rows, the second reply only redraws the list.
		new Thread(new GetOrderList()).start();
	}
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		order_options_fragment_list.setOnItemClickListener(this);
	}
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		new Thread(new GetOrderList()).start();
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Row positions map straight onto the adapter's order list.
		item=adapter.getOrderListItem().get(position);
		Intent intent = new Intent(mContext, OrderDetailActivity.class);
		intent.putExtra("orderId", item.getOrderId());
		//设置订单编号
		startActivity(intent);
	}
	
	@Override
	public void refreshData() {
		// Refreshes by rebuilding the screen: the current activity closes and a new one opens with
		// index 0.
		getActivity().finish();
		Intent orderIntent=new Intent(mContext, MyOrderOptionsActivity.class);
		orderIntent.putExtra("index", 0);
		startActivity(orderIntent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying this fragment also closes its host activity.
		getActivity().finish();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a returned "result" of "1" rebuilds the screen; any other result, or no data,
		// leaves the list as it is.
		if(data!=null && data.getExtras().getString("result").equals("1")){
			getActivity().finish();
			Intent orderIntent=new Intent(mContext, MyOrderOptionsActivity.class);
			orderIntent.putExtra("index", 0);
			startActivity(orderIntent);
		}
	}
	/**
	 * 根据选项卡获取相应的数据
	 */
	public class GetOrderList implements Runnable {
		public void run() {
			try {
				// 保存结果集
				List<OrderModel> orderList;
				// 得到参数
				Map<String, String> params = ConstUtils.getParams();
				// 设置命令名
				params.put("command", "OrderClass.GetOrderList");
				// 设置info信息
				Map<String, String> map = new HashMap<String, String>();
				// Without a logged-in user no request is sent. Exceptions are only printed, so the
				// list keeps its previous rows.
				if (LoginService.lOGIN_USER != null) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					// Quoted so the lenient JSON parse keeps the tab as a string, e.g. position 2
					// is sent as "2".
					map.put("o_status", "'"+position+"'");
					// 将map转化为字符串
					params.put("info", new JSONObject(map.toString()).toString());
					// 获取结果
					orderList = OrderService.getOrderList(params);
					// 返回主线程更新UI
					Message msg = Message.obtain();
					msg.obj = orderList;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				List<OrderModel> orderList = (List<OrderModel>) msg.obj;
				// Clearing before adding makes each reply replace the list; without it every
				// resume would append a duplicate set of orders.
				adapter.cleanAll();
				adapter.getOrderListItem().addAll(orderList);
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * 获取状态为0的全部订单
	 */
	public class GetAllOrderList implements Runnable {
		public void run() {
			try {
				// 保存结果集
				List<OrderModel> orderList;
				// 得到参数
				Map<String, String> params = ConstUtils.getParams();
				// 设置命令名
				params.put("command", "OrderClass.GetOrderList");
				// 设置info信息
				Map<String, String> map = new HashMap<String, String>();
				if (LoginService.lOGIN_USER != null) {
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					// Left unquoted, so the parsed info JSON carries the number 0, while
					// GetOrderList sends its status as a string.
					map.put("o_status", "0");
					// 将map转化为字符串
					params.put("info", new JSONObject(map.toString()).toString());
					// 获取结果
					orderList = OrderService.getOrderList(params);
					// 返回主线程更新UI
					Message msg = Message.obtain();
					msg.obj = orderList;
					msg.what = 1;
					allHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler allHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				List<OrderModel> orderList = (List<OrderModel>) msg.obj;
				// Replaces the rows in the same way as handler, so whichever reply arrives last
				// decides what the list shows.
				adapter.cleanAll();
				adapter.getOrderListItem().addAll(orderList);
				adapter.notifyDataSetChanged();
			}
		}
	};
}
