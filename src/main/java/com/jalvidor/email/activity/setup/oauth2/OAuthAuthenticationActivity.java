/*
 * Runs an OAuth sign-in inside an embedded WebView and turns the provider's redirect into stored
 * or reported tokens. onCreateActivity builds the authorization URI and loads it.
 * shouldOverrideUrlLoading catches the redirect and pulls out the code. OAuthTokenLoader then
 * exchanges that code for tokens in the background. onLoadFinished either posts the tokens at once
 * (account set-up) or saves them through ReplaceTokenTask (re-authentication). Outcomes are posted
 * as OauthResult events on eventBus. One of two WebViewClients, chosen in onCreateActivity,
 * answers client certificate requests, either from the SDK key store or from a KeyChain alias that
 * PurebredHelper supplies.
 */
package com.jalvidor.email.activity.setup.oauth2;

import static app.oauth.OAuthIntents.LOG_TAG;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.security.KeyChainException;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;
import annotation2.StringRes;
import annotation2.UiThread;
import app.archive.IntentFactory;
import app.archive.ProviderQueries;
import app.auth3.AuthTokenRouter;
import app.auth3.IdentityExtractor;
import app.auth3.OAuthIdentityValidator;
import auth.cache.AppRestrictions;
import auth.cache.AppRestrictions.AuthResult;
import auth.cache.AuthenticationCache;
import app.certificate.CertAuthUtils;
import com.lanrilor.storage.SDKKeyStore;
import com.jalvidor.app.BoxerApplication;
import com.jalvidor.auth.AuthTokenHandleException;
import com.jalvidor.common.ui.TrackingWebView;
import com.jalvidor.common.ui.purebred.CertAccessRequesterActivity;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.OauthResult;
import com.jalvidor.email.activity.setup.ProviderConfig;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.OAuthProvider;
import com.jalvidor.sdk.AccountCertificateProvider;
import com.jalvidor.sdk.CertificateFetcherProvider;
import com.jalvidor.sdk.PurebredHelper;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.SmimeCertificateUtils;
import com.jalvidor.unified.ui.AbstractResultLoader;
import com.jalvidor.unified.ui.NonSearchableActivity;
import concurrency.Tasks;
import dagger.Lazy;
import dagger.android.AndroidInjection;
import app.di4.AppComponent;
import environment.Environment2;
import app.extensions.EdgeToEdgeExtKt;
import workspace.intelligence.ExceptionRecorder;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import javax.inject.Inject;
import app.lifecycle.EventBus;
import app.lifecycle.UiUtils;
import androidx.loader.app.LoaderManager;
import app.logging11.Logger2;
import app.logging11.Redactor;
import androidx.activity.OnBackPressedCallback;
import app.oauth.BasicAuthDialogLauncher;
import app.oauth.CredentialsCallback;
import app.oauth.OAuthIntents;
import account.policy.AccountManager2;
import account.policy.ServerConfig;
import oauth.OAuthToken;

/**
 * Display the OAuth Authentication web page and intercept the resulting redirect
 * in order to retrieve the authorization code, which can then in turn be exchanged
 * for an access token.
 */
