package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.OrderAppraiseActivity;
import com.velrenex.jarvis.blzx.activity.OrderPaymentSelectActivity;
import com.velrenex.jarvis.blzx.activity.OrderRefundActivity;
import com.velrenex.jarvis.blzx.entity.OrderModel;
import com.velrenex.jarvis.blzx.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per order on the my-orders tabs: the shop, the order's state, its goods and total, and
 * the one step the state allows (pay an unpaid order, ask a refund of a paid one, appraise a
 * received one). The step's screen is opened for the order; the tab reloads when it shows again.
 */
public class OrderMerchantNameAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<OrderModel> orderListItem = new ArrayList<OrderModel>();
	private onCheckedChanged listener;
	/** The state names, as the tabs show them: all, unpaid, unsent, unreceived, unappraised. */
	private String[] states;

	public OrderMerchantNameAdapter(Context context, List<OrderModel> orderListItem, onCheckedChanged listener) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.orderListItem = orderListItem;
		this.listener = listener;
		states = context.getResources().getStringArray(R.array.menu_my_order_options);
	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

	/** Clears in place without notifying; the caller calls notifyDataSetChanged. */
	public void cleanAll() {
		orderListItem.clear();
	}

	public List<OrderModel> getOrderListItem() {
		return orderListItem;
	}

	@Override
	public int getCount() {
		return orderListItem.size();
	}

	@Override
	public Object getItem(int position) {
		return orderListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderModel model = orderListItem.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_merchant_name_list, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_shop_name)).setText(model.getShopName());
		((TextView) convertView.findViewById(R.id.tv_order_status)).setText(model.getOrderStatus());
		((TextView) convertView.findViewById(R.id.tv_total_money)).setText(DataUtil.CRmb(model.getOrderPayAmount()));
		LinearLayout goodsRows = (LinearLayout) convertView.findViewById(R.id.ll_order_goods);
		goodsRows.removeAllViews();
		OrderGoodsListAdapter goodsAdapter = new OrderGoodsListAdapter(mContext, model.getGoodsList());
		for (int i = 0; i < goodsAdapter.getCount(); i++) {
			goodsRows.addView(goodsAdapter.getView(i, null, goodsRows));
		}
		Button action = (Button) convertView.findViewById(R.id.btn_order_action);
		final Class<?> next;
		if (states[1].equals(model.getOrderStatus())) {
			action.setText("付款");
			next = OrderPaymentSelectActivity.class;
		} else if (states[2].equals(model.getOrderStatus()) || states[3].equals(model.getOrderStatus())) {
			action.setText("申请退款");
			next = OrderRefundActivity.class;
		} else if (states[4].equals(model.getOrderStatus()) && !"1".equals(model.getOrderIsComment())) {
			action.setText("评价");
			next = OrderAppraiseActivity.class;
		} else {
			next = null;
		}
		action.setVisibility(next == null ? View.GONE : View.VISIBLE);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, next);
				intent.putExtra("orderId", model.getOrderId());
				// read back as a float by the payment screen, as the checkout hands it on
				intent.putExtra("payAmount", DataUtil.CFloat(model.getOrderPayAmount()));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/** The host of the list: refreshData reopens the orders. */
	public interface onCheckedChanged {
		void refreshData();
	}
}
