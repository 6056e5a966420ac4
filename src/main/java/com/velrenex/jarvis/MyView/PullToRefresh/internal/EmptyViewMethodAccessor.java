/*
 * Declares two methods, each taking an empty-state View to set.
 */
package com.velrenex.jarvis.MyView.PullToRefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
}
