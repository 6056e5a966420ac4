package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.SpinnerItem;

import java.util.List;

/**
 * Rows of a search type spinner: each choice's icon and name.
 */
public class SpinnerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SpinnerItem> spinnerItems;

	public SpinnerAdapter(Context context, List<SpinnerItem> spinnerItems) {
		this.inflater = LayoutInflater.from(context);
		this.spinnerItems = spinnerItems;
	}

	@Override
	public int getCount() {
		return spinnerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return spinnerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_spinner, parent, false);
		}
		SpinnerItem item = spinnerItems.get(position);
		((ImageView) convertView.findViewById(R.id.iv_spinner_icon)).setImageResource(item.getImage());
		((TextView) convertView.findViewById(R.id.tv_spinner_name)).setText(item.getName());
		return convertView;
	}
}
