/*
 * Supplies rows for a plain list of collected goods, each showing the item's name, price and first
 * image. getView inflates the row layout only when no view is handed back for reuse. It keeps the
 * child views in a ViewHolder stored as the view's tag and rebinds every field on each call. It
 * holds the caller's list by reference, so changes to that list appear after notifyDataSetChanged.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectionGoodListAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private View.OnClickListener listener;
	/**
	 * The constructors replace this empty list with the caller's list, and getView reads from it
	 * by position.
	 */
	private List<GoodsItem> goodItems = new ArrayList<GoodsItem>();

	public CollectionGoodListAdapter2(Context context,
			List<GoodsItem> goodItems, View.OnClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.goodItems = goodItems;
		this.mContext = context;
		this.listener = listener;
	}

	public CollectionGoodListAdapter2(Context context,
			List<GoodsItem> goodItems) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.goodItems = goodItems;
	}

	@Override
	public int getCount() {
		return this.goodItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.goodItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsItem item = this.goodItems.get(position);
		ViewHolder holder = null;
		// A new row is built only when the list has no view to recycle; a recycled view already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_collection_goods_list,
					parent, false);
			holder = new ViewHolder();
			holder.tv_collection_good_name = (TextView) convertView
					.findViewById(R.id.tv_collection_good_name);
			holder.tv_collection_good_price = (TextView) convertView
					.findViewById(R.id.tv_collection_good_price);
			holder.iv_collection_good_image = (ImageView) convertView
					.findViewById(R.id.iv_collection_good_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_collection_good_name.setText(item.getGoodsName());
		// Null or empty prices display as CRmb(0); any other price has its commas removed before
		// formatting, so "2,500" becomes "2500".
		if (!"".equals(item.getGoodsPrice()) && item.getGoodsPrice() != null) {
			holder.tv_collection_good_price.setText(DataUtil.CRmb(item
					.getGoodsPrice().replace(",", "")));
		} else {
			holder.tv_collection_good_price.setText(DataUtil.CRmb(0));
		}

		// Only a non-blank image address starts a Picasso load, with img_loading shown meanwhile
		// and img_404 on failure.
		if (item.getGoodsImage1() != null
				&& !"".equals(item.getGoodsImage1().trim())) {
			String imagePath = item.getGoodsImage1().trim();
			System.out.println(imagePath);
			Picasso.with(mContext).load(imagePath)
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_404)
					.into(holder.iv_collection_good_image);
		}

		return convertView;
	}

	private class ViewHolder {

		ImageView iv_collection_good_image;
		TextView tv_collection_good_name;
		TextView tv_collection_good_price;

	}

	public List<GoodsItem> getGoodItems() {
		return goodItems;
	}

	/**
	 * Replaces the list without a redraw; notifyDataSetChanged must follow for the rows to change.
	 */
	public void setGoodItems(List<GoodsItem> goodItems) {
		this.goodItems = goodItems;
	}

}
