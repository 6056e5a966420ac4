/*
 * Collects a refund request for one order. A wheel filled from R.array.reason_list sets the reason
 * field, and the user types an explanation. The confirm button checks the reason, the explanation,
 * the login and the order id before starting a GetOrderExit thread. That thread posts the
 * service's status map to orderExitHandler, which shows the info text. On status "1" it returns
 * result "1" with RESULT_OK and finishes. Wheel index 0 means no reason chosen, and reasonId, the
 * chosen index, is sent as f_id.
 */
package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.service.LoginService;
import com.velrenex.jarvis.blzx.service.OrderService;
import com.velrenex.jarvis.blzx.utils.ConstUtils;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.velrenex.kankan.wheel.widget.OnWheelChangedListener;
import com.velrenex.kankan.wheel.widget.WheelView;
import com.velrenex.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderRefundActivity extends BaseActivity implements OnWheelChangedListener{

	private String orderId =""; 
	private WheelView mViewReason;
	/**
	 * Index of the selected wheel row. 0 means none, and GetOrderExit sends nothing while it is 0.
	 */
	private int reasonId=0;
	private String[] mReasonDatas;
	private RelativeLayout rl_reason;
	private EditText edt_reason ;
	private EditText edt_explain; 
	private Button btn_sure;
	
	/**
	 * Text of the selected reason, taken from mReasonDatas at reasonId.
	 */
	private String reason ;
	@SuppressLint("HandlerLeak")
	private Handler orderExitHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what==1) {
				@SuppressWarnings("unchecked")
				Map<String, String> result = (Map<String, String>) msg.obj;
				if (result.get("status").equals("0")) {
					ToastUtil.show(mContext, result.get("info"));
				}else if (result.get("status").equals("1")) {
					ToastUtil.show(mContext, result.get("info"));
					//返回上一页
					Intent data = new Intent(); 
					// The caller reads "1" with RESULT_OK as a filed refund.
					data.putExtra("result", "1");
					setResult(RESULT_OK, data); 
					finish();
				}
			} 
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_refund_order);
		setTitle("申请退款");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(null);
        
      //点击空白区域自动隐藏软键盘
		rl_reason = (RelativeLayout) findViewById(R.id.rl_reason);
  		// Any touch on the reason area hides the keyboard. It returns whether
  		// hideSoftInputFromWindow actually hid it.
  		rl_reason.setOnTouchListener(new View.OnTouchListener() {  
  		    @Override  
  		    public boolean onTouch(View v, MotionEvent event) {  
  		        InputMethodManager imm = (InputMethodManager) OrderRefundActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);   
  		        return imm.hideSoftInputFromWindow(OrderRefundActivity.this.getCurrentFocus().getWindowToken(), 0);  
  		    }
  		 });
  		
  		mViewReason = (WheelView) findViewById(R.id.id_reason);
  		mViewReason.addChangingListener(this);
  		edt_explain = (EditText) findViewById(R.id.edt_explain);
  		edt_reason = (EditText) findViewById(R.id.edt_reason);
  		edt_reason.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the reason field reloads the wheel and syncs the field with the current
				// row.
				initGetReason();
			}
		});
  		btn_sure = (Button) findViewById(R.id.btn_sure);
  		
  		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in this order, and the first failing one decides: reason,
				// explanation, login, order id.
				if (edt_reason.getText().toString().trim().length() == 0) {
					ToastUtil.show(mContext, "请选择退款原因！");
				}else if (edt_explain.getText().toString().trim().length() == 0) {
					ToastUtil.show(mContext,"退款说明必须输入！");
				}else if (LoginService.lOGIN_USER == null) {
					Intent i = new Intent(mContext,LoginActivity.class);
					startActivity(i);
				}else if ("".equals(orderId)) {
					ToastUtil.show(mContext, "网络异常！");
				}else {
					// The request runs off the main thread; the reply comes back through
					// orderExitHandler.
					new Thread(new GetOrderExit()).start();
				}
			}
		});
	}
	
	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
		// Fills the wheel once at start, so the field shows the initial row.
		initGetReason();
	}

	@Override
	protected void initEvent(Bundle savedInstanceState) {
		super.initEvent(savedInstanceState);
	}

	/**
	 * 申请退款
	 *
	 */
	public class GetOrderExit implements Runnable{

		@Override
		public void run() { 
			try {
				Map<String, String> params = ConstUtils.getParams();
				params.put("command", "OrderClass.GetOrderExit");
				Map<String, String> map = new HashMap<String, String>();
				// The nested checks repeat the button's, plus reasonId != 0. If any fails, no
				// message is sent.
				if (LoginService.lOGIN_USER != null) {
					if (reasonId != 0) {
						if (!"".equals(orderId)) {
							map.put("u_id", LoginService.lOGIN_USER.getUserID());
							map.put("o_id", "'"+orderId+"'");
							// Single quotes let map.toString() parse as JSON. JSONObject.quote
							// escapes the explanation, so a"b becomes "a\"b" and a comma in the
							// text cannot split the entry.
							map.put("f_id", "'"+reasonId+"'");
							map.put("f_text", JSONObject.quote(edt_explain.getText().toString().trim()));
							JSONObject jsonObject = new JSONObject(map.toString());
							params.put("info", jsonObject.toString());
							Map<String, String> result = OrderService.getOrderExit(params);
							Message msg = Message.obtain();
							msg.obj = result;
							msg.what = 1;
							orderExitHandler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Failure reports status "0" with no info entry, so the handler takes its status
				// "0" branch.
				Map<String, String> result = new HashMap<String, String>();
				result.put("status", "0");
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 1;
				orderExitHandler.sendMessage(msg);
			}
		}
		
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Uses the wheel's current item. Index 0, or an index past the array, clears the field
		// instead of naming a reason.
		int current = mViewReason.getCurrentItem();
		this.reasonId = current;
		if (current < mReasonDatas.length) {
			if (current==0) {
				edt_reason.setText("");
			}else {
				System.out.println(reasonId);
				this.reason = mReasonDatas[current]; 
				edt_reason.setText(reason);
			}
		}else {
			edt_reason.setText("");
		}
	}
	public void initGetReason() {
		// The array is reloaded on each call, and the adapter is only set when it is non-empty.
		mReasonDatas = getResources().getStringArray(R.array.reason_list);
		if (mReasonDatas.length !=0 ) {
			mViewReason.setViewAdapter(new ArrayWheelAdapter<String>(this, mReasonDatas ));
		}
		int current = mViewReason.getCurrentItem();
		this.reasonId = current;
		if (current < mReasonDatas.length) {
			if (current==0) {
				edt_reason.setText("");
			}else {
				System.out.println(reasonId);
				this.reason = mReasonDatas[current]; 
				edt_reason.setText(reason);
			}
		}else {
			this.reason = "";
		}
		// Seven rows of the wheel show at once.
		mViewReason.setVisibleItems(7);
	}
	
}
