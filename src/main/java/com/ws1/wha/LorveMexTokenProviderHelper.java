/*
 * Keeps process-wide token state in static fields behind one INSTANCE: an optional
 * LorveMexTokenProvider, a validity flag and two optional hooks. fetchAccessToken clears the flag,
 * runs onFetchAccessToken, then asks the provider for a new token, passing it its current one.
 * When the provider invokes the callback, the flag is set and onTokenFetched runs. getAccessToken
 * and getGBServerUrl forward to the provider, or give null when none is set.
 */
package com.ws1.wha;

import base.Unit;

import kotlin.jvm.functions.Function0;

import annotations.NonNull2;
import annotations.Nullable;

public final class LorveMexTokenProviderHelper {

    @NonNull2
    public static final LorveMexTokenProviderHelper INSTANCE = new LorveMexTokenProviderHelper();

    /**
     * Stays false until a provider invokes the fetch callback or setHubServiceTokenProvider runs;
     * because the field is static, every caller shares it.
     */
    private static boolean isTokenValid = false;

    @Nullable
    private static Function0<Unit> onFetchAccessToken = null;

    @Nullable
    private static Function0<Unit> onTokenFetched = null;

    @Nullable
    private static LorveMexTokenProvider lorveMexTokenProvider = null;

    private LorveMexTokenProviderHelper() {}

    public final void fetchAccessToken() {
        isTokenValid = false;
        Function0<Unit> unit = onFetchAccessToken;
        if (unit != null) {
            unit.invoke();
        }
        // With no provider the flag stays false and onTokenFetched never runs, even though
        // onFetchAccessToken has already run.
        if (lorveMexTokenProvider != null) {
            LorveMexTokenProvider localProvider = lorveMexTokenProvider;
            // The flag becomes true only when the provider invokes this lambda, not when
            // fetchAccessToken returns.
            localProvider.fetchAccessToken(localProvider != null ? localProvider.getAccessToken() : null, () -> {
                isTokenValid = true;
                Function0<Unit> unitFun = onTokenFetched;
                if (unitFun != null) {
                    unitFun.invoke();
                }
                // A Function0 typed to Unit has to return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
    }

    @Nullable
    public final HubServiceAccessToken getAccessToken() {
        LorveMexTokenProvider localProvider = lorveMexTokenProvider;
        return localProvider != null ? localProvider.getAccessToken() : null;
    }

    @Nullable
    public final LorveMexTokenProvider getLorveMexTokenProvider() {
        return lorveMexTokenProvider;
    }

    @Nullable
    public final String getGBServerUrl() {
        LorveMexTokenProvider localProvider = lorveMexTokenProvider;
        return localProvider != null ? localProvider.getGBServerUrl() : null;
    }

    public final boolean isTokenValid$AWFramework_release() {
        return isTokenValid;
    }

    public final void setTokenValid$AWFramework_release(final boolean isTokenValid) {
        LorveMexTokenProviderHelper.isTokenValid = isTokenValid;
    }

    @Nullable
    public final Function0<Unit> getOnFetchAccessToken$AWFramework_release() {
        return onFetchAccessToken;
    }

    public final void setOnFetchAccessToken$AWFramework_release(@Nullable final Function0<Unit> onFetchAccessToken) {
        LorveMexTokenProviderHelper.onFetchAccessToken = onFetchAccessToken;
    }

    @Nullable
    public final Function0<Unit> getOnTokenFetched$AWFramework_release() {
        return onTokenFetched;
    }

    public final void setOnTokenFetched$AWFramework_release(@Nullable final Function0<Unit> onTokenFetched) {
        LorveMexTokenProviderHelper.onTokenFetched = onTokenFetched;
    }

    public final void setHubServiceTokenProvider(@NonNull2 final LorveMexTokenProvider lorveMexTokenProvider) {
        // Unlike setLorveMexTokenProvider, this marks the token valid at once and takes a
        // non-null provider.
        isTokenValid = true;
        LorveMexTokenProviderHelper.lorveMexTokenProvider = lorveMexTokenProvider;
    }

    /**
     * Restores the starting state; afterwards fetchAccessToken only clears the flag, because no
     * hooks or provider remain.
     */
    public final void reset$AWFramework_release() {
        isTokenValid = false;
        onFetchAccessToken = null;
        onTokenFetched = null;
        lorveMexTokenProvider = null;
    }

    /**
     * Replaces only the provider; the validity flag keeps its previous value.
     */
    public final void setLorveMexTokenProvider(@Nullable LorveMexTokenProvider lorveMexTokenProvider) {
        LorveMexTokenProviderHelper.lorveMexTokenProvider = lorveMexTokenProvider;
    }

}
