/*
 * Holds two private string constants, EXTRA_AUTH_URL and EXTRA_COMPLETION_INTENT, and declares no
 * methods.
 */
package com.bradaria.websdk.appauth.ui;

import annotations.NonNull;

public final class OAuthFragmentKt {
    @NonNull
    private static final String EXTRA_AUTH_URL = "extra_auth_full_url"; // NON-NLS
    @NonNull
    private static final String EXTRA_COMPLETION_INTENT = "extra_completion_intent"; // NON-NLS
}
