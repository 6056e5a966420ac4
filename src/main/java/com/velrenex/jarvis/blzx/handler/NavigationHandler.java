/*
 * Contract to supply navigation entries and handle selection by position and id.
 */
package com.velrenex.jarvis.blzx.handler;

import java.util.List;

public interface NavigationHandler {
    List<Object> getNavigationItems();

    boolean handleNavigationItemSelected(int itemPosition, long itemId);
}
