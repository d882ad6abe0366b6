/*
 * Stores each connector's authentication values in the "VarAuth" shared preferences and rebuilds
 * credential objects from them. All of a connector's values live in one JSON object string, keyed
 * by the connector id. putValue and getValue both load that whole object through
 * getConnectorObject, and putValue writes it back with saveObject, so every write re-serializes
 * all of that connector's fields. createCredentials picks a credential type from the context's
 * auth type and reads the fields it needs through getValue. removeValues drops one connector's
 * object, and clearAllValues drops every connector's.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vmware.roswell.framework.auth.BasicAuthCredentials;
import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.auth.IdentityConnectorCredentials;
import com.vmware.roswell.framework.auth.OAuthCredentials;
import com.vmware.roswell.framework.json.GsonHolder;
import com.vmware.roswell.framework.logging.Logger;

import javax.inject.Inject;

public class VarAuthStorage {
    private SharedPreferences preferences;
    private static final Gson gson = GsonHolder.getGson();

    @Inject
    public VarAuthStorage(Context ctx) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = ctx.getSharedPreferences("VarAuth", 0);
    }

    /**
     * Returns null in three cases: when the context is null, when the auth type matches none of
     * BASIC, BRADARIA or OAUTH2 (compared case-insensitively), or when an OAUTH2 context has no
     * stored access token. BRADARIA credentials are built without reading any stored value.
     */
    Credentials createCredentials(VarAuthContext context) {
        Credentials credentials = null;
        if (context != null) {
            if ("BASIC".equalsIgnoreCase(context.getAuthType())) {
                credentials = new BasicAuthCredentials(this.getValue(context.getContextId(), "username"), this.getValue(context.getContextId(), "password"));
            } else if ("BRADARIA".equalsIgnoreCase(context.getAuthType())) {
                credentials = new IdentityConnectorCredentials();
            } else if ("OAUTH2".equalsIgnoreCase(context.getAuthType())) {
                String accessToken = getValue(context.getContextId(), "access_token");
                if (TextUtils.isEmpty(accessToken)) {
                    Logger.error("Can't create OAuth credentials for connector %s because access token is null or empty", context.getContextId());
                } else {
                    String expiresInString = getValue(context.getContextId(), "expires_in");
                    // expires_in is in seconds; 0 means no known expiry
                    long expiresAtEpoch = 0;
                    try {
                        long expiresInSeconds = Long.parseLong(expiresInString);
                        if (expiresInSeconds > 0) {
                            // For example, an expires_in of "3600" read at time T gives T +
                            // 3,600,000 ms. Zero or negative values leave the expiry at 0. A
                            // missing field reaches Long.parseLong as null, which throws
                            // NumberFormatException; it is caught below and logged, and the expiry
                            // stays 0.
                            expiresAtEpoch = System.currentTimeMillis() + (expiresInSeconds * 1000);
                        }
                    } catch (Exception e) {
                        Logger.info("Credentials for context %s didn't have parseable expires_in field", context.getContextId());
                    }

                    String tokenType = getValue(context.getContextId(), "token_type");
                    if (TextUtils.isEmpty(tokenType)) {
                        tokenType = "Bearer";
                    }

                    // An unknown expiry (0) becomes Long.MAX_VALUE, so it sorts after any real
                    // millisecond timestamp instead of reading as the epoch.
                    long expiresAtCompare = expiresAtEpoch == 0 ? Long.MAX_VALUE : expiresAtEpoch;

                    OAuthCredentials credentialsOAuth = new OAuthCredentials(
                            getValue(context.getContextId(), "id_token"),
                            accessToken,
                            tokenType,
                            getValue(context.getContextId(), "refresh_token"),
                            expiresAtCompare);

                    credentialsOAuth.setScope(getValue(context.getContextId(), "client_id"));
                    credentialsOAuth.setRealm(getValue(context.getContextId(), "client_secret"));

                    credentials = credentialsOAuth;
                }
            }
        }
        return credentials;
    }

    void putValue(String connectorId, String name, String value) {
        JsonObject object = this.getConnectorObject(connectorId);
        object.addProperty(name, value);
        this.saveObject(connectorId, object);
    }

    /**
     * Returns null when the field is absent. For a connector with nothing stored, the lookup also
     * creates and saves an empty object for it as a side effect of getConnectorObject.
     */
    String getValue(String connectorId, String name) {
        JsonObject object = this.getConnectorObject(connectorId);
        JsonElement element = object.get(name);
        return element == null ? null : element.getAsString();
    }

    void removeValues(String connectorId) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        this.preferences.edit().remove(connectorId).apply();
    }

    void clearAllValues() {
        this.preferences.edit().clear().apply();
    }

    // Loads the stored JSON object for a connector, creating and saving an empty one if absent
    private JsonObject getConnectorObject(String connectorId) {
        // getString returns null for a missing key, and Gson's fromJson returns null for null
        // input, so both lead to the new empty object below.
        String json = this.preferences.getString(connectorId, null);
        JsonObject object = gson.fromJson(json, JsonObject.class);
        if (object == null) {
            object = new JsonObject();
            this.saveObject(connectorId, object);
        }

        return object;
    }

    private void saveObject(String connectorId, JsonObject object) {
        String json = gson.toJson(object);
        this.preferences.edit().putString(connectorId, json).apply();
    }
}
