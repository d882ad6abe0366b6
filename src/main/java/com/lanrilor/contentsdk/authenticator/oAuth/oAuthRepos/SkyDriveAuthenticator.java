/*
 * Builds the Intent that opens OAuth2Activity for the Sky Drive provider, filling it with the
 * Sd-prefixed endpoints, client id, client secret and scope read from a PolicyConfiguration. The
 * constructor stores the caller's callback and creates a ContentPreferences as the configuration
 * source. getAuthIntent reads both fields on each call, so a test can swap the repository first.
 * Both client credentials go through InMemoryCrypto with one key generated per call.
 */
package com.lanrilor.contentsdk.authenticator.oAuth.oAuthRepos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import constants.OAuthConstants;

import com.lanrilor.contentsdk.authenticator.interfaces.IOAuthCallBack;
import com.lanrilor.contentsdk.authenticator.oAuth.references.OAuth2Activity;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;

import java.io.Serializable;

import app.prefs2.PolicyConfiguration;
import app.prefs2.ContentPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import authenticator.IOAuthAuthenticator;
import crypto.InMemoryCrypto;

/**
 * Main class for launching OAuth Authentication for Sky Drive
 */
@VisibleForTesting(
        otherwise = VisibleForTesting.PACKAGE_PRIVATE
)
public class SkyDriveAuthenticator implements IOAuthAuthenticator, Serializable {

    public IOAuthCallBack callback;
    /**
     * Supplies the Sd-prefixed URIs, credentials and scope. It is public so tests can replace it
     * with their own configuration.
     */
    @VisibleForTesting
    public PolicyConfiguration repository;

    public SkyDriveAuthenticator(@NonNull IOAuthCallBack externalRepositoryClient) {
        callback = externalRepositoryClient;
        repository = new ContentPreferences();
    }

    @Override
    public Intent getAuthIntent(@NonNull Context context, @Nullable Bundle extras) throws IllegalConfigException {

        //we set up encryption on the data that will pass to internal activity
        InMemoryCrypto inMemoryCrypto = new InMemoryCrypto();

        // The extras use OAuth2Activity's key constants, which its onCreate reads back by the same
        // names.
        Intent intent = new Intent(context, OAuth2Activity.class);
        intent.putExtra(OAuth2Activity.REDIRECT_URI_EXTRA, repository.getSdRedirectUri());
        intent.putExtra(OAuth2Activity.LOGOUT_URI_EXTRA, repository.getSdLogoutUri());
        intent.putExtra(OAuth2Activity.SERVICE_URI_EXTRA, repository.getSdServiceUri());
        intent.putExtra(OAuth2Activity.TOKEN_URI_EXTRA, repository.getSdTokenUri());

        // A single key, generated inside this call, encrypts both the client id and the client
        // secret below.
        String key = inMemoryCrypto.generateKey();
        intent.putExtra(OAuth2Activity.CLIENT_ID_EXTRA, inMemoryCrypto.encrypt(repository.getSdClientId(), key));
        intent.putExtra(OAuth2Activity.SCOPE_EXTRA, repository.getSdScope());
        intent.putExtra(OAuthConstants.CALLBACK_KEY, callback);
        intent.putExtra(OAuth2Activity.CLIENT_SECRET_EXTRA, inMemoryCrypto.encrypt(repository.getSdClientSecret(), key));

        // Caller extras are merged after the built-in ones, so a matching key overrides them. For
        // example, adding "refresh_token" makes OAuth2Activity refresh a stored token instead of
        // showing the login page.
        if (extras != null) {
            intent.putExtras(extras);
        }

        return intent;
    }

}
