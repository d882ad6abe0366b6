package com.vmware.roswell.framework.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.LocalBroadcastManager;

import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.IdentityProvider;
import com.vmware.roswell.framework.storage.AuthStateStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import java.util.UUID;

import javax.inject.Inject;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.DeviceActivationRequest;
import net.openid.appauth.DeviceAuthorizationService;
import net.openid.appauth.DeviceRegistrationRequest;
import net.openid.appauth.DeviceRegistrationResponse;
import net.openid.appauth.RegistrationResponse;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

/**
 * Handles IdentityProvider authentication using the device auth flow defined by AppAuth.
 */
public class IdentityAuthenticator {
    /**
     * A Broadcast Action: Indicates the data provided contains status messages.
     */
    public static final String UPDATE_ACTION = IdentityAuthenticator.class.getCanonicalName() + ".UPDATE_ACTION";

    /**
     * Package-visible rather than private because IdentityAuthenticator_MembersInjector assigns
     * this field directly.
     */
    @Inject
    AuthStateStorage authStateStorage;

    @Inject
    AppAuthConfiguration authConfiguration;

    @Inject
    HeroCardServerStateStorage heroCardStateStorage;

    /**
     * Holds the calling Activity from startAuthorization onward; broadcastUpdate needs it set, so
     * status messages can only be sent after a flow has started.
     */
    private Context context;

    /**
     * Null until startAuthorization; handleAuthError and handleAuthSuccess then only log.
     */
    private IdentityAuthCallback authCallback;

    // Used to hold the intermediate auth state between stages (reg, auth and token)
    private AuthState authState;

    /**
     * Null until startAuthorization, which is why cancelAuthorization checks it.
     */
    private DeviceAuthorizationService deviceAuthService;

    /**
     * Read by buildRegistrationRequest for the endpoints and by buildCredentials for the token
     * endpoint.
     */
    private IdentityProvider identityProvider;

    private boolean authInProgress;

    @Inject
    public IdentityAuthenticator() {
        // Kick off Dagger construction-time injection
        DaggerInjector.getComponent().inject(this);
    }

    /**
     * Kicks off the IDP authorization flow.
     *
     * @param parentActivity a reference to the calling Activity
     */
    @AnyThread
    public void startAuthorization(@NonNull Activity parentActivity,
                                   @NonNull IdentityProvider identityProvider,
                                   @NonNull IdentityAuthCallback callback) {

        // Kept so later stages and broadcastUpdate can reach a Context.
        context = parentActivity;
        // Must be set before buildRegistrationRequest, which reads the endpoints from this field
        // rather than from its parameter.
        this.identityProvider = identityProvider;
        this.authCallback = callback;
        // Starting point that registration, activation and token results are merged into, in that
        // order.
        authState = authStateStorage.getDefaultAuthState();
        // A new service is created on every call, so cancelAuthorization only affects the most
        // recent flow.
        deviceAuthService = new DeviceAuthorizationService(parentActivity, authConfiguration);

        DeviceRegistrationRequest regRequest = buildRegistrationRequest(identityProvider);
        CustomTabsIntent customTabsIntent = deviceAuthService.a().c();
        // The result returns as an Intent that the caller hands to handleRegistrationIntent.
        deviceAuthService.a(regRequest, customTabsIntent);
    }

    /**
     * Dispose of the reference to any in-progress authorization, as if we didn't make the request.
     */
    public void cancelAuthorization() {
        // Does nothing if startAuthorization was never called.
        if (deviceAuthService != null) {
            deviceAuthService.b();
        }
    }

    /**
     * Handler for completion from the Reg step of the IDP authorization flow. Once the device
     * registration is complete, the device is activated immediately with the pin from the
     * registration response, to complete the flow.
     *
     * @param data the intent containing the result.
     */
    public void handleRegistrationIntent(@NonNull Intent data) {

        // Both are read from the intent; a null response is the failure signal, and the exception
        // can also be null, in which case handleAuthError receives null.
        DeviceRegistrationResponse regResponse = DeviceRegistrationResponse.a(data);
        AuthorizationException authException = AuthorizationException.fromIntent(data);

        if (regResponse != null) {
            Logger.debug("Received DeviceRegistrationResponse:\n%s", regResponse.toString());

            // Complete the registration.
            activateDevice(regResponse);
        } else {
            // The status broadcast goes out before the callback is told of the failure.
            broadcastUpdate("Received null registration response!");
            handleAuthError(authException);
        }
    }

