/*
 * Binds MerchantItem entries to shop rows showing name, address, phone and logo, reusing recycled
 * rows through a ViewHolder in the view tag. Its Filter keeps a lazily taken snapshot of the full
 * list in mOriginalValues and swaps the displayed list for each result. An empty or null query
 * restores the snapshot. setMerchantItems replaces the list and drops the snapshot, so the next
 * filter run starts from the new data.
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
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.entity.PageParam;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家收藏列表
 * 
 * 
 */
public class MerchantCollectionListAdapter extends BaseAdapter implements
		Filterable {

	private List<MerchantItem> merchantItems = new ArrayList<MerchantItem>();

	private LayoutInflater inflater;// 动态布局

	private Context mContext;

	private View.OnClickListener listener;

	private PageParam param;

	private String result;

	/**
	 * Full list kept for filtering; it is null until the first filter run and again after
	 * setMerchantItems.
	 */
	private List<MerchantItem> mOriginalValues;

	public MerchantCollectionListAdapter(Context context,
			List<MerchantItem> merchantItems) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.merchantItems = merchantItems;
	}

	public MerchantCollectionListAdapter(Context context,
			List<MerchantItem> merchantItems, View.OnClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.merchantItems = merchantItems;
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return merchantItems.size();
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

		final MerchantItem merchantInfoItem = merchantItems.get(position);

		// Views are looked up only when a row is first inflated; a recycled row brings its holder
		// in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_merchant_collection_list, parent, false);
			holder = new ViewHolder();

			holder.tv_merchant_name = (TextView) convertView
					.findViewById(R.id.tv_merchant_name);
			holder.tv_merchant_detail = (TextView) convertView
					.findViewById(R.id.tv_merchant_detail);

			holder.iv_merchant_image = (ImageView) convertView
					.findViewById(R.id.iv_merchant_logo);

			holder.tv_merchant_phone = (TextView) convertView
					.findViewById(R.id.tv_merchant_phone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_merchant_name.setText(merchantInfoItem.getShopName());
		// Every "|" is removed from the address, so "Road 1|Unit 2" shows as "Road 1Unit 2".
		holder.tv_merchant_detail.setText(merchantInfoItem.getShopAddress()
				.replace("|", ""));
		holder.tv_merchant_phone.setText(merchantInfoItem.getShopPhone());

		// The logo is loaded only when it is non-blank after trimming; otherwise the image view is
		// emptied, as a new row's is, and a load still under way for it is cancelled.
		if (merchantInfoItem.getShopLogo().trim().length() != 0) {
			// img_loading shows while the logo loads and img_404 if the load fails.
			Picasso.with(mContext).load(merchantInfoItem.getShopLogo())
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_404).into(holder.iv_merchant_image);
		} else {
			Picasso.with(mContext).cancelRequest(holder.iv_merchant_image);
			holder.iv_merchant_image.setImageDrawable(null);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_merchant_name;
		TextView tv_merchant_detail;
		ImageView iv_merchant_image;
		TextView tv_merchant_phone;
	}

	/**
	 * Returns the list currently shown, which after filtering is the filter result rather than the
	 * full list.
	 */
	public List<MerchantItem> getMerchantItems() {
		return merchantItems;
	}

	public void setMerchantItems(List<MerchantItem> merchantItems) {
		this.merchantItems = merchantItems;
		mOriginalValues = null;
	}

	@Override
	public Filter getFilter() {

		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				// The result list becomes the data source, and notifyDataSetChanged makes the list
				// redraw from it.
				merchantItems = (List<MerchantItem>) results.values;
				notifyDataSetChanged();

			}

			@SuppressLint("DefaultLocale")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<MerchantItem> FilteredArrList = new ArrayList<MerchantItem>();

				// The unfiltered list is copied on the first filter run after the list is set;
				// setMerchantItems drops the copy.
				if (mOriginalValues == null) {
					mOriginalValues = new ArrayList<MerchantItem>(merchantItems);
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
					// An empty query hands back the snapshot itself, so the adapter shows the full
					// list again.
					results.values = mOriginalValues;
				} else {
					constraint = constraint.toString().toUpperCase();
					for (int i = 0; i < mOriginalValues.size(); i++) {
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
