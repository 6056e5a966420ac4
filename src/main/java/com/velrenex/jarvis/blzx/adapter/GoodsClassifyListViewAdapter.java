/*
 * Drives a list of classification names in which one row, chosen by setSelectItem, is drawn as
 * selected. Each row view is inflated once and reused through a ViewHolder in its tag. Every bind
 * sets the name and then restyles the background, the red line, the text colour and the gray line,
 * depending on whether the position equals selectItem.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.GoodsClassifyModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassifyListViewAdapter extends BaseAdapter {

	private List<GoodsClassifyModel> classifyListItem = new ArrayList<GoodsClassifyModel>();
	/**
	 * -1 matches no position, since rows start at 0, so no row is highlighted until setSelectItem
	 * is called.
	 */
	private int selectItem = -1;
	private Context mContext;
	private LayoutInflater inflater;
	private View.OnClickListener listener;

	public GoodsClassifyListViewAdapter(Context context,
			List<GoodsClassifyModel> classifyListItem, View.OnClickListener listener) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.listener = listener;
		this.classifyListItem = classifyListItem;
	}

	public GoodsClassifyListViewAdapter(Context context,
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

	/**
	 * Only stores the index; the new selection appears once notifyDataSetChanged or another redraw
	 * calls getView again.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsClassifyModel item = this.classifyListItem.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_classify_list,
					parent, false);
			holder = new ViewHolder();
			holder.vw_red_line = (View) convertView
					.findViewById(R.id.vw_red_line);
			holder.tv_classify_name = (TextView) convertView
					.findViewById(R.id.tv_classify_name);

			holder.vw_gray_line = (View) convertView
					.findViewById(R.id.vw_gray_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_classify_name.setText(item.getGoodsClassifyName());
		// Both branches set the same four properties, so a recycled view never keeps the selection
		// look of the row it showed before. With selectItem 2, for example, row 2 gets a white
		// background, red text and a hidden gray line, while every other row gets a transparent
		// background, black text and a visible gray line.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.WHITE);
			holder.vw_red_line.setBackgroundColor(Color.RED);
			holder.tv_classify_name.setTextColor(Color.RED);
			holder.vw_gray_line.setVisibility(View.INVISIBLE);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.vw_red_line.setBackgroundColor(4);
			holder.tv_classify_name.setTextColor(Color.BLACK);
			holder.vw_gray_line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {

		View vw_red_line;
		TextView tv_classify_name;
		View vw_gray_line;
	}

	public List<GoodsClassifyModel> getClassifyListItem() {
		return classifyListItem;
	}

	/**
	 * Swaps the backing list without notifying; a previous selectItem index keeps pointing at
	 * whatever row now holds that position.
	 */
	public void setClassifyListItem(List<GoodsClassifyModel> classifyListItem) {
		this.classifyListItem = classifyListItem;
	}

}
