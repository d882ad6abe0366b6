package com.jalvidor.calendar;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Menu extensions for the main calendar activity.
 */
public interface AllInOneMenuExtensionsInterface {

    /**
     * Returns the menu resource id to use for the given menu, or null if there is none.
     *
     * @param menu the menu being created
     * @return the menu resource id
     */
    Integer getMenuResId(Menu menu);

    /**
     * Handle Menu Item click events.
     *
     * @param item a menu item in a menu
     * @return true if the menu item click was handled.
     */
    boolean handleMenuItemClick(MenuItem item, Context context);
}
