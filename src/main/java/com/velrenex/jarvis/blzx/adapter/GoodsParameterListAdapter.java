/*
 * Lists a product's attributes as name and value pairs, one row per GoodsAttr. Each row layout is
 * inflated once, its two text views are cached in a ViewHolder kept in the view's tag, and both
 * texts are set again on every bind, so a recycled row shows only the current attribute.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.GoodsAttr;

import java.util.ArrayList;
import java.util.List;

public class GoodsParameterListAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference; the constructors replace this empty initial list.
	 */
	private List<GoodsAttr> goodsAttr = new ArrayList<GoodsAttr>();
	private Context mContext;
	private LayoutInflater inflater;
	private View.OnClickListener listener;
	private String goodId = "";

	public GoodsParameterListAdapter(Context context,
			List<GoodsAttr> goodsAttr, View.OnClickListener listener) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.goodsAttr = goodsAttr;
		this.mContext = context;
		this.listener = listener;
	}

	public GoodsParameterListAdapter(Context context,
			List<GoodsAttr> goodsAttr) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.goodsAttr = goodsAttr;
	}

	@Override
	public int getCount() {
		return this.goodsAttr.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsAttr item = this.goodsAttr.get(position);
		ViewHolder holder = null;
		// Only a view the list cannot recycle is inflated, and its holder is found once and
		// attached as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_parameter,
					parent, false);
			holder = new ViewHolder();
			holder.goods_detail_title = (TextView) convertView
					.findViewById(R.id.goods_detail_title);

			holder.goods_detail_value = (TextView) convertView
					.findViewById(R.id.goods_detail_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The name goes to the title view and the value to the value view.
		holder.goods_detail_title.setText(item.getName());
		holder.goods_detail_value.setText(item.getValue());

		return convertView;
	}

	private class ViewHolder {

		TextView goods_detail_title;
		TextView goods_detail_value;
	}

	public List<GoodsAttr> getGoodsAttr() {
		return goodsAttr;
	}

	/**
	 * Replaces the list without triggering a redraw; notifyDataSetChanged must follow.
	 */
	public void setGoodsAttr(List<GoodsAttr> goodsAttr) {
		this.goodsAttr = goodsAttr;
	}

}
