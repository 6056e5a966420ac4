/*
 * Replacement for ActionBar-PullToRefresh (uk.co.senab.actionbarpulltorefresh), which is not
 * served here: only the members the app calls. The setup chain as the library has it:
 * from(activity).insertLayoutInto(group).theseChildrenArePullable(ids).listener(l).setup(layout)
 * moves every child of the group into the PullToRefreshLayout (a FrameLayout, so a group should
 * hold one child), adds the layout to the group and marks the views with those ids as pullable.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

	public static SetupWizard from(Activity activity) {
		return new SetupWizard(activity);
	}

	public static final class SetupWizard {
		private final Activity activity;
		private ViewGroup viewGroupToInsertInto;
		private int[] viewIds;
		private OnRefreshListener listener;

		private SetupWizard(Activity activity) {
			this.activity = activity;
		}

		public SetupWizard insertLayoutInto(ViewGroup viewGroup) {
			viewGroupToInsertInto = viewGroup;
			return this;
		}

		public SetupWizard theseChildrenArePullable(int... viewIds) {
			this.viewIds = viewIds;
			return this;
		}

		public SetupWizard listener(OnRefreshListener listener) {
			this.listener = listener;
			return this;
		}

		public void setup(PullToRefreshLayout layout) {
			if (viewGroupToInsertInto != null) {
				// Child indices shift on every removal, so always take the first one.
				View child = viewGroupToInsertInto.getChildAt(0);
				while (child != null) {
					viewGroupToInsertInto.removeViewAt(0);
					layout.addView(child);
					child = viewGroupToInsertInto.getChildAt(0);
				}
				viewGroupToInsertInto.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			if (viewIds != null) {
				for (int id : viewIds) {
					View view = layout.findViewById(id);
					if (view != null) {
						layout.addPullable(view);
					}
				}
			}
			layout.setOnRefreshListener(listener);
		}
	}
}
