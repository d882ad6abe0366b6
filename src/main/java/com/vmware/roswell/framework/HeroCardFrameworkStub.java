/*
 * Implements HeroCardFramework without network, discovery or real authentication. Discovery and
 * authentication calls immediately invoke their success callbacks on the calling thread, status
 * checks return true, and update calls do nothing. The connector list holds a single fixed entry
 * built in the constructor. sendRequest broadcasts a canned card response that is read once from a
 * raw resource. parseResponse and setLogDelegate work the same way as in HeroCardFrameworkImpl.
 */
package com.vmware.roswell.framework;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.google.gson.JsonSyntaxException;
import com.vmware.roswell.framework.callbacks.ActionCompletedCallback;
import com.vmware.roswell.framework.callbacks.AuthenticationCompletionCallback;
import com.vmware.roswell.framework.callbacks.ConnectorAuthenticationCallback;
import com.vmware.roswell.framework.callbacks.DiscoveryCompletedCallback;
import com.vmware.roswell.framework.etc.ActionInformationSource;
import com.vmware.roswell.framework.etc.ClientEnvironment;
import com.vmware.roswell.framework.etc.ResourceReader;
import com.vmware.roswell.framework.auth.AuthenticationException;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.json.GsonHolder;
import com.vmware.roswell.framework.logging.LogDelegate;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.model.HeroCardFrameworkConfig;
import com.vmware.roswell.framework.model.HeroCardResponseData;
import com.vmware.roswell.framework.model.IdentityProvider;
import com.vmware.roswell.framework.network.HeroCardResponseNotificationManager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * HeroCardFrameworkStub : A stub for the HeroCardFramework interface that answers with
 * canned connectors and a dummy card response.
 */

public class HeroCardFrameworkStub implements HeroCardFramework {

    /**
     * Set once in the constructor; sendRequest uses it to broadcast the canned response.
     */
    private final Context context;

    /**
     * Read once at construction; it is null if the raw resource could not be read.
     */
    private final String dummyResponse;

    private final List<HCSConnector> connectors;
    private final HeroCardFrameworkConfig config;

    /**
     * Null until setClientEnvironment is called; no other method in this class reads it.
     */
    private ClientEnvironment clientEnvironment;

    public HeroCardFrameworkStub(@NonNull Context context, @NonNull HeroCardFrameworkConfig config) {
        DaggerInjector.initComponent(context)
        .inject(this);

        this.config = config;
        this.context = context;
        // Both values are built once here and reused for the lifetime of the stub.
        connectors = createDummyConnectors();
        dummyResponse = readDummyResponse(context);
    }

    @Override
    public void setClientEnvironment(@NonNull ClientEnvironment clientEnvironment) {
        this.clientEnvironment = clientEnvironment;
    }

    @Override
    public @NonNull ClientEnvironment getClientEnvironment() {
        return this.clientEnvironment;
    }

    @Override
    public void setActionInformationSource(@NonNull ActionInformationSource source) {
        // no-op
    }

    @Override
    public String getRequestUrl() {
        // Built from the base URI alone, not from discovery: a base URI of B gives
        // B/hero/cards/requests.
        return config.getBaseUri() + "/hero/cards/requests";
    }

    @Override
    public IdentityProvider getIdentityProvider() {
        return this.config.getIdentityProvider();
    }

    @Override
    public void authenticate(@NonNull Activity activity, @NonNull AuthenticationCompletionCallback authCallback) {
        // Succeeds at once on the calling thread, without showing any UI or checking credentials.
        authCallback.onAuthenticationSucceeded();
    }

    @Override
    public void release() {
        // no-op
    }

    @Override
    public void refresh() {
        // no-op
    }

    @Override
    public void startDiscovery(@NonNull DiscoveryCompletedCallback callback) {
        // Reports success synchronously; no root URI is stored and no service is started.
        callback.onDiscoverySucceeded();
    }

    @Override
    public void clearState() {
    }

    /*
     * The returned list is read only.
     */
    @Override
    public @NonNull List<HCSConnector> getConnectors() {
        // The list comes from Collections.singletonList, so add or remove calls on it throw
        // UnsupportedOperationException.
        return connectors;
    }

    @Override
    public boolean needsAuthentication() {
        // Returns true whatever the connectors or credentials are.
        return true;
    }

    @Override
    public void authenticateConnector(@NonNull Activity activity, @NonNull String id,
                                      @NonNull ConnectorAuthenticationCallback authCallback) {
        // Reports success for any id, including ids that do not match the single canned connector.
        authCallback.onAuthenticated(id);
    }

    @Override
    public void removeCredentials(@NonNull String id) {
    }

    @Override
    public boolean isConnectorEnabled(@NonNull String id) {
        return true;
    }

    @Override
    public void setConnectorEnabled(@NonNull String id, boolean enabled) {
    }

    @Override
    public void setLogDelegate(@Nullable LogDelegate logDelegate) {
        Logger.setDelegate(logDelegate);
    }

    @Override
    public void sendRequest(@Nullable String fileName, @Nullable String requestContents)
            throws AuthenticationException {
        // Every call broadcasts the same canned response under the given file name, whatever
        // requestContents holds; if the resource read failed, the response broadcast is null.
        new HeroCardResponseNotificationManager()
                .broadcastResponse(context, fileName, dummyResponse, null);
    }

    @Override
    public boolean isAuthenticated(@NonNull String connectorId) {
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public void renderCard(@Nullable String fileName, @NonNull String webviewData,
                           @NonNull WebView webView, @NonNull String imageLocation,
                           @Nullable String jsBridgeName) {
    }

    @Override
    public void executeAction(@NonNull Context context, @NonNull String actionUri,
            @NonNull ActionCompletedCallback actionCompletedCallback) {
    }

    private List<HCSConnector> createDummyConnectors() {
        // add a jira connector
        final HCSConnector connector = new HCSConnector();
        // The single canned connector; getConnectors returns exactly this entry.
        connector.setId("jira");
        connector.setName("Jira");
        connector.setAuthorizationHeader("x-jira-authorization");
        connector.setAuthenticationType("BASIC");
        // The typed field is stored exactly as written, under the issue_id key with the regex
        // kind.
        connector.putTypedField("issue_id", "regex", "([A-Z]{1,10}-\\\\d+)");
        return Collections.singletonList(connector);
    }

    private String readDummyResponse(Context context) {
        // On IOException the error is logged and null is returned, so the stub still constructs
        // without a dummy response.
        String result = null;
        try {
            result = ResourceReader.readRawResource(context, R.raw.dummy_card_response);
        } catch (IOException e) {
            Logger.error(e, "Exception reading dummy card response");
        }
        return result;
    }

    @Override
    public @Nullable HeroCardResponseData parseResponse(@NonNull String responseJson) {
        // Returns null after logging when Gson reports a JsonSyntaxException, the same as
        // HeroCardFrameworkImpl.parseResponse.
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
