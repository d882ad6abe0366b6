package com.jalvidor.screens.callbacks;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A settings screen whose view state (such as its scroll position) its host can keep across
 * recreation.
 */
public interface SettingsScreen {

    /**
     * @return true when the screen saves and restores its view state.
     */
    boolean supportsViewState();

    /**
     * @return the screen's view state, for {@link #restoreViewState(Bundle)}.
     */
    @Nullable
    Bundle saveViewState();

    /**
     * Restores a view state that {@link #saveViewState()} returned.
     */
    void restoreViewState(@NonNull Bundle state);
}
