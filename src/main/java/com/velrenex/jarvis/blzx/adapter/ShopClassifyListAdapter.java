/*
 * Supplies rows for a list of shop classifications, each row showing one classification's name in
 * a TextView. getCount reports the list size and getView binds the entry at a position. Recycled
 * row views are reused through a ViewHolder stored as the view's tag, so the name TextView is
 * looked up only once per inflated row. The list is held by reference and can be swapped with the
 * setter.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.ShopClassify;

import java.util.ArrayList;
import java.util.List;

public class ShopClassifyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * The constructors replace this default list with the caller's own list, so later changes the
	 * caller makes to that list show up on the next getCount or getView.
	 */
	private List<ShopClassify> shopClassifyItem = new ArrayList<ShopClassify>();
	private View.OnClickListener listener;

	public ShopClassifyListAdapter(Context context,
			List<ShopClassify> shopClassifyItem) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.shopClassifyItem = shopClassifyItem;
	}

	public ShopClassifyListAdapter(Context context,
			List<ShopClassify> shopClassifyItem, View.OnClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.shopClassifyItem = shopClassifyItem;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return shopClassifyItem.size();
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

		ShopClassify shopClassify = shopClassifyItem.get(position);

		ViewHolder holder;
		// convertView is null only when the list has no recycled row to offer. Passing parent with
		// false lets the row take layout params from the list without attaching it, since the list
		// attaches rows itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop_classify_list,
					parent, false);
			holder = new ViewHolder();
			holder.tv_shop_classify_name = (TextView) convertView
					.findViewById(R.id.tv_shop_classify_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry leaves the text untouched, so a recycled row keeps whatever name it showed
		// before.
		if (shopClassify != null) {
			holder.tv_shop_classify_name.setText(shopClassify.getClassifyName());

		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_shop_classify_name;
	}

	public List<ShopClassify> getShopClassifyItem() {
		return shopClassifyItem;
	}

	/**
	 * Only swaps the reference; the visible rows change after notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void setShopClassifyItem(List<ShopClassify> shopClassifyItem) {
		this.shopClassifyItem = shopClassifyItem;
	}

}
