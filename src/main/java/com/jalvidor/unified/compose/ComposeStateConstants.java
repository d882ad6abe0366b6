package com.jalvidor.unified.compose;

import ucc.k_2;

/**
 * Constants used when saving and restoring the state of the compose activity.
 */
public final class ComposeStateConstants {
    /** Constant tag associated with the ComposeState fragment. */
    @k_2
    public static final String TAG = "ComposeStateFragment";

    /** This is the key for saving the {@link ComposeActivity} state. */
    @k_2
    public static final String SAVED_STATE_KEY = "compose_saved_state";
}
