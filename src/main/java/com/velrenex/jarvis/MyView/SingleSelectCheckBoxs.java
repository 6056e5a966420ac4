package com.velrenex.jarvis.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * A row of check boxes of which at most one is checked: checking one unchecks the others, and the
 * listener gets its key, or -1 when the checked one is unchecked.
 */
public class SingleSelectCheckBoxs extends LinearLayout {

	public interface OnSelectListener {
		void onSelect(int pos);
	}

	private OnSelectListener onSelectListener;

	public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public void setData(Map<Integer, String> data) {
		removeAllViews();
		for (Map.Entry<Integer, String> entry : data.entrySet()) {
			CheckBox box = new CheckBox(getContext());
			box.setText(entry.getValue());
			box.setTag(entry.getKey());
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					if (isChecked) {
						for (int i = 0; i < getChildCount(); i++) {
							if (getChildAt(i) != button) {
								((CheckBox) getChildAt(i)).setChecked(false);
							}
						}
						onSelectListener.onSelect((Integer) button.getTag());
					} else if (selected() == -1) {
						onSelectListener.onSelect(-1);
					}
				}
			});
			addView(box);
		}
	}

	private int selected() {
		for (int i = 0; i < getChildCount(); i++) {
			if (((CheckBox) getChildAt(i)).isChecked()) {
				return (Integer) getChildAt(i).getTag();
			}
		}
		return -1;
	}
}
