package com.vmware.roswell.framework.auth.vauth;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.webkit.CookieManager;

import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;

import javax.inject.Inject;

/**
 * API to interact with the VAuth manager.  This API is used to store connector
 * authentication settings, build authentication contexts, retrieve credentials,
 * fetch Instance URLs and clear old credentials.
 */
public class VarAuth {

    /**
     * Fixed storage key for the default context; configureBaseUrl writes under it, and
     * getDefaultContext and clearDefaultCredentials read and clear the same key.
     */
    public static final String DEFAULT_CONTEXT_ID = "00000000-0000-0000-0000-000000000000";

    // The names used as keys in stored values.
    public static final String BASE_URL_KEY = "base_url";
    public static final String AUTH_TYPE_KEY = "auth_type";
    public static final String REDIRECT_URI_KEY = "redirect_uri";
    public static final String AUTH_HEADER_KEY = "auth_header";
    public static final String CLIENT_ID_KEY = "client_id";
    public static final String CLIENT_SECRET_KEY = "client_secret";
    public static final String INSTANCE_URL_KEY = "instance_url";
    public static final String EXPIRES_IN_KEY = "expires_in";
    public static final String USERNAME_KEY = "username";
    public static final String PASSWORD_KEY = "password";
    public static final String TOKEN_TYPE_KEY = "token_type";

    private static final String SUCCESS_REDIRECT_URI = "com.lanrilor.herocard://success";

    @Inject
    VarAuthStorage storage;

    @Inject
    HCSConnectorStorage connectorStorage;

    /**
     * Production path: fields are filled by the Dagger component, which must be set up before any
     * instance is created.
     */
    public VarAuth() {
        DaggerInjector.getComponent().inject(this);
    }

    /**
     * Only sets storage; connectorStorage stays unset, so loadConnector needs the injecting
     * constructor.
     */
    @VisibleForTesting
    public VarAuth(@NonNull VarAuthStorage vaStorage) {
        this.storage = vaStorage;
    }

    /**
     * Sets up the default context with the URL where the credentials will be fetched.
     * The default context uses OAUTH2 with the app's success redirect URI.
     *
     * @param baseUrl the URL to fetch the authentication data from.
     */
    public void configureBaseUrl(String baseUrl) {
        // Only scheme and authority are kept, so a full login page URL becomes the provider host.
        String providerUrl = extractBaseUrl(baseUrl);
        // Put the base url of the login page
        storage.putValue(DEFAULT_CONTEXT_ID, BASE_URL_KEY, providerUrl);

        // These two are overwritten on every call, so the default context is always OAUTH2 with
        // the app's success redirect.
        storage.putValue(DEFAULT_CONTEXT_ID, AUTH_TYPE_KEY, VarAuthContext.TYPE_OAUTH2);
        storage.putValue(DEFAULT_CONTEXT_ID, REDIRECT_URI_KEY, SUCCESS_REDIRECT_URI);
    }

    /**
     * Saves the authentication values of a connector in storage.
     *
     * @param connector the connector to store the values for.
     */
    public void saveConnector(@Nullable HCSConnector connector) {
        if (connector == null) {
            throw new IllegalArgumentException("Can't create VarAuthContext for a null connector");
        }
        String providerUrl = extractBaseUrl(connector.getLoginUrl());

        // All six values go under the connector ID, the same key getContext, getCredentials and
        // loadConnector use.
        storage.putValue(connector.getId(), BASE_URL_KEY, providerUrl);
        storage.putValue(connector.getId(), AUTH_HEADER_KEY, connector.getAuthorizationHeader());
        storage.putValue(connector.getId(), AUTH_TYPE_KEY, connector.getAuthenticationType());
        storage.putValue(connector.getId(), CLIENT_ID_KEY, connector.getClientId());
        storage.putValue(connector.getId(), CLIENT_SECRET_KEY, connector.getClientSecret());
        storage.putValue(connector.getId(), REDIRECT_URI_KEY, connector.getRedirectUri());
    }

