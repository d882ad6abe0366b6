/*
 * Connects the public HeroCardFramework calls to injected storage, network, rendering and auth
 * components. The constructor injects those components, points the auth layer at the identity
 * provider's base URI and registers a local broadcast receiver. startDiscovery stores the root URI
 * and a callback, then starts the discovery service; the receiver passes the service's completion
 * broadcast on to that callback. Connector queries combine connectorStorage, which holds known
 * connectors and their enabled flags, with varAuth, which holds per-connector credentials. Card
 * requests go through networkEngine with a response callback keyed by file name, and rendering and
 * action handling are passed to cardViewBridge.
 */
package com.vmware.roswell.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.google.gson.JsonSyntaxException;
import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.auth.vauth.VarAuthServiceController;
import com.vmware.roswell.framework.callbacks.ActionCompletedCallback;
import com.vmware.roswell.framework.callbacks.AuthenticationCompletionCallback;
import com.vmware.roswell.framework.callbacks.ConnectorAuthenticationCallback;
import com.vmware.roswell.framework.callbacks.DiscoveryCompletedCallback;
import com.vmware.roswell.framework.etc.ActionInformationProvider;
import com.vmware.roswell.framework.etc.ActionInformationSource;
import com.vmware.roswell.framework.etc.ClientEnvironment;
import com.vmware.roswell.framework.auth.AuthenticationException;
import com.vmware.roswell.framework.exception.StorageException;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.json.GsonHolder;
import com.vmware.roswell.framework.logging.LogDelegate;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.model.HeroCardFrameworkConfig;
import com.vmware.roswell.framework.model.HeroCardResponseData;
import com.vmware.roswell.framework.model.IdentityProvider;
import com.vmware.roswell.framework.network.DiscoveryService;
import com.vmware.roswell.framework.network.HeroCardRequestBuilder;
import com.vmware.roswell.framework.network.HeroCardResponseNotificationManager;
import com.vmware.roswell.framework.network.NetworkEngine;
import com.vmware.roswell.framework.network.RequestRecord;
import com.vmware.roswell.framework.rendering.CardViewBridge;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import java.util.List;

import javax.inject.Inject;

/**
 * HeroCard Framework 'facade' that clients will have to interact with for services needed for
 * interacting with Hero Card Server.
 * <p>
 * This is the main interface for Hero Card clients that integrates the various
 * components.
 */
public class HeroCardFrameworkImpl implements HeroCardFramework {

    @Inject
    /* package */ HeroCardServerStateStorage serverStateStorage;

    @Inject
    /* package */ HCSConnectorStorage connectorStorage;

    @Inject
    /* package */ NetworkEngine networkEngine;

    @Inject
    /* package */ CardViewBridge cardViewBridge;

    @Inject
    /* package */ ActionInformationProvider actionInformationProvider;

    @Inject
    /* package */ VarAuth varAuth;

    @Inject
    /* package */ VarAuthServiceController authController;

    /**
     * Set once in the constructor; it supplies the discovery base URI, the debug flag and the
     * identity provider used by the auth layer.
     */
    private HeroCardFrameworkConfig config;

    /**
     * The construction context is used to start discovery, register the broadcast receiver and
     * build response callbacks in sendRequest.
     */
    private Context context;

    /**
     * Null until setClientEnvironment is called; sendRequest passes whatever is stored here to the
     * request builder.
     */
    private ClientEnvironment clientEnvironment;

    /**
     * Only the latest callback is kept, so a second startDiscovery replaces the first, and the
     * receiver drops broadcasts while this is null.
     */
    private DiscoveryCompletedCallback discoveryCallback;

    public HeroCardFrameworkImpl(@NonNull Context context, @NonNull HeroCardFrameworkConfig config) {
        // Injection must come first because the next statements call varAuth, which injection
        // sets.
        DaggerInjector.initComponent(context)
                      .inject(this);

        this.config = config;
        this.context = context;
        // ensure the auth layer has the proper base url
        this.varAuth.configureBaseUrl(config.getIdentityProvider()
                                            .getBaseUri());
        // Registered once per instance; the receiver reads the discoveryCallback field when a
        // broadcast arrives, not when it is registered.
        registerDiscoveryReceiver();
    }

