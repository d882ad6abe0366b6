package com.vmware.roswell.framework.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vmware.roswell.framework.callbacks.ConnectorAuthenticationCallback;
import com.vmware.roswell.framework.exception.StorageException;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ConnectorAuthorizationService;
import net.openid.appauth.DeviceRegistrationRequest;

/**
 * Initiates authentication for HCS connectors.
 * Authentication flow is handled by rendering oauth authentication dialogs using openID.
 * The flow is made of two parts. First part initiates the authentication and is implemented by the method
 * {@link #authenticate(Activity, HCSConnector, ConnectorAuthenticationCallback)}.
 * The second part handles the redirect received as a result of user successfully authenticating,
 * via the method {@link #handleRedirect(Intent)}
 */
public class ConnectorAuthenticator {

    public static final String EXTRA_CONNECTOR_ID = "connectorId";

    private static final String TOKEN_TYPE = "token_type";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String INSTANCE_URL = "instance_url";
    private static final String CLIENT_ID = "client_id";
    private static final String REDIRECT_URI = "redirect_uri";
    private static final String DISPLAY = "display";
    private static final String RESPONSE_TYPE = "response_type";
    private static final String EXPIRES_IN = "expires_in";
    private static final String ISSUED_AT = "issued_at";
    private static final String TOKEN = "token";

    @Inject
    HCSConnectorStorage storage;

    @Inject
    AppAuthConfiguration appAuthConfiguration;

    private BasicAuthDialogFragment.BasicAuthDialogListener dialogListener = new BasicAuthDialogFragment.BasicAuthDialogListener() {
        @Override
        public void onCredentialsEntered(@NonNull String connectorId, @Nullable String username, @Nullable String password) {
            BasicAuthCredentials credentials = new BasicAuthCredentials(username, password);
            storeCredentials(connectorId, credentials);
        }

        @Override
        public void onAuthCancelled(@NonNull String connectorId) {
            ConnectorAuthenticationCallback callback = pendingCallbacks.remove(connectorId);
            if (callback != null) {
                callback.onError(connectorId, new Exception("Authorization flow canceled by user "));
            }
        }
    };

    private final WeakHashMap<String, ConnectorAuthenticationCallback> pendingCallbacks = new WeakHashMap<>();

    @Inject
    public ConnectorAuthenticator() {
        DaggerInjector.getComponent().inject(this);
    }

    /**
     * Initiates the authentication flow.
     * Authentication flow may involve a variety of different actions by the user making it
     * asynchronous, but it can be started from any thread.
     *
     * @param connector  the hcs connector instance to authenticate for
     * @param activity   the activity that will initiate the authentication flow
     * @param callback   the callback that will be invoked on either success or error
     */
    @AnyThread
    public void authenticate(@NonNull final Activity activity,
                             @NonNull final HCSConnector connector,
                             @NonNull final ConnectorAuthenticationCallback callback) {
        if (TextUtils.isEmpty(connector.getAuthType())) {
            Logger.warn("Connector %s has no authentication type defined", connector.getId());
            callback.onSuccess(connector.getId());
            return;
        }
        if (connector.isNoAuth()) {
            callback.onSuccess(connector.getId());
            return;
        } else if (connector.isOAuth()) {
            pendingCallbacks.put(connector.getId(), callback);
            startOAuthFlow(activity, connector);
        } else if (connector.isBasicAuth()) {
            pendingCallbacks.put(connector.getId(), callback);
            startBasicAuth(activity, connector);
        }
    }

    /**
     * Begins the OAuth flow.
     */
    private void startOAuthFlow(@NonNull Activity activity, @NonNull HCSConnector connector) {
        // extract query params, taking individual values from the loginUri
        String loginUri = connector.getLoginUri();
        if (TextUtils.isEmpty(loginUri)) {
            notifyError(connector.getId(), new IllegalArgumentException(
                    "Connector <<" + connector.getId() + ">> has null or empty login URI"));
            return;
        }
        Uri parsed = Uri.parse(loginUri);
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                Uri.parse(connector.getLoginUri()), Uri.parse(connector.getTokenUri()), Uri.parse(connector.getRegistrationUri()));

