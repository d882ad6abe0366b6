package com.lanrilor.login.ui.settings;

import android.support.annotation.NonNull;

import com.lanrilor.login.ui.settings.model.CustomHeader;

/**
 * This listener is intended to notify implementer of a detail being clicked
 */
public interface SettingDetailClickListener extends CustomHeader.HeaderClickListener{

    /**
     * Callback for a detail clicked.
     */
    void onDetailClicked(@NonNull String title);

}
