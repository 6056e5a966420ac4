/*
 * Shows the same drawable ids as its parent grid, but as full-width banners cropped to fill, by
 * reshaping each cell the parent builds.
 */
package com.velrenex.javis.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * Grid of the home page's hot picks: one wide picture per drawable id.
 */
public class Adapter_GridView_hot extends Adapter_GridView {

	public Adapter_GridView_hot(Context context, int[] data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) super.getView(position, convertView, parent);
		// Set on every call, recycled cells included, because the parent makes new cells square;
		// at density 2.0 the height is 160 pixels.
		int height = (int) (80 * parent.getContext().getResources().getDisplayMetrics().density);
		imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
