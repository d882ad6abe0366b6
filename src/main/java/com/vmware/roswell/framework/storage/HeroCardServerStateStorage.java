package com.vmware.roswell.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.json.GsonHolder;

import javax.inject.Inject;

/**
 * Stores server state on disk via Shared Preferences: endpoint URIs, the client id and the
 * identity auth credentials.
 */
public class HeroCardServerStateStorage {

    private static final String prefsName = "roswellServerState";
    private static final String rootUriKey = "rootUri";
    private static final String loggingUriKey = "loggingUri";
    private static final String cardRequestUriKey = "cardRequestUri";
    private static final String identityAuthKey = "identityAuth";
    private static final String clientIdKey = "clientId";

    @NonNull
    private final SharedPreferences preferences;

    private final Gson gson = GsonHolder.getGson();

    /**
     * Initializes a new server state storage component using the given context's shared preferences.
     * @param ctx The context to use for interacting with the system.
     */
    @Inject
    public HeroCardServerStateStorage(@NonNull Context ctx) {
        // Uses the given context directly, unlike HCSConnectorStorage, which takes the application
        // context. Nothing is cached, so every getter reads preferences.
        preferences = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Returns the previously saved Hero Card Service root URI.
     * @return Hero Card Service root URI or null.
     */
    @Nullable
    public String getRootUri() {
        return preferences.getString(rootUriKey, null);
    }

    /**
     * Returns the previously saved Hero Card Service logging URI.
     * @return Hero Card Service logging URI, or null.
     */
    @Nullable
    public String getLoggingUri() {
        return preferences.getString(loggingUriKey, null);
    }

    /**
     * Returns the previously saved Hero Card Service card request URI.
     * @return Hero Card Service card request URI, or null.
     */
    @Nullable
    public String getCardRequestUri() {
        return preferences.getString(cardRequestUriKey, null);
    }

    /**
     * Returns the previously saved client ID for this client.
     * @return The client ID for this client, or null.
     */
    @Nullable
    public String getClientId() {
        return preferences.getString(clientIdKey, null);
    }

    /**
     * Returns the established identity auth for this device, if present. Can be null.
     */
    @Nullable
    public Credentials getIdentityAuth() {
        String json = preferences.getString(identityAuthKey, null);
        // Gson returns null for a null string, so a missing key yields null credentials.
        return gson.fromJson(json, Credentials.TYPE);
    }

    /**
     * Sets the Hero Card Service root URI.
     * @param s New Hero Card Service root URI.
     */
    public void setRootUri(@Nullable String s) {
        // Passing null to putString removes the key, so a later get returns null.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(rootUriKey, s);
        editor.apply();
    }

    /**
     * Sets the Hero Card Service logging URI.
     * @param s New Hero Card Service logging URI.
     */
    public void setLoggingUri(@Nullable String s) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(loggingUriKey, s);
        editor.apply();
    }

    /**
     * Sets the Hero Card Service card request URI.
     * @param s New Hero Card Service card request URI.
     */
    public synchronized void setCardRequestUri(@Nullable String s) {
        // The lock covers only building and applying the edit. apply() still writes to disk
        // asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(cardRequestUriKey, s);
        editor.apply();
    }

    /**
     * Sets the client id.
     * @param s New client id.
     */
    public synchronized void setClientId(@Nullable String s) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(clientIdKey, s);
        editor.apply();
    }

    /**
     * Saves the established identity auth for this device.
     * @param credentials Credentials to save, or null.
     */
    public void setIdentityAuth(@Nullable Credentials credentials) {
        SharedPreferences.Editor editor = preferences.edit();
        // toJson(null) stores the text "null", which getIdentityAuth reads back as null
        // credentials.
        editor.putString(identityAuthKey, gson.toJson(credentials));
        editor.apply();
    }

    /**
     * Clears any established identity auth for this device.
     */
    public void clearIdentityAuth() {
        setIdentityAuth(null);
    }
}
