/*
 * Renders parent classifications as list rows, each holding a title and a grid of its child
 * classifications. On every bind it creates a new GoodsClassifyGridViewAdapter over the parent's
 * child list, fixes the grid's height to its full measured content, and installs a click listener
 * that opens SearchGoodsClassifyListActivity for the tapped child. The gridViewAdapter and
 * classifyItem fields are overwritten on each bind or tap, so after several rows they hold only
 * the latest values and nothing per row.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.activity.SearchGoodsClassifyListActivity;
import com.velrenex.jarvis.blzx.entity.GoodsClassifyModel;
import com.velrenex.jarvis.blzx.entity.ParentClassifyModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsParentClassifyListViewAdapter extends BaseAdapter {

	private List<ParentClassifyModel> classifyListItem = new ArrayList<ParentClassifyModel>();
	private Context mContext;
	private LayoutInflater inflater;
	private View.OnClickListener listener;
	/**
	 * Set only inside a grid click, just before it is read to fill the intent.
	 */
	private GoodsClassifyModel classifyItem;
	/**
	 * Points to whichever grid adapter getView created last; each row's grid keeps its own adapter
	 * through setAdapter.
	 */
	private GoodsClassifyGridViewAdapter gridViewAdapter;

	public GoodsParentClassifyListViewAdapter(Context context,
			List<ParentClassifyModel> classifyListItem,
			View.OnClickListener listener) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.listener = listener;
		this.classifyListItem = classifyListItem;
	}

	public GoodsParentClassifyListViewAdapter(Context context,
			List<ParentClassifyModel> classifyListItem) {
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
		// Throws if position is outside the list, so the list must only change together with
		// notifyDataSetChanged.
		ParentClassifyModel item = this.classifyListItem.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_goods_parent_classes_listview, parent, false);
			holder = new ViewHolder();
			holder.gv_goods_classes_list = (GridView) convertView
					.findViewById(R.id.gv_goods_classes_list);
			holder.tv_parent_classify_name = (TextView) convertView
					.findViewById(R.id.tv_parent_classify_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_parent_classify_name.setText(item.getGoodsClassifyName());

		// A fresh grid adapter is made on every bind, even for recycled rows, so the grid always
		// matches this parent's children.
		gridViewAdapter = new GoodsClassifyGridViewAdapter(
				mContext, item.getGoodsClassifyList());
		holder.gv_goods_classes_list.setAdapter(gridViewAdapter);
		// A list row would measure the grid one row tall, so it gets the height of all its rows.
		holder.gv_goods_classes_list.measure(View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
		// The grid is measured at exactly the screen width and at most Integer.MAX_VALUE >> 2,
		// that is 536870911, which fits the size bits of a MeasureSpec because its top two bits
		// hold the mode; the measured height is then written into the layout params.
		holder.gv_goods_classes_list.getLayoutParams().height = holder.gv_goods_classes_list.getMeasuredHeight();

		// The click listener is set again on every bind and replaces the one left from the row
		// this view showed before.
		holder.gv_goods_classes_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Use the adapter of the clicked grid, not the last one created
						classifyItem = ((GoodsClassifyGridViewAdapter) parent.getAdapter())
								.getClassifyListItem().get(position);
						Intent intent = new Intent(mContext,
								SearchGoodsClassifyListActivity.class);
						// The intent carries index 0, an empty text and the tapped child's
						// classification id as type.
						intent.putExtra("index", 0);
						intent.putExtra("text", "");
						intent.putExtra("type", classifyItem.getGoodsClassifyId());
						// The activity is started from the Context given to the constructor.
						mContext.startActivity(intent);
					}
				});

		return convertView;
	}

	private class ViewHolder {

		GridView gv_goods_classes_list;
		TextView tv_parent_classify_name;
	}

	public List<ParentClassifyModel> getClassifyListItem() {
		return classifyListItem;
	}

	public void setClassifyListItem(List<ParentClassifyModel> classifyListItem) {
		this.classifyListItem = classifyListItem;
	}

}
