/*
 * Drives an OAuth authorization-code sign-in for an Android activity using AppAuth.
 * beginAuthorization reads endpoints and client settings from the request intent. It then either
 * hands the whole flow to a web-view authentication handler, or, on a single-thread executor,
 * resets the auth state, resolves a client ID and opens the browser with a custom tabs intent. If
 * the authorize URI was marked authorized earlier, a sign-out pass built on the logout URI runs in
 * place of the sign-in. The browser comes back through startTokenFlow, which parses the
 * authorization response, exchanges the code for tokens and finishes the activity with the tokens
 * as extras, also sending them to a Messenger when one was passed in. The static fields
 * inProgress, authorizedUris and messenger are shared by every instance.
 */
package app.auth2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.browser.customtabs.CustomTabsIntent;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.authenticator.repositoryAuthentication.appauth.OAuthWithWebViewActivity;
import com.lanrilor.contentsdk.comm.exception.IllegalContentStateException;
import com.bradaria.websdk.appauth.data.OAuthData;
import com.bradaria.websdk.appauth.data.OAuthDataStorage;
import com.bradaria.websdk.appauth.helper.AuthStateManager;
import com.bradaria.websdk.appauth.handlers.WebSdkAuthenticationHandler;
import com.bradaria.websdk.appauth.handlers.defaults.DefaultRegistrationHandler;
import com.bradaria.websdk.appauth.handlers.defaults.DefaultTokenRequestHandler;
import com.bradaria.websdk.appauth.handlers.defaults.WebViewAuthorizationHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ClientSecretPost;
import net.openid.appauth.RegistrationRequest;
import net.openid.appauth.RegistrationResponse;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.browser.AnyBrowserMatcher;
import net.openid.appauth.browser.BrowserMatcher;
import net.openid.appauth.connectivity.ConnectionBuilder;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

import app.logging.Logger2;
import common.delivery.StringResources;

import v.k0_2;
import v.k1_2;
import v.l1_2;
import v.n0_2;
import v.n_2;
import v.p0_2;

