package com.jalvidor.common.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Provides an interface for the ability for a {@link Fragment} to persist and retrieve bundles
 * relative to its state.
 */
public interface FragmentStateController {

    /**
     * Set the fragment's state to be persisted.
     */
    void setFragmentState(
            @NonNull final Class<? extends Fragment> fragmentClass, @Nullable final Bundle state);

    /**
     * Retrieve the fragment's state that was previously persisted by calling
     * {@link #setFragmentState(Class, Bundle)}.
     */
    @Nullable
    Bundle getFragmentState(@NonNull final Class<? extends Fragment> fragmentClass);

}
