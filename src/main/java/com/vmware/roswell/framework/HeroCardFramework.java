package com.vmware.roswell.framework;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.vmware.roswell.framework.callbacks.ActionCompletedCallback;
import com.vmware.roswell.framework.callbacks.AuthenticationCompletionCallback;
import com.vmware.roswell.framework.callbacks.ConnectorAuthenticationCallback;
import com.vmware.roswell.framework.callbacks.DiscoveryCompletedCallback;
import com.vmware.roswell.framework.etc.ActionInformationSource;
import com.vmware.roswell.framework.etc.ClientEnvironment;
import com.vmware.roswell.framework.auth.AuthenticationException;
import com.vmware.roswell.framework.exception.InitializationException;
import com.vmware.roswell.framework.logging.LogDelegate;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.model.HeroCardResponseData;
import com.vmware.roswell.framework.model.IdentityProvider;

import java.util.List;

/**
 * Main interface for the HeroCard Framework.
 */

public interface HeroCardFramework {

    /**
     * Set properties describing this mobile client.
     *
     * @param clientEnvironment the client environment - see {@link ClientEnvironment}
     */
    void setClientEnvironment(@NonNull ClientEnvironment clientEnvironment);

    /**
     * @return the current client environment, null if it is not set.
     */
    @Nullable ClientEnvironment getClientEnvironment();

    /**
     * Set a source of information about actions.
     *
     * @param source the action information source
     */
    void setActionInformationSource(@NonNull ActionInformationSource source);

    /**
     * Returns the url to which card requests are sent.
     *
     * @return the card request url.
     */
    String getRequestUrl();

    /**
     * Returns an object containing information about the identity provider (authentication system)
     * used by the Hero Card Server.
     *
     * @return an object containing information about the authentication system used.
     */
    IdentityProvider getIdentityProvider();

    /**
     * Performs user authentication with the configured authentication mechanism.
     *
     * @param activity     UI activity.
     * @param authCallback a callback notified of the authentication result.
     *
     * @see #needsAuthentication()
     */
    void authenticate(@NonNull Activity activity, @NonNull AuthenticationCompletionCallback authCallback);

    /**
     * Releases resources held by the framework. Both HeroCardFrameworkImpl and
     * HeroCardFrameworkStub leave this method empty, so calling it has no effect on connectors,
     * credentials or discovered server state. Use clearState() to drop connectors and endpoints,
     * and refresh() to drop sessions.
     */
    void release();

    /**
     * Refresh the framework by clearing all credentials
     */
    void refresh();

    /**
     * Performs server discovery against the configured base uri.
     *
     * @param callback a callback for notifying the result of server discovery
     */
    void startDiscovery(@NonNull DiscoveryCompletedCallback callback);

    /**
     * Clear all connectors and discovered server endpoints
     */
    void clearState();

    /**
     * Gets the HCS connectors known to the framework.
     *
     * @return list of available HCSConnectors.
     */
    @NonNull
    List<HCSConnector> getConnectors() throws InitializationException;

    /**
     * Checks the authentication state of the enabled connectors.
     *
     * @return true if at least one enabled connector holds credentials that are not expired.
     */
    boolean needsAuthentication();

    /**
     * Requests credentials for the specified connector id.
     *
     * @param activity     UI activity
     * @param id           connector id to limit the authentication request to
     * @param authCallback a callback notified of the authentication result.
     */
    void authenticateConnector(@NonNull Activity activity, @NonNull String id,
                               @NonNull ConnectorAuthenticationCallback authCallback);

    /**
     * Removes the credentials associated with a specific connector
     *
     * @param id connector id
     */
    void removeCredentials(@NonNull String id);

    /**
     * @param id connector id
     * @return true if the specified connector is enabled
     */
    boolean isConnectorEnabled(@NonNull String id);

    /**
     * Enables or disables the specified connector.
     *
     * @param id the connector id
     * @param enabled indicates whether this connector should be enabled or disabled
     */
    void setConnectorEnabled(@NonNull String id, boolean enabled);

    /**
     * Sets a log delegate that can be used by the application to consume log messages.
     *
     * @param delegate a log delegate
     */
    void setLogDelegate(@Nullable LogDelegate delegate);

    /**
     * Sends a card request to Hero Card Server.
     *
     * @param fileName        name identifying the response.
     * @param requestContents contents of the request in JSON format.
     *
     * @throws AuthenticationException if authentication fails.
     */
    void sendRequest(@Nullable String fileName, @Nullable String requestContents)
            throws AuthenticationException;

    /**
     * Renders card content into the given WebView.
     *
     * @param webView    view in which to render
     */
    void renderCard(@Nullable String fileName, @NonNull String requestId, @NonNull WebView webView,
                    @NonNull String imagePath, @Nullable String jsBridge);

    /**
     * Handles the given card action url.
     *
     * @param context the Context in which the action is handled
     * @param actionUrl the url of the action
     * @param actionCompletedCallback notified when the action completes
     */
    void executeAction(@NonNull Context context, @NonNull String actionUrl,
            @NonNull ActionCompletedCallback actionCompletedCallback);

    /**
     * Parses the contents of a response in JSON format.
     *
     * @param responseJson the fully-formatted contents of the response
     * @return a {@link HeroCardResponseData} object encapsulating the input, or null if a parsing
     * error occurred
     */
    @Nullable HeroCardResponseData parseResponse(@NonNull String responseJson);

    /**
     * Returns whether a user is currently logged in.
     *
     * @return true if a user has an active session with Hero Card Server, false otherwise.
     */
    boolean isLoggedIn();

    /**
     * Returns whether credentials are held for a connector.
     *
     * @param id connector id
     * @return true if credentials exist.
     */
    boolean isAuthenticated(@NonNull String id);

}
