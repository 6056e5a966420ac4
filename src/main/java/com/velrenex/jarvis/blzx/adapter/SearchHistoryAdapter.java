package com.velrenex.jarvis.blzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.MainSearchHistoryItem;

import java.util.List;

/**
 * One row per saved search word, in the order of the list it is given.
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MainSearchHistoryItem> searchHistoryItems;

	public SearchHistoryAdapter(Context context, List<MainSearchHistoryItem> searchHistoryItems) {
		this.inflater = LayoutInflater.from(context);
		this.searchHistoryItems = searchHistoryItems;
	}

	@Override
	public int getCount() {
		return searchHistoryItems.size();
	}

	@Override
	public Object getItem(int position) {
		return searchHistoryItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_history, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_search_text)).setText(searchHistoryItems.get(position).getSearchText());
		return convertView;
	}

	public List<MainSearchHistoryItem> getSearchHistoryItems() {
		return searchHistoryItems;
	}
}
