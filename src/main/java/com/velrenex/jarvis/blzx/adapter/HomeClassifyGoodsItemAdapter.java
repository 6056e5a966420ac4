/*
 * Shows a mixed list in which each HomeClassifyGoodsItem becomes either a category header, when
 * its type is "0", or a goods cell with name, price, stock, sold count and image. Filtering by
 * goods name works on a snapshot of the full list, taken on the first filter run. publishResults
 * swaps the displayed list for the result and refreshes, while the snapshot stays, so each new
 * query searches the full list rather than the last result. setClassifyGoodsList replaces the list
 * and drops the snapshot.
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
import com.velrenex.jarvis.blzx.entity.HomeClassifyGoodsItem;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品分类显示
 * 
 * 
 */
public class HomeClassifyGoodsItemAdapter extends BaseAdapter implements
		Filterable {
	private List<HomeClassifyGoodsItem> classifyGoodsList = new ArrayList<HomeClassifyGoodsItem>();
	private LayoutInflater inflater;// 动态布局
	private Context mContext;
	private View.OnClickListener listener;
	/**
	 * Snapshot of the unfiltered list, taken lazily by performFiltering; it is null until the
	 * first filter run and again after each setClassifyGoodsList.
	 */
	private List<HomeClassifyGoodsItem> mOriginalValues;

	public HomeClassifyGoodsItemAdapter(Context context,
			List<HomeClassifyGoodsItem> classifyGoodsList) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.classifyGoodsList = classifyGoodsList;
	}

	public HomeClassifyGoodsItemAdapter(Context context,
			List<HomeClassifyGoodsItem> classifyGoodsList,
			View.OnClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.listener = listener;
		this.classifyGoodsList = classifyGoodsList;
	}

	@Override
	public int getCount() {
		return classifyGoodsList.size();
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
		// A fresh holder and a freshly inflated view are used on every call whatever convertView
		// holds, so a row's layout always matches its type even when headers and goods are mixed.
		ViewHolder holder = new ViewHolder();
		HomeClassifyGoodsItem homeClassifyGoodsItem = classifyGoodsList
				.get(position);
		// "0".equals(...) also copes with a null type, which then falls to the goods branch.
		if ("0".equals(homeClassifyGoodsItem.getType())) {
			convertView = inflater.inflate(R.layout.item_classify_list, parent,
					false);
			holder.tv_classify_menu_name = (TextView) convertView
					.findViewById(R.id.tv_classify_menu_name);
			convertView.setTag(holder);
			holder.tv_classify_menu_name.setText(homeClassifyGoodsItem
					.getGoodsClassifyName());
		} else {
			convertView = inflater.inflate(R.layout.item_merchant_good_grid,
					parent, false);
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
			holder.tv_good_name.setText(homeClassifyGoodsItem.getGoodsName());
			// The empty check cannot throw on null because "".equals(null) is false, and the null
			// check then sends it to the else branch. Commas are stripped before formatting, so
			// "1,299.00" reaches CRmb as "1299.00"; a null or empty price shows CRmb(0).
			if (!"".equals(homeClassifyGoodsItem.getGoodsPrice())
					&& homeClassifyGoodsItem.getGoodsPrice() != null) {
				holder.tv_good_prices.setText(DataUtil
						.CRmb(homeClassifyGoodsItem.getGoodsPrice().replace(
								",", "")));
			} else {
				holder.tv_good_prices.setText(DataUtil.CRmb(0));
			}

			// 商品库存
			holder.tv_goods_stock.setText("库存"
					+ homeClassifyGoodsItem.getGoodsNumber() + "件");
			// 商品已售
			holder.tv_goods_sell.setText(homeClassifyGoodsItem.getGoodsSellNum()
					+ mContext.getResources().getString(R.string.goods_sold));
			// Picasso shows img_loading while the trimmed image URL loads and img_404 if the load
			// fails.
			Picasso.with(mContext)
					.load(homeClassifyGoodsItem.getGoodsImage1().trim())
					.placeholder(R.drawable.img_loading).error(R.drawable.img_404)
					.into(holder.iv_good_image);

		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_classify_menu_name;
		TextView tv_good_name;
		TextView tv_good_prices;
		TextView tv_goods_stock;
		TextView tv_goods_sell;
		ImageView iv_good_image;

	}

	public List<HomeClassifyGoodsItem> getClassifyGoodsList() {
		return classifyGoodsList;
	}

	public void setClassifyGoodsList(
			List<HomeClassifyGoodsItem> classifyGoodsList) {
		this.classifyGoodsList = classifyGoodsList;
		mOriginalValues = null;
	}

	@Override
	public Filter getFilter() {

		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				// From here the adapter shows the filtered list, while mOriginalValues still holds
				// the full one.
				classifyGoodsList = (List<HomeClassifyGoodsItem>) results.values;
				notifyDataSetChanged();

			}

			@SuppressLint("DefaultLocale")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<HomeClassifyGoodsItem> FilteredArrList = new ArrayList<HomeClassifyGoodsItem>();

				// The unfiltered list is copied on the first filter run after the list is set;
				// setClassifyGoodsList drops the copy, so an empty constraint restores the list
				// set last.
				if (mOriginalValues == null) {
					mOriginalValues = new ArrayList<HomeClassifyGoodsItem>(
							classifyGoodsList);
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
					// The query and each name are both upper-cased with the default locale, so
					// matching ignores case. For example, "tea" becomes "TEA" and matches "Green
					// Tea" through "GREEN TEA"; only getGoodsName is tested.
					constraint = constraint.toString().toUpperCase();
					for (int i = 0; i < mOriginalValues.size(); i++) {
						HomeClassifyGoodsItem data = mOriginalValues.get(i);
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
