/*
 * Lets the user score and comment each item of one order and submit the reviews. afterInit runs
 * GetOrderInfo on a thread for the order ID from the intent, and handler fills the adapter with
 * the first returned order's goods. The button calls getAppraise to build appraiseList, one JSON
 * object per row, then starts GetOrderWrite, whose reply reaches orderWriteHandler. Status "1"
 * returns RESULT_OK and closes the screen, while status "0" only shows the message. appraiseList
 * is rebuilt on the main thread and read by the write thread.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.adapter.OrderAppraiseAdapter;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.entity.OrderModel;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.service.OrderService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAppraiseActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView lv_goods_appraise;
	private String orderId = "";
	private static OrderAppraiseAdapter adapter;
	private Button btn_appraise;
	private List<JSONObject> appraiseList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		orderId  = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_appraise_order);
		setTitle("订单评价");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		lv_goods_appraise = (ListView)findViewById(R.id.lv_goods_appraise);
		adapter = new OrderAppraiseAdapter(mContext, new ArrayList<GoodsItem>());
		lv_goods_appraise.setAdapter(adapter);
		btn_appraise = (Button)findViewById(R.id.btn_appraise);
		btn_appraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAppraise must run first, because the thread reads the appraiseList it
				// rebuilds; the request goes only when it took every row.
				getAppraise();
				// getAppraise stops at the first incomplete row, so a shorter list means a row was
				// rejected. With no goods both sizes are 0 and the thread starts, but
				// GetOrderWrite then sends nothing.
				if (appraiseList.size() == adapter.getGoodsListItem().size()) {
					new Thread(new GetOrderWrite()).start();
				}
			}
		});
	}
	
	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
		lv_goods_appraise.setOnItemClickListener(this);
	}
	
	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		new Thread(new GetOrderInfo()).start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				List<OrderModel> orderList = (List<OrderModel>) msg.obj;
				// An empty reply clears the rows; otherwise only the first order's goods are
				// shown.
				if(orderList.size()==0){
					adapter.getGoodsListItem().clear();
				}else{
					OrderModel model =orderList.get(0);
					List<GoodsItem> goodsList = model.getGoodsList();
					adapter.getGoodsListItem().clear();
					adapter.getGoodsListItem().addAll(goodsList);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler orderWriteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Map<String,String> result = (Map<String, String>) msg.obj;
				// Statuses other than "0" and "1" change nothing.
				if(result.get("status").equals("0")){
					ToastUtil.show(mContext, result.get("info"));
				}else if(result.get("status").equals("1")){
					ToastUtil.show(mContext, result.get("info"));
					Intent intent=new Intent();
					intent.putExtra("result", "1");
					// The calling screen receives RESULT_OK with the extra result = "1".
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

	}
	
	public class GetOrderInfo implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "OrderClass.GetOrderInfo");
				Map<String, String> map = new HashMap<String, String>();
				if(!"".equals(orderId)){
					// The single quotes make the lenient parser read the ID as a string, so
					// {o_id='A1'} becomes {"o_id":"A1"}.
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
			}
		}
	}
	
	public class GetOrderWrite implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "OrderClass.GetOrderWrite");
				Map<String, String> map = new HashMap<String, String>();
				if(LoginService.lOGIN_USER!=null&&!"".equals(orderId)&&appraiseList.size()!=0){
					map.put("u_id", LoginService.lOGIN_USER.getUserID());
					map.put("o_id", "'"+orderId+"'");
					// appraiseList.toString() gives a bracketed list of JSON objects, which the
					// parser below reads as a nested array under c_text.
					map.put("c_text", appraiseList.toString());
					params.put("info", new JSONObject(map.toString()).toString());
					Map<String,String> result = OrderService.getOrderWrite(params);
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1;
					orderWriteHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure a map with status "0" is still posted, so orderWriteHandler takes
				// its status-"0" branch.
				Map<String,String> result = new HashMap<String, String>();
				result.put("status", "0");
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 1;
				orderWriteHandler.sendMessage(msg);
			}
		}
	}
	
	public void getAppraise() {
		// Rebuilt on every click, so rows from an earlier attempt never carry over.
		appraiseList = new ArrayList<JSONObject>();
		for (int i = 0; i < adapter.getGoodsListItem().size(); i++) {
			GoodsItem item = adapter.getGoodsListItem().get(i);
			Map<String,String> map = new HashMap<String,String>();
			// Rows are checked in order. The loop shows a toast and breaks at the first missing
			// score or empty comment, so later rows are not added.
			if(item.getGoodsCommentPoint()==null||"".equals(item.getGoodsCommentPoint())){
				Toast.makeText(mContext, "请选择商品评分", Toast.LENGTH_SHORT).show();
				break;
			}else if("".equals(item.getGoodsEvaluationContent())){
				Toast.makeText(mContext, "请输入评价内容", Toast.LENGTH_SHORT).show();
				break;
			}
			map.put("g_id", "'"+item.getGoodsId()+"'");
			// quote wraps and escapes the user's text, so commas, '=' or braces in it stay inside
			// one value when map.toString() is parsed.
			map.put("c_comment", JSONObject.quote(item.getGoodsEvaluationContent()));
			map.put("c_grade", "'"+item.getGoodsCommentPoint()+"'");
			try {
				// A row that fails to parse is logged and skipped, which also leaves the list
				// shorter than the goods list and blocks the send.
				JSONObject jsonObject = new JSONObject(map.toString());
				appraiseList.add(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void getAppraiseList(){
		
		String comment="";
		String grade="";
		
		for (int i = 0; i < adapter.getGoodsListItem().size(); i++) {
			
			GoodsItem item = adapter.getGoodsListItem().get(i);
			
			comment += comment+","+item.getGoodsEvaluationContent();
			grade += grade+","+item.getGoodsCommentPoint();
		}
	}
}
