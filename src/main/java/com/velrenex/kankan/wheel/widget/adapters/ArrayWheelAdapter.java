package com.velrenex.kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The items of a wheel, taken from an array: the wheel shows each item's text.
 */
public class ArrayWheelAdapter<T> {
	private Context context;
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : "";
	}
}
