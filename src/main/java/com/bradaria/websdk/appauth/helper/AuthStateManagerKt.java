/*
 * Holds one private string constant, TAG, and declares no methods.
 */
package com.bradaria.websdk.appauth.helper;

import annotations.NonNull;

public final class AuthStateManagerKt {
    @NonNull
    private static final String TAG = "AuthStateManager";
}
