package com.jalvidor.unified.ui;

import ucc.k_2;

/**
 * This is a utility class that contains the tag names used by the banner upgrade dialog fragment.
 */

public final class CaltaNexDialogTags {

    /**
     * The fragment tag associated with the banner upgrade dialog fragment.
     */
    @k_2
    public static final String caltaNexTag = "CaltaNexDialogFragment";
}