    /**
     * Notify the callback that the authorization failed.
     * @param exception the cause of the failure
     */
    private void handleAuthError(Exception exception) {
        // The callback receives null credentials and the cause.
        authInProgress = false;
        Logger.error(exception, "VIDM OAuth failed");
        if (authCallback == null) {
            Logger.error("Callback is null!");
        } else {
            authCallback.onResult(null, exception);
        }
    }

    /**
     * Broadcast the stored credentials and notify the callback that the authorization succeeded.
     */
    private void handleAuthSuccess() {
        authInProgress = false;
        Logger.info("VIDM OAuth completed successfully");
        // Credentials are read back from storage rather than taken from the object just built, so
        // the callback gets whatever storage returns, including null.
        Credentials credentials = heroCardStateStorage.getCredentials();
        String message = "Authorization state:\n"
                + ((credentials != null) ? credentials.getSummary() : "null!")
                + "\n";
        broadcastUpdate(message);
        if (authCallback == null) {
            Logger.error("Callback is null!");
        } else {
            authCallback.onResult(credentials, null);
        }
    }

    /**
     * Complete the registration process, merge the result with the AuthState and kick off the auth flow.
     *
     * @param regResponse - identifies the device to the identity provider.
     */
    private void activateDevice(DeviceRegistrationResponse regResponse) {
        // One-time-use pin code delivered with the registration response
        String pin = regResponse.c.v;

        DeviceActivationRequest regActRequest = regResponse.a(pin);

        // Complete the registration.
        deviceAuthService.a(
                regActRequest,
                new DeviceAuthorizationService.DeviceActivationResponseCallback() {
                    @Override
                    public void a(@Nullable RegistrationResponse activationResponse,
                                    @Nullable AuthorizationException ex) {
                        // The original registration response is captured so the activation result
                        // can be combined with it.
                        handleActivationResponse(regResponse, activationResponse, ex);
                    }
                }
        );
    }

    /**
     * Handle the registration service response.
     *
     * @param regResponse - original registration response info from earlier step.
     * @param regActResponse - the result of this flow step.
     * @param ex - set if there was some kind of error that we need to deal with.
     */
    private void handleActivationResponse(
            @Nullable DeviceRegistrationResponse regResponse,
            @Nullable RegistrationResponse regActResponse,
            @Nullable AuthorizationException ex) {

        if (regActResponse != null) {
            // The same regActResponse.k value also goes to setClientId below.
            AuthorizationResponse authResponse = regResponse.a(regActResponse.k);

            // Merge auth and registration info and store it for later.
            authState.update(regActResponse);
            authState.update(authResponse, ex);
            // Stored before the token request because buildCredentials reads the client id back
            // from storage.
            heroCardStateStorage.setClientId(regActResponse.k);

            // Exchange the authorization for tokens.
            requestToken(authResponse.createTokenExchangeRequest());

        } else {
            broadcastUpdate("Activation response is null!");
            handleAuthError(ex);
        }
    }

    /**
     * Request access credentials from the token server using the specified access token request.
     *
     * @param tokenRequest - access token request object we want the service to use.
     */
    private void requestToken(TokenRequest tokenRequest) {
        // Use the method recorded in the auth state to generate the client authentication.
        ClientAuthentication clientAuth;
        // If no client authentication can be built, the flow ends here and no token request is
        // sent.
        try {
            clientAuth = authState.createClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
            Logger.error(ex, "Token request cannot be made, client authentication could not be constructed");
            handleAuthError(ex);
            return;
        }

        // Send the token request; result will be either be an exception or a successful response.
        deviceAuthService.a(
                tokenRequest,
                clientAuth,
                new AuthorizationService.TokenResponseCallback() {
                    @Override
                    public void onTokenRequestCompleted(@Nullable TokenResponse tokenResponse,
                                    @Nullable AuthorizationException ex) {
                        if (ex != null) {
                            broadcastUpdate("Token response is null!");
                            handleAuthError(ex);
                        } else {
                            Logger.debug("Token request complete");

                            // Merge the temporary auth state with the new response.
                            authState.update(tokenResponse, null);
                            OAuthCredentials oAuthCredentials = buildCredentials(authState);

                            // Persist the credentials, then notify listeners of auth result
                            heroCardStateStorage.saveCredentials(oAuthCredentials);
                            handleAuthSuccess();
                        }
                    }
                }
        );
    }

