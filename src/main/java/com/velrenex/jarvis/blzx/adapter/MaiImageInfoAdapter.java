/*
 * Binds ImageManagerItem entries to single-image rows, reusing recycled rows through a ViewHolder
 * kept in the view tag. Each image URL has its first two characters removed, goes through
 * DataUtil.encodeURIComponent and is loaded with Picasso.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.ImageManagerItem;
import com.velrenex.jarvis.blzx.utils.DataUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面 首页图片信息
 * 
 * 
 */
public class MaiImageInfoAdapter extends BaseAdapter {

	private List<ImageManagerItem> imageManagerItems = new ArrayList<ImageManagerItem>();
	private LayoutInflater inflater;// 动态布局
	private Context mContext;
	private View.OnClickListener listener;
	private String strStatus;

	public MaiImageInfoAdapter(Context context, List<ImageManagerItem> imageInfoItems) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.imageManagerItems = imageInfoItems;
	}

	public MaiImageInfoAdapter(Context context, List<ImageManagerItem> imageInfoItems, View.OnClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.imageManagerItems = imageInfoItems;
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return imageManagerItems.size();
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		ImageManagerItem imageItem = imageManagerItems.get(position);
		// Recycled rows carry their holder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_image_info, parent, false);
			holder = new ViewHolder();

			holder.iv_image_info = (ImageView) convertView.findViewById(R.id.iv_image_information);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imagePath = imageItem.getImgUrl();

		// A non-empty URL loses its first two characters, so "xyimg/a.jpg" becomes "img/a.jpg";
		// such a path needs at least two characters. An empty path is left as it is.
		if (imagePath.length() != 0) {
			imagePath = imagePath.substring(2, imagePath.length());
		}

		// img_loading shows while the image loads and img_404 if it fails; Picasso also drops any
		// earlier request for this recycled ImageView.
		Picasso.with(mContext).load("" + DataUtil.encodeURIComponent(imagePath)).placeholder(R.drawable.img_loading).error(R.drawable.img_404)
				.into(holder.iv_image_info);
		return convertView;
	}

	public List<ImageManagerItem> getImageManagerItems() {
		return imageManagerItems;
	}

	/**
	 * Only swaps the list reference; it does not call notifyDataSetChanged itself.
	 */
	public void setImageManagerItems(List<ImageManagerItem> imageInfoItems) {
		this.imageManagerItems = imageInfoItems;
	}

	private class ViewHolder {
		ImageView iv_image_info;
	}

}
