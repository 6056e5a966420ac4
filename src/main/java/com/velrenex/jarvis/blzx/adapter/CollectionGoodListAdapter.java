/*
 * Backs a list of collected goods in which each row is wrapped in a SlideView with its own delete
 * control. getView inflates the row layout only for a new view, places it inside a fresh
 * SlideView, caches the child views in a ViewHolder stored as the view's tag, and then fills in
 * the name, price and image for the item at that position. The adapter works directly on the list
 * passed to it, so a delete in a row also removes the item from the caller's list, and
 * notifyDataSetChanged makes the list redraw with one row fewer.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrenex.jarvis.MyView.SlideView;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectionGoodListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private View.OnClickListener listener;
	private List<GoodsItem> goodItems = new ArrayList<GoodsItem>();
	/**
	 * Given to every SlideView created in getView; it stays null when the two-argument constructor
	 * is used.
	 */
	private SlideView.OnSlideListener onSlideListener;

	public CollectionGoodListAdapter(Context context,
			List<GoodsItem> goodItems, View.OnClickListener listener,
			SlideView.OnSlideListener onSlideListener) {
		this.inflater = LayoutInflater.from(context);
		this.goodItems = goodItems;
		this.mContext = context;
		this.listener = listener;
		this.onSlideListener = onSlideListener;
	}

	public CollectionGoodListAdapter(Context context,
			List<GoodsItem> goodItems, SlideView.OnSlideListener onSlideListener) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.goodItems = goodItems;
		this.onSlideListener = onSlideListener;
	}

	public CollectionGoodListAdapter(Context context,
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		GoodsItem item = this.goodItems.get(position);
		ViewHolder holder = null;
		// The cast holds because every view this adapter returns is a SlideView, so any recycled
		// convertView is one too.
		SlideView slideView = (SlideView) convertView;
		if (slideView == null) {
			View itemView = inflater.inflate(
					R.layout.item_collection_goods_list, parent, false);

			slideView = new SlideView(mContext);
			slideView.setContentView(itemView);

			holder = new ViewHolder();
			holder.tv_collection_good_name = (TextView) slideView
					.findViewById(R.id.tv_collection_good_name);
			holder.tv_collection_good_price = (TextView) slideView
					.findViewById(R.id.tv_collection_good_price);
			holder.iv_collection_good_image = (ImageView) slideView
					.findViewById(R.id.iv_collection_good_image);
			holder.deleteHolder = (TextView) slideView
					.findViewById(R.id.delete);

			// The slide listener is attached only when the SlideView is created, since a recycled
			// view already carries it.
			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}

		holder.tv_collection_good_name.setText(item.getGoodsName());
		// A null or empty price shows as CRmb(0); otherwise thousands commas are stripped first,
		// so "1,299.00" reaches CRmb as "1299.00".
		if (!"".equals(item.getGoodsPrice()) && item.getGoodsPrice() != null) {
			holder.tv_collection_good_price.setText(DataUtil.CRmb(item
					.getGoodsPrice().replace(",", "")));
		} else {
			holder.tv_collection_good_price.setText(DataUtil.CRmb(0));
		}

		if (item.getGoodsImage1() != null
				&& !"".equals(item.getGoodsImage1().trim())) {
			String imagePath = item.getGoodsImage1().trim();
			System.out.println(imagePath);
			// Picasso shows img_loading until the load ends and img_404 if it fails.
			Picasso.with(mContext).load(imagePath)
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_404)
					.into(holder.iv_collection_good_image);
		}

		// Each bind records the row view on the item and calls shrink on it, whether the view is
		// new or recycled.
		item.setSlideView(slideView);
		item.getSlideView().shrink();

		// The click listener is replaced on every bind, so it removes the position this view was
		// last bound to.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the item from the same list object given to the constructor or
				// setGoodItems, so the caller sees the change too.
				goodItems.remove(position);
				notifyDataSetChanged();
				// The toast text includes the removed position.
				Toast.makeText(mContext, "删除" + position + "个条", Toast.LENGTH_SHORT)
						.show();
			}
		});

		return slideView;

	}

	private class ViewHolder {

		ImageView iv_collection_good_image;
		TextView tv_collection_good_name;
		TextView tv_collection_good_price;
		TextView deleteHolder;
	}

	public List<GoodsItem> getGoodItems() {
		return goodItems;
	}

	/**
	 * Swaps the backing list without notifying; call notifyDataSetChanged afterwards for the list
	 * to redraw.
	 */
	public void setGoodItems(List<GoodsItem> goodItems) {
		this.goodItems = goodItems;
	}

}