    /**
     * Build the device registration request for the given identity provider.
     *
     * @param identityProvider identity provider info
     * @return DeviceRegistrationRequest from the client device and user.
     */
    private DeviceRegistrationRequest buildRegistrationRequest(@NonNull IdentityProvider identityProvider) {
        // Endpoints come from the field and everything else from the parameter; startAuthorization
        // sets both to the same object.
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                Uri.parse(this.identityProvider.getAuthorizationEndpoint()),  /* authorization endpoint */
                Uri.parse(this.identityProvider.getTokenEndpoint()),  /* token endpoint */
                Uri.parse(this.identityProvider.getRegistrationEndpoint())   /* registration endpoint */
        );

        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        // Used only to derive deviceId; the client id that is stored later comes from the
        // activation response.
        String clientId = UUID.randomUUID().toString();

        // Derived from a fresh random UUID, so the device ID differs for every registration.
        String deviceId = DeviceIDGenerator.generate(clientId);

        DeviceRegistrationRequest.Builder builder = new DeviceRegistrationRequest.Builder(
                config,
                Uri.parse(identityProvider.getActivationUri()),
                deviceName,
                deviceId,
                identityProvider.getClientName(),
                Uri.parse(identityProvider.getRedirectUri())
        )
                .e(identityProvider.getScope());

        return builder.g();
    }

    /**
     * Clear any existing IdentityProvider auth state without considering the actual IDP auth/refresh/token states.
     */
    public void clearAuthState() {
        // Overwrites the "identityAuthState" entry with an empty AuthState, then clears the stored
        // credentials; the in-memory authState of a running flow is left unchanged.
        authStateStorage.putAuthState("identityAuthState", new AuthState());
        heroCardStateStorage.clearCredentials();
    }

    /**
     * Broadcast to anyone who is interested about the progress display events.
     *
     * @param message text describing the status
     */
    public void broadcastUpdate(String message) {

        // Broadcast to anyone who wants to know about these events.
        Intent intent = new Intent(UPDATE_ACTION);
        // Receivers read the message from EXTRA_TEXT.
        intent.putExtra(Intent.EXTRA_TEXT, message);

        // Sent via the local broadcast manager, limiting the recipients to this process.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // Throws if context has not been set, i.e. before startAuthorization.
        manager.sendBroadcast(intent);
    }

    /**
     * Fill in the credentials from the gathered pieces.
     *
     * @return the credentials to be persisted
     */
    @NonNull
    private OAuthCredentials buildCredentials(@NonNull AuthState authState) {
        OAuthCredentials oAuthCredentials = new OAuthCredentials();
        // The token type is always "Bearer", whatever the token response says.
        oAuthCredentials.setTokenType("Bearer");
        oAuthCredentials.setAccessToken(authState.h());
        oAuthCredentials.setRefreshToken(authState.a());
        oAuthCredentials.setIdToken(authState.j());
        // Taken from storage, where handleActivationResponse put it.
        oAuthCredentials.setClientId(heroCardStateStorage.getClientId());
        oAuthCredentials.setScope(authState.k());
        oAuthCredentials.setTokenEndpoint(identityProvider.getTokenEndpoint());
        // Set only when present; otherwise OAuthCredentials keeps its own default.
        if (authState.i() != null) {
            oAuthCredentials.setExpirationTime(authState.i());
        }
        return oAuthCredentials;
    }

}
