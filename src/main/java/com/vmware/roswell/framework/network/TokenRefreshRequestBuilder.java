/*
 * Builds a form-encoded POST to the credentials' token URL that trades the stored refresh token
 * for a new access token, asking for a JSON reply. The caller picks, by name, how the client id
 * and secret travel: as an HTTP Basic Authorization header or as extra form body fields. Each
 * choice is a small strategy object whose apply adds its fields to the already-filled record, so
 * it runs last.
 */
package com.vmware.roswell.framework.network;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.vmware.roswell.framework.auth.OAuthCredentials;

/**
 * A helper that creates request records that refresh the access token of {@link OAuthCredentials}.
 */
public class TokenRefreshRequestBuilder {
    public static final String BASIC_AUTH_STRATEGY = "sendClientIdAndSecretAsABasicAuthHeader";
    public static final String QUERY_PARAMS_STRATEGY = "sendClientIdAndSecretAsQueryParamsInTheBody";

    @NonNull
    public RequestRecord buildRefreshRequest(@NonNull OAuthCredentials oauthCredentials,
                                             String strategyName) {
        RequestRecord record = new RequestRecord("TokenRequest", oauthCredentials);
        record.setMethod("POST");
        record.setUrl(oauthCredentials.getTokenUrl());
        record.setContentType("application/x-www-form-urlencoded");
        record.addHeader("Accept", "application/json");
        record.addBodyParam("grant_type", "refresh_token");
        record.addBodyParam("refresh_token", oauthCredentials.getRefreshToken());

        // equals is called on the constant, so a null or unknown strategyName matches neither
        // branch and the request goes out with no client identification at all.
        if (BASIC_AUTH_STRATEGY.equals(strategyName)) {
            createBasicAuthStrategy(oauthCredentials).apply(record);
        } else if (QUERY_PARAMS_STRATEGY.equals(strategyName)) {
            createQueryParamStrategy(oauthCredentials).apply(record);
        }

        return record;
    }

    @NonNull
    private ClientIdStrategy createBasicAuthStrategy(@NonNull final OAuthCredentials credentials) {

        return new ClientIdStrategy() {
            @Override
            void apply(RequestRecord record) {
                String uncompressedAuthHeader =
                        credentials.getClientId() + ':' + credentials.getClientSecret();
                // Basic credentials are the id and secret joined by a colon and Base64-encoded;
                // NO_WRAP matters because default Base64 output inserts line breaks that would
                // break the header value.
                record.addHeader("Authorization", "Basic " + Base64.encodeToString(uncompressedAuthHeader.getBytes(), Base64.NO_WRAP));
            }
        };
    }

    @NonNull
    private ClientIdStrategy createQueryParamStrategy(@NonNull final OAuthCredentials credentials) {

        return new ClientIdStrategy() {
            @Override
            void apply(RequestRecord record) {
                // These join grant_type and refresh_token in the same form body, so the server
                // sees all four fields together.
                record.addBodyParam("client_id", credentials.getClientId());
                record.addBodyParam("client_secret", credentials.getClientSecret());
            }
        };
    }

    abstract static class ClientIdStrategy {
        abstract void apply(RequestRecord record);
    }

}
