package com.jalvidor.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Controls a navigation bar whose items are identified by resource ids.
 */
public interface NavBarController {

    /**
     * Select the item with the given id.
     */
    void selectItem(int selectedItemResId, @Nullable Bundle bundle);

    /**
     * Set this item as the visible item.
     */
    void setItemVisible(int itemResId);

    /**
     * Remove the item with the given id.
     */
    void removeItem(int itemResId);

    /**
     * @return the selected item id
     */
    int getSelectedItem();

    boolean isNavBarVisible();
}
