/*
 * Runs one OAuth2 sign-in for an email account inside a single activity, using AppAuth.
 * onCreateActivity checks connectivity and fetches the first enabled provider's configuration. It
 * registers a client when the provider has no client ID, then sends an authorization request to a
 * browser whose callback comes back to this activity through onNewIntent. onNewIntent checks the
 * granted scopes and exchanges the code for tokens. A scheduler task stores the tokens for the
 * account, and the activity then posts an OauthResult on the event bus and finishes. The fields
 * authState and flowState carry the flow across these asynchronous callbacks, so the steps must
 * run in this order.
 */
package com.jalvidor.email.activity.setup.oauth2;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.app.PendingIntentType;
import com.jalvidor.auth.AuthTokenHandleException;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.OauthResult;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.unified.ui.NonSearchableActivity;

import dagger.android.AndroidInjection;

import app.ui.binding.AccountSetupOauth2Binding;

import app.auth3.AuthTokenRouter;

import app.conversation.EmailUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import javax.inject.Inject;

import app.oauth.OAuthIntents;

import app.oauth.OAuthProviderConfig;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.AuthorizationServiceDiscovery;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ClientSecretBasic;
import net.openid.appauth.RegistrationRequest;
import net.openid.appauth.RegistrationResponse;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.browser.BrowserDenyList;
import net.openid.appauth.browser.VersionedBrowserMatcher;

import org.json.JSONException;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

import app.feature.FeatureRegistry;

import app.logging11.Redactor;

import app.logging11.Logger2;

import app.lifecycle.EventBus;

import app.task.FullCallback;

import oauth.OAuthToken;

import auth.cache.AuthenticationCache;

import concurrency.Scheduler;

import cancellation.CancelIntentFactory;

/**
 * This activity manages the OAuth2 authentication process with AppAuth. It is able to perform
 * dynamic registrations as well as skip the registration phase when a client ID is already known.
 */
public class OAuth2AuthenticationActivity extends NonSearchableActivity {

    /* misc constants */
    public static final String logTag = LogTags.prefixTag("OAuth2Act");
    /**
     * Extra key for the JSON-serialized AuthState placed in the callback intent; parseAuthState
     * reads it back under the same key.
     */
    public static final String authStateExtra = "authState";
    public static final String authServiceDiscoveryExtra = "authServiceDiscovery";
    /**
     * Flow states: none until configuration arrives, configured once the provider is ready,
     * authorized once a callback with all requested scopes is accepted.
     */
    public static final int stateNone = 0;
    public static final int stateConfigured = 1;
    @Keep
    public static final int stateAuthorized = 2;
    /**
     * Fragment tag shared by startAuthorization, which shows the browser dialog, and
     * onBackPressed, which finds the dialog by it to dismiss it.
     */
    public static final String requestBrowserEnableTag = "request_browser_enable";
    @Inject
    public EventBus eventBus;
    @Inject
    public Scheduler taskScheduler;
    @Inject
    public FeatureRegistry featureRegistry;
    @Inject
    public AuthTokenRouter authTokenManager;
    /* current OAuth2 flow state */
    public AuthorizationService authorizationService;
    @Keep
    public String emailAddress;
    @Keep
    public AuthState authState;
    @Keep
    public int flowState = stateNone;

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Static dialog that pops up when user has no network connectivity.
     */
    public static final class NoConnectivityDialogFragment extends DialogFragment {
        public static final String noConnectivityDialogTag = "NoConnectivityDialog";

        /**
         * Not cancelable, so the OK button is the only way out, and it also finishes the host
         * activity.
         */
        public NoConnectivityDialogFragment() {
            this.setCancelable(false);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.oauth_no_connectivity_dialog_title)
                    .setMessage(R.string.oauth_no_connectivity_dialog_msg)
                    .setPositiveButton(android.R.string.ok, this::onDismissNoConnectivity)
                    .create();
        }

