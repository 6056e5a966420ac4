package com.velrenex.jarvis.MyView;

import android.widget.PopupWindow;

/**
 * The goods pop window of the goods detail; its host is told when the choice is confirmed.
 */
public class GoodsPopWindow extends PopupWindow {

	public interface OnItemClickListener {
		void onClickOKPop();
	}
}
