/*
 * Replacement for ActionBar-PullToRefresh (uk.co.senab.actionbarpulltorefresh), which is not
 * served here: only the members the app calls. A FrameLayout that watches the touches going to
 * its pullable views: a downward pull of a third of its height (at least 48dp) on a pullable view
 * that is scrolled to its top starts a refresh, which calls the listener's onRefreshStarted with
 * that view; no further refresh starts until setRefreshComplete(). The header bar the library
 * draws in the action bar is left out.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

	private final List<View> pullableViews = new ArrayList<View>();
	private OnRefreshListener listener;
	private boolean refreshing;
	private View pulledView;
	private float downY;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	void addPullable(View view) {
		pullableViews.add(view);
	}

	void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Ends the refresh, so that the next pull can start one. */
	public void setRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pulledView = pullableAt(ev.getX(), ev.getY());
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulledView != null && !refreshing && ev.getY() - downY >= pullDistance()
					&& !pulledView.canScrollVertically(-1)) {
				View view = pulledView;
				pulledView = null;
				refreshing = true;
				if (listener != null) {
					listener.onRefreshStarted(view);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulledView = null;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private float pullDistance() {
		return Math.max(getHeight() / 3f, 48 * getResources().getDisplayMetrics().density);
	}

	private View pullableAt(float x, float y) {
		Rect rect = new Rect();
		for (View view : pullableViews) {
			if (view.getVisibility() == View.VISIBLE && view.getParent() != null) {
				view.getDrawingRect(rect);
				offsetDescendantRectToMyCoords(view, rect);
				if (rect.contains((int) x, (int) y)) {
					return view;
				}
			}
		}
		return null;
	}
}
