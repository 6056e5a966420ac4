package com.velrenex.jarvis.blzx.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.base.BaseActivity;
import com.velrenex.jarvis.blzx.fragment.CartAllGoodsFragment;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.velrenex.jarvis.blzx.utils.ToastUtil;
import com.unionpay.UPPayAssistEx;

/**
 * Pays an order: shows the order's amount and pays it through the UnionPay plug-in with a
 * transaction number from the payment server, as the cart does. Started by the checkout with the
 * extras "orderId" and "payAmount" (a float).
 */
public class OrderPaymentSelectActivity extends BaseActivity {
	private String orderId = "";
	private float payAmount = 0;
	private ProgressDialog mLoadingDialog;

	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mLoadingDialog.dismiss();
			String tn = (String) msg.obj;
			if (tn == null || tn.length() == 0) {
				ToastUtil.show(mContext, "网络连接失败,请重试!");
			} else if (UPPayAssistEx.startPay(mContext, null, null, tn, "01") != CartAllGoodsFragment.PLUGIN_VALID) {
				new AlertDialog.Builder(mContext).setTitle("提示").setMessage("完成购买需要安装银联支付控件，是否安装？")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UPPayAssistEx.installUPPayPlugin(mContext);
								dialog.dismiss();
							}
						}).setPositiveButton("取消", null).show();
			}
		}
	};

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		orderId = getIntent().getStringExtra("orderId");
		payAmount = getIntent().getFloatExtra("payAmount", 0);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_order_payment_select);
		setTitle("订单支付");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(null);
		((TextView) findViewById(R.id.tv_order_no)).setText(orderId);
		((TextView) findViewById(R.id.tv_order_pay_amount)).setText(DataUtil.CRmb(payAmount));
		findViewById(R.id.btn_pay_unionpay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取tn中,请稍候...", true);
				new Thread(new Runnable() {
					public void run() {
						Message msg = payHandler.obtainMessage();
						msg.obj = CartAllGoodsFragment.getTn();
						payHandler.sendMessage(msg);
					}
				}).start();
			}
		});
	}
}
