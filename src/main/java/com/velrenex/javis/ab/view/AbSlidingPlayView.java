/*
 * Carousel that pages through the views given to addViews in a ViewPager it builds itself.
 * startPlay schedules a repeating task on a handler created with the view; each run advances one
 * page every three seconds and wraps from the last page to the first. Detaching from the window
 * cancels the task. Each added view reports a tap to the listener with its index among all views
 * added so far.
 */
package com.velrenex.javis.ab.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad carousel: a pager over the views handed to addViews. startPlay turns to the next page every
 * few seconds, wrapping to the first, and a tap on a page tells the item click listener its
 * position.
 */
public class AbSlidingPlayView extends LinearLayout {
	private static final long PLAY_INTERVAL = 3000;

	private ViewPager viewPager;
	private List<View> views = new ArrayList<View>();
	private AbOnItemClickListener onItemClickListener;
	private Handler handler = new Handler();
	/**
	 * Reposts itself after every run, so once started it keeps going until removed; with no pages
	 * it just waits another interval. With 3 pages at page 2 the next index is (2+1)%3 = 0.
	 */
	private Runnable playTask = new Runnable() {
		@Override
		public void run() {
			if (views.size() > 0) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
			}
			handler.postDelayed(this, PLAY_INTERVAL);
		}
	};

	public AbSlidingPlayView(Context context) {
		this(context, null);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new PlayAdapter());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void addViews(List<View> list) {
		for (int i = 0; i < list.size(); i++) {
			// The index is taken before the add, so a second call continues the numbering: 2 views
			// added after 3 get 3 and 4. The listener is read at tap time, so it may be set after
			// addViews.
			final int position = views.size();
			View view = list.get(i);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onClick(position);
					}
				}
			});
			views.add(view);
		}
		viewPager.getAdapter().notifyDataSetChanged();
	}

	public void startPlay() {
		// Removing first keeps repeated calls from stacking several play loops.
		handler.removeCallbacks(playTask);
		handler.postDelayed(playTask, PLAY_INTERVAL);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(playTask);
		super.onDetachedFromWindow();
	}

	private class PlayAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
