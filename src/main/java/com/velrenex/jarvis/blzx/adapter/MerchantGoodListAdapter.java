/*
 * Shows a merchant's goods as list rows with name, formatted price, number sold, stock and an
 * image, and filters them by a case-insensitive match on the goods name. The list is held by
 * reference, and getView reads it through a ViewHolder kept in each row's tag. Filtering first
 * copies the current list into a snapshot, matches against that copy on the filter's worker
 * thread, and swaps the shown list on the main thread. setGoodItems drops the snapshot so the next
 * filtering copies the new list.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.GoodsItem;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MerchantGoodListAdapter extends BaseAdapter implements Filterable {
	private List<GoodsItem> goodItems = new ArrayList<GoodsItem>();
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Null until the first filtering after construction or setGoodItems, then a copy of the list
	 * as it stood, which every later filter reads instead of the shown list.
	 */
	private List<GoodsItem> mOriginalValues;
	private View.OnClickListener listener;
	private String goodId = "";

	public MerchantGoodListAdapter(Context context, List<GoodsItem> goodItems) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.goodItems = goodItems;
	}

	public MerchantGoodListAdapter(Context context, List<GoodsItem> goodItems,
			View.OnClickListener listener) {
		inflater = LayoutInflater.from(context);
		this.goodItems = goodItems;
		mContext = context;
		this.listener = listener;
	}

	public int getCount() {
		// After filtering this counts the filtered list, not the full one.
		return goodItems.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsItem item = goodItems.get(position);
		ViewHolder holder = null;
		// A new row is inflated once and its views looked up into a holder stored as the tag; a
		// recycled row takes the holder back from its tag and skips the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_merchant_good_list,
					parent, false);
			holder = new ViewHolder();
			holder.tv_merchant_good_name = (TextView) convertView
					.findViewById(R.id.tv_merchant_good_name);
			holder.tv_merchant_good_price = (TextView) convertView
					.findViewById(R.id.tv_merchant_good_price);
			holder.total_goods_sold = (TextView) convertView
					.findViewById(R.id.total_goods_sold);
			holder.merchant_goods_stock = (TextView) convertView
					.findViewById(R.id.merchant_goods_stock);
			holder.iv_merchant_good_image = (ImageView) convertView
					.findViewById(R.id.iv_merchant_good_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_merchant_good_name.setText(item.getGoodsName());
		// Thousands separators are stripped before formatting, so "1,299.00" reaches CRmb as
		// "1299.00"; an empty or null price is shown as CRmb(0).
		if (!"".equals(item.getGoodsPrice()) && null != item.getGoodsPrice()) {
			holder.tv_merchant_good_price.setText(DataUtil.CRmb(item
					.getGoodsPrice().replace(",", "")));
		} else {
			holder.tv_merchant_good_price.setText(DataUtil.CRmb(0));
		}
		holder.total_goods_sold.setText(item.getGoodsSellNum()+mContext.getResources().getString(R.string.goods_sold));
		holder.merchant_goods_stock.setText("库存" + item.getGoodsNumber() + "件");
		System.out.println(item.getGoodsImage1().trim());
		// The image path is trimmed before loading, so it must not be null; the loading drawable
		// shows until Picasso finishes, and the error drawable shows if the load fails.
		Picasso.with(mContext).load(item.getGoodsImage1().trim())
				.placeholder(R.drawable.img_loading)
				.error(R.drawable.img_404)
				.into(holder.iv_merchant_good_image);
		return convertView;
	}

	public List<GoodsItem> getGoodItems() {
		return goodItems;
	}

	public void setGoodItems(List<GoodsItem> goodItems) {
		// Nothing here redraws the list, so callers call notifyDataSetChanged themselves.
		this.goodItems = goodItems;
		mOriginalValues = null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// With an empty constraint the results are the snapshot itself, so the shown list
				// and the snapshot become one shared list.
				goodItems = (List<GoodsItem>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<GoodsItem> FilteredArrList = new ArrayList<GoodsItem>();
				// The unfiltered snapshot is taken on the first filtering after the list is set.
				// Every later filter, including clearing it, works from that snapshot.
				if (mOriginalValues == null) {
					mOriginalValues = new ArrayList<>(goodItems);
				}
				if (constraint == null || constraint.length() == 0) {
					results.count = mOriginalValues.size();
					results.values = mOriginalValues;
				} else {
					// Both the constraint and each name are upper-cased, so "tea" matches "Green
					// Tea"; each goods name must be non-null.
					constraint = constraint.toString().toUpperCase();
					for (int i = 0; i < mOriginalValues.size(); i++) {
						GoodsItem data = mOriginalValues.get(i);
						if (data.getGoodsName().toUpperCase()
								.contains(constraint.toString())) {
							FilteredArrList.add(data);
						}
					}
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
	}

	private class ViewHolder {
		TextView tv_merchant_good_name;
		TextView tv_merchant_good_price;
		ImageView iv_merchant_good_image;
		TextView total_goods_sold;
		TextView merchant_goods_stock;
	}
}
