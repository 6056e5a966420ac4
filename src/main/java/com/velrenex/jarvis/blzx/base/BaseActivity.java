/*
 * Base for activities on the Sherlock action bar that splits creation into initData, initView,
 * initEvent and afterInit, run in that order from onCreate. initData reads a PageParam from the
 * launching intent, and afterInit turns on the platform action bar's logo and up arrow. The
 * options menu is assembled from capability interfaces the subclass implements: OptionMenuHandler
 * contributes items and receives their clicks, NavigationHandler fills a drop-down list navigation
 * and receives selections, and ShareHandler gets a share action provider. The
 * m_isIgnoreNavItemSelect flag links menu creation to the navigation callback.
 */
package com.velrenex.jarvis.blzx.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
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
public class BaseActivity extends SherlockActivity implements
		ActionBar.OnNavigationListener {

	/**
	 * Set to this activity in onCreate before init runs, so every hook can use it.
	 */
	protected Context mContext;
	/**
	 * Holds the menu passed to the latest onCreateOptionsMenu; it is null until the framework
	 * first builds the menu.
	 */
	public Menu mMenu;
	protected PageParam param;
	/**
	 * Set true just before list navigation is installed, and cleared by the first selection
	 * callback that follows.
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
	 * Subclasses override the hooks rather than this method. Each step can rely on the earlier
	 * ones; for example, initView can use param read in initData.
	 */
	protected void init(Bundle savedInstanceState) {
		initData(savedInstanceState);
		initView(savedInstanceState);
		initEvent(savedInstanceState);
		afterInit(savedInstanceState);
	}

	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Null when the intent has no "PAGEPARAM" extra; an extra of another serializable type
		// would fail this cast.
		param = (PageParam) intent.getSerializableExtra("PAGEPARAM");
	}

	protected void initView(Bundle savedInstanceState) {

	}

	protected void initEvent(Bundle savedInstanceState) {

	}

	protected void afterInit(Bundle savedInstanceState) {
		// This is the platform action bar, which is null when the window has none; in that case
		// the logo and up settings are skipped.
		android.app.ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		mMenu = menu;

		if (this instanceof OptionMenuHandler) {
			List<OptionMenuItem> m_optionMenuItems = ((OptionMenuHandler) this)
					.getOptionMenuItems(this);
			if (m_optionMenuItems != null) {
				this.getActionBar();
				for (OptionMenuItem option : m_optionMenuItems) {
					MenuItem m = menu.add(option.groupId, option.itemId,
							option.order, option.title);
					// Values of zero or below for ShowAsAction and icon mean not set, so the item
					// keeps the menu's defaults.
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
			Context context = this.getSupportActionBar().getThemedContext();

			if (m_navigationItems != null) {
				ArrayAdapter<CharSequence> list = new ArrayAdapter<CharSequence>(
						context, android.R.layout.simple_list_item_1);
				for (Object item : m_navigationItems) {
					// Concatenating with "" turns each item into its toString text, and turns a
					// null item into "null".
					list.add(item + "");
				}
				// Installing list navigation reports a selection of the first entry. The flag lets
				// onNavigationItemSelected drop that one call.
				m_isIgnoreNavItemSelect = true;
				list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
				this.getSupportActionBar().setNavigationMode(
						ActionBar.NAVIGATION_MODE_LIST);
				this.getSupportActionBar().setListNavigationCallbacks(list,
						this);
			} else {
				// 移除导航条目
				this.getSupportActionBar().setNavigationMode(
						ActionBar.NAVIGATION_MODE_STANDARD);
				this.getSupportActionBar().setListNavigationCallbacks(null,
						this);
			}
		}

		if (this instanceof ShareHandler) {

			MenuItem menuItem;

			// Reference the share action provider and set its share file.
			this.getSupportMenuInflater().inflate(R.menu.share_menu, menu);
			menuItem = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
			
			final ShareActionProvider actionProvider = (ShareActionProvider) menuItem
					.getActionProvider();
			// The provider keeps its ranking of chosen share targets in this history file.
			actionProvider.setShareHistoryFileName("share_history.xml");
			// The share intent is taken only once, when the menu is built.
			actionProvider.setShareIntent(((ShareHandler) this).createShareIntent());
			
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		switch (item.getItemId()) {
		// This id comes from the up arrow enabled in afterInit, so tapping it closes the activity.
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
			// The handler is called first, but the value returned is the superclass result, not
			// the handler's.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Skip the selection fired when the list navigation is first set up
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
		// Returning false tells the action bar the selection was not consumed here.
		return false;
	}
}
