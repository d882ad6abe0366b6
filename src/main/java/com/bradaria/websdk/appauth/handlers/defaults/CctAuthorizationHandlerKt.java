/*
 * Holds two private string constants, TAG and RESOURCE_KEY, and declares no methods.
 */
package com.bradaria.websdk.appauth.handlers.defaults;

import annotations.NonNull;

public final class CctAuthorizationHandlerKt {
    @NonNull
    private static final String TAG = "CctAuth"; // NON-NLS
    @NonNull
    private static final String RESOURCE_KEY = "resource"; // NON-NLS
}