    /**
     * Builds the default context from the values stored by {@link #configureBaseUrl(String)}.
     *
     * @return a VarAuthContext instance with the details of the default authentication method.
     */
    @NonNull
    public VarAuthContext getDefaultContext() {
        String baseUrl = storage.getValue(DEFAULT_CONTEXT_ID, BASE_URL_KEY);
        String authType = storage.getValue(DEFAULT_CONTEXT_ID, AUTH_TYPE_KEY);
        String redirectUri = storage.getValue(DEFAULT_CONTEXT_ID, REDIRECT_URI_KEY);

        // The header name is not stored for the default context; it is always "Authorization".
        return new VarAuthContext(DEFAULT_CONTEXT_ID, authType, baseUrl,
                                  redirectUri, "Authorization");
    }

    /**
     * Gets an authentication context for the given ID, which should be one of the
     * connector IDs that were passed into loadConnector().
     *
     * @param id then ID of the connector.
     * @return a VarAuthContext instance with the authentication details for the given connector,
     * or null if the ID is null.
     */
    @Nullable
    public VarAuthContext getContext(@Nullable String id) {
        if (id != null) {
            String baseUrl = storage.getValue(id, BASE_URL_KEY);
            String authType = storage.getValue(id, AUTH_TYPE_KEY);
            String redirectUri = storage.getValue(id, REDIRECT_URI_KEY);
            String header = storage.getValue(id, AUTH_HEADER_KEY);

            return new VarAuthContext(id, authType, baseUrl, redirectUri,
                                      header);
        }
        return null;
    }

    /**
     * Gets a Credentials instance for the default context set up by
     * {@link #configureBaseUrl(String)}.
     *
     * @return a set of Credentials that can be used to authorize an HTTP
     * connection, or null.
     */
    @Nullable
    public Credentials getDefaultCredentials() {
        return storage.createCredentials(getDefaultContext());
    }

    /**
     * Gets a Credentials instance for the context of the given connector.
     *
     * @param id then ID of the connector to get credentials for.
     *
     * @return a set of credentials that can be used to authorize an HTTP
     * connection directly to the given connector, or null.
     */
    @Nullable
    public Credentials getCredentials(@Nullable String id) {
        return storage.createCredentials(getContext(id));
    }

    /**
     * Returns the stored Instance URL for a given connector.
     *
     * @param id then ID of the connector to return the Instance URL for.
     *
     * @return the Instance URL, or null if none was stored.
     */
    @Nullable
    public String getInstanceUrl(@Nullable String id) {
        // Read under the connector's own ID.
        return storage.getValue(id, INSTANCE_URL_KEY);
    }

    /**
     * Clears all the stored values of the default context.
     */
    public void clearDefaultCredentials() {
        storage.removeValues(DEFAULT_CONTEXT_ID);
    }

    /**
     * Clears the stored values of a connector and stores them again from the
     * connector found in connector storage, if any.
     *
     * @param id the ID of the connector to load credentials for.
     */
    public void loadConnector(@Nullable String id) {
        if (id != null) {
            // Clearing first means values from an old version of the connector are gone, even when
            // the connector is no longer in connector storage.
            storage.removeValues(id);
            HCSConnector connector = connectorStorage.getConnector(id);
            if (connector != null) {
                saveConnector(connector);
            }
        }
    }

    /**
     * Clears all stored values and removes all cookies.
     */
    public void clearAllSessions() {
        // Cookies go too, so the WebView login page starts without an earlier session.
        storage.clearAllValues();
        // Remove all the cookies
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Helper method to extract the base url (scheme and authority) from a given url.
     *
     * @param url the url to extract the base url from
     * @return The base url for the passed in url. Null is returned if the parameter is null.
     */
    private static String extractBaseUrl(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Uri.Builder builder = new Uri.Builder()
                        .scheme(uri.getScheme())
                        .authority(uri.getAuthority());

                return builder.build().toString();
            }
        }
        return null;
    }
}