    @Override
    public void setClientEnvironment(@NonNull ClientEnvironment clientEnvironment) {
        this.clientEnvironment = clientEnvironment;
    }

    @Override
    public @NonNull ClientEnvironment getClientEnvironment() {
        // Returns whatever setClientEnvironment last stored, which is the field's default null
        // before the first call.
        return this.clientEnvironment;
    }

    @Override
    public void setActionInformationSource(@NonNull ActionInformationSource source) {
        actionInformationProvider.register(source);
    }

    @Override
    public String getRequestUrl() {
        // clearState sets this URI to null, so after clearState this returns null until something
        // stores a new value.
        return serverStateStorage.getCardRequestUri();
    }

    @Override
    public IdentityProvider getIdentityProvider() {
        return this.config.getIdentityProvider();
    }

    /**
     * Authenticate the client against the configured system.
     *
     * @param activity     calling Activity from which this method will be invoked.
     * @param authCallback callback for authentication notification.
     */
    @Override
    @AnyThread
    public void authenticate(@NonNull Activity activity, @NonNull AuthenticationCompletionCallback authCallback) {
        // The controller runs the authentication flow and reports success or failure through
        // authCallback.
        authController.authenticate(authCallback);
    }

    @Override
    public void release() {
    }

    @Override
    public void refresh() {
        // Sessions are cleared first and the base URL is then applied again, matching the
        // constructor's setup so the auth layer keeps pointing at the identity provider.
        varAuth.clearAllSessions();
        // ensure the auth layer has the proper base url
        varAuth.configureBaseUrl(config.getIdentityProvider()
                                       .getBaseUri());
    }

    @Override
    public void startDiscovery(@NonNull DiscoveryCompletedCallback callback) {
        // Both the root URI and the callback are stored before the service starts, so the receiver
        // already has the callback when the completion broadcast arrives.
        serverStateStorage.setRootUri(this.config.getBaseUri());
        discoveryCallback = callback;
        DiscoveryService.start(context, this.config.isDebugEnabled());
    }

    @Override
    public void clearState() {
        // Only connectors and the request and logging URIs are reset; the root URI stays, and
        // startDiscovery overwrites it anyway.
        connectorStorage.clearConnectors();
        serverStateStorage.setCardRequestUri(null);
        serverStateStorage.setLoggingUri(null);
    }

    @Override
    public @NonNull List<HCSConnector> getConnectors() {
        return connectorStorage.getConnectors();
    }

    @Override
    public boolean needsAuthentication() {
        // With no connectors the check below is skipped and the result stays false without any
        // credential lookup.
        boolean needAuth = false;

        // Example: A is disabled with valid credentials, B is enabled but expired, C is enabled
        // and valid; A is skipped, B fails the expiry test, and C sets true and stops the loop.
        if (getConnectors().size() != 0) {
            // true as soon as an enabled connector holds unexpired credentials
            for (HCSConnector connector : getConnectors()) {
                if (connectorStorage.isEnabled(connector.getId())) {
                    Credentials credentials = varAuth.getCredentials(connector.getId());
                    if (credentials != null && !credentials.isExpired()) {
                        needAuth = true;
                        break;
                    }
                }
            }
        }
        return needAuth;
    }

    @Override
    public boolean isAuthenticated(@NonNull String connectorId) {
        // Null means no credentials are stored; unlike isLoggedIn, expiry is not checked here, so
        // expired credentials still count.
        Credentials credentials = varAuth.getCredentials(connectorId);
        return credentials != null && credentials.hasCredentials();
    }

    @Override
    public boolean isConnectorEnabled(@NonNull String id) {
        return connectorStorage.isEnabled(id);
    }

