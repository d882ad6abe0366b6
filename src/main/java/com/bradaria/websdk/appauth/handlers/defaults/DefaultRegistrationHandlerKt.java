/*
 * Holds one private string constant, TAG, and declares no methods.
 */
package com.bradaria.websdk.appauth.handlers.defaults;

import annotations.NonNull;

public final class DefaultRegistrationHandlerKt {
    @NonNull
    private static final String TAG = "registrationHandler"; // NON-NLS
}
