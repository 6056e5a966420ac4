/*
 * Shows merchants as list rows with shop name, address, phone and logo, and offers a Filter over a
 * snapshot of the list. getView binds each row through a ViewHolder kept in the row's tag and
 * loads logos with Picasso. The first filtering after construction or setMerchantItems copies the
 * current list; an empty constraint brings that copy back as the shown list, and publishResults
 * swaps the list and redraws.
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
import com.velrenex.jarvis.blzx.entity.MerchantItem;
import com.velrenex.jarvis.blzx.entity.PageParam;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MerchantListAdapter extends BaseAdapter implements Filterable {
	private List<MerchantItem> merchantItems = new ArrayList<MerchantItem>();
	private LayoutInflater inflater;
	private Context mContext;
	private PageParam param;
	private String result;
	/**
	 * Null until the first filtering after construction or setMerchantItems, then the unfiltered
	 * copy that all later filters start from.
	 */
	private List<MerchantItem> mOriginalValues;
	private View.OnClickListener listener;

	public MerchantListAdapter(Context context, List<MerchantItem> merchantItems) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.merchantItems = merchantItems;
	}

	public MerchantListAdapter(Context context,
			List<MerchantItem> merchantItems, View.OnClickListener listener) {
		inflater = LayoutInflater.from(context);
		this.merchantItems = merchantItems;
		mContext = context;
		this.listener = listener;
	}

	public int getCount() {
		// Counts whichever list is shown, so an active filter changes it.
		return merchantItems.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MerchantItem item = merchantItems.get(position);
		ViewHolder holder = null;
		// A new row is inflated and its four views cached in a holder set as its tag; a recycled
		// row reuses that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_merchant_list, parent,
					false);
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
		holder.tv_merchant_name.setText(item.getShopName());
		// Every "|" is removed from the address, so "Road 1|Block 2" shows as "Road 1Block 2"; the
		// address and logo must be non-null, as methods are called on them.
		holder.tv_merchant_detail.setText(item.getShopAddress().replace("|", ""));
		holder.tv_merchant_phone.setText(item.getShopPhone());
		// A blank logo skips loading, and the image view is emptied, as a new row's is, with a load
		// still under way for it cancelled.
		if (item.getShopLogo().trim().length() != 0) {
			Picasso.with(mContext).load(item.getShopLogo())
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_404)
					.into(holder.iv_merchant_image);
		} else {
			Picasso.with(mContext).cancelRequest(holder.iv_merchant_image);
			holder.iv_merchant_image.setImageDrawable(null);
		}
		return convertView;
	}

	public List<MerchantItem> getMerchantItems() {
		return merchantItems;
	}

	public void setMerchantItems(List<MerchantItem> merchantItems) {
		// Clearing the snapshot makes the next filtering copy this list; the view is not redrawn
		// here.
		this.merchantItems = merchantItems;
		mOriginalValues = null;
	}

	@Override
	public Filter getFilter() {
		// Android runs performFiltering on a worker thread and publishResults on the main thread,
		// so the shown list only changes on the main thread.
		return new Filter() {
 
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// An empty constraint hands back the snapshot itself, so the shown list and the
				// snapshot then share one list.
				merchantItems = (List<MerchantItem>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<MerchantItem> FilteredArrList = new ArrayList<MerchantItem>();
				// The unfiltered snapshot is taken on the first filtering after the list is set.
				// Every later filter, including clearing it, works from that snapshot.
				if (mOriginalValues == null) {
					mOriginalValues = new ArrayList<>(merchantItems);
				}
				if (constraint == null || constraint.length() == 0) {
					results.count = mOriginalValues.size();
					results.values = mOriginalValues;
				} else {
					constraint = constraint.toString().toUpperCase();
					// No merchant field is matched, so any constraint yields an empty list
					for (int i = 0; i < mOriginalValues.size(); i++) {
					}
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
	}

	/**
	 * Caches the row's views so a recycled row needs no findViewById calls.
	 */
	private class ViewHolder {
		TextView tv_merchant_name;
		TextView tv_merchant_detail;
		TextView tv_merchant_phone;
		ImageView iv_merchant_image;
	}
}
