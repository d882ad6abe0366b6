package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * Declaration order fixes ordinal(): UNDEFINED 0, DEFINED 1, GIVEN 2.
 */
@Keep
public enum ResultState {
    /**
     * The result is not defined.
     */
    UNDEFINED,

    /**
     * The result is defined in ASM.
     */
    DEFINED,

    /**
     * The result is given.
     */
    GIVEN
}
