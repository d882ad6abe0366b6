/*
 * Holds a constant tag string for operational-data initialization logging.
 */
package com.lanrilor.login;

import annotations.NonNull2;

public final class LoginTags {

    @NonNull2
    public final static String OP_DATA_INITIALIZER_TAG = "OpDataInitializer";
}
