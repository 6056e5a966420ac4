/*
 * Fills a grid of goods classifications, with one cell per GoodsClassifyModel showing its image
 * and name. Cells are inflated once and reused through a ViewHolder kept in the view's tag. Each
 * bind starts a Picasso load into the cell's image view. GoodsParentClassifyListViewAdapter builds
 * one of these adapters per parent row and, when a cell is tapped, reads the tapped model back
 * through getClassifyListItem.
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
import com.velrenex.jarvis.blzx.entity.GoodsClassifyModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassifyGridViewAdapter extends BaseAdapter {

	/**
	 * Read by position in getView and by callers through getClassifyListItem; the constructors
	 * replace this empty list with the caller's list.
	 */
	private List<GoodsClassifyModel> classifyListItem = new ArrayList<GoodsClassifyModel>();
	private Context mContext;
	private LayoutInflater inflater;
	private View.OnClickListener listener;

	public GoodsClassifyGridViewAdapter(Context context,
			List<GoodsClassifyModel> classifyListItem,
			View.OnClickListener listener) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.listener = listener;
		this.classifyListItem = classifyListItem;
	}

	public GoodsClassifyGridViewAdapter(Context context,
			List<GoodsClassifyModel> classifyListItem) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.classifyListItem = classifyListItem;
	}

	@Override
	public int getCount() {
		return this.classifyListItem.size();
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
		GoodsClassifyModel item = this.classifyListItem.get(position);
		ViewHolder holder = null;
		// The holder is created only together with a new view, so every recycled view already has
		// one in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_goods_classes_gridview, parent, false);
			holder = new ViewHolder();
			holder.item_goods_gridview_iv = (ImageView) convertView
					.findViewById(R.id.item_goods_gridview_iv);
			holder.tv_classify_name = (TextView) convertView
					.findViewById(R.id.tv_classify_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty image string still starts a load, but from a fixed address instead of the
		// item's own, with the same placeholder and error drawables.
		if (item.getGoodsClassifyImage().length() == 0) {
			Picasso.with(mContext).load("http://www.shop.example/")
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_404).into(holder.item_goods_gridview_iv);
		} else {
			Picasso.with(mContext).load(item.getGoodsClassifyImage())
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_404).into(holder.item_goods_gridview_iv);
		}

		// The name is set on every bind, so a recycled cell never keeps the previous
		// classification's text.
		holder.tv_classify_name.setText(item.getGoodsClassifyName());

		return convertView;
	}

	private class ViewHolder {

		ImageView item_goods_gridview_iv;
		TextView tv_classify_name;
	}

	public List<GoodsClassifyModel> getClassifyListItem() {
		return classifyListItem;
	}

	/**
	 * Replacing the list does not notify the grid; the caller must call notifyDataSetChanged.
	 */
	public void setClassifyListItem(List<GoodsClassifyModel> classifyListItem) {
		this.classifyListItem = classifyListItem;
	}

}
