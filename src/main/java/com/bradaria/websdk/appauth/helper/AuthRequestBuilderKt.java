/*
 * Holds one private string constant, RESOURCE_KEY, and declares no methods.
 */
package com.bradaria.websdk.appauth.helper;

import annotations.NonNull;

public final class AuthRequestBuilderKt {
    @NonNull
    private static final String RESOURCE_KEY = "resource";
}
