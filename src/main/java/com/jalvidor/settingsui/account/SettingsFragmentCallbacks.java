package com.jalvidor.settingsui.account;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * What an account's settings screen answers to its host: whether a settings fragment shown in the
 * host belongs to another account than the one the screen edits.
 */
public interface SettingsFragmentCallbacks {

    boolean isFragmentForOtherAccount(@NonNull Fragment fragment);
}
