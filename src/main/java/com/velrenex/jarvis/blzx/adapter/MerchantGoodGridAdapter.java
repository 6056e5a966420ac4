/*
 * Binds GoodsItem entries to grid cells showing name, price, stock, sold count and image, reusing
 * recycled cells through a ViewHolder in the view tag. Its Filter matches goods names against a
 * snapshot of the full list, ignoring case; the snapshot is taken lazily in mOriginalValues. The
 * filter swaps the displayed list for the result, and an empty query restores the snapshot.
 * setGoodItems replaces the list and drops the snapshot.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.annotation.SuppressLint;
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

/**
 * 商品分类Grid
 * 
 * 
 */
public class MerchantGoodGridAdapter extends BaseAdapter implements
		Filterable {

	private List<GoodsItem> goodItems = new ArrayList<GoodsItem>();
	private LayoutInflater inflater;// 动态布局
	private Context mContext;
	private String goodId = "";
	private View.OnClickListener listener;
	/**
	 * Unfiltered list used by every filter run; it is null until the first run and again after
	 * setGoodItems.
	 */
	private List<GoodsItem> mOriginalValues;

	public MerchantGoodGridAdapter(Context context,
			List<GoodsItem> goodItems) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.goodItems = goodItems;
	}

	public MerchantGoodGridAdapter(Context context,
			List<GoodsItem> goodItems, View.OnClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.goodItems = goodItems;
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return goodItems.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		final GoodsItem goodsItem = goodItems.get(position);

		// Views are looked up once per inflated cell; recycled cells reuse the holder from their
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_merchant_good_grid,
					parent, false);
			holder = new ViewHolder();

			holder.tv_good_name = (TextView) convertView
					.findViewById(R.id.tv_good_name);

			holder.tv_good_prices = (TextView) convertView
					.findViewById(R.id.tv_good_price);
			holder.tv_goods_stock = (TextView) convertView
					.findViewById(R.id.tv_goods_stock);
			holder.tv_goods_sell = (TextView) convertView
					.findViewById(R.id.tv_goods_sell);

			holder.iv_good_image = (ImageView) convertView
					.findViewById(R.id.iv_good_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_good_name.setText(goodsItem.getGoodsName());
		// "".equals(null) is false, so a null price falls through to the null check and shows
		// CRmb(0), as an empty one does. Otherwise commas are removed first: "2,050" is passed as
		// "2050".
		if (!"".equals(goodsItem.getGoodsPrice())
				&& goodsItem.getGoodsPrice() != null) {
			holder.tv_good_prices.setText(DataUtil.CRmb(goodsItem
					.getGoodsPrice().replace(",", "")));
		} else {
			holder.tv_good_prices.setText(DataUtil.CRmb(0));
		}

		// 商品库存
		holder.tv_goods_stock.setText("库存" + goodsItem.getGoodsNumber() + "件");
		// 商品已售
		holder.tv_goods_sell.setText(goodsItem.getGoodsSellNum()
				+ mContext.getResources().getString(R.string.goods_sold));
		// Each bind starts a new Picasso load that replaces any pending load for this recycled
		// ImageView; img_loading shows meanwhile and img_404 on failure.
		Picasso.with(mContext).load(goodsItem.getGoodsImage1().trim())
				.placeholder(R.drawable.img_loading).error(R.drawable.img_404)
				.into(holder.iv_good_image);

		return convertView;
	}

	private class ViewHolder {
		TextView tv_good_name;
		TextView tv_good_prices;
		TextView tv_goods_stock;
		TextView tv_goods_sell;
		TextView tv_good_point;
		ImageView iv_good_image;

	}

	/**
	 * Returns the list currently shown, which after filtering is the filter result rather than the
	 * full list.
	 */
	public List<GoodsItem> getGoodItems() {
		return goodItems;
	}

	public void setGoodItems(List<GoodsItem> goodItems) {
		this.goodItems = goodItems;
		mOriginalValues = null;
	}

	@Override
	public Filter getFilter() {

		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				// The result list becomes the data source, and notifyDataSetChanged redraws the
				// grid from it.
				goodItems = (List<GoodsItem>) results.values;
				notifyDataSetChanged();

			}

			@SuppressLint("DefaultLocale")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<GoodsItem> FilteredArrList = new ArrayList<GoodsItem>();

				// The unfiltered list is copied on the first filter run after the list is set;
				// setGoodItems drops the copy.
				if (mOriginalValues == null) {
					mOriginalValues = new ArrayList<GoodsItem>(goodItems);
				}

				/********
				 * 
				 * If constraint(CharSequence that is received) is null returns
				 * the mOriginalValues(Original) values else does the Filtering
				 * and returns FilteredArrList(Filtered)
				 * 
				 ********/
				if (constraint == null || constraint.length() == 0) {

					// set the Original result to return
					results.count = mOriginalValues.size();
					results.values = mOriginalValues;
				} else {
					// Query and names are upper-cased with the default locale, so "ca" becomes
					// "CA" and keeps both "Cake" and "Coca Cola".
					constraint = constraint.toString().toUpperCase();
					for (int i = 0; i < mOriginalValues.size(); i++) {
						GoodsItem data = mOriginalValues.get(i);
						if (data.getGoodsName().toUpperCase()
								.contains(constraint.toString())) {

							FilteredArrList.add(data);
						}
					}
					// set the Filtered result to return
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
	}

}
