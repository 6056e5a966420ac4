package com.velrenex.jarvis.MyView;

/**
 * The goods pop window of the goods detail; its host is told when the choice is confirmed.
 */
public class GoodsPopWindow {

	public interface OnItemClickListener {
		void onClickOKPop();
	}
}