        Set<String> names = parsed.getQueryParameterNames();
        Map<String, String> queries = new HashMap<>(names.size());
        for (String name : names) {
            queries.put(name, parsed.getQueryParameter(name));
        }
        String clientId = queries.remove(CLIENT_ID);
        // if the clientId isn't in the query params, take it from the parsed connector fields
        if (TextUtils.isEmpty(clientId)) {
            clientId = connector.getClientId();
        }
        // if it still isn't present, check for a stored credential with it (prior auth flow)
        if (TextUtils.isEmpty(clientId)) {
            Credentials creds = storage.getCredentials(connector.getId());
            if (creds instanceof OAuthCredentials) {
                clientId = ((OAuthCredentials) creds).getClientId();
            }
        }
        // if is STILL not present, we have a problem
        if (TextUtils.isEmpty(clientId)) {
            notifyError(connector.getId(), new IllegalArgumentException("Client ID not found"));
            return;
        }
        String redirect = queries.remove(REDIRECT_URI);
        if (TextUtils.isEmpty(redirect)) {
            redirect = connector.getRedirectUri();
        }
        if (TextUtils.isEmpty(redirect)) {
            notifyError(connector.getId(), new IllegalArgumentException("Redirect URL not found"));
            return;
        }
        String responseType = queries.remove(RESPONSE_TYPE);
        if (TextUtils.isEmpty(responseType)) {
            responseType = connector.getResponseType();
        }
        if (TextUtils.isEmpty(responseType)) {
            responseType = TOKEN;
        }
        AuthorizationRequest.Builder requestBuilder = new AuthorizationRequest.Builder(config, clientId, "fragment", Uri.parse(redirect));
        requestBuilder.b(queries.remove(DISPLAY))
            .a(null, null, null)
            .e(responseType)
            .g(DeviceRegistrationRequest.a());
        if (queries.size() > 0) {
            requestBuilder.a(queries);
        }
        AuthorizationRequest request = requestBuilder.a();

        ConnectorAuthorizationService authService = new ConnectorAuthorizationService(activity, appAuthConfiguration);
        authService.a(request, connector.getId(), authService.a().c());
    }

    /**
     * Handles the redirect danced between the app and the authentication server.
     * The redirect is used to interpret the auth tokens from the auth service and store
     * them.
     *
     * @param intent  the redirect intent carrying the connector id extra and the auth response as its data
     */
    public void handleRedirect(@NonNull final Intent intent) {
        String connectorId = intent.getStringExtra(EXTRA_CONNECTOR_ID);
        Uri uri = intent.getData();
        if (TextUtils.isEmpty(connectorId)
                || uri == null
                || TextUtils.isEmpty(uri.toString())) {
            Logger.error("Can't extract credentials from intent -- connector id or intent data is null");
            return;
        }
        OAuthCredentials credentials = buildOAuthCredentials(connectorId, uri);
        storeCredentials(connectorId, credentials);

        // store the instanceUrl into the connector
        try {
            String instanceUrl = uri.getQueryParameter(INSTANCE_URL);
            if (!TextUtils.isEmpty(instanceUrl)) {
                storage.storeBaseUrl(connectorId, instanceUrl);
            }
        } catch (StorageException e) {
            Logger.error("Exception storing base URL for connector with id <<%s>>", connectorId);
        }
    }

    public void notifyError(@NonNull String connectorId, @NonNull final Throwable e) {
        ConnectorAuthenticationCallback callback = pendingCallbacks.remove(connectorId);
        if (callback != null) {
            callback.onError(connectorId, e);
        }
    }

    private OAuthCredentials buildOAuthCredentials(String connectorId, Uri uri) {
        HCSConnector connector = storage.getConnector(connectorId);
        OAuthCredentials bottle = null;
        if (connector == null) {
            Logger.error("Trying to extract auth tokens for nonexistent connector <<%s>>", connectorId);
        } else {
            bottle = new OAuthCredentials();

            bottle.setTokenType(uri.getQueryParameter(TOKEN_TYPE));
            bottle.setAccessToken(uri.getQueryParameter(ACCESS_TOKEN));
            bottle.setRefreshToken(uri.getQueryParameter(REFRESH_TOKEN));
            bottle.setTokenUri(connector.getTokenUri());
            bottle.setInstanceUrl(uri.getQueryParameter(INSTANCE_URL));
            String expires = uri.getQueryParameter(EXPIRES_IN);
            if (!TextUtils.isEmpty(expires)) {
                bottle.setExpiresAt(System.currentTimeMillis() + Long.parseLong(expires));
            } else {
                String issued = uri.getQueryParameter(ISSUED_AT);
                if (!TextUtils.isEmpty(issued)) {
                    bottle.setExpiresAt(TimeUnit.MINUTES.toMillis(5) + Long.parseLong(issued));
                }
            }


        }
        return bottle;
    }

    private void storeCredentials(@NonNull String connectorId, @Nullable Credentials oAuthCredentials) {
        ConnectorAuthenticationCallback callback = pendingCallbacks.remove(connectorId);
        try {
            storage.storeCredentials(connectorId, oAuthCredentials);
            if (callback != null) {
                callback.onSuccess(connectorId);
            }
        } catch (StorageException e) {
            Logger.error(e, "Exception storing connector auth");
            if (callback != null) {
                callback.onError(connectorId, e);
            }
        }
    }

    private void startBasicAuth(@NonNull Activity activity, @NonNull HCSConnector connector) {
        BasicAuthDialogFragment dialog = BasicAuthDialogFragment.newInstance(connector.getId());
        dialog.setListener(dialogListener);
        dialog.show(activity.getFragmentManager(), "dialog");
    }
}