public class OAuthAuthenticationActivity extends NonSearchableActivity implements
        LoaderManager.LoaderCallbacks<AuthResult>, CredentialsCallback
{
    /**
     * Keys for the values passed in the loader bundle and the saved state.
     */
    @Keep2
    public static final String PROVIDER_ID_KEY = "com.jalvidor.email.oauthauthenticationactivity.provider_id";
    /**
     * This key serves as both a loader-argument key and the saved-state key. That lets a captured
     * code survive activity recreation and restart the token exchange.
     */
    @Keep2
    public static final String AUTHENTICATION_CODE_KEY = "com.jalvidor.email.oauthauthenticationactivity.authentication_code";
    /**
     * Read with a default of -1 in onLoadFinished. buildExtrasIntent fills it from IntentFactory
     * when the launch intent has to be rebuilt.
     */
    public static final String ACCOUNT_ID_KEY = "com.jalvidor.email.oauthauthenticationactivity.account_id";

    /**
     * Id of the token loader
     */
    public static final int LOADER_ID = 1;

    /**
     * Both codes come back through onActivityResult, which tells the access-grant flow from the
     * picker flow only by these values, so they must stay distinct.
     */
    public static final int CERT_ACCESS_REQUEST_CODE = 1005; //arbitrary
    public static final int CERT_PICKER_REQUEST_CODE = 1006; //arbitrary

    /**
     * Every outcome of this activity is posted here as an OauthResult. Only ReplaceTokenTask also
     * calls setResult.
     */
    @Inject
    public EventBus eventBus;

    /**
     * Passed to the TrackingWebView constructor in onCreateActivity.
     */
    public static final String TRACKING_TAG = "OAuthAuthentication";

    /**
     * Cached oauth provider object
     */
    @Keep2
    public OAuthProvider oAuthProvider;

    /**
     * Email address to which the new account belongs
     */
    @Keep2
    public String emailAddress;

    /**
     * Constant that represents authentication type for this activity.
     */
    public int authRequestType;

    /**
     * Context(Android resource)-specific URL used for getting the access token
     */
    @Keep2
    public String resourceUrl;

    /**
     * Base url for the OAuth provider.
     */
    @Keep2
    public String oAuthBaseUrl;

    /**
     * Authentication code retrieved by intercepting the OAuth redirect
     */
    public String authCode;

    /**
     * User name used when building the authorization uri.
     */
    public String userName;

    /**
     * Task that does the saving of the oauth values
     */
    public ReplaceTokenTask replaceTokenTask = null;

    /**
     * Progress dialog shown while saving the oauth values
     */
    @Keep2
    public ProgressDialog progressDialog = null;

    /**
     * Alert dialog shown if there was an error.
     */
    @Keep2
    public AlertDialog alertDialog = null;

    /**
     * Web view client that checks requests and responses to load or display error pages.
     */
    @Keep2
    public WebViewClient webViewClient = null;

    /**
     * Web view that shows the sign-in page.
     */
    @Keep2
    public WebView webView = null;

    /**
     * Set by onReceivedHttpAuthRequest and used later by onCredentialsSubmitted once the user
     * fills in the dialog. Only the most recent handler is kept.
     */
    @Keep2
    public HttpAuthHandler httpAuthHandler;

    /**
     * Read from the launch intent with a default of false. When false, onCreateActivity posts
     * OauthResult(RESULT_OK) at once. The value is also carried into the token, send and
     * ReplaceTokenTask results.
     */
    public boolean sendResult;

    /**
     * Used by CertWebViewClient.fetchCertificate to get a per-account fetcher when the key store
     * has no valid certificate yet.
     */
    @Inject
    @Keep2
    public CertificateFetcherProvider cbaCertificateFetcherFactory;

    /**
     * Handed to ReplaceTokenTask, which stores tokens through it only when the "iap_support"
     * feature flag is on.
     */
    @Inject
    public AuthTokenRouter authTokenManager;

    /**
     * Gives the key store id for an account through getCertificateAlias, as used by
     * CertWebViewClient.getKeyStoreId.
     */
    @Inject
    public AccountCertificateProvider certificateFetchDetailsProvider;

    /**
     * Resolved on first use only, which happens when a client certificate request reaches the key
     * store path.
     */
    @Inject
    public Lazy<SDKContextManager> sdkContextManager;

    /**
     * Begun in loadUrl. It is ended or failed in the loader, on a redirect error and on back.
     */
    @Keep2
    public ExceptionRecorder userFlow;

    /**
     * Taken from the AppComponent singleton here rather than injected, so it is set before
     * onCreateActivity runs and can be handed to the loader.
     */
    public OAuthAuthenticationActivity() {

        userFlow = AppComponent.getInstance().getExceptionRecorder();
    }

    /**
     * Does the correct state initialization
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreateActivity(Bundle savedInstanceState) {
        // Injection has to run before anything else, because eventBus, authTokenManager and the
        // certificate providers are used later in this method and by the web view clients.
        AndroidInjection.inject(this);
        // The superclass setup runs after injection, so fields injected by AndroidInjection are
        // already set when it runs.
        super.onCreateActivity(savedInstanceState);

        // Clear the cookies.
        CookieSyncManager.createInstance(this);
        // Removing all cookies before the page loads means the provider's sign-in page starts
        // without any session left from an earlier sign-in in this process.
        CookieManager.getInstance().removeAllCookie();

        Intent intent = getIntent();
        emailAddress = intent.getStringExtra("email_address");
        // The default of 2 also applies when getIntent had to rebuild the intent. That rebuilt
        // intent carries no type, resourceUrl, oAuthBaseUrl or sendResult extras, giving 2, null,
        // null and false.
        authRequestType = intent.getIntExtra("com.jalvidor.email.oauthutils.authrequesttype", 2);
        resourceUrl = intent.getStringExtra("resourceUrl");
        oAuthBaseUrl = intent.getStringExtra("oAuthBaseUrl");
        sendResult = intent.getBooleanExtra("sendResult", false);

        Logger2.debug(LOG_TAG, "Extra bundle, resourceUrl:" + Redactor.redactNullableUrl(resourceUrl)
                + " oAuthBaseUrl:" + Redactor.redactNullableUrl(oAuthBaseUrl));

        // Get extras from the intent
        String providerId = intent.getStringExtra("provider");
        userName = intent.getStringExtra("userName");

        /**
         * The auth UI is hosted in a WebView which will be added dynamically
         * as empty initially.
         */
        webView = new TrackingWebView(this, TRACKING_TAG);
        // For Auto-discover, we basically go down the certificate path
        final ServerConfig serverConfig = AppComponent.getInstance()
                .getAccountManager().getServerConfig(emailAddress);
        // The client is chosen once for the activity's life. PurebredCertHandler is used for a
        // non-empty address that PurebredHelper reports as a Purebred account, or for an account
        // whose server config is auto-discover. Every other account gets CertWebViewClient.
        if((!TextUtils.isEmpty(emailAddress) && PurebredHelper.Companion.isPurebredAccount(emailAddress)) ||
                (serverConfig != null && serverConfig.isAutoDiscover())) {
            webViewClient = new PurebredCertHandler();
        } else {
            webViewClient = new CertWebViewClient();
        }
        webView.setWebViewClient(webViewClient);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(false);
        // The app's user agent string replaces the WebView default only when the account policy
        // enables it.
        if (AppComponent.getInstance().getAccountManager().getPolicy().isUserAgentEnabled()) {
            final String userAgent = BoxerApplication.USER_AGENT;
            webSettings.setUserAgentString(userAgent);
        }
        webView.setWebChromeClient(new WebChromeClient());
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.oauth_authentication_activity, null);
        // Add WebView to the dynamically created container.
        final ViewGroup webContainer = viewGroup.findViewById(R.id.oauth_content);
        // The WebView is created in code, so it is added to the inflated oauth_content container
        // before the whole layout becomes the content view.
        webContainer.addView(webView);
        setContentView(viewGroup);
        EdgeToEdgeExtKt.applyVerticalPadding(findViewById(R.id.tool_bar), true, true, false); // consumeInsets: the extension's default
        EdgeToEdgeExtKt.applyMarginsForEdgeToEdge(findViewById(R.id.oauth_content), true, true, true);
        if (UiUtils.isTablet(this)) {
            // On tablets the action bar display options are changed.
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(8);
            }
        }

        // A missing user name becomes the empty string, so buildAuthorizationUri and the basic
        // auth dialog always get a non-null value.
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        // Request token generation by building URI for the oauth provider
        oAuthProvider = ProviderConfig.getOAuthProviderWithUrls(this, providerId, resourceUrl,
                oAuthBaseUrl, emailAddress);
        // With no provider, the activity posts OauthResult(-2) and finishes, then returns early.
        // No page is loaded, no loader starts and the back callback is never registered.
        if (oAuthProvider == null) {
            eventBus.post(new OauthResult(-2));
            finish();
            Logger2.error(LOG_TAG, "OAuth Provider not found.");
            return;
        }
        final Uri authorizationUri = ProviderConfig.buildAuthorizationUri(oAuthProvider, userName);
        Logger2.debug(LOG_TAG, "Clearing client cert preferences before loading uri:" + Redactor.redactUri(authorizationUri));
        // The page loads only after the cleared-preferences callback runs. That drops any client
        // certificate choice the WebView cached earlier, so onReceivedClientCertRequest fires
        // again for this sign-in.
        clearClientCertPreferences(() -> {
            loadAuthUri(authorizationUri);
        });

        // A restored code restarts the token exchange below. The sign-in page is still loaded
        // above in either case.
        if (savedInstanceState != null) {
            // Get the code most likely restored from the activity bundle.
            authCode = savedInstanceState.getString(AUTHENTICATION_CODE_KEY);
        }
        // When a loader with LOADER_ID already exists after recreation, initLoader reattaches it
        // instead of starting a second exchange. A finished result is delivered again to
        // onLoadFinished.
        if (authCode != null) {
            Bundle args = new Bundle();
            args.putString(PROVIDER_ID_KEY, oAuthProvider.id);
            args.putString(AUTHENTICATION_CODE_KEY, authCode);
            args.putString("email_address", emailAddress);
            getSupportLoaderManager().initLoader(LOADER_ID, args, this);
        }

        // Callers that did not ask for a result get OauthResult(RESULT_OK) right away, before any
        // sign-in has happened.
        if (!sendResult) {
            eventBus.post(new OauthResult(RESULT_OK));
        }
        Logger2.debug(LOG_TAG, "OAuthAuthenticationActivity created");
        // Registered last, so the early return for a missing provider leaves the default back
        // behaviour in place.
        registerBackCallback();
    }

    /**
     * Called when the user did not provide a username and password.
     */
    @Override
    public void onCancelled() {
        // Called when the credentials dialog closes without input. The activity finishes without
        // posting any OauthResult.
        Logger2.info(LOG_TAG, "User didn't provide username and password for oAuth.");
        finish();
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
    public Intent getIntent() {
        // The platform intent is returned only when it has both "email_address" and "provider".
        // Otherwise every call builds a fresh intent through buildExtrasIntent, holding only the
        // address, provider and account id. Every other extra read through getIntent() is then
        // absent.
        Intent intent = super.getIntent();
        return intent.hasExtra("email_address") &&
                intent.hasExtra("provider")
                ? intent : buildExtrasIntent(intent);
    }

    @Keep2
    public void clearClientCertPreferences(@NonNull2 final Runnable onCleared) {
        // The static WebView call clears stored client certificate responses for WebViews in the
        // process. It runs onCleared on the UI thread when done, which is why loadAuthUri and
        // reloadAuthUri can touch the WebView from it.
        WebView.clearClientCertPreferences(onCleared);
    }

    /**
     * Answers client certificate requests with a KeyChain alias instead of the SDK key store. For
     * auto-discover accounts the system chooser lets the user pick. For other accounts the alias
     * comes from PurebredHelper, with CertAccessRequesterActivity launched when access is still
     * missing. URL interception, HTTP auth and error dialogs come from CertWebViewClient.
     */
    public class PurebredCertHandler extends CertWebViewClient implements KeyChainAliasCallback {

        /**
         * Callback for {@link android.security.KeyChain#choosePrivateKeyAlias}.
         * A client certificate was chosen to authenticate to the server if {@code alias} is
         * non-null.
         *
         * @param alias selected alias; null if none was chosen
         */
        @Override
        public void alias(@Nullable final String alias) {
            // A null alias means no certificate was picked. The method only logs and returns,
            // showing no error dialog and leaving pendingCertRequest as it is.
            if (alias == null) {
                Logger2.error(LOG_TAG, "Alias from KeyChain is null");
                return;
            }
            // KeyChain.getPrivateKey and getCertificateChain block, so the lookup is handed to
            // Tasks rather than run on the callback thread.
            Tasks.submitLowPriority(() -> proceedWithAliasLater(alias));
        }

        /**
         * Handles a client certificate request with a certificate from the Purebred
         * Registration app. The work is done on a background thread.
         *
         * @param request the WebView ClientCertRequest that needs to be handled.
         */
        @Override
        public void handleCertRequest(@Nullable final ClientCertRequest request) {
            Logger2.info(LOG_TAG, "Handling certificate based modern authentication with certificate from Purebred Registration app");

            // Stored in the inherited field so proceedWithAlias can answer it later. This override
            // replaces the parent's key store path entirely.
            this.pendingCertRequest = request;

            Tasks.submitLowPriority(this::startCertFlow);
        }

        @Keep2
        @Annotated
        @Nullable
        public String getPurebredAlias() {
            // Both failure paths return null. On a SecurityException this method also launches
            // CertAccessRequesterActivity. A RESULT_OK from it comes back through onActivityResult
            // to onCertAccessGranted, which runs checkCertAccess to look up the alias again.
            try {
                final Account account = Account.findByEmailAddress(getApplicationContext(), emailAddress);

                if (account == null) {
                    Logger2.logWtf(LOG_TAG, "Account not found with email address %s",
                            emailAddress);
                    return null;
                } else {
                    return getKeyChainManager().getClientCertAlias(account);
                }

            } catch (SecurityException e) {
                Logger2.infoWithThrowable(LOG_TAG, e, "Boxer does not have permission to access purebred provider requesting Cert Access Activity");
                final Intent certAccessRequesterIntent = new Intent(OAuthAuthenticationActivity.this, CertAccessRequesterActivity.class);
                OAuthAuthenticationActivity.this.startActivityForResult(certAccessRequesterIntent, CERT_ACCESS_REQUEST_CODE);
                return null;
            }
        }

        @Keep2
        public X509Certificate[] getCertificateChain(final String purebredAlias) throws
                InterruptedException, KeyChainException {
            // Blocking KeyChain lookup. It throws InterruptedException or KeyChainException, which
            // proceedWithAlias catches.
            return KeyChain.getCertificateChain(getApplicationContext(), purebredAlias);
        }

        @Keep2
        public PrivateKey getPrivateKey(final String purebredAlias) throws
                InterruptedException, KeyChainException {
            return KeyChain.getPrivateKey(getApplicationContext(), purebredAlias);
        }

        @Keep2
        public PurebredHelper getKeyChainManager() {
            return AppComponent.getInstance().getPurebredHelper();
        }

        /**
         * Runs on a Tasks thread. Auto-discover accounts go to the system chooser, whose answer
         * arrives in alias(). Other accounts use the helper's alias at once if it is accessible.
         * If not, the access request is started, and its result arrives in onActivityResult. A
         * null alias here only logs, with no dialog.
         */
        public final void startCertFlow() {
            final ServerConfig serverConfig = AppComponent.getInstance()
                    .getAccountManager().getServerConfig(emailAddress);
            if (serverConfig != null && serverConfig.isAutoDiscover()) {
                choosePrivateKeyAlias(pendingCertRequest);
            } else {
                final String purebredAlias = getPurebredAlias();
                if (purebredAlias == null) {
                    Logger2.error(LOG_TAG, "alias from purebred provider is null");
                    return;
                }
                if (getKeyChainManager().canAccessAlias(purebredAlias)) {
                    proceedWithAlias(purebredAlias);
                } else {
                    Logger2.info(LOG_TAG, "Boxer doesn't have access to the certificate yet, requesting access...");
                    final Intent intent = new Intent(OAuthAuthenticationActivity.this, CertAccessRequesterActivity.class);
                    // startCertFlow runs off the UI thread, so the activity launch is posted back
                    // to it.
                    runOnUiThread(() -> startCertActivity(intent));
                }
            }
        }

        public final void startCertActivity(final Intent intent) {
            startActivityForResult(intent, CERT_ACCESS_REQUEST_CODE);
        }

        public final void choosePrivateKeyAlias(final ClientCertRequest request) {
            // This handler is the KeyChainAliasCallback. Key types, principals, host and port come
            // from the WebView request and narrow what the chooser offers. The final null passes
            // no preselected alias.
            KeyChain.choosePrivateKeyAlias(OAuthAuthenticationActivity.this,
                    this, // alias callback
                    request.getKeyTypes(), // For client certificates
                    request.getPrincipals(), // For filtering by issuer
                    request.getHost(),
                    request.getPort(),
                    null
            );

        }

        @Keep2
        public void onCertAccessGranted() {
            // Called on the UI thread from onActivityResult. The alias and key lookups block, so
            // they move to Tasks.
            Tasks.submitLowPriority(this::checkCertAccess);
        }

        /**
         * Unlike startCertFlow, every failure here ends in failCertRequest. That shows the
         * certificate error dialog, and its OK button finishes the activity.
         */
        public final void checkCertAccess() {
            PurebredHelper purebredHelper = getKeyChainManager();
            String purebredAlias = getPurebredAlias();

            if (purebredAlias != null) {
                if (purebredHelper.canAccessAlias(purebredAlias)) {
                    proceedWithAlias(purebredAlias);
                } else {
                    Logger2.error(LOG_TAG, "even after granting access , cert is in-accessible");
                    failCertRequest();
                }
            } else {
                Logger2.error(LOG_TAG, "Alias for authentication cert not found from purebred app");
                failCertRequest();
            }
        }

        /**
         * Entry point for the chooser callback after it has been moved to a Tasks thread.
         */
        public final void proceedWithAliasLater(@NonNull2 final String alias) {
            proceedWithAlias(alias);
        }

        @Annotated
        public final void proceedWithAlias(@NonNull2 final String alias) {
            // Both values start null so that a caught exception leaves them null and falls into
            // the failure branch. The last branch is reached only when the key and chain were
            // found but no request is pending.
            PrivateKey key = null;
            X509Certificate[] certs = null;
            try {
                key = getPrivateKey(alias);
                certs = getCertificateChain(alias);
            } catch (InterruptedException e) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Interruption exception while fetching the pvt key and cert chain");
            } catch (KeyChainException e) {
                Logger2.errorWithThrowable(LOG_TAG, e, "KeyChain exception while fetching the pvt key and cert chain");
            }

            if (key != null && certs != null && pendingCertRequest != null) {
                pendingCertRequest.proceed(key, certs);
            } else if (key == null || certs == null) {
                Logger2.error(LOG_TAG, "Private key or Cert chain not found for authentication");
                failCertRequest();
            } else {
                Logger2.error(LOG_TAG, "Client cert request is null");
                failCertRequest();
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cast holds because only PurebredCertHandler starts CERT_ACCESS_REQUEST_CODE. Results
        // other than RESULT_OK for either code are ignored.
        if (requestCode == CERT_ACCESS_REQUEST_CODE && resultCode == RESULT_OK) {
            // now we can call the PurebredHelper to do whatever it needs do
            if (webViewClient != null) {
                ((PurebredCertHandler) webViewClient).onCertAccessGranted();
            } else {
                Logger2.error(LOG_TAG, "webview client is null");
            }
        } else if (requestCode == CERT_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The picker launched by the back callback returned RESULT_OK, so the sign-in page is
            // loaded again with cleared certificate preferences.
            reloadAuthPage();
        }
    }

    @Override
    @NonNull2
    public Loader<AuthResult> onCreateLoader(final int id, final Bundle args) {
        // Provider, code and address come from the bundle built by onCreateActivity or
        // shouldOverrideUrlLoading. resourceUrl and oAuthBaseUrl come from the fields set in
        // onCreateActivity.
        final String providerId = args.getString(PROVIDER_ID_KEY);
        final String authCode = args.getString(AUTHENTICATION_CODE_KEY);
        final String emailAddress = args.getString("email_address");
        return new OAuthTokenLoader(this, providerId, authCode, emailAddress, resourceUrl, oAuthBaseUrl, userFlow);
    }

    @Override
    public void onLoadFinished(Loader<AuthResult> tokenResultLoader,
                               final AuthResult result) {
        final String emailAddress = getIntent().getStringExtra("email_address");

        // A null result means the loader caught a MessagingException or IOException. Unsuccessful
        // but non-null results go on to the branches below.
        if (result == null) {
            eventBus.post(new OauthResult(-2));
            Toast.makeText(this, "Error getting tokens", Toast.LENGTH_SHORT).show();
            Logger2.warn(LOG_TAG, "null oauth result");
            finish();
            return;
        }

        // Only types 1 and 2 are handled. Any other value leaves the activity open with nothing
        // posted.
        if (authRequestType == 2) {
            // In re-authentication we need to wait until replacing the tokens to report.
            Logger2.debug(LOG_TAG, "Done fetching tokens during re-authentication.");
            if (handleTokenError(emailAddress, result.idToken)) {
                return;
            }

            // When the extra is missing this is -1, and ReplaceTokenTask then finds the account by
            // email address instead.
            final long accountId = getIntent().getLongExtra(ACCOUNT_ID_KEY, -1);
            // If there is a replacement token task that is running,
            // kill if off
            ProviderQueries.cancelTask(replaceTokenTask);

            // Show a progress dialog box
            if (progressDialog != null) {
                // The field is about to be replaced, so an existing dialog is dismissed first to
                // keep its reference from being lost while it is still on screen.
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.oauth_saving_message));
            progressDialog.show();

            // Create the replace token update task to overwrite the existing tokens with new ones
            replaceTokenTask = new ReplaceTokenTask(accountId, result, this, emailAddress,
                    authTokenManager, sendResult
            );
            // THREAD_POOL_EXECUTOR runs the save in parallel instead of on AsyncTask's default
            // serial executor. The activity finishes in onPostExecute, not here.
            replaceTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (authRequestType == 1){
            Logger2.debug(LOG_TAG, "Done fetching tokens during account set-up.");
            if (handleTokenError(emailAddress, result.idToken)) {
                return;
            }

            // Save the result in intent and report back.
            eventBus.post(new OauthResult(0,
                    OAuthIntents.buildTokenResultIntent(result.accessToken, result.refreshToken, result.expiresIn, sendResult)));
            // This is the same auth type value that onReceivedClientCertRequest routes to
            // handleCertRequest, and it schedules an S/MIME refresh for the account.
            if (getAccountAuthType() == 4) {
                SmimeCertificateUtils.INSTANCE.scheduleSmimeRefresh(this.emailAddress);
            }
            finish();
        }
    }

    @Override
    public void onLoaderReset(Loader<AuthResult> loader) {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button goes through the back dispatcher, so the callback from
                // registerBackCallback handles it exactly like a back press.
                getOnBackPressedDispatcher().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed but not shown again on resume. A running ReplaceTokenTask keeps
        // going and still finishes the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved even when null. onCreateActivity starts the loader again only for a non-null
        // restored code.
        savedInstanceState.putString(AUTHENTICATION_CODE_KEY, authCode);
    }

    @NonNull2
    public final Intent buildExtrasIntent(@NonNull2 final Intent originalIntent) {
        // The new intent has no action or data and carries only the three extras copied below.
        Intent intent = new Intent();

        intent.putExtra("email_address",
                IntentFactory.getEmailAddress(originalIntent));
        intent.putExtra("provider",
                IntentFactory.getProvider(originalIntent));
        intent.putExtra(ACCOUNT_ID_KEY,
                IntentFactory.getAccountId(originalIntent));
        return intent;
    }

    /**
     * Returns the account's auth type, or 3 if the account has no settings.
     */
    @Keep2
    public int getAccountAuthType() {
        // Returns the server config's getSyncWindow() value as the auth type. A missing config
        // gives 3, which makes onReceivedClientCertRequest ignore certificate requests.
        final ServerConfig serverConfig = AppComponent.getInstance().getAccountManager()
                .getServerConfig(emailAddress);
        if (serverConfig == null) {
            Logger2.info(LOG_TAG, "Account settings cannot be null for account %s", emailAddress);
            return 3;
        }
        return serverConfig.getSyncWindow();
    }

    @Override
    public void onCredentialsSubmitted(@NonNull2 String username, @NonNull2 char[] password) {
        // Submissions that arrive with no stored handler are dropped. The char array is copied
        // into a String for HttpAuthHandler.proceed.
        if (httpAuthHandler != null) {
            Logger2.info(LOG_TAG, "Submitted username and password.");
            httpAuthHandler.proceed(username, new String(password));
        }
    }

    /**
     * Reports an identity mismatch between the provisioned account and the identity
     * in the id token, and finishes the activity in that case.
     */
    @Keep2
    public boolean handleTokenError(@Nullable String emailAddress, @Nullable String idToken) {
        // Validation runs only for a non-null address with isPurebredAvailable true and supported
        // capabilities. Otherwise false lets the caller go on with the tokens.
        final AccountManager2 accountManager = AppComponent.getInstance().getAccountManager();
        if (emailAddress == null || !isPurebredAvailable(emailAddress) ||
                !accountManager.getCapabilities().isSupported()) {
            return false;
        }
        // The identity pulled from the id token is checked against the account's server config.
        // Only a Mismatch result stops the token flow.
        String identityResult = IdentityExtractor.INSTANCE.extractIdentity(idToken);
        ServerConfig settings = accountManager.getServerConfig(emailAddress);
        OAuthIdentityValidator.ValidationResult result =
                OAuthIdentityValidator.INSTANCE.validate(settings, identityResult);
        if (result instanceof OAuthIdentityValidator.ValidationResult.Mismatch) {
            OAuthIdentityValidator.ValidationResult.Mismatch mismatch =
                    (OAuthIdentityValidator.ValidationResult.Mismatch) result;
            // The event carries both the provisioned and the authenticated identity. Returning
            // true makes both callers in onLoadFinished return without using the tokens.
            eventBus.post(new OauthResult(-4,
                    OAuthIntents.buildEmailResultIntent(mismatch.getProvisionedIdentity(), mismatch.getAuthenticatedIdentity())));
            finish();
            return true;
        }
        return false;
    }

    /**
     * Checks whether the environment is available and the account has server settings.
     */
    @Keep2
    public boolean isPurebredAvailable(@Nullable final String emailAddress) {
        // True only when Environment2 reports it is available and the account manager has a server
        // config for this address.
        if (emailAddress == null) return false;
        return Environment2.isAvailable() &&
                AppComponent.getInstance().getAccountManager()
                        .getServerConfig(emailAddress) != null;
    }
    /**
     * The OAuth Authentication loader base class. Constructs the tokens.
     */
    @Keep2
    public static class OAuthTokenLoader extends AbstractResultLoader<AppRestrictions.AuthResult> {
        @NonNull2
        public final String providerId;
        @NonNull2
        public final String authCode;
        @NonNull2
        public final Context context;
        @Nullable
        public final String emailAddress;
        @Nullable
        public final String resourceUrl;
        @Nullable
        public final String oAuthBaseUrl;
        /**
         * The only field that isn't final. It is set once in the constructor and used to end or
         * fail the flow after the exchange.
         */
        @Nullable
        public ExceptionRecorder userFlow;

        public OAuthTokenLoader(@NonNull2 final Context context, @NonNull2 final String providerId,
                                @NonNull2 final String authCode, @Nullable final String emailAddress, @Nullable final String resourceUrl,
                                @Nullable final String oAuthBaseUrl, @NonNull2 ExceptionRecorder userFlow) {
            super(context);
            this.context = context;
            this.providerId = providerId;
            this.authCode = authCode;
            this.emailAddress = emailAddress;
            this.resourceUrl = resourceUrl;
            this.oAuthBaseUrl = oAuthBaseUrl;
            this.userFlow = userFlow;
        }

        @Override
        public AppRestrictions.AuthResult loadInBackground() {
            // Called by the loader framework on a background thread, so the blocking token
            // exchange can run here.
            Logger2.debug(LOG_TAG, "OAuthTokenLoader loadInBackground started...");
            try {
                final Account account = Account.findByEmailAddress(context, emailAddress);
                AppRestrictions restrictions = new AppRestrictions(context, account);
                final AppRestrictions.AuthResult result;
                // A found account supplies its stored address. With no account, as during set-up,
                // null is passed even though emailAddress is known.
                if (account != null) {
                    result = restrictions.fetchTokens(getContext(),
                            providerId, authCode, resourceUrl, oAuthBaseUrl,
                            account.getEmailAddressValue());
                } else {
                    result = restrictions.fetchTokens(getContext(),
                            providerId, authCode, resourceUrl, oAuthBaseUrl,
                            null);
                }
                Logger2.debug(LOG_TAG, "authentication result %s", result);

                // The flow is ended or failed by isSuccessful, but the result is returned either
                // way. onLoadFinished checks only for null.
                if (result.isSuccessful()) {
                    userFlow.endFlow("Modern Authentication");
                } else {
                    userFlow.failFlow("Modern Authentication");
                }

                return result;

            } catch (MessagingException | IOException e) {
                userFlow.failFlow("Modern Authentication");
                Logger2.errorWithThrowable(LOG_TAG, e, "Failure loading token");
            }

            // Reached only after a caught exception. onLoadFinished answers null by posting
            // OauthResult(-2) and finishing.
            return null;
        }

        @Override
        public void releaseResources(AuthResult data) { }
    }


    @Keep2
    public static final class ReplaceTokenTask extends AsyncTask<Void, Void, Void> {
        @NonNull2
        public final WeakReference<OAuthAuthenticationActivity> activityRef;
        @NonNull2
        public final AuthResult tokenResult;
        @NonNull2
        public final AuthTokenRouter authTokenManager;
        public final long accountId;
        public final String emailAddress;
        public final boolean sendResultOnly;

        public ReplaceTokenTask(final long accountId, @NonNull2 final AuthResult tokenResult,
                                @NonNull2 final OAuthAuthenticationActivity activity,
                                String emailAddress, @NonNull2 AuthTokenRouter authTokenManager, boolean sendResult) {
            super();
            this.activityRef = new WeakReference<>(activity);
            this.tokenResult = tokenResult;
            this.accountId = accountId;
            this.emailAddress = emailAddress;
            this.authTokenManager = authTokenManager;
            this.sendResultOnly = sendResult;
        }

        @Override
        public Void doInBackground(Void... params) {
            Logger2.debug(LOG_TAG, "ReplaceOauthToken doInBackground invoked.");
            // If the activity is already gone, nothing is saved and onPostExecute has no activity
            // to report to either.
            final Context context = this.activityRef.get();
            if (context == null) {
                return null;
            }
            final Account account;
            Context appContext = context.getApplicationContext();
            // -1 is the "no id" value from onLoadFinished, which falls back to an email lookup. If
            // neither finds an account, no token is saved.
            if (accountId != -1) {
                 account = Account.findById(appContext, accountId);
            } else {
                account = Account.findByEmailAddress(appContext, emailAddress);
            }
            if (account != null) {
                // expiresIn is in seconds. The L suffix makes the product long arithmetic. For
                // example, expiresIn 3600 gives the current time plus 3,600,000 ms.
                final long expirationMillis =
                        System.currentTimeMillis() + (tokenResult.expiresIn * 1000L);
                // Account state is reset before the new token is saved: the auth-failed error
                // bit is cleared, since a new token answers it.
                Account.updateAuthErrorFlag(appContext, account.id, false);
                saveToken(appContext, account, expirationMillis);
            }
            return null;
        }

        @Keep2
        public AuthenticationCache getTokenHelper(@NonNull2 final Context context,
                                                  @NonNull2 final Account account) {
            return AuthenticationCache.obtainInstance(context, account);
        }

        @Override
        public void onPostExecute(Void result) {
            // Report the result of the token replacement and finish.
            final OAuthAuthenticationActivity activity = activityRef.get();
            if (activity != null) {
                // Success depends only on the task's inputs, not on whether an account was found
                // or the save worked. For example, accountId -1 with an empty address gives
                // OauthResult(-1) and RESULT_CANCELED.
                boolean success = accountId != -1 || !TextUtils.isEmpty(emailAddress);

                activity.eventBus.post(
                        new OauthResult(success ? 0 : -1, OAuthIntents.buildSendResultIntent(sendResultOnly)));
                activity.setResult(success ? RESULT_OK : RESULT_CANCELED);
                activity.finish();
            }
        }

        @Keep2
        public void saveToken(@NonNull2 Context context, @NonNull2 Account account,
                              long expirationMillis) {
            // The feature flag picks the storage path. On the AuthTokenRouter path a failed store
            // is logged and swallowed, and onPostExecute still reports by the rule above.
            if (AppComponent.getInstance().getFeatureFlags()
                    .isEnabled("iap_support")) {
                try {
                    OAuthToken oAuthToken = new OAuthToken(tokenResult.accessToken,
                            tokenResult.refreshToken, expirationMillis);
                    authTokenManager.storeToken(context, account, oAuthToken);
                } catch (AuthTokenHandleException e) {
                    Logger2.error("Secure Activity", "Failed to save auth token", e);
                }
            } else {
                AuthenticationCache tokenHelper = getTokenHelper(context, account);
                tokenHelper.saveCredentials(context, account, tokenResult.accessToken,
                        tokenResult.refreshToken, expirationMillis);
            }
        }

    }

    /**
     * WebViewClient that answers client certificate requests with certificates from
     * the SDKKeyStore, fetching them first if needed.
     */
    @Keep2
    public class CertWebViewClient extends WebViewClient {
        @Keep2
        public ClientCertRequest pendingCertRequest;

        @Keep2
        @Annotated
        public void loadCertFromKeyStore() {
            // Get the key store id.
            final String keyStoreId = getKeyStoreId();
            // An empty id means getKeyStoreId found no account. This path returns without calling
            // failCertRequest, so no error dialog appears.
            if (keyStoreId.isEmpty()) {
                Logger2.error(LOG_TAG,"keyStoreId is empty.");
                return;
            }

            final SDKKeyStore sdkKS = sdkContextManager.get().getSdkContext().getKeyStore();

            KeyStore keyStore;
            try {
                keyStore = sdkKS.loadKeyStore(keyStoreId);

                if (keyStore != null) {
                    // CertAuthUtils answers the pending request with the certificate and key from
                    // the loaded store.
                    CertAuthUtils.proceedWithKeyStore(keyStore, pendingCertRequest);
                } else {
                    Logger2.info(LOG_TAG, "Key store not found for authentication");
                    failCertRequest();
                }
            } catch (CertificateException | KeyStoreException e){
                Logger2.errorWithThrowable(LOG_TAG, e , "Error in getting authentication certificate KeyStore from SDKKeyStore.");
                failCertRequest();
            }
        }

        // Fetches a certificate for the account.
        @Keep2
        @Annotated
        public void fetchCertificate() {
            // Runs on a Tasks thread from checkCertificateAndProceed. The fetching dialog is shown
            // first, and every exit path below dismisses it before loading or failing.
            try {
                showFetchingDialogOnUi();

                final Account account = Account.findByEmailAddress(getApplicationContext(), emailAddress);

                if (account == null) {
                    Logger2.logWtf(LOG_TAG, "Account not found with email address %s",
                            emailAddress);
                    dismissFetchingDialogOnUi();
                    failCertRequest();
                    return;
                }

                // A blocking fetch. Afterwards the key store is checked again, because the fetch
                // itself does not say whether a usable certificate arrived.
                cbaCertificateFetcherFactory.getFetcher(account).fetchCertificate(account);

                // Checks whether the KeyStore has a valid user cert.
                boolean hasCert = hasValidCertificate();
                if (hasCert) {
                    dismissFetchingDialogOnUi();
                    loadCertFromKeyStore();
                } else {
                    Logger2.info(LOG_TAG, "Missing user certificate. Fetching certificate failed");
                    dismissFetchingDialogOnUi();
                    failCertRequest();
                }
            } catch (Exception e) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Missing user certificate. " +
                        "Unexpected exception while fetching certificate");
                dismissFetchingDialogOnUi();
                failCertRequest();
            }
        }

        @Keep2
        public String getCertErrorMessage() {
            // Joins the error text and the default follow-up text with a period and a line break
            // between them.
            return getString(R.string.managed_account_certificate_error)
                    + ".\n"
                    + getString(R.string.managed_account_certificate_error_default);
        }

        @NonNull2
        public final String getKeyStoreId() {
            // A missing account gives the empty string. loadCertFromKeyStore and
            // hasValidCertificate test it with isEmpty before touching the key store.
            final Account account = Account.findByEmailAddress(getApplicationContext(), emailAddress);

            if (account == null) {
                Logger2.error(LOG_TAG, "Couldn't restore account using email." );
                return "";
            }

            return certificateFetchDetailsProvider.getCertificateAlias(account);
        }

        /**
         * Handles a client certificate request with a certificate from the SDKKeyStore.
         * The work is done on a background thread.
         *
         * @param request the WebView ClientCertRequest that needs to be handled.
         */
        public void handleCertRequest(@Nullable final ClientCertRequest request) {
            // Stored before the background check starts, so loadCertFromKeyStore and
            // failCertRequest have the request to work with.
            this.pendingCertRequest = request;

            Logger2.info(LOG_TAG, "Handling certificate based modern authentication with certificate from SDKKeyStore.");
            Tasks.submitLowPriority(this::checkCertificateAndProceed);
        }

        @Keep2
        @Annotated
        public boolean hasValidCertificate(){
            // An empty id means no account, so the answer is false and nothing is loaded.
            final String keyStoreId = getKeyStoreId();
            if (keyStoreId.isEmpty()) {
                Logger2.error(LOG_TAG,
                        "keyStoreId is empty. Returning false from hasValidCertificate");
                return false;
            }

            final SDKKeyStore sdkKS = sdkContextManager.get().getSdkContext().getKeyStore();

            try {
                // A valid certificate needs both a loadable store and an alias that the SDK key
                // store reports as valid. Either exception counts as no certificate.
                return sdkKS.loadKeyStore(keyStoreId) !=
                        null && sdkKS.isAliasValid(keyStoreId);
            } catch (CertificateException | KeyStoreException e) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Error in getting authentication certificate KeyStore from SDKKeyStore.");
                return false;
            }
        }

        /**
         * Method is called to check whether a user's certificate is present. If the user cert was not found on the
         * device, a request will be made to the provider to check if the cert is available on the server.
         */
        public final void checkCertificateAndProceed() {
            // Check to see if we already have a cert, if so load it in the background.
            boolean hasCert = hasValidCertificate();

            if (hasCert) {
                loadCertFromKeyStore();
            } else {
                Logger2.info(LOG_TAG,"Missing user certificate. Fetching the required certificates");
                fetchCertificate();
            }
        }

        public final void showCertError() {
            // The alert's OK button finishes the activity through onAlertDismissed.
            showAlertDialog(getCertErrorMessage(), R.string.auth_failure_msg);
        }

        public final void showFetchingDialog() {
            // This shares the progressDialog field with the token-save dialog in onLoadFinished.
            // It can't be cancelled, so the user can't dismiss it while a fetch is running.
            progressDialog = new ProgressDialog(OAuthAuthenticationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.fetching_cert));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public final void dismissFetchingDialog() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Keep2
        public void failCertRequest() {
            // No dialog is shown once the activity is finishing or destroyed, since its window is
            // going away. The UI work is posted because callers run on Tasks threads.
            if (!isFinishing() && !isDestroyed()) {
                runOnUiThread(this::showCertError);
            }
        }

        @Override
        public void onReceivedClientCertRequest(final WebView view,
                                                final ClientCertRequest request) {
            // The value comes from getAccountAuthType, so a missing server config takes the
            // ignoring branch below.
            final int accountAuthType = getAccountAuthType();
            //auth-type: oauth
            if (accountAuthType == 3) {
                Logger2.info(LOG_TAG, "Boxer setup with basic OAuth but server requesting cert. " +
                        "Ignoring the cert request");
                // this will make webview to ignore the cert request
                request.proceed(null, null);
                return;
            }

            // auth-type: oauth_with_CBA
            if (accountAuthType == 4) {
                handleCertRequest(request);
            } else {
                Logger2.logWtf(LOG_TAG, "auth type is not oauth or oauth_with_CBA in " +
                        "OAuthAuthenticationActivity?? Falling back to ignoring the cert request");
                request.proceed(null, null);
            }
        }


        @Override
        public void onReceivedError(@Nullable WebView view,
            @NonNull2 WebResourceRequest request, @Nullable WebResourceError error) {
            // The error can be null. The WebView's own handling is untouched because nothing calls
            // super.
            if (error != null) {
                Logger2.error(LOG_TAG,"onReceivedError: %s, %s, %d",
                    Redactor.redactUri(request.getUrl()), error.getDescription(), error.getErrorCode());
            } else {
                Logger2.error(LOG_TAG,"onReceivedError: %s", Redactor.redactUri(request.getUrl()));
            }
        }

        /**
         * Shows credentials dialog fragment to enter username and password.
         */
        @Override
        public void onReceivedHttpAuthRequest(@Nullable WebView view,
                @Nullable HttpAuthHandler handler, @Nullable String host, @Nullable String realm) {
            Logger2.info(LOG_TAG, "WebView requested username and password.");
            // A null handler is ignored, and no dialog is shown.
            if (handler == null) {
                Logger2.info(LOG_TAG, "Request ignored because HttpAuthHandler is null.");
                return;
            }
            // Remember the handler so we can use it later when the user enters the username and password.
            httpAuthHandler = handler;

            // The dialog's result comes back through CredentialsCallback, to
            // onCredentialsSubmitted or to onCancelled.
            BasicAuthDialogLauncher.showBasicAuthDialog(getSupportFragmentManager(),
                    !httpAuthHandler.useHttpAuthUsernamePassword(), userName);
        }

        @Override
        public void onReceivedHttpError(@NonNull2 WebView view,
                @NonNull2 WebResourceRequest request, @Nullable WebResourceResponse errorResponse) {
            if (errorResponse == null) {
                Logger2.warn(LOG_TAG, "onReceivedHttpError: %s",Redactor.redactUri(request.getUrl()));
            } else {
                Logger2.warn(LOG_TAG, "onReceivedHttpError: %s, %s, %d",
                    Redactor.redactUri(request.getUrl()), errorResponse.getReasonPhrase(), errorResponse.getStatusCode());
            }
            // The superclass keeps the WebView's default behaviour after logging.
            super.onReceivedHttpError(view, request, errorResponse);
        }


        @Override
        public void onReceivedSslError(@NonNull2 WebView view,
                @NonNull2 SslErrorHandler handler, @Nullable SslError error) {
            Logger2.warn(LOG_TAG, "onReceivedSslError: %s", error == null ? "Unknown" : error.toString());
            // The default WebViewClient implementation cancels the load, so certificate errors are
            // only logged and never bypassed.
            super.onReceivedSslError(view, handler, error);
        }

        @Keep2
        public void showFetchingDialogOnUi() {
            if (!isFinishing() && !isDestroyed()) {
                runOnUiThread(this::showFetchingDialog);
            }
        }

        @Keep2
        public void dismissFetchingDialogOnUi() {
            if (!isFinishing() && !isDestroyed()) {
                runOnUiThread(this::dismissFetchingDialog);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String url) {
            // The query is cut at the last '?' before comparing. For example, redirect URI R
            // matches both "R?code=abc" and plain "R". Any other difference, such as a trailing
            // slash, is not a match.
            int curlyEnd = url.lastIndexOf('?');
            if (TextUtils.equals(
                    (curlyEnd == -1) ?
                            url :
                            url.substring(0, curlyEnd),
                    oAuthProvider.redirectUri)) {
                UiUtils.hideKeyboard(OAuthAuthenticationActivity.this, wv);
                // This is the special URL that signals that the authentication flow is complete.
                final Uri uri = Uri.parse(url);
                // An error parameter takes priority over any code in the same URL.
                final String error = uri.getQueryParameter("error");
                if (error != null) {
                    // If we have an "error" parameter, immediately return this to
                    // the callback.
                    Logger2.error(LOG_TAG, "Found error parameter in the url about to be loaded. " +
                            "Finishing OAuthAuthenticationActivity...");
                    final Intent resultIntent = new Intent();
                    eventBus.post(new OauthResult(-1, resultIntent));
                    finish();
                    // The flow is ended here, not failed, even though an error was returned.
                    userFlow.endFlow("Modern Authentication");
                } else {
                    // A redirect with neither error nor code sets authCode to null, and the loader
                    // is still started with it.
                    authCode = uri.getQueryParameter("code");
                    // Create bundle with the values needed to create
                    // the Loader using Bundle.
                    Bundle args = new Bundle();
                    args.putString(PROVIDER_ID_KEY, oAuthProvider.id);
                    args.putString(AUTHENTICATION_CODE_KEY, authCode);
                    args.putString("email_address", emailAddress);
                    // If a loader with LOADER_ID already exists, LoaderManager keeps it and
                    // ignores these new arguments.
                    getSupportLoaderManager().initLoader(LOADER_ID, args,
                            OAuthAuthenticationActivity.this);
                }
                // Returning true stops the WebView from loading the redirect URL itself.
                return true;
            } else if (url.startsWith("awagent://com.lanrilor.androidagent")) {
                // Open agent urls in the matching app, if it is installed.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // The URL goes to ACTION_VIEW only if some installed app resolves it. Otherwise a
                // toast appears, and true is returned either way so the WebView never tries to
                // load it.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(OAuthAuthenticationActivity.this, R.string.install_hub, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            // All other URLs load normally in the WebView.
            return false;
        }
    }

    private void registerBackCallback() {
        // The callback is enabled from the start and tied to this activity's lifecycle. It
        // replaces the default back behaviour of simply finishing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Logger2.debug(OAuthIntents.LOG_TAG, "OnBackPressedCallback triggered");
                // For Purebred accounts, back opens the certificate picker instead of leaving. A
                // RESULT_OK from it reloads the page through onActivityResult.
                if (!TextUtils.isEmpty(emailAddress) && PurebredHelper.Companion.isPurebredAccount(emailAddress)) {
                    Logger2.debug(OAuthIntents.LOG_TAG, "Starting CertAccessRequesterActivity");
                    final Intent certPickerIntent = new Intent(OAuthAuthenticationActivity.this, CertAccessRequesterActivity.class);
                    certPickerIntent.putExtra("fragTag", "AuthCertPickerFrag");
                    OAuthAuthenticationActivity.this.startActivityForResult(certPickerIntent, CERT_PICKER_REQUEST_CODE);
                } else {
                    Logger2.debug(OAuthIntents.LOG_TAG, "Finishing activity");
                    // On leaving, OauthResult(RESULT_OK) is posted, not a cancellation code.
                    eventBus.post(new OauthResult(RESULT_OK));
                    finish();
                    // exit the user flow
                    userFlow.endFlow("Modern Authentication");
                }
            }
        });
    }

    @UiThread
    public final void showAlertDialog(@NonNull2 final CharSequence message, @StringRes final int title) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(true);

        // A title of -1 means the dialog has no title.
        if(title != -1) {
            builder.setTitle(title);
        }

        // Only the OK button finishes the activity. The dialog is cancelable, so dismissing it
        // another way leaves the activity open.
        builder.setPositiveButton(android.R.string.ok, this::onAlertDismissed);
        alertDialog = builder.show();
    }

    /**
     * Finishing here ends the sign-in after a certificate error, with no OauthResult posted.
     */
    public final void onAlertDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    @Keep2
    public void reloadAuthPage() {
        // Does nothing before onCreateActivity has set the provider and WebView. As in
        // onCreateActivity, certificate preferences are cleared before loading so a new
        // certificate can be chosen.
        if (oAuthProvider != null && webView != null) {
            final Uri authorizationUri = ProviderConfig.buildAuthorizationUri(oAuthProvider, userName);
            clearClientCertPreferences(() -> reloadAuthUri(authorizationUri));
        }
    }

    /**
     * Used for the first load from onCreateActivity. It does the same as reloadAuthUri.
     */
    public final void loadAuthUri(final Uri authorizationUri) {
        loadUrl(authorizationUri);
    }

    /**
     * Used by reloadAuthPage. It does the same as loadAuthUri.
     */
    public final void reloadAuthUri(final Uri authorizationUri) {
        loadUrl(authorizationUri);
    }

    /**
     * Loads the given uri in the web view and starts the user flow.
     *
     * @param uri the authorization uri
     */
    @Keep2
    public void loadUrl(@NonNull2 final Uri uri) {
        Logger2.debug(LOG_TAG, "loading uri for oauth");
        webView.loadUrl(uri.toString());
        // The flow begins on every load, including reloads after the certificate picker.
        userFlow.beginFlow("Modern Authentication");
    }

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
