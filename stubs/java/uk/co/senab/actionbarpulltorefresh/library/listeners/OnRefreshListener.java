/*
 * Replacement for ActionBar-PullToRefresh (uk.co.senab.actionbarpulltorefresh), which is not
 * served here: only the members the app calls. Told when a pull on a pullable view starts a
 * refresh.
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

	/** Called on the main thread with the pullable view that was pulled. */
	void onRefreshStarted(View view);
}
