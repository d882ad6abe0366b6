/*
 * Wraps an appcompat MenuBuilder and MenuPopupHelper into a popup menu anchored to a view, with
 * item icons always shown. The instance registers itself as the menu's callback and as the popup's
 * presenter callback. Item selection is then forwarded to the OnMenuItemClickListener, and menu
 * close to the OnDismissListener. Items are added through inflate() or getMenu() before show(),
 * and submenus open in their own popup on the same anchor.
 */
package com.selnenia.workspace.fileexplore;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;

import androidx.appcompat.view.SupportMenuInflater;

import com.ws1.wha.R;

import v.l0_2;
import v.n0_2;

public class OverflowMenuPopup implements MenuBuilder.Callback, MenuPresenter.Callback {

    public MenuBuilder menu;
    public MenuPopupHelper popup;
    public OnMenuItemClickListener menuItemClickListener;
    public OnDismissListener dismissListener;
    public Context context;
    public View anchor;
    public View.OnTouchListener touchListener;

    /**
     * Interface definition for a callback to be invoked when a menu item is
     * clicked.
     */
    public interface OnMenuItemClickListener {
        /**
         * Called when a menu item is clicked.
         *
         * @param item the menu item that was clicked
         * @return {@code true} if the event was handled, {@code false}
         * otherwise
         */
        boolean onMenuItemClick(MenuItem item);
    }

    /**
     * Callback interface for a menu that notifies the result of
     * {@link OverflowMenuPopup}'s dismissal.
     */
    public interface OnDismissListener {
        /**
         * Called when an {@link OverflowMenuPopup} is dismissed.
         *
         * @param menu the popup that was dismissed.
         */
        void onDismiss(OverflowMenuPopup menu);
    }

    public OverflowMenuPopup(@n0_2 Context context, @n0_2 View anchor) {
        this(context, anchor, Gravity.NO_GRAVITY);
    }

    /**
     * Defaults the style to the theme's popupMenuStyle attribute, with no fallback style resource.
     */
    public OverflowMenuPopup(@n0_2 Context context, @n0_2 View anchor, int gravity) {
        this(context, anchor, gravity, R.attr.popupMenuStyle, 0);
    }

    /**
     * The menu is built first because the popup helper is created around it. The false argument
     * makes it a regular popup rather than an overflow-only one.
     */
    public OverflowMenuPopup(@n0_2 Context context, @n0_2 View anchor, int gravity,
                             int popupStyleAttr, int popupStyleRes) {
        this.context = context;
        menu = new MenuBuilder(context);
        menu.setCallback(this);
        this.anchor = anchor;
        popup = new MenuPopupHelper(context, menu, anchor, false, popupStyleAttr, popupStyleRes);
        popup.setGravity(gravity);
        popup.setPresenterCallback(this);
        popup.setForceShowIcon(true);
    }

    public void setGravity(int gravity) {
        popup.setGravity(gravity);
    }

    public int getGravity() {
        return popup.getGravity();
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Returns a new inflater on each call. SupportMenuInflater is used so that it can fill the
     * appcompat MenuBuilder.
     */
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(context);
    }

    public void inflate(@l0_2 int menuRes) {
        getMenuInflater().inflate(menuRes, menu);
    }

    public void setOnMenuItemClickListener(@n0_2 OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnDismissListener(@n0_2 OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public void handleSubMenu(SubMenuBuilder menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Returns false when no listener is set, which leaves the selection unhandled. Otherwise
        // the listener's return value decides.
        return menuItemClickListener != null && menuItemClickListener.onMenuItemClick(item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Fires on any close the presenter reports, whatever the value of allMenusAreClosing, and
        // not only after an explicit dismiss().
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }

    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        // A null submenu returns false. An empty one returns true, so it counts as handled without
        // anything being shown.
        if (subMenu == null) {
            return false;
        }

        if (!subMenu.hasVisibleItems()) {
            return true;
        }

        // The submenu popup uses the default popup style and is not given this object as presenter
        // callback, so dismissListener is not told when it closes.
        final MenuPopupHelper popup = new MenuPopupHelper(context, subMenu, anchor);
        popup.show();

        return true;
    }
}
