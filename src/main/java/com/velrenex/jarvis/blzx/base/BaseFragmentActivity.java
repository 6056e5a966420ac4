/*
 * Base for fragment-hosting activities on the Sherlock action bar. onCreate runs initData,
 * initView, initEvent and afterInit in that order, with initData reading a PageParam extra and
 * afterInit enabling the platform action bar's logo and up arrow. onCreateOptionsMenu builds the
 * menu from whichever of OptionMenuHandler, NavigationHandler and ShareHandler the subclass
 * implements. Clicks and navigation selections are then routed back to the same handlers, and a
 * one-shot flag suppresses the selection fired when navigation is installed.
 */
package com.velrenex.jarvis.blzx.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.velrenex.jarvis.blzx.R;
import com.velrenex.jarvis.blzx.entity.OptionMenuItem;
import com.velrenex.jarvis.blzx.entity.PageParam;
import com.velrenex.jarvis.blzx.handler.NavigationHandler;
import com.velrenex.jarvis.blzx.handler.OptionMenuHandler;
import com.velrenex.jarvis.blzx.handler.ShareHandler;

import java.util.List;

@SuppressLint("NewApi")
public class BaseFragmentActivity extends SherlockFragmentActivity implements
		ActionBar.OnNavigationListener {

	/**
	 * Assigned in onCreate before init, so hooks can use it as a Context.
	 */
	protected Context mContext;
	protected PageParam param;
	/**
	 * True only between installing list navigation and the next navigation callback.
	 */
	private boolean m_isIgnoreNavItemSelect = false;

	protected List<OptionMenuItem> m_optionMenuItems = null;

	protected List<Object> m_navigationItems = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		init(savedInstanceState);
	}

	/**
	 * Override the four hooks instead of this method; the fixed order lets later hooks use state
	 * set by earlier ones.
	 */
	protected void init(Bundle savedInstanceState) {
		initData(savedInstanceState);
		initView(savedInstanceState);
		initEvent(savedInstanceState);
		afterInit(savedInstanceState);
	}

	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Null if the launching intent carries no "PAGEPARAM" extra.
		param = (PageParam) intent.getSerializableExtra("PAGEPARAM");
	}

	protected void initView(Bundle savedInstanceState) {

	}

	protected void initEvent(Bundle savedInstanceState) {

	}

	protected void afterInit(Bundle savedInstanceState) {
		// The platform action bar can be null, for example when the window has none; then nothing
		// is changed.
		android.app.ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (this instanceof OptionMenuHandler) {
			List<OptionMenuItem> m_optionMenuItems = ((OptionMenuHandler) this)
					.getOptionMenuItems(this);
			if (m_optionMenuItems != null) {
				for (OptionMenuItem option : m_optionMenuItems) {
					MenuItem m = menu.add(option.groupId, option.itemId,
							option.order, option.title);
					// ShowAsAction and icon are only applied when positive; zero leaves the menu
					// defaults.
					if (option.ShowAsAction > 0) {
						m.setShowAsAction(option.ShowAsAction);
					}
					if (option.icon > 0) {
						m.setIcon(option.icon);
					}
					if (option.actionView != null) {
						m.setActionView(option.actionView);
					}
				}
			}
		}
		if (this instanceof NavigationHandler) {
			List<Object> m_navigationItems = ((NavigationHandler) this)
					.getNavigationItems();
			// The themed context makes the drop-down rows match the action bar's styling.
			Context context = this.getSupportActionBar().getThemedContext();

			if (m_navigationItems != null) {
				ArrayAdapter<CharSequence> list = new ArrayAdapter<CharSequence>(
						context, android.R.layout.simple_list_item_1);
				for (Object item : m_navigationItems) {
					// Each navigation item is shown as its toString text; a null item appears as
					// "null".
					list.add(item + "");
				}
				// Setting list navigation callbacks fires an initial selection of position 0; this
				// flag marks that call to be ignored.
				m_isIgnoreNavItemSelect = true;
				list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
				this.getSupportActionBar().setNavigationMode(
						ActionBar.NAVIGATION_MODE_LIST);
				this.getSupportActionBar().setListNavigationCallbacks(list,
						this);
			} else {
				// With no items, standard mode and a null adapter remove any list navigation left
				// from an earlier menu build.
				this.getSupportActionBar().setNavigationMode(
						ActionBar.NAVIGATION_MODE_STANDARD);
				this.getSupportActionBar().setListNavigationCallbacks(null,
						this);
			}
		}
		if (this instanceof ShareHandler) {

			MenuItem menuItem;

			this.getSupportMenuInflater().inflate(R.menu.share_menu, menu);
			menuItem = menu
					.findItem(R.id.menu_item_share_action_provider_action_bar);
			final ShareActionProvider actionProvider = (ShareActionProvider) menuItem
					.getActionProvider();
			// The share provider stores its per-target usage ranking in this file.
			actionProvider.setShareHistoryFileName("share_history.xml");
			// The intent is fetched only while the menu is being created.
			actionProvider.setShareIntent(((ShareHandler) this)
					.createShareIntent());

		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		switch (item.getItemId()) {
		// The up arrow enabled in afterInit reports this id, and it closes the activity.
		case android.R.id.home:
			this.finish();
			result = true;
			break;
		default:
			if (this instanceof OptionMenuHandler) {
				List<OptionMenuItem> m_optionMenuItems = ((OptionMenuHandler) this)
						.getOptionMenuItems(this);
				if (m_optionMenuItems != null) {
					((OptionMenuHandler) this).handleOptionsItemSelected(item);
				}
			}
			// The handler's own outcome is not used; the superclass result decides the return
			// value.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Drops the single selection fired while the navigation list is installed, and clears the
		// flag so later taps reach the handler.
		if (m_isIgnoreNavItemSelect) {
			m_isIgnoreNavItemSelect = false;
		} else {
			if (this instanceof NavigationHandler) {
				List<Object> m_navigationItems = ((NavigationHandler) this)
						.getNavigationItems();
				if (m_navigationItems != null) {
					((NavigationHandler) this).handleNavigationItemSelected(
							itemPosition, itemId);
				}
			}
		}
		// False reports the selection as not consumed.
		return false;
	}
}
