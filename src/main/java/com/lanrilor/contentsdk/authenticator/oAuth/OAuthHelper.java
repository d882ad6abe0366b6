/*
 * Forwards each login outcome to the ContentManager singleton's onLoginResult. It keeps no fields
 * and looks the singleton up again on every call, so a serialized instance carries no state.
 */
package com.lanrilor.contentsdk.authenticator.oAuth;

import com.lanrilor.contentsdk.authenticator.interfaces.IOAuthHelper;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;

import common.delivery.ContentManager;

import annotation.Keep2;

@Keep2(otherwise = 3)
public class OAuthHelper implements IOAuthHelper {
    @Keep2
    public ContentManager getManager() {
        return (ContentManager) ContentManager.getInstance();
    }

    @Override
    public void onAuthResult(boolean success, RepositoryLocalId localId, RepositoryCredentials credentials) {
        getManager().onLoginResult(success, localId, credentials);
    }
}
