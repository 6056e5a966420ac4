/*
 * Supplies a grid with one image cell per drawable resource id in the given array; each cell is a
 * square image view scaled to fit, and the array position doubles as the item id.
 */
package com.velrenex.javis.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of local icons, one cell per drawable id (the home shortcuts, the user centre's entries).
 */
public class Adapter_GridView extends BaseAdapter {
	private Context context;
	private int[] data;

	public Adapter_GridView(Context context, int[] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// A recycled view already has its size and scale type, so only a new one is set up; every
		// cell then gets the image of its own position. At a density of 2.0 the 48 dp cell is 96
		// by 96 pixels.
		if (imageView == null) {
			imageView = new ImageView(context);
			int size = (int) (48 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageResource(data[position]);
		return imageView;
	}
}
