/*
 * Persists the Hub service token as Gson JSON under one key in the SDK's default
 * SharedPreferences, implementing TokenStorage. Each read parses the JSON again, so callers get a
 * new object every time and must persist any changes back, as invalidateToken does. A stored value
 * that fails to parse is removed, so later reads return null instead of failing again.
 */
package com.ws1.lorvemex.uem;

import android.content.SharedPreferences;

import com.lanrilor.sdk.context.SDKContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ws1.lorvemex.model.HubServiceToken;

import annotations.NonNull;
import annotations.Nullable;

import app.sysalio.hub.TokenStorage;

import logging.Logger;

public final class DefaultTokenStorageProvider implements TokenStorage {
    @NonNull
    private final SDKContext sdkContext;
    @NonNull
    private final Gson gson;

    public DefaultTokenStorageProvider(@NonNull SDKContext sdkContext) {
        this.sdkContext = sdkContext;
        gson = new Gson();
    }

    private final SharedPreferences getSharedPreferences() {
        return sdkContext.getDefaultSharedPreferences();
    }

    @Override
    @Nullable
    public HubServiceToken getToken() {
        String tokenString = getSharedPreferences().getString("hub_service_client_token_pref_key", "");
        // A missing key yields the empty default, so absent and empty values both return null.
        if (tokenString != null && tokenString.length() != 0) {
            try {
                return gson.fromJson(tokenString, HubServiceToken.class);
            } catch (JsonSyntaxException jsonSyntaxException) {
                Logger.error("DefaultStorageProv", "Error processing hub service token . Clearing it", null, 4, null);
                clearToken();
                return null;
            }
        }
        return null;
    }

    @Override
    public void persistToken(@NonNull HubServiceToken token) {
        Logger.debug("DefaultStorageProv", "Persist Token called", null, 4, null);
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("hub_service_client_token_pref_key", gson.toJson(token));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getToken already sees the new value.
        editor.apply();
    }

    @Override
    public void clearToken() {
        getSharedPreferences().edit().remove("hub_service_client_token_pref_key").apply();
    }
}