        /**
         * Finishes the activity as well as the dialog, because without connectivity the flow was
         * never started.
         */
        private void onDismissNoConnectivity(DialogInterface dialog, int which) {
            dialog.dismiss();
            getActivity().finish();
        }
    }

    /**
     * Static dialog that pops up when no browser capable of handling OAuth2 is found.
     */
    public static final class EnableChromeDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Both the OK button and the back key route to the activity's onBackPressed, which
            // dismisses this dialog by its tag and then performs the normal back handling.
            Dialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.enable_chrome)
                    .setOnKeyListener(this::onEnableChromeKey)
                    .setPositiveButton(R.string.ok, this::onEnableChromeOk)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void onEnableChromeOk(DialogInterface dialog, int which) {
            dialog.dismiss();
            getActivity().onBackPressed();
        }

        /**
         * Returns true for the back key so the dialog's own back handling doesn't also run; other
         * keys return false and keep their default behaviour.
         */
        public final boolean onEnableChromeKey(DialogInterface dialog, int keyCode,
                KeyEvent event) {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                getActivity().onBackPressed();
                return true;
            }

            return false;
        }
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreateActivity(savedInstanceState);


        // Layout
        final AccountSetupOauth2Binding binding = AccountSetupOauth2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without connectivity the progress spinner is hidden and the method returns before the
        // service exists or any request is made.
        if (!EmailConnectivityManager.isConnected(this)) {
            binding.progress.setVisibility(View.GONE);

            final NoConnectivityDialogFragment dialog = new NoConnectivityDialogFragment();
            dialog.show(getSupportFragmentManager(), NoConnectivityDialogFragment.noConnectivityDialogTag);
            return;

        }


        this.emailAddress = getIntent().getStringExtra("email_address");

        // The deny list keeps AppAuth from choosing the Samsung custom-tab browser for the
        // authorization page.
        AppAuthConfiguration configuration = new AppAuthConfiguration.Builder()
                .setBrowserMatcher(
                        new BrowserDenyList(VersionedBrowserMatcher.SAMSUNG_CUSTOM_TAB)
                ).build();
        this.authorizationService = new AuthorizationService(this, configuration);

        // Only the first enabled provider is used; the sign-in continues asynchronously in
        // onConfigurationRetrieved.
        final OAuthProviderConfig idp = OAuthProviderConfig.getEnabledProviders(this).get(0);

        // Configure the provider and then start the auth
        idp.fetchConfiguration(this,
                (config, exception) -> onConfigurationRetrieved(idp, config, exception));
    }

    @Override
    public void onResumeActivity() {
        super.onResumeActivity();

        // Android delivers onNewIntent before the resume that follows the browser callback, so an
        // accepted callback has already moved the state to authorized. A resume that still finds
        // the state configured therefore ends the flow with result -1.
        if (flowState == stateConfigured) {
            eventBus.post(new OauthResult(-1));

            finish();
        }
    }

    @Override
    public boolean isSearchable() {
        return true;
    }

    @Override
    public boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed before super.onBackPressed so it isn't left attached when the
        // activity goes back.
        final DialogFragment browserEnableDialog =
                (DialogFragment) getSupportFragmentManager()
                        .findFragmentByTag(requestBrowserEnableTag);

        if (browserEnableDialog != null) {
            browserEnableDialog.dismiss();
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (authorizationService != null) {
            authorizationService.dispose();
        }

        super.onDestroy();
    }

    // receive the OAuth callback to this activity
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The callback must carry the AuthState serialized by createAuthorizationPendingIntent;
        // without it the flow can't continue and ends with -2.
        this.authState = parseAuthState(intent);
        if (authState == null) {
            this.eventBus.post(new OauthResult(-2));
            finish();
            return;
        }

        AuthorizationResponse response = AuthorizationResponse.fromIntent(intent);
        AuthorizationException exception = AuthorizationException.fromIntent(intent);
        // Updating before the null check lets the state record the exception when authorization
        // failed.
        authState.update(response, exception);

        if (response == null) {
            Logger2.errorWithThrowable(logTag, exception, "Authorization failed");
            this.eventBus.post(-2);
            finish();
            return;
        }

        // Only a response whose scope covers every requested scope advances to the token exchange;
        // anything less ends with result -3.
        if (isScopeGranted(response.scope, response.request.scope)) {
            Logger2.verbose(logTag, "Received AuthorizationResponse");
            flowState = stateAuthorized;
            performTokenExchange(response);
        } else {
            Logger2.errorWithThrowable(logTag, exception,
                    "Authorization failed. The required scope is not granted");
            this.eventBus.post(new OauthResult(-3));
            finish();
        }
    }

    @Keep
    public AuthenticationCache getAuthCache(@NonNull Context context, @NonNull Account account) {
        final AuthenticationCache authCache =
                AuthenticationCache.obtainInstance(context, account);
        return authCache;
    }

    @Keep
    public void updateAuthCache(@Nullable final TokenResponse tokenResponse,
                                @Nullable final AuthorizationException authException) {

        // The token is stored on the scheduler, not the UI thread. finishWithResult runs whether
        // storing succeeds or fails, so a storage failure is only logged.
        taskScheduler.submitRunnable(0,
                () -> updateAccountAuthToken(tokenResponse)).addCallback(new FullCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                finishWithResult();
            }

            @Override
            public void onFailure(Exception exception) {
                Logger2.errorWithThrowable(logTag, exception, "Failed to update auth cache");
                finishWithResult();
            }

            public final void finishWithResult() {
                // The result depends only on the token response and exception, not on whether
                // storing succeeded: a missing response or any exception gives -2. Otherwise the
                // result is 0 with an intent carrying the updated AuthState, and the activity
                // result is set to OK.
                if (null == tokenResponse || authException != null) {
                    eventBus.post(new OauthResult(-2));
                } else {
                    eventBus.post(new OauthResult(0,
                            OAuthIntents.buildAuthStateIntent(authState)));
                    setResult(RESULT_OK);
                }

                finish();
            }
        });
    }

    @NonNull
    public final PendingIntent createAuthorizationPendingIntent(
            @NonNull final AuthorizationRequest request,
            @Nullable final AuthorizationServiceDiscovery discoveryDoc, @NonNull final AuthState authState) {
        // The pending intent targets this activity, so the provider's redirect comes back through
        // onNewIntent with the serialized AuthState attached.
        final Intent intent = new Intent(this, OAuth2AuthenticationActivity.class);
        intent.putExtra(authStateExtra, authState.jsonSerializeString());

        if (discoveryDoc != null) {
            intent.putExtra(authServiceDiscoveryExtra, discoveryDoc.docJson.toString());
        }

        // The request's hash code is used as the request code, and the intent is immutable.
        // requireNonNull turns a null from create into a NullPointerException instead of passing
        // null to AppAuth.
        final PendingIntent pendingIntent = PendingIntentType.ACTIVITY
                .create(this, request.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
        return Objects.requireNonNull(pendingIntent);
    }

    @Keep
    public void performTokenExchange(
            @NonNull final AuthorizationResponse authorizationResponse) {
        // The exchange request is built from the authorization response, reusing its code and the
        // original request's parameters.
        performTokenRequest(authorizationResponse.createTokenExchangeRequest());
    }

    /**
     * @return the {@link AuthState} that was originally used to create the
     * {@link AuthorizationRequest} passed in to {@link #createAuthorizationPendingIntent}.
     * <p>
     * Null is returned if an authState was unable to be retrieved.
     */
    @Keep
    @Nullable
    public AuthState parseAuthState(@NonNull Intent intent) {
        // Returns null for both a missing extra and malformed JSON; onNewIntent treats either case
        // as a failure.
        if (!intent.hasExtra(authStateExtra)) {
            Logger2.error(logTag, "The AuthState instance is missing in the intent.");
            return null;
        }

        try {
            return AuthState.jsonDeserialize(intent.getStringExtra(authStateExtra));
        } catch (JSONException jsonException) {
            Logger2.errorWithThrowable(logTag, jsonException, "Malformed AuthState JSON saved");
            return null;
        }
    }

    @Keep
    public boolean isScopeGranted(@Nullable final String responseScope,
                                  @Nullable final String requestScope) {
        // A null on either side counts as not granted.
        if (responseScope == null || requestScope == null) {
            return false;
        }

        // Each space-separated requested scope must occur as a substring of the response scope.
        // For example, request "email profile" against response "openid email profile" returns
        // true, while response "email" returns false at "profile".
        for (String scope : requestScope.split(" ")) {
            if (!responseScope.contains(scope)) {
                return false;
            }
        }

        return true;
    }

    @Keep
    public void storeAuthToken(@NonNull Context context, @NonNull Account account,
                               @NonNull TokenResponse tokenResponse, @NonNull AuthState authState) {

        // The "iap_support" feature decides where tokens go: the router's token store or the
        // account's AuthenticationCache. Both receive the access token, refresh token, expiry and
        // AuthState.
        if (featureRegistry.isEnabled("iap_support")) {

            try {
                authTokenManager.storeToken(context,
                        account, new OAuthToken(tokenResponse.accessToken,
                                tokenResponse.refreshToken,
                                tokenResponse.accessTokenExpirationTime, authState));
            } catch (AuthTokenHandleException e) {
                // The failure is logged and not rethrown, so the scheduler task still completes
                // and the flow reports its result.
                Logger2.error(logTag, "Failed to save auth token", e);
            }
        } else {
            final AuthenticationCache authCache = getAuthCache(context, account);
            authCache.saveCredentialsWithState(context, account,
                    tokenResponse.accessToken,
                    tokenResponse.refreshToken,
                    tokenResponse.accessTokenExpirationTime, authState);
        }
    }

    public final void onConfigurationRetrieved(
            OAuthProviderConfig idp,
            AuthorizationServiceConfiguration config,
            AuthorizationException exception) {

        // A null configuration without an exception is treated as a failure too, posting -2.
        if (exception != null || config == null) {
            Logger2.errorWithThrowable(logTag, exception, "Failed to retrieve configuration for [%s]",
                    idp.providerName);

            eventBus.post(new OauthResult(-2));

            finish();
            return;
        }

        Logger2.verbose(logTag, "Configuration retrieved for [%s], proceeding", idp.providerName);

        // This must be set before the browser opens, so that onResumeActivity can tell a return
        // without an accepted callback.
        flowState = stateConfigured;

        // A null client ID triggers dynamic registration first; otherwise authorization starts at
        // once with an empty AuthState.
        if (idp.getClientId() == null) {
            startRegistration(config, idp);
        } else {
            startAuthorization(config, idp, new AuthState());
        }
    }

    public final void onRegistrationComplete(
            @NonNull OAuthProviderConfig idp,
            @Nullable RegistrationResponse registrationResponse,
            @Nullable AuthorizationException exception) {

        Logger2.verbose(logTag, "Registration request complete");

        if (registrationResponse != null) {
            // The AuthState built from the registration keeps the issued client credentials for
            // the token request. Storing the client ID on the provider config lets
            // startAuthorization read it through getClientId.
            AuthState authState = new AuthState(registrationResponse);
            idp.setClientId(registrationResponse.clientId);

            Logger2.verbose(logTag, "Registration request complete successfully");

            startAuthorization(registrationResponse.request.configuration, idp, authState);
        } else {
            Logger2.error(logTag, "Registration request failed");

            eventBus.post(new OauthResult(-2));

            finish();
        }
    }

    public final void onTokenResponse(
            @Nullable TokenResponse tokenResponse,
            @Nullable AuthorizationException authException) {

        Logger2.verbose(logTag, "Token request complete");

        // authState here is the instance restored in onNewIntent, so this callback depends on that
        // step having run first.
        authState.update(tokenResponse, authException);

        // trigger the token refresh process on the next resource request
        authState.setNeedsTokenRefresh(true);

        updateAuthCache(tokenResponse, authException);
    }

    public final void updateAccountAuthToken(TokenResponse tokenResponse) {
        Context context = getApplicationContext();
        // Runs on the scheduler thread. Nothing is stored when no account matches the email
        // address, the response is null, or the response has no expiration time.
        Account account = Account.findByEmailAddress(context, this.emailAddress);

        if (account != null) {
            if ((tokenResponse != null) && (tokenResponse.accessTokenExpirationTime != null)) {

                storeAuthToken(context, account, tokenResponse, authState);
                // Stored credentials are followed by an account-changed notification for that
                // account's id.
                EmailUtils.notifyAccountChanged(context, account.id);
            }
        }
    }

    public final void startRegistration(
            @NonNull AuthorizationServiceConfiguration config,
            @NonNull OAuthProviderConfig idp) {

        // The registration lists only the provider's redirect URI and asks for client-secret-basic
        // authentication at the token endpoint.
        RegistrationRequest request = new RegistrationRequest.Builder(config, Collections.singletonList(idp.getRedirectUri()))
                .setTokenEndpointAuthenticationMethod(ClientSecretBasic.NAME)
                .build();

        // The endpoint URI is passed through Redactor before being logged.
        Logger2.verbose(logTag, "Making registration request to [%s]", Redactor.redactUri(config.registrationEndpoint));

        authorizationService.performRegistrationRequest(request,
                (regResponse, exception) -> onRegistrationComplete(idp, regResponse, exception));
    }

    public final void startAuthorization(
            @NonNull AuthorizationServiceConfiguration config,
            @NonNull OAuthProviderConfig idp,
            @NonNull AuthState authState) {
        HashMap<String, String> extras = new HashMap<>();
        // Sent as an extra authorization parameter with the request.
        extras.put("enable_granular_consent", "true");

        AuthorizationRequest request = new AuthorizationRequest.Builder(
                config,
                idp.getClientId(),
                ResponseTypeValues.CODE,
                idp.getRedirectUri())
                .setScope(idp.getScope())
                .setLoginHint(TextUtils.isEmpty(emailAddress) ? null : emailAddress)
                .setAdditionalParameters(extras)
                .build();

        Logger2.verbose(logTag, "Making auth request to [%s]", Redactor.redactUri(config.authorizationEndpoint));

        try {
            // The cancel intent from CancelIntentFactory is passed alongside the completion intent
            // built from this request, the discovery document and the AuthState.
            authorizationService.performAuthorizationRequest(request,
                    createAuthorizationPendingIntent(request, config.discoveryDoc, authState),
                    CancelIntentFactory.create(authorizationService, this));
        } catch (ActivityNotFoundException e) {
            Logger2.error(logTag, "unable to find a browser on this device capable of handling OAuth2");

            final DialogFragment enableChromeFragment = new EnableChromeDialogFragment();
            enableChromeFragment.show(getSupportFragmentManager(), requestBrowserEnableTag);
        }
    }

    public final void performTokenRequest(
            @NonNull TokenRequest request) {
        ClientAuthentication clientAuthentication;
        try {
            // The client authentication comes from the AuthState. If the registered authentication
            // method isn't supported, no token request is sent, and the flow ends with -2.
            clientAuthentication = authState.getClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
            Logger2.errorWithThrowable(logTag, ex, "Token request cannot be made, client authentication for the token endpoint could not be constructed");
            this.eventBus.post(new OauthResult(-2));
            finish();
            return;
        }

        authorizationService.performTokenRequest(request, clientAuthentication, (response, exception) -> onTokenResponse(response, exception));
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FlowState {}

    /** Applies no theme of its own (the common theme), as the OAuth consent screen (Auth2UserConsentActivity) does. */
    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    /** Shows the policy's watermark over its content, as the OAuth consent screen (Auth2UserConsentActivity) does. */
    @Override
    public boolean requiresWatermark() {
        return true;
    }
}
