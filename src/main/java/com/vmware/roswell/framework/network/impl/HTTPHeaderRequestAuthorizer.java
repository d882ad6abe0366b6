package com.vmware.roswell.framework.network.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.auth.OAuthCredentials;
import com.vmware.roswell.framework.network.RequestAuthorizer;
import com.vmware.roswell.framework.network.RequestRecord;
import com.vmware.roswell.framework.network.TokenRefreshRequestBuilder;

/**
 * Authorizer that takes a credential and adds it to an HTTP header on every request that comes
 * through.  The name of the HTTP header can be specified.  By default it is
 * "Authorization", and the value is the {@link Credentials#getHeaderValue()} value of the
 * credential, so the implementation of that function matters (it must return a valid header
 * value).
 */
public class HTTPHeaderRequestAuthorizer implements RequestAuthorizer {
    private final Credentials credentials;
    private final String headerName;

    /**
     * Constructs an authorizer that will add an HTTP header of the given name on every request.
     * The value of the header will be the {@link Credentials#getHeaderValue()} value of the
     * credentials parameter, so it must provide a valid value.
     * @param credentials {@link Credentials} whose {@link Credentials#getHeaderValue()} is used
     *                                     as the value of the HTTP header
     * @param headerName  The name of the HTTP header.
     */
    public HTTPHeaderRequestAuthorizer(@NonNull Credentials credentials, @NonNull String headerName) {
        this.credentials = credentials;
        this.headerName = headerName;
    }

    /**
     * Constructs an authorizer that will add an HTTP header named "Authorization" on every request.
     * The value of the header will be the {@link Credentials#getHeaderValue()} value of the
     * credentials parameter, so it must provide a valid value.
     *
     * @param credentials {@link Credentials} whose {@link Credentials#getHeaderValue()} is used
     *                                     as the value of the {@code Authorization} HTTP header
     */
    public HTTPHeaderRequestAuthorizer(@NonNull Credentials credentials) {
        this(credentials, "Authorization");
    }

    /**
     * Adds a header to the request with the {@link Credentials#getHeaderValue()} value of
     * this instance's {@link Credentials}
     *
     * @param record A not-{@code null} {@link RequestRecord} representing the request to authorize
     */
    @Override
    public void authorize(@NonNull RequestRecord record) {
        // The header value is read from the credentials on every call. It is not captured at
        // construction.
        record.addHeader(this.headerName, this.credentials.getHeaderValue());
    }

    /**
     * Returns true if the credentials of this instance report both checks as true.
     * @return {@code true} if both {@link Credentials#isValid()} and {@link Credentials#isCurrent()}
     * are true.
     */
    @Override
    public boolean isReady() {
        // Both checks must pass. Because && short-circuits, isCurrent() is not called when
        // isValid() is false.
        return credentials.isValid() && credentials.isCurrent();
    }

    /**
     * If the credentials are {@link OAuthCredentials}, then this method will return a
     * {@link RequestRecord} that will request a refresh of the access token.
     *
     * @return A {@link RequestRecord} refreshing the current credentials, or {@code null}
     * if the credentials are not OAuth ones.
     */
    @Override
    @Nullable
    public RequestRecord createRefreshRequest() {
        // This stays null for non-OAuth credentials, so callers must handle a null refresh
        // request.
        RequestRecord record = null;
        if (credentials instanceof OAuthCredentials) {
            OAuthCredentials oAuthCredentials = (OAuthCredentials) credentials;
            // Basic auth is the default for every OAuth token URL, including a null or empty one.
            String clientIdStrategyName = TokenRefreshRequestBuilder.BASIC_AUTH_STRATEGY;
            // The isEmpty check runs first so that contains() is never called on a null URL. A
            // token URL containing "salesforce" (case-sensitive) switches the client id and secret
            // to body parameters.
            if (!TextUtils.isEmpty(oAuthCredentials.getTokenUrl())
                    && oAuthCredentials.getTokenUrl().contains("salesforce")){
                clientIdStrategyName = TokenRefreshRequestBuilder.QUERY_PARAMS_STRATEGY;
            }
            TokenRefreshRequestBuilder builder = new TokenRefreshRequestBuilder();
            record = builder.buildRefreshRequest(oAuthCredentials, clientIdStrategyName);
        }
        return record;
    }
}
