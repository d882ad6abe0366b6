/*
 * Obtains and keeps a Hub service access token for the client: it reuses a stored token while it
 * validates, refreshes it when it has expired but still carries a refresh token, and otherwise
 * exchanges the token from TokenCredentials for a new one. TokenStorage is the only shared state.
 * Every path reads from it. authenticateClient persists a successful result or clears storage on
 * failure, and the token provider it installs on the client reads storage on each call.
 * invalidateToken expires the stored token in place by zeroing its expiration.
 */
package com.ws1.lorvemex.authentication;

import android.text.TextUtils;

import clientconfig.ClientInfo;
import clientconfig.TokenValidator;

import com.ws1.lorvemex.Client;
import com.ws1.lorvemex.HubService;
import com.ws1.lorvemex.model.Credentials;
import com.ws1.lorvemex.model.HttpStatusCode;
import com.ws1.lorvemex.model.HubServiceToken;
import com.ws1.wha.authorize.IAuthenticationStatusReceiver;

import annotations.NonNull;
import annotations.Nullable;

import app.sysalio.hub.HubServiceResponse;
import app.sysalio.hub.TokenStorage;

import logging.Logger;

import stdlib.Deprecated;
import stdlib.Unit;

import kotlin.coroutines.Continuation;

import text.Charsets;

/**
 * Authentication service of the Hub Service client.
 */
@Deprecated(message = "Default OTA authentication is now disabled for WHA, instead using Access login")
public final class DefaultAuthenticationService extends HubService.AuthenticationService {
    /**
     * Shared with the token provider installed in authenticateClient, so both always see the same
     * persisted token.
     */
    @NonNull
    private final TokenStorage tokenStorage;

    @Override
    @Nullable
    public HubServiceToken getToken() {
        return tokenStorage.getToken();
    }

    /**
     * Builds a token from a server response without persisting it. Expiration arrives in seconds
     * and becomes an absolute epoch time in milliseconds: 3600 at now = 1,000,000 ms gives
     * 3,601,000 ms.
     */
    private final HubServiceToken getToken(AuthenticationResponse response) {
        return new HubServiceToken(response.getAccess(), response.getRefresh(),
                System.currentTimeMillis() + response.getExpiration() * 1000, response.getTokenType(), null, null, 48,
                null);
    }

    public DefaultAuthenticationService(@NonNull TokenStorage tokenStorage) {
        super();
        this.tokenStorage = tokenStorage;
    }

    /**
     * When the access token is expired or missing, tries to authenticate the client with Hub service using
     * credentials.
     *
     * @param tokenCredentials credentials to log in to Hub service
     */
    private final HubServiceToken authenticateWithToken(Credentials.TokenCredentials tokenCredentials) {
        Logger.debug("AuthenticationSrv", "Authenticate With Token", null, 4, null);
        String message;
        // Needs a client that is not DISCONNECTED and has ClientInfo, because the request message
        // carries that ClientInfo; otherwise it logs a warning and returns null.
        if (getClient().getState() != Client.State.DISCONNECTED && getClient().getClientInfo() != null) {
            ClientInfo clientInfo = getClient().getClientInfo();
            // For OTACredentials this call sends a blocking network request every time. A null
            // result is treated the same as an empty token.
            byte[] token = tokenCredentials.getToken();
            if (token == null) {
                token = new byte[0];
            }
            if (token.length != 0) {
                Logger.info("AuthenticationSrv", "Fetching JWT", null, 4, null);
                // The credential bytes are decoded as UTF-8, which matches how OTACredentials
                // encodes them.
                HubServiceResponse response = getClient()
                        .sendMessage(new OTAAuthenticationTokenMessage(new String(token, Charsets.UTF_8), clientInfo, null, 4, null),
                        Client.Toggle.Disabled.INSTANCE, Client.Toggle.Enabled.INSTANCE);
                HttpStatusCode code = response.getStatusCodeValue();
                // OK with a body yields a new token. OK without a body and Unauthorized both reach
                // the return of null. Any other status returns whatever token is stored, which
                // authenticateClient then persists again.
                switch (code) {
                    case OK:
                        {
                            AuthenticationResponse authenticationResponse = (AuthenticationResponse) response.getBodyValue();
                            if (authenticationResponse != null) {
                                return getToken(authenticationResponse);
                            }
                            break;
                        }
                    case Unauthorized:
                        break;
                    default:
                        // Other status codes fall back to the stored token
                        return tokenStorage.getToken();
                }
                return null;
            }
            message = "Token is empty. Skipping credentials request";
        } else {
            message = "Client must be CONNECTED. Skipping credentials request";
        }
        Logger.warn("AuthenticationSrv", message, null, 4, null);
        return null;
    }

