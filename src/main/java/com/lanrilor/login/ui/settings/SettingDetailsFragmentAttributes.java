package com.lanrilor.login.ui.settings;

import android.support.annotation.StringRes;

/**
 * Interface for Setting Detail Fragments to implement and return attributes for presentation.
 */
public interface SettingDetailsFragmentAttributes {

    /**
     * Must be a string resource id used as the title.
     */
    @StringRes
    int getTitleResId();

}
