package com.bradaria.websdk.appauth.data;

import annotations.NonNull2;

public final class OAuthDataKt {

    /**
     * Keys naming each OAuth value; writer and reader must use the same string, so changing one
     * breaks lookup.
     */
    @NonNull2
    private static final String EXTRA_AUTH_URI = "extra_auth_uri";

    @NonNull2
    private static final String EXTRA_CLIENT_ID = "extra_client_id";

    @NonNull2
    private static final String EXTRA_LOGOUT_URI = "extra_logout_uri";

    @NonNull2
    private static final String EXTRA_REDIRECT_URI = "extra_redirect_uri";

    @NonNull2
    private static final String EXTRA_REGISTRATION_URI = "extra_registration_uri";

    @NonNull2
    private static final String EXTRA_RESOURCE_LINK = "extra_resource_link";

    @NonNull2
    private static final String EXTRA_SCOPE = "extra_scope";

    @NonNull2
    private static final String EXTRA_TOKEN_URI = "extra_token_uri";
}
