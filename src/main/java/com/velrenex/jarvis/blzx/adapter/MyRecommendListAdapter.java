/*
 * Shows recommended users as list rows, each giving name, phone, recommendation time, address and
 * member level from a UserModel. The list is held by reference and read by getCount and getView;
 * setUserRecommendList swaps it without redrawing, so callers call notifyDataSetChanged after it.
 */
package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐用户列表
 */
public class MyRecommendListAdapter extends BaseAdapter {
	
	/**
	 * The constructors keep the caller's list itself rather than a copy, so changes the caller
	 * makes show at the next redraw.
	 */
	private List<UserModel> userRecommendList = new ArrayList<UserModel>();
	private LayoutInflater inflater;
	private Context mContext;
	private View.OnClickListener listener;

	public MyRecommendListAdapter(Context context, List<UserModel> userRecommendList) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.userRecommendList = userRecommendList;
	}

	public MyRecommendListAdapter(Context context, List<UserModel> userRecommendList,View.OnClickListener listener) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.userRecommendList = userRecommendList;
		this.listener = listener;
	}

	public int getCount() {
		return userRecommendList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final UserModel item = userRecommendList.get(position);
		ViewHolder holder = null;
		// Inflated once per new row, with the five text views cached in a holder set as the tag;
		// recycled rows take the holder back and only rebind the text.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_recommend_list,
					parent, false);
			holder = new ViewHolder();
			holder.tv_recommend_user_name = (TextView) convertView
					.findViewById(R.id.tv_recommend_user_name);
			holder.tv_recommend_phone = (TextView) convertView
					.findViewById(R.id.tv_recommend_phone);
			holder.tv_recommend_time = (TextView) convertView
					.findViewById(R.id.tv_recommend_time);
			holder.tv_recommend_address = (TextView) convertView
					.findViewById(R.id.tv_recommend_address);
			holder.tv_recommend_level = (TextView) convertView
					.findViewById(R.id.tv_recommend_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is written on each bind, so a recycled row carries no text over from the
		// user it showed before.
		holder.tv_recommend_user_name.setText(item.getName());
		holder.tv_recommend_phone.setText(item.getPhone());
		holder.tv_recommend_time.setText(item.getRecommendTime());
		holder.tv_recommend_address.setText(item.getAddress());
		holder.tv_recommend_level.setText(item.getUserLevel());
		return convertView;
	}

	public List<UserModel> getUserRecommendList() {
		return userRecommendList;
	}

	public void setUserRecommendList(List<UserModel> userRecommendList) {
		this.userRecommendList = userRecommendList;
	}

	/**
	 * Holds the row's views, found once at inflation.
	 */
	private class ViewHolder {
		TextView tv_recommend_user_name;// 用户名
		TextView tv_recommend_phone;// 电话
		TextView tv_recommend_level;// 会员等级
		TextView tv_recommend_time;// 推荐时间
		TextView tv_recommend_address;// 地址
	}
}
