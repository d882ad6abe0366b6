/*
 * Builds a popup menu anchored to a view, using the support library's MenuBuilder and
 * MenuPopupHelper, with item icons always forced on. The constructor creates the MenuBuilder and
 * registers this object as its callback and as the popup helper's presenter callback, so item
 * selection, closing and submenu requests all come back here. Selections and closes are then
 * forwarded to the optional click and dismiss listeners. Items are added through getMenu or
 * inflateMenu, which fill the same MenuBuilder the popup helper was built with. Submenus open as
 * separate popups anchored to the same view.
 */
package com.selnenia.workspace.fileexplore;

import android.content.Context;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.view.menu.MenuPresenter;
import android.support.v7.view.menu.SubMenuBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.jalvidor.R;

public class IconizedPopupMenu implements MenuBuilder.Callback,
        MenuPresenter.Callback {
    /**
     * Both listeners start null, and every callback that uses them checks for null, so either may
     * stay unset.
     */
    private OnMenuItemClickListener menuItemClickListener;
    private OnDismissListener dismissListener;

    /**
     * Callback interface for use when the menu item is clicked.
     */
    public interface OnMenuItemClickListener {

        /**
         * @param menuItem The menu item that was invoked
         * @return if the event was handled
         */
        boolean onMenuItemClick(MenuItem menuItem);
    }

    public interface OnDismissListener {
        void onDismiss(IconizedPopupMenu menu);
    }

    private Context context;
    private MenuBuilder menuBuilder;
    private MenuPopupHelper popupHelper;
    private View anchor;
    private View.OnTouchListener touchListener;

    /**
     * Delegates with Gravity.NO_GRAVITY, the popupMenuStyle theme attribute and no explicit style
     * resource.
     */
    public IconizedPopupMenu(@NonNull Context context, @NonNull View anchor) {
        this(context, anchor, Gravity.NO_GRAVITY);
    }

    public IconizedPopupMenu(@NonNull Context context, @NonNull View anchor, int gravity) {
        // A style resource of 0 means the popup is styled from the theme attribute alone.
        this(context, anchor, gravity, R.attr.popupMenuStyle, 0);
    }

    public IconizedPopupMenu(@NonNull Context context, @NonNull View anchor, int gravity, int
            popupStyleAttr, int popupStyleRes) {
        this.context = context;
        menuBuilder = new MenuBuilder(context);
        // Without this registration, onMenuItemSelected would never receive item clicks.
        menuBuilder.setCallback(this);

        this.anchor = anchor;

        // The false argument marks this as a regular popup rather than an overflow-only menu.
        popupHelper = new MenuPopupHelper(context, menuBuilder, anchor, false, popupStyleAttr,
                popupStyleRes);
        popupHelper.setGravity(gravity);
        // Routes close and submenu events to onCloseMenu and onOpenSubMenu below.
        popupHelper.setPresenterCallback(this);
        popupHelper.setForceShowIcon(true);
    }

    public int getPopupWidth() {
        return popupHelper.b();
    }

    public void setGravity(int gravity) {
        popupHelper.setGravity(gravity);
    }

    public Menu getMenu() {
        return menuBuilder;
    }

    /**
     * Each call creates a new SupportMenuInflater from the stored context.
     */
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(context);
    }

    /**
     * Items are appended to the existing MenuBuilder, so inflating two resources gives a menu
     * holding the items of both.
     */
    public void inflateMenu(@MenuRes int menuRes) {
        getMenuInflater().inflate(menuRes, menuBuilder);
    }

    public void show() {
        popupHelper.c();
    }

    public void dismiss() {
        popupHelper.a();
    }

    public void setOnMenuItemClickListener(@NonNull OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnDismissListener(@NonNull OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // With no listener set, the click is reported as unhandled (false).
        boolean handled = false;
        if (this.menuItemClickListener != null) {
            handled = this.menuItemClickListener.onMenuItemClick(menuItem);
        }
        return handled;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {

    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean b) {
        if (dismissListener != null){
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        // A null submenu returns false, while a submenu with no visible items returns true even
        // though nothing is opened.
        if (subMenu == null) {
            return false;
        }
        if (subMenu.hasVisibleItems()) {
            // The submenu helper uses the default popup style and the same anchor, and no
            // reference to it is kept.
            MenuPopupHelper subPopup = new MenuPopupHelper(context, subMenu,
                    anchor);
            subPopup.c();
        }
        return true;
    }

    public void onSubMenuSelected(SubMenuBuilder subMenuBuilder) {

    }
}
