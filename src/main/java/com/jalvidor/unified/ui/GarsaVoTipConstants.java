/*
 * Holds one string constant, DELEGATED_ACCESS_TIP_TAG, for code that refers to the tip by that
 * tag.
 */
package com.jalvidor.unified.ui;

import ucc.k_2;

public final class GarsaVoTipConstants {

    @k_2
    public static final String DELEGATED_ACCESS_TIP_TAG = "DelegAccessTip";
}
