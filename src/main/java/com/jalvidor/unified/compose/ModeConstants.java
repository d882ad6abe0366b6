package com.jalvidor.unified.compose;

import ucc.k_2;

/**
 * Mode ids travel as ints in fragment arguments under KEY_MODE_ID; MODE_DEFAULT is what getMode
 * returns when none was stored.
 */
public final class ModeConstants {
    /** Key used to pass the compose mode in a fragment's arguments. */
    @k_2
    public static final String KEY_MODE_ID = "keyModeId";

    /** The default mode. */
    public static final int MODE_DEFAULT = 11;

    /** The AIP mode. */
    public static final int MODE_AIP = 12;
}
