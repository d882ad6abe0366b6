package com.ws1.wha;

import base.Unit;

import kotlin.jvm.functions.Function0;

import annotations.NonNull2;
import annotations.Nullable;

/**
 * The helper passes its current getAccessToken() result, possibly null, as currentToken when it
 * refreshes.
 */
public interface LorveMexTokenProvider {

    /**
     * Gets the current access token.
     */
    @Nullable
    HubServiceAccessToken getAccessToken();

    /**
     * Fetches a new access token, and calls a callback once the token is ready to use.
     */
    void fetchAccessToken(@Nullable HubServiceAccessToken currentToken, @NonNull2 Function0<Unit> callback);

    /**
     * Gets the GB server URL.
     */
    @Nullable
    String getGBServerUrl();
}
