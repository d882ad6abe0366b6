/*
 * Holds a single string constant, TAG, and nothing else.
 */
package settings.fragments;

import ucc.k_2;

public final class SwipeResetTag {
    @k_2
    public static final String TAG = "SwipeResetDialogFragment";
}
