/*
 * Holds the public values describing one options-menu entry. The constructor fills six of the
 * seven fields, while actionView stays null until it is assigned directly.
 */
package com.velrenex.jarvis.blzx.entity;

import android.view.View;

public class OptionMenuItem {
    public int groupId;
    public int itemId;
    public int order;
    public String title;
    public int icon;
    public View actionView;
    public int ShowAsAction;

    public OptionMenuItem(int groupId, int itemId, int order, String title,int icon,int showAsAction) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
        this.icon=icon;
        ShowAsAction=showAsAction;
    }
}