@k1_2(otherwise = 3)
public class AuthFlowController implements AuthFlow,
        AuthorizationService.RegistrationResponseCallback,
        AuthState.AuthStateAction, AuthorizationService.TokenResponseCallback, OAuthDataStorage {
    public final String tag = AuthFlowController.class.getName();
    /**
     * Built by buildAuthRequest from the current auth state and read by warmUpBrowser, so
     * buildAuthRequest must run first or warmUpBrowser dereferences null; resetAuthService sets it
     * back to null.
     */
    public final AtomicReference<AuthorizationRequest> pendingRequest =
            new AtomicReference<>();
    /**
     * Set by warmUpBrowser and handed to performAuthorizationRequest in launchAuthorization, which
     * only reads it after warmUpLatch is released.
     */
    public final AtomicReference<CustomTabsIntent> customTabsIntent =
            new AtomicReference<>();
    /**
     * Client ID chosen by ensureClientId or taken from a registration response; buildAuthRequest
     * reads it, while launchAuthorization builds its request from the clientId field instead.
     */
    public final AtomicReference<String> clientIdRef =
            new AtomicReference<>();
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String REFRESH_TOKEN_KEY = "refresh_token";
    public static final String EXPIRES_IN_KEY = "expires_in";
    /**
     * Static and keyed by authorize URI. markAuthorized stores true when an authorization response
     * arrives, and startAuthorization then runs a sign-out pass and stores false instead of
     * starting a new sign-in.
     */
    public static Map<Uri, Boolean> authorizedUris = new HashMap<>();
    /**
     * Static flag shared by all instances: startAuthorization and markInProgress set it, only
     * clearInProgress resets it, and beginAuthorization refuses to start while it is true.
     */
    @k1_2
    public static boolean inProgress = false;
    /**
     * Starts at count 1; warmUpBrowser counts it down and launchAuthorization waits on it, so the
     * launch cannot read customTabsIntent before it is built.
     */
    public CountDownLatch warmUpLatch = new CountDownLatch(1);

    /**
     * Filled in onTokenRequestCompleted and returned to the calling activity as its result.
     */
    @k1_2 public Intent resultIntent;
    public Uri redirectUri;
    public String clientId;
    /**
     * Long.MIN_VALUE stands for no repositoryId extra; readIntentExtras uses the same default.
     */
    public Long repositoryId = Long.MIN_VALUE;
    public Uri tokenUri;
    /**
     * Static, so each readIntentExtras call replaces it for every instance; null when the request
     * intent carries no messenger extra, and then tokens leave only through the activity result.
     */
    public static Messenger messenger;
    public Uri authorizeUri;
    public Uri registrationUri;
    public Uri logoutUri;
    public String clientSecret;
    public String resourceUri;
    /**
     * When true, startAuthorization takes the web-view path and skips the browser flow and
     * executor work.
     */
    public boolean useWebView = false;
    public String scope;

    @k1_2 public Activity activity;
    @k1_2 public Intent requestIntent;
    public Intent completionIntent;
    public Intent cancelIntent;
    public ExecutorService executor;
    public final Logger2 logger;
    public AuthStateManager authStateManager;
    public AuthorizationService authService;

    // Matcher for the browsers allowed for the authorization flow.
    @n0_2 public BrowserMatcher browserMatcher = AnyBrowserMatcher.INSTANCE;

    /**
     * The completion and cancel intents start as the very same Intent object as requestIntent, so
     * extras set on one are seen through all three references.
     */
    public AuthFlowController(@n0_2 Activity activity, @n0_2 Intent requestIntent, @n0_2 Logger2 logger) {
        this.activity = activity;
        this.requestIntent = requestIntent;
        this.completionIntent = requestIntent;
        this.cancelIntent = requestIntent;
        this.logger = logger;
    }

    /**
     * Returns the executor used for background tasks.
     */
    @k1_2(otherwise = 2)
    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Records the registration outcome in the auth state even on failure. A null response is only
     * logged and nothing is launched; on success the new client ID is stored before the request is
     * built and launched.
     */
    @k0_2
    public final void handleRegistrationResponse(RegistrationResponse response, AuthorizationException ex)
            throws IllegalContentStateException {
        authStateManager.updateAfterRegistration(response, ex);
        if (response == null) {
            logger.error(tag, "Failed to dynamically register client", ex);
            return;
        }

        logger.debug(tag, "Dynamically registered client: " + response.clientId);
        clientIdRef.set(response.clientId);

        prepareAndLaunch(completionIntent, cancelIntent);
    }

    /**
     * Initializes the auth state store and the ExecutorService that will be used for the
     * background tasks, and resets the browser matcher.
     */
    public final void initialize() {
        authStateManager = AuthStateManager.getInstance(this);
        // A new executor is created on every call, replacing whatever the field held before.
        executor = Executors.newSingleThreadExecutor();
        resetBrowserMatcher();
    }

    /**
     * Runs on the executor through submitInitialize. Resetting the service first drops any pending
     * request; the auth state is then replaced by a new one built from the authorize, token and
     * registration URIs. ensureClientId is queued behind this task on the same single-thread
     * executor.
     */
    @l1_2
    public final void initAppAuth() throws IllegalContentStateException {
        logger.debug(tag, "Initializing AppAuth");
        resetAuthService();

        AuthorizationServiceConfiguration serviceConfig =
                new AuthorizationServiceConfiguration(
                        authorizeUri,
                        tokenUri, registrationUri
                );
        authStateManager.replace(new AuthState(serviceConfig));
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ensureClientId();
            }
        });
    }

    /**
     * Builds the pending request and the custom tab on the calling thread, which releases the
     * warm-up latch, and only then queues the launch on the executor.
     */
    @k0_2
    public final void prepareAndLaunch(Intent completionIntent, Intent cancelIntent) {
        buildAuthRequest("");
        warmUpBrowser();
        launchAfterWarmUp(completionIntent, cancelIntent);
    }

    /**
     * Picks the client ID in this order: the client_id extra, then the last registration response
     * held in the auth state, then dynamic registration. The first two post prepareAndLaunch to
     * the main thread and return.
     */
    @l1_2
    public final void ensureClientId() {
        // use the preconfigured client ID if one is provided
        final String preConfiguredClientId = clientId;
        if (preConfiguredClientId != null) {
            clientIdRef.set(preConfiguredClientId);
            // Switch to the UI thread to launch auth.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    prepareAndLaunch(completionIntent, cancelIntent);
                }
            });
            return;
        }
        // check if dynamic registration was previously performed, and yielded a client ID
        RegistrationResponse lastResponse =
                authStateManager.getCurrent().getLastRegistrationResponse();
        if (lastResponse != null) {
            logger.debug(tag, "Using dynamic client ID: " + lastResponse.clientId);
            clientIdRef.set(lastResponse.clientId);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    prepareAndLaunch(completionIntent, cancelIntent);
                }
            });
            return;
        }
        // perform dynamic client registration
        RegistrationRequest request =
                new RegistrationRequest.Builder(
                        authStateManager.getCurrent().getAuthorizationServiceConfiguration(),
                        Collections.singletonList(redirectUri)
                ).setTokenEndpointAuthenticationMethod("client_secret_basic").build();
        // This object is the callback, so the registration result arrives in
        // onRegistrationRequestCompleted.
        authService.performRegistrationRequest(request, this);
    }

    /**
     * Sets up the auth state store, and the executor and the {@link AuthorizationService}
     * if they have not been created yet.
     */
    public void prepareServices () {
        // Unlike initialize, an existing executor and service are kept. A service created here
        // gets only the connection builder, not browserMatcher as in createAuthService.
        authStateManager = AuthStateManager.getInstance(this);
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        if (authService == null) authService = new AuthorizationService(
                activity,
                new AppAuthConfiguration.Builder()
                        .setConnectionBuilder(createConnectionBuilder())
                        .build()
        );
    }

    /**
     * Always true, so createConnectionBuilder always returns DefaultConnectionBuilder.INSTANCE.
     */
    public final boolean shouldUseDefaultConnection() {
        return true;
    }

    /**
     * Performs the authorization code exchange at the token endpoint. The configured client
     * secret is used if one is provided, else the client authentication of the auth state.
     */
    @k0_2
    public final void requestToken(TokenRequest request, AuthorizationService.TokenResponseCallback tokenResponseCallback) {
        ClientAuthentication clientAuthentication;
        try {
            // A configured secret is sent in the token request body through ClientSecretPost.
            if (clientSecret != null) {
                clientAuthentication = new ClientSecretPost(clientSecret);
            } else {
                clientAuthentication = authStateManager.getCurrent().getClientAuthentication();
            }
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
            logger.errorFormat(tag,
                    "Token request cannot be made, client authentication for the token "
                            + "endpoint could not be constructed (%s)", ex);
            // Returning here skips the callback, so onTokenRequestCompleted does not run and the
            // activity is not finished.
            return;
        }
        authService.performTokenRequest(
                request,
                clientAuthentication,
                tokenResponseCallback);
    }

    /**
     * Disposes the previous service before creating one with the current browserMatcher, and
     * clears the pending request made for the old one.
     */
    public final void resetAuthService() {
        if (authService != null) {
            logger.info(tag, "Discarding existing AuthService instance");
            authService.dispose();
        }
        authService = createAuthService();
        pendingRequest.set(null);
    }

    /**
     * Stores false for the current authorize URI, so the next startAuthorization signs in rather
     * than signing out.
     */
    public final void clearAuthorized() {
        authorizedUris.put(authorizeUri, false);
    }

    /**
     * Sets the executor used for background tasks.
     *
     * @param service
     */
    @k1_2
    public void setExecutor(ExecutorService service) {
        this.executor = service;
    }

    /**
     * Runs signOut on the executor; its exception is logged, not passed to the caller.
     */
    @k0_2
    public final void submitSignOut() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    signOut();
                } catch (IllegalContentStateException ex) {
                    logger.error(tag, ex.getMessage() + " : " + ex.getErrorCode());
                }
            }
        });
    }

    /**
     * Submitting to the executor lets launchAuthorization block on warmUpLatch without blocking
     * the caller's thread.
     */
    @k0_2
    public final void launchAfterWarmUp(final Intent completionIntent, final Intent cancelIntent) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                launchAuthorization(completionIntent, cancelIntent);
            }
        });
    }

    /**
     * Starts Authorization
     */
    @k1_2(otherwise = 2)
    public void startAuthorization() {
        logger.info(tag, "Start Authorization");
        // Set before any work is queued, so a second beginAuthorization is rejected while setup
        // still runs on the executor.
        inProgress = true;
        readIntentExtras();
        initialize();
        if(useWebView) {
            performWebAuthentication();
        } else {
            // Example: after a sign-in through URI A, authorizedUris maps A to true, so the next
            // start for A queues a sign-out and stores false for A; the start after that signs in
            // again.
            if(authorizedUris.size() != 0 && Boolean.TRUE.equals(authorizedUris.get(authorizeUri))){
                submitSignOut();
                clearAuthorized();
            } else {
                submitInitialize();
            }
        }
    }

    /**
     * Runs initAppAuth on the executor, logging its exception instead of throwing it to the
     * caller.
     */
    public final void submitInitialize() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    initAppAuth();
                } catch (IllegalContentStateException ex) {
                    logger.error(tag, ex.getMessage() + " : " + ex.getErrorCode());
                }
            }
        });
    }

    /**
     * The URI is marked authorized before the intent is parsed, so it is marked even when the
     * intent carries an error.
     */
    public void handleAuthResponse(Intent intent) throws IllegalContentStateException {
        markAuthorized();

        // Replaces an executor stopped by dispose or shutdownExecutor with a new one.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        // When the state is already authorized nothing else happens: no token exchange and no
        // activity result.
        if (!authStateManager.getCurrent().isAuthorized()) {
            AuthorizationResponse response = AuthorizationResponse.fromIntent(intent);
            AuthorizationException ex = AuthorizationException.fromIntent(intent);

            // The state is updated only when the intent holds a response or an error.
            if (response != null || ex != null) {
                authStateManager.updateAfterAuthorization(response, ex);
            }
            if (response != null && response.authorizationCode != null) {
                // authorization code exchange is required
                exchangeCode(response);
            }
        }
    }

    /**
     * Shutdown Executor
     */
    @k1_2(otherwise = 2)
    public void shutdownExecutor() {
        // shutdownNow interrupts a running task; a launchAuthorization waiting on the latch logs
        // the interrupt and still launches.
        if(getExecutor() != null) {
            getExecutor().shutdownNow();
        }
    }

    /*Builds the custom tabs intent for the pending auth request and releases the warm-up latch*/
    public final void warmUpBrowser() {
        // Needs pendingRequest set and authService created beforehand; either one being null
        // throws NullPointerException.
        logger.debug(tag, "Warming up browser instance for auth request");
        CustomTabsIntent.Builder intentBuilder =
                authService.createCustomTabsIntentBuilder(pendingRequest.get().toUri());
        // The app's accent, as the Zoom sign-in's custom tab (PkceZoomAuthProvider) colours its toolbar.
        intentBuilder.setToolbarColor(resolveColor(com.jalvidor.email.R.color.boxer_accent));
        // The intent is stored before the latch is released, so a waiting launch finds it set.
        customTabsIntent.set(intentBuilder.build());
        warmUpLatch.countDown();
    }

    // Resets the CustomTabs warm-up latch and warms up the browser again on the executor.
    public final void resetWarmUpLatch() {
        // A new latch is created because a CountDownLatch cannot be re-armed; launches already
        // waiting on the old latch are not released by this one.
        warmUpLatch = new CountDownLatch(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                warmUpBrowser();
            }
        });
    }

    @Override
    public void markInProgress() {
        inProgress = true;
    }

    /**
     * Entry point for the browser's return: makes sure the services exist, then processes the
     * intent on the calling thread.
     */
    @Override
    public void startTokenFlow(Intent intent) throws IllegalContentStateException {
        logger.info(tag, "Starting token flow");
        prepareServices();
        handleAuthResponse(intent);
    }

    /**
     * Starts the authorization.
     *
     * @throws IllegalStateException if an authorization is already in progress
     */
    @Override
    public void beginAuthorization() {
        // The message shown comes from the app's string resources.
        if (inProgress) {
            throw new IllegalStateException(ContentApplication
                    .getAppContext()
                    .getResources()
                    .getString(StringResources.StringIds.authorizationInProgress));
        } else {
            startAuthorization();
        }
    }

    @Override
    public void clearInProgress() {
        inProgress = false;
    }

    @Override
    public void dispose() {
        // Does not touch inProgress; callers use clearInProgress for that.
        shutdownExecutor();
        if (authService != null) {
            authService.dispose();
        }
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * AuthStateAction callback; only an error is logged, and the tokens are ignored.
     */
    @Override
    public void execute(@p0_2 String accessToken, @p0_2 String idToken, @p0_2 AuthorizationException error) {
        if(error != null){
            logger.error(tag, "execution issues with exception: "
                    + error.toString());
        }
    }

    /**
     * Returns the auth state saved in the preferences.
     */
    @Override
    @p0_2
    public String getAuthState() {
        return new app.prefs2.ContentPreferences().getAuthState();
    }

    /**
     * ensureClientId passes this object to performRegistrationRequest, so dynamic registration
     * results arrive here.
     */
    @Override
    public void onRegistrationRequestCompleted(@p0_2 RegistrationResponse response, @p0_2 AuthorizationException ex) {
        // Registration results are not handled here.
    }

    /**
     * The activity always finishes with RESULT_OK. On error the result holds only repositoryId, so
     * callers must check for the token extras.
     */
    @Override
    public void onTokenRequestCompleted(@p0_2 TokenResponse response, @p0_2 AuthorizationException error) {
        if(error != null){
            logger.error(tag, "Token request completed with exception: "
                       + error.toString());
        }
        //create result intent that can hold the access token, refresh token and expiry.
        resultIntent = new Intent();
        Intent messengerIntent = new Intent();
        if (response != null) {
            resultIntent.putExtra(ACCESS_TOKEN_KEY, response.accessToken);
            resultIntent.putExtra(REFRESH_TOKEN_KEY, response.refreshToken);
            resultIntent.putExtra(EXPIRES_IN_KEY, response.accessTokenExpirationTime);
            if (messenger != null) {
                // The message data is the same extras bundle, keyed access_token and
                // refresh_token; a failed send is logged and the activity result is still set.
                Message msg = new Message();
                msg.setData(resultIntent.getExtras());
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    logger.error(tag, e.toString());
                }
            }
        }

        resultIntent.putExtra("repositoryId", repositoryId);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    public final void markAuthorized() {
        authorizedUris.put(authorizeUri, true);
    }

    @k0_2
    public final void resetBrowserMatcher() {
        browserMatcher = AnyBrowserMatcher.INSTANCE;
    }

    /**
     * Reads the auth state's service configuration, so after signOut the request targets the
     * logout URI. The resource parameter is always added, the scope only when one was given.
     */
    public final void buildAuthRequest(@p0_2 String loginHint) {
        Map<String, String> loginHintMap = new HashMap<>();
        loginHintMap.put("resource", resourceUri);

        AuthorizationRequest.Builder authRequestBuilder =
                new AuthorizationRequest.Builder(
                        authStateManager.getCurrent().getAuthorizationServiceConfiguration(),
                        clientIdRef.get(),
                        ResponseTypeValues.CODE,
                        redirectUri
                ).setAdditionalParameters(loginHintMap);
        //set the scope if we have a value passed in
        if(scope != null) {
            authRequestBuilder.setScope(scope);
        }
        pendingRequest.set(authRequestBuilder.build());
    }

    /**
     * Clears the saved auth state.
     */
    @Override
    public void removeState() {
        new app.prefs2.ContentPreferences().setAuthState("");
    }

    /**
     * Applies browserMatcher, which resetBrowserMatcher sets to accept any browser.
     */
    public final AuthorizationService createAuthService() {
        logger.info(tag, "Creating authorization service");
        AppAuthConfiguration.Builder builder = new AppAuthConfiguration.Builder();
        builder.setBrowserMatcher(browserMatcher);
        builder.setConnectionBuilder(createConnectionBuilder());
        return new AuthorizationService(activity, builder.build());
    }

    /**
     * Saves the auth state in the preferences.
     */
    @Override
    public void saveState(@n0_2 String state) {
        new app.prefs2.ContentPreferences().setAuthState(state);
    }

    /**
     * Runs on the executor once warm-up is done. It builds its own request from the authorize and
     * token URIs and the clientId field, apart from pendingRequest and the auth state. It launches
     * that request through a new AuthorizationService with default configuration, reusing the
     * warmed-up custom tab.
     */
    @l1_2
    public final void launchAuthorization(Intent completionIntent, Intent cancelIntent) {
        try {
            warmUpLatch.await();
        } catch (InterruptedException ex) {
            logger.warn(tag, "Interrupted while waiting for auth intent");
        }
        // Cancel returns carry a failed flag, and FLAG_ACTIVITY_CLEAR_TOP brings back an existing
        // instance of the target activity instead of stacking a new one.
        cancelIntent.putExtra("failed", true);
        cancelIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        AuthorizationServiceConfiguration serviceConfig =
                new AuthorizationServiceConfiguration(
                        authorizeUri,
                        tokenUri, Uri.parse("")
        );
        AtomicReference<AuthorizationRequest> authRequest = new AtomicReference<>();
        //add the resource as an additional parameter
        Map<String, String> loginHintMap = new HashMap<>();
        loginHintMap.put("resource", resourceUri);

        AuthorizationRequest.Builder authRequestBuilder =
                new AuthorizationRequest.Builder(
                        serviceConfig,
                        clientId,
                        ResponseTypeValues.CODE,
                        redirectUri
                ).setAdditionalParameters(loginHintMap);

        //set the scope if we have a value passed in
        if(scope != null) {
            authRequestBuilder.setScope(scope);
        }
        authRequest.set(authRequestBuilder.build());
        int flags = 0;
        // From Android 12 a PendingIntent must state its mutability; mutable lets AppAuth add the
        // response data when the intent fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        AuthorizationService authService = new AuthorizationService(activity);
        authService.performAuthorizationRequest(authRequest.get(),
                PendingIntent.getActivity(activity, 0, completionIntent,
                        flags),
                PendingIntent.getActivity(activity, 0, cancelIntent,
                        flags),
                customTabsIntent.get());
    }

    /**
     * The token request is built from the returned code and the original request; results arrive
     * in onTokenRequestCompleted because this object is the callback.
     */
    @k0_2
    public final void exchangeCode(AuthorizationResponse authorizationResponse) {
        requestToken(authorizationResponse.createTokenExchangeRequest(), this);
    }

    /**
     * Same steps as initAppAuth, but with the logout URI as the authorization endpoint, so the
     * next request built from the state goes there; ensureClientId then launches it the way it
     * launches a sign-in.
     */
    public final void signOut() throws IllegalContentStateException {
        logger.info(tag, "execute SignOut");
        resetAuthService();
        AuthorizationServiceConfiguration serviceConfig =
                new AuthorizationServiceConfiguration(
                        logoutUri,
                        tokenUri, registrationUri
                );
        authStateManager.replace(new AuthState(serviceConfig));
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ensureClientId();
            }
        });
    }

    /**
     * This object serves as state storage for the handler, and completionIntent together with an
     * intent for the web-view activity go to the authorization handler.
     */
    @k1_2
    public void performWebAuthentication() {

        WebSdkAuthenticationHandler authenticationHandler = new WebSdkAuthenticationHandler(
                this, //OAuthDataStorage (Interface)
                new OAuthData(redirectUri, clientId, tokenUri, authorizeUri, registrationUri, logoutUri, resourceUri, scope), //Data Model Class
                new DefaultRegistrationHandler(), //Registration Handler Class
                new WebViewAuthorizationHandler(
                        activity,
                        new Intent(activity, OAuthWithWebViewActivity.class),
                        completionIntent,
                        false
                ), //Authorization Handler Class
                new DefaultTokenRequestHandler(this) //Token Request Handler Class
        );
        authenticationHandler.performAuthentication();
    }

    /**
     * Activity.getColor(int) exists from API 23, which the target annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final int resolveColor(@n_2 int resId) {
        return activity
                .getColor(resId);
    }

    /**
     * Uri.parse throws NullPointerException on null, so the redirect_uri, token_uri, authorize_uri
     * and log_out_uri extras are required. scope and clientSecret change only when their extras
     * are present and otherwise keep earlier values.
     */
    public final void readIntentExtras() {
        redirectUri = Uri.parse(requestIntent.getStringExtra("redirect_uri"));
        clientId = requestIntent.getStringExtra("client_id");
        repositoryId = requestIntent.getLongExtra("repositoryId", Long.MIN_VALUE);
        tokenUri = Uri.parse(requestIntent.getStringExtra("token_uri"));
        messenger = requestIntent.getParcelableExtra("messenger");
        authorizeUri = Uri.parse(requestIntent.getStringExtra("authorize_uri"));
        registrationUri = Uri.parse("");
        logoutUri = Uri.parse(requestIntent.getStringExtra("log_out_uri"));
        resourceUri = requestIntent.getStringExtra("resource_uri");
        useWebView = requestIntent.getBooleanExtra("use_web_view", false);
        if(requestIntent.hasExtra("scope")) {
            scope = requestIntent.getStringExtra("scope");
        }
        if(requestIntent.hasExtra("client_secret")) {
            clientSecret = requestIntent.getStringExtra("client_secret");
        }
    }

    public final ConnectionBuilder createConnectionBuilder() {
        ConnectionBuilder connectionBuilder = null;
        if (shouldUseDefaultConnection()) {
            connectionBuilder = DefaultConnectionBuilder.INSTANCE;
        }
        return connectionBuilder;
    }
}