    /**
     * Tries to refresh Access Token
     */
    private final HubServiceToken refreshAccessToken() {
        HubServiceToken token = null;
        Logger.info("AuthenticationSrv", "Refreshing JWT", null, 4, null);
        // Success is judged only by a non-null parsed body, so a response without one returns null
        // and leaves storage untouched.
        AuthenticationResponse response = (AuthenticationResponse) getClient()
                .sendMessage(new RefreshAuthenticationTokenMessage(null, 1, null), Client.Toggle.Enabled.INSTANCE, Client.Toggle.Disabled.INSTANCE)
                .getBodyValue();
        if (response != null) {
            token = getToken(response);
        }
        if (token != null) {
            // Persisted at once; authenticateClient may still replace it, or clear storage if it
            // does not validate and login fails.
            tokenStorage.persistToken(token);
        }
        return token;
    }

    @Override
    @Nullable
    public Object authenticateClient(@NonNull Credentials credentials, @Nullable IAuthenticationStatusReceiver receiver,
            @NonNull Continuation<? super Unit> continuation) {
        HubServiceToken token = this.tokenStorage.getToken();
        HubServiceToken resultToken = null;
        // A stored token is kept only if valid. An invalid one is replaced by a refresh attempt
        // when it has a refresh token, and dropped otherwise.
        if (token != null) {
            if (!TokenValidator.isValid(token)) {
                if (!TextUtils.isEmpty(token.getRefreshToken())) {
                    token = refreshAccessToken();
                } else {
                    token = null;
                }
            }
        } else {
            token = null;
        }
        // Checked again because a refreshed token may be null or invalid. Credential login is the
        // fallback, and only TokenCredentials can log in, so other credential types leave
        // resultToken null.
        if (TokenValidator.isValid(token)) {
            resultToken = token;
        } else {
            Logger.info("AuthenticationSrv", "Authenticating HS client", null, 4, null);
            if (credentials instanceof Credentials.TokenCredentials) {
                resultToken = authenticateWithToken((Credentials.TokenCredentials) credentials);
            }
        }
        TokenStorage tokenStorage = this.tokenStorage;
        // Failure wipes storage so no stale token remains. Success persists the token and installs
        // a provider that reads storage on every get, so the client sees later refreshes and
        // invalidations.
        if (resultToken == null) {
            tokenStorage.clearToken();
        } else {
            tokenStorage.persistToken(resultToken);
            getClient().setTokenProvider(new Client.TokenProvider() {
                @Override
                public HubServiceToken get() {
                    return DefaultAuthenticationService.this.tokenStorage.getToken();
                }

                @Override
                public void invalidate() {
                    DefaultAuthenticationService.this.invalidateToken();
                }
            });
        }
        // Returns Unit.INSTANCE directly, so the call completes without suspending.
        return Unit.INSTANCE;
    }

    @Override
    public void invalidateToken() {
        // Keeps the token and its refresh token but sets the expiration to 0, earlier than any
        // value getToken(response) computes. It does nothing when no token is stored.
        HubServiceToken token = tokenStorage.getToken();
        if (token != null) {
            token.setExpiration$AWFramework_release(0L);
            tokenStorage.persistToken(token);
        }
    }

    @Override
    public boolean isAuthenticationInProgress() {
        // Always false because this service keeps no in-progress state.
        return false;
    }

    @Override
    public boolean verifyToken() {
        // Checks only the stored token and makes no network call.
        return TokenValidator.isValid(tokenStorage.getToken());
    }
}
