package com.jalvidor.unified.ui;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Defines the requirements of an Activity that hosts drawer
 */
public interface DrawerHost {

    void addDrawerListener(DrawerLayout.e_2 drawerListener);

    void removeDrawerListener(DrawerLayout.e_2 drawerListener);

    boolean isDrawerVisible();

    void closeDrawer();

    boolean isDrawerOpen();

    boolean isDrawerEnabled();
}
