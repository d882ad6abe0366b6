package app.calendar.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Defines the menu interaction interface for fragments that provide menu items
 */
public interface MenuActionHandler {
    /**
     * Called when a menu item has been selected
     * @param item selected {@link MenuItem}
     * @return true if handled, false otherwise
     */
    boolean onMenuItemSelected(final MenuItem item, final Context context);

    /**
     * @return the resource ID of the menu to load, return null
     * if no menu items are required.
     */
    Integer getMenuResId(final Menu menu);

}
