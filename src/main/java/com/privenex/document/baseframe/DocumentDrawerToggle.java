/*
 * Drawer toggle that refreshes which menu items are enabled each time the drawer slides. It uses
 * the menu manager, context and navigation view held by a DocumentToolbarController. While the
 * fragment's mDocInfo reports the document closed, slides are ignored entirely.
 */
package com.privenex.document.baseframe;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;

import unnamed.ActionBarMenuManager;
import unnamed.DocumentToolbarController;

public final class DocumentDrawerToggle extends ActionBarDrawerToggle {
    public final DocumentFragment fragment;
    public final DocumentToolbarController drawerHolder;

    public DocumentDrawerToggle(DocumentFragment document, FragmentActivity activity, DrawerLayout layout, int i, int i2, DocumentToolbarController controller) {
        super(activity, layout, i, i2);
        this.fragment = document;
        this.drawerHolder = controller;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        // Returning early also skips super.onDrawerSlide, so the toggle icon is not animated for
        // that slide.
        if( fragment.mDocInfo != null && fragment.mDocInfo.isDocClosed() ){
            return;
        }

        if( drawerHolder.menuManager != null ){
            ActionBarMenuManager manager = drawerHolder.menuManager;
            Context context = drawerHolder.context;
            NavigationView navigationView = drawerHolder.navigationView;
            // A null menu is passed when no navigation view is held.
            manager.updateMenuItemsEnabled(context, navigationView != null ? navigationView.getMenu() : null);
        }

        super.onDrawerSlide(drawerView, slideOffset);
    }
}
