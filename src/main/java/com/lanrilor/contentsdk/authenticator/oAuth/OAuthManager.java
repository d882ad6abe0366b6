/*
 * Starts an OAuth login for a cloud repository and turns the token replies into a login result.
 * authenticate() asks AuthenticatorFactory for an authenticator, passing this object as the token
 * callback, and launches its intent. The factory-built authenticator then calls
 * onAccessTokenResponse or onRefreshTokenResponse here, and each of these builds credentials for
 * the local id given at construction and reports through notifyAuthHelper() to the IOAuthHelper.
 */
package com.lanrilor.contentsdk.authenticator.oAuth;

import android.app.Activity;
import android.content.Intent;

import com.lanrilor.contentsdk.authenticator.interfaces.IOAuthCallBack;
import com.lanrilor.contentsdk.authenticator.interfaces.IOAuthHelper;
import com.lanrilor.contentsdk.comm.enums.WebStatusCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;
import com.lanrilor.contentsdk.enums.RepoType;
import org.apache.http.util.TextUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

import annotation.Keep2;
import annotation.NonNull2;
import annotation.Nullable;

import authflow.AppRestrictions;
import authflow.DepTypeE;

import factory.AuthenticatorFactory;

import response.AppType;
import response.AttendeeCPAPI;

@Keep2(otherwise = 3)
public class OAuthManager implements AppRestrictions, IOAuthCallBack {
    public RepositoryLocalId localId;
    public IOAuthHelper authHelper;

    public OAuthManager(
            @NonNull2 RepositoryLocalId localId,
            @NonNull2 IOAuthHelper authHelper
    ) {
        this.localId = localId;
        this.authHelper = authHelper;
    }

    @Override
    public void authenticate(@NonNull2 Activity context, @NonNull2 RepoType repoType)
            throws IllegalConfigException {
        // An unsupported repo type yields a null authenticator, and that ends in the same
        // IllegalStateException as a null intent, not in IllegalConfigException.
        DepTypeE authenticator = this.getAuthenticator(repoType);

        Intent authorizationIntent =
                authenticator != null ? authenticator.createIntent(context, null)
                : null;

        if (authorizationIntent == null) {
            throw new IllegalStateException("null authentication intent");
        }

        context.startActivity(authorizationIntent);
    }

    @Nullable
    @Keep2
    public DepTypeE getAuthenticator(@NonNull2 RepoType repoType) {
        // GoogleDrive, SkyDrive, Box and Dropbox each get a factory authenticator with this as
        // callback; any other type returns null.
        switch (repoType) {
            case GoogleDrive:
                return AuthenticatorFactory.create(RepoType.GoogleDrive, this);
            case SkyDrive:
                return AuthenticatorFactory.create(RepoType.SkyDrive, this);
            case Box:
                return AuthenticatorFactory.create(RepoType.Box, this);
            case Dropbox:
                return AuthenticatorFactory.create(RepoType.Dropbox, this);
            default:
                return null;
        }
    }

    /**
     * Each token callback ends here exactly once, attaching the local id fixed at construction.
     */
    public final void notifyAuthHelper(boolean result, RepositoryCredentials credentials) {
        authHelper.onAuthResult(result, localId, credentials);
    }

    @Override
    public void onRefreshTokenResponse(
            @NonNull2 HttpResponse response,
            @NonNull2 AttendeeCPAPI responseObject
    ) {
        // Always reported as success without looking at the HTTP status. The user id is stored as
        // an empty string.
        // The response carries no user id or expiry: the user name stays empty and the expiry is the
        // credentials' default (Integer.MAX_VALUE).
        notifyAuthHelper(true, new RepositoryCredentials(localId, "", "", responseObject.accessToken,
                responseObject.refreshToken, Integer.MAX_VALUE, responseObject.tokenType, true, ""));
    }

    @Override
    public void onAccessTokenResponse(
            @NonNull2 HttpResponse response,
            @NonNull2 AppType accessTokenResponse
    ) {
        boolean result = false;
        RepositoryCredentials credentials = null;

        StatusLine statusLine = response.getStatusLine();
        WebStatusCode status = WebStatusCode.fromCode(statusLine.getStatusCode());
        // Apache TextUtils.isEmpty treats null and "" alike. A 200 reply with token "abc" gives
        // true and credentials; a 401, or a 200 with a null or empty token, gives false with null
        // credentials.
        if (status == WebStatusCode.OK && !TextUtils.isEmpty(accessTokenResponse.accessToken)) {
            result = true;
            // The user id goes in the credentials' user name; no expiry is given, so it is the
            // credentials' default (Integer.MAX_VALUE).
            credentials = new RepositoryCredentials(
                    localId,
                    accessTokenResponse.userId,
                    "",
                    accessTokenResponse.accessToken,
                    accessTokenResponse.refreshToken,
                    Integer.MAX_VALUE,
                    accessTokenResponse.tokenType,
                    true,
                    ""
            );
        }
        notifyAuthHelper(result, credentials);
    }
}