    @Override
    public void setConnectorEnabled(@NonNull String id, boolean enabled) {
        // A StorageException is logged as a warning and swallowed, so the caller gets no sign that
        // the change failed.
        try {
            connectorStorage.setEnabled(id, enabled);
        } catch (StorageException e) {
            Logger.warn(e, "Exception trying to set connector status");
        }
    }

    @Override
    public boolean isLoggedIn() {
        // All three must hold: the default credentials exist, carry credentials and are not
        // expired.
        final Credentials defaultCredentials = varAuth.getDefaultCredentials();
        return defaultCredentials != null && defaultCredentials.hasCredentials() && !defaultCredentials.isExpired();
    }

    @Override
    public void authenticateConnector(@NonNull Activity activity, @NonNull String id,
                                      @NonNull ConnectorAuthenticationCallback authCallback) {
        // For an unknown id the error callback fires at once on the calling thread with a null
        // second argument, and authController is never contacted.
        if (connectorStorage.getConnector(id) == null) {
            Logger.error("Can't request authentication for unknown connector <<%s>>", id);
            authCallback.onAuthenticationError(id, null);
        } else {
            authController.authenticateConnector(id, authCallback);
        }
    }

    @Override
    public void removeCredentials(@Nullable String id) {
        varAuth.loadConnector(id);
    }

    @Override
    public void setLogDelegate(@Nullable LogDelegate logDelegate) {
        // Logger keeps the delegate statically, so this affects every instance; null is passed
        // through unchanged.
        Logger.setDelegate(logDelegate);
    }

    @Override
    public void sendRequest(@Nullable String fileName, @Nullable String requestContents)
            throws AuthenticationException {
        // A new builder is used on each call; the client environment is read at send time and may
        // be null if it was never set.
        RequestRecord requestRecord = new HeroCardRequestBuilder().buildRequest(
                getClientEnvironment(), requestContents);
        // The response is handed to a callback built for this file name, so it can be matched to
        // the request that produced it.
        networkEngine.execute(requestRecord,
                              new HeroCardResponseNotificationManager().createCallback(context,
                                                                                       fileName));
    }

    @Override
    public void renderCard(@Nullable String fileName, @NonNull String webviewData,
                           @NonNull WebView webView, @NonNull String imageLocation,
                           @Nullable String jsBridgeName) {
        // Arguments pass through unchanged; the interface's requestId and imagePath arrive here as
        // webviewData and imageLocation.
        cardViewBridge.loadCardContent(fileName, webviewData, webView, imageLocation, jsBridgeName);
    }

    @Override
    public void executeAction(@NonNull Context context, @NonNull String actionUri,
            @NonNull ActionCompletedCallback actionCompletedCallback) {
        // Uses the context passed by the caller, not the one stored at construction.
        cardViewBridge.handleActionUrl(context, actionUri, actionCompletedCallback);
    }

    private void registerDiscoveryReceiver() {
        // DiscoveryService.isDiscoverySucceeded reads the intent to choose between the success and
        // failure callbacks.
        BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completion broadcasts that arrive before any startDiscovery call are dropped.
                if (discoveryCallback != null) {
                    if (DiscoveryService.isDiscoverySucceeded(intent)) {
                        discoveryCallback.onDiscoverySucceeded();
                    } else {
                        discoveryCallback.onDiscoveryFailed();
                    }
                }
            }
        };
        // LocalBroadcastManager limits delivery to broadcasts sent inside this app process that
        // match the discovery completion filter.
        LocalBroadcastManager.getInstance(context).registerReceiver(discoveryReceiver,
                                                                    DiscoveryService.getCompletionIntentFilter());
    }

    @Override
    public @Nullable HeroCardResponseData parseResponse(@NonNull String responseJson) {
        // Malformed JSON makes Gson throw JsonSyntaxException, which is logged, and null is
        // returned; other runtime exceptions from Gson propagate.
        HeroCardResponseData data = null;
        try {
            data = GsonHolder.getGson()
                             .fromJson(responseJson, HeroCardResponseData.HERO_CARD_RESPONSE_DATA_TYPE);
        } catch (JsonSyntaxException e) {
            Logger.error(e);
        }
        return data;
    }
}
