package com.jalvidor.unified.ui;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Defines the requirements of an Activity that hosts drawer
 */
public interface DrawerHost {

    void addDrawerListener(DrawerLayout.DrawerListener drawerListener);

    void removeDrawerListener(DrawerLayout.DrawerListener drawerListener);

    boolean isDrawerVisible();

    void closeDrawer();

    boolean isDrawerOpen();

    boolean isDrawerEnabled();
}
