package com.jalvidor.settings.fragments;

import android.support.annotation.Nullable;

/**
 * Maintains the title of the settings screen and of its back stack entries.
 */
public interface SettingsTitleManager {

    /**
     * Refresh the title for the fragment attached to this {@code SettingsTitleManager}.
     */
    void refreshTitle();

    /**
     * The title to be used to title the new back stack entry.
     *
     * @return The title String, or {@code null} if a title not is to be set
     * on the back stack entry.
     */
    @Nullable String getTitle();
}
