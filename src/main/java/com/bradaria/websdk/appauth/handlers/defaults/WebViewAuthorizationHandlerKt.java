/*
 * Declares the public string constants AUTH_URL and COMPLETION_ACTIVITY for other classes to
 * reference, plus one private constant, RESOURCE_KEY.
 */
package com.bradaria.websdk.appauth.handlers.defaults;

import annotations.NonNull;

public final class WebViewAuthorizationHandlerKt {
    @NonNull
    public static final String AUTH_URL = "exxtra_auth_url"; // NON-NLS
    @NonNull
    public static final String COMPLETION_ACTIVITY = "completion_activity"; // NON-NLS
    @NonNull
    private static final String RESOURCE_KEY = "resource"; // NON-NLS
}
