/*
 * Shows the comments on a product as a list, with each row giving the commenter's name, the
 * comment text and its time from a CommentData. A row layout is inflated only when nothing is
 * recycled. Its three text views are found once and cached in a ViewHolder attached as the view's
 * tag.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.CommentData;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses lint's warnings about calls newer than the minimum API level for the whole class.
 */
@SuppressLint("NewApi")
public class GoodsCommentListAdapter extends BaseAdapter {

	/**
	 * The constructors replace this empty list with the caller's list, which the adapter then
	 * reads by reference.
	 */
	private List<CommentData> commentListItem = new ArrayList<CommentData>();
	private Context mContext;
	private LayoutInflater inflater;
	private View.OnClickListener listener;

	public GoodsCommentListAdapter(Context context,
			List<CommentData> commentListItem, View.OnClickListener listener) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.commentListItem = commentListItem;
		this.listener = listener;
	}

	public GoodsCommentListAdapter(Context context,
			List<CommentData> commentListItem) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.commentListItem = commentListItem;
	}

	@Override
	public int getCount() {
		return this.commentListItem.size();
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
		// List.get throws if position is outside the list, so the list must not shrink between
		// getCount and getView without a notifyDataSetChanged.
		CommentData item = this.commentListItem.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_comment_list,
					parent, false);
			holder = new ViewHolder();
			holder.tv_comment_user_name = (TextView) convertView
					.findViewById(R.id.tv_comment_user_name);

			holder.tv_comment_detail = (TextView) convertView
					.findViewById(R.id.tv_comment_detail);

			holder.tv_comment_time = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All three values are shown exactly as CommentData returns them; the time is not
		// reformatted here.
		holder.tv_comment_user_name.setText(item.getUTrueName());
		
		holder.tv_comment_detail.setText(item.getCComment());
		holder.tv_comment_time.setText(item.getCAddTime());

		return convertView;
	}

	private class ViewHolder {

		TextView tv_comment_user_name;
		TextView tv_comment_detail;
		TextView tv_comment_time;
	}

	public List<CommentData> getCommentListItem() {
		return commentListItem;
	}

	/**
	 * The new list appears only after notifyDataSetChanged is called on the adapter.
	 */
	public void setCommentListItem(List<CommentData> commentListItem) {
		this.commentListItem = commentListItem;
	}

}
