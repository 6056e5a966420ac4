/*
 * Contract for building option menu items for a context and handling the selected
 * ActionBarSherlock menu item.
 */
package com.velrenex.jarvis.blzx.handler;

import android.content.Context;

import com.actionbarsherlock.view.MenuItem;
import com.velrenex.jarvis.blzx.entity.OptionMenuItem;

import java.util.List;

public interface OptionMenuHandler {
    boolean handleOptionsItemSelected(MenuItem item);

    List<OptionMenuItem> getOptionMenuItems(Context context);
}
