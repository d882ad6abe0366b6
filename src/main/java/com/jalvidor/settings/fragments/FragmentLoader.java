package com.jalvidor.settings.fragments;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Declares only the capability check; support is decided from the parent fragment alone, with no
 * other input.
 */
public interface FragmentLoader {

    /**
     * Returns whether this {@code FragmentLoader} is capable of loading fragments of the type
     * provided by the input parameters.
     *
     * @param fragment The fragment for which it is desired to load a child fragment.
     *
     * @return true if the fragment can be loaded by this {@code FragmentLoader}, false otherwise.
     */
    boolean canLoad(@NonNull Fragment fragment);
}
