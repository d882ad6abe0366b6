/*
 * Runs an OAuth2 authorization page in a web view and reports the outcome on the event bus.
 * onCreateActivity reads the email, the provider and the CBA flag from the intent and builds the
 * authorization URL. It then configures the web view with either a plain redirect client or a
 * certificate-aware client, clears cookies and loads the URL. Every exit goes through
 * finishWithResult: success, back press, a missing email or a missing URL. finishWithResult posts
 * a ConsentResult whose Bundle holds the status, the email and an optional response URL, then
 * finishes. createIntent writes the extras read here, so the keys in both places must stay
 * identical. emailAddress is set during create, and later the certificate handler, the mode lookup
 * and the result event all use it.
 */
package com.jalvidor.email.activity.setup.oauth2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.annotation.VisibleForTesting
import auth.cert.CbaCertificateHandler
import auth.cert.CbaCertificateStateObserver
import auth.cert.CbaWebViewClient
import com.jalvidor.app.BoxerApplication
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.ui.TrackingWebView
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.ProviderConfig
import com.jalvidor.emailcommon.provider.OAuthProvider
import com.jalvidor.sdk.AccountCertificateProvider
import com.jalvidor.sdk.CertificateFetcherProvider
import com.jalvidor.sdk.SDKContextManager
import com.jalvidor.unified.ui.NonSearchableActivity
import auth.ConsentResult as OAuthConsentResultEvent
import dagger.Lazy
import dagger.android.AndroidInjection
import app.ui.binding.OauthAuthenticationBinding
import com.jalvidor.injection.ObjectGraphController
import app.extensions.applyMarginsForEdgeToEdge
import app.extensions.applyVerticalPadding
import javax.inject.Inject
import app.logging11.LogRedactor
import logger.Logger
import oauthclient.OAuthRedirectWebViewClient
import app.lifecycle.EventBus
import util.isTablet

/**
 * Shows the OAuth2 consent page in a web view and posts the result on the event bus.
 */
class Auth2UserConsentActivity : NonSearchableActivity() {

    @Inject
    lateinit var sdkContextManager: Lazy<SDKContextManager>

    @Inject
    lateinit var cbaCertificateFetcherFactory: CertificateFetcherProvider

    @Inject
    lateinit var certificateFetchDetailsProvider: AccountCertificateProvider

    /**
     * Fetched when the activity is constructed, so the object graph must already exist at that
     * point.
     */
    private val eventBus: EventBus = ObjectGraphController.getObjectGraph().getEventBus()

    /**
     * Inflated on first access without synchronization; it is only touched from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        OauthAuthenticationBinding.inflate(layoutInflater)
    }

    /**
     * Stays at its initial value until the intent is read, so a cancel for a missing email is
     * posted with that value.
     */
    private var emailAddress: String = ""

    /**
     * Looks up the managed settings by email. When no settings exist, it logs the email in
     * redacted form and falls back to a fixed mode instead of failing.
     */
    private fun getCertificateMode(): Int {
        val settings = ObjectGraphController.getObjectGraph().getManagedConfig().findByEmail(emailAddress) // the console's settings of the account (managed.AccountSettings)
        if (settings == null) {
            Logger.info(
                LOG_TAG,
                "Account settings cannot be null for account %s",
                LogRedactor.redactEmail(emailAddress)
            )
            return 3
        }
        return settings.getAuthType() // the console's auth type: 3 OAuth, 4 OAuth with CBA (CbaWebViewClient)
    }

    private fun clearCookiesAndLoad(view: WebView, url: String) {
        // removeAllCookies runs asynchronously. Loading inside its callback guarantees the page
        // starts without cookies from an earlier sign-in.
        CookieManager.getInstance().removeAllCookies {
            Logger.debug(LOG_TAG, "Clearing client cert preferences before loading uri")
            view.loadUrl(url)
        }
    }

    /**
     * Posts the event before finishing, so listeners receive the result even though the activity
     * is closing.
     */
    fun finishWithResult(success: Boolean, responseUrl: String? = null) {
        Logger.info(LOG_TAG, "Auth completed with result : $success")
        eventBus.post(createResultEvent(success, emailAddress, responseUrl))
        finish()
    }

    @VisibleForTesting
    fun onAuthSucceeded(responseUrl: String?) {
        finishWithResult(true, responseUrl)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(view: WebView, cbaEnabled: Boolean, provider: OAuthProvider) {
        val client: WebViewClient = if (cbaEnabled) {
            createCbaWebViewClient(provider)
        } else {
            OAuthRedirectWebViewClient(this, provider.redirectUri)
        }
        view.webViewClient = client
        val settings = view.settings
        settings.javaScriptEnabled = true
        settings.allowContentAccess = false
        // Overrides the user agent only when the profile flag is exactly true; a missing profile
        // or missing settings keep the default agent.
        if (ObjectGraphController.getObjectGraph().getLanriLorFrameworkProfileReader().getProfile(false)
                ?.getAppSettings()?.isBoxerUserAgentInOauthWebView() == true
        ) {
            settings.userAgentString = BoxerApplication.USER_AGENT
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateActivity(savedInstanceState: Bundle?) {
        // Injecting before super makes the @Inject fields available to everything that runs during
        // creation.
        AndroidInjection.inject(this)
        super.onCreateActivity(savedInstanceState)
        setContentView(binding.root)
        val toolbar = findViewById<View>(R.id.tool_bar)
        toolbar.applyMarginsForEdgeToEdge()
        binding.oauthContent.applyVerticalPadding(consumeInsets = true)
        // Back is treated as a cancellation, so the caller always receives a result event.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onAuthCancelled()
            }
        })
        // The web view is created in code and placed into the container, so there is no web view
        // in the layout.
        val webView = TrackingWebView(this, "CONSENT_USER")
        binding.oauthContent.addView(webView)
        if (isTablet(this)) {
            supportActionBar?.setDisplayOptions(8)
        }
        val email = intent.getStringExtra("email_address")
        if (email == null) {
            Logger.error(LOG_TAG, "No email in intent data.")
            onAuthCancelled()
            return
        }
        emailAddress = email
        val provider = getOAuthProvider(intent.extras, emailAddress)
        val cbaEnabled = intent.getBooleanExtra("extra_cba_enabled", false)
        // takeIf turns an empty URL into null, so both a null URL and an empty URL lead to the
        // cancel path below.
        val authUrl = buildAuthUrl(provider, emailAddress)?.takeIf { it.isNotEmpty() }
        if (authUrl != null) {
            // The client must be set before loading so redirects from the very first page are
            // intercepted.
            setupWebView(webView, cbaEnabled, provider)
            clearCookiesAndLoad(webView, authUrl)
            return
        }
        Logger.error(LOG_TAG, "No auth url in intent data.")
        onAuthCancelled()
    }

    fun isSetupActivity(): Boolean {
        return true
    }

    fun usesDefaultLayout(): Boolean {
        return false
    }

    // As the other OAuth web-view screen (OauthPreAuthorizationActivity) answers.
    override fun usesCustomTheme() = false

    override fun requiresWatermark() = true

    /**
     * Builds the certificate-aware client. The redirect handler's result is observed with this
     * activity's lifecycle: success finishes with the redirect URL, and failure cancels. The
     * certificate handler is bound to the current emailAddress and gets a lifecycle observer, and
     * the mode comes from getCertificateMode.
     */
    internal fun createCbaWebViewClient(provider: OAuthProvider): CbaWebViewClient {
        val redirectHandler = OAuthWebViewClient(provider.redirectUri)
        redirectHandler.result.observe(this) { result ->
            when (result) {
                is OAuthWebViewClient.AuthResult.Success -> onAuthSucceeded(result.url)
                is OAuthWebViewClient.AuthResult.Failure -> onAuthCancelled()
            }
        }
        val certificateHandler = CbaCertificateHandler.create(
            this,
            sdkContextManager,
            cbaCertificateFetcherFactory,
            certificateFetchDetailsProvider,
            emailAddress
        )
        lifecycle.addObserver(CbaCertificateStateObserver(this, certificateHandler))
        return CbaWebViewClient(certificateHandler, redirectHandler, getCertificateMode())
    }

    @VisibleForTesting
    fun buildAuthUrl(o365provider: OAuthProvider, emailAddress: String): String? {
        val authUrl = intent.extras?.getString("auth_url")
        val redirectUri = o365provider.redirectUri
        val clientId = o365provider.clientId
        val responseType = o365provider.responseType
        val scope = intent.extras?.getString("extra_scope")
        // If the extras exist but lack the key, Bundle.getBoolean returns false; only missing
        // extras fall back to true.
        val resourceRequired = intent.extras?.getBoolean("extra_resource_required") ?: true
        if (authUrl != null && clientId != null && responseType != null) {
            val builder = Uri.parse(authUrl).buildUpon()
            if (resourceRequired) {
                // The fixed resource parameter, when required, is appended before every other
                // query parameter.
                builder.appendQueryParameter("resource", "https://psor.o365syncservice.com/")
            }
            val queryBuilder = builder.appendQueryParameter("response_type", responseType)
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("state", "state")
                .appendQueryParameter("login_hint", emailAddress)
            // Scope is appended only when it is non-empty, so an empty string adds nothing.
            if (!scope.isNullOrEmpty()) {
                queryBuilder.appendQueryParameter("scope", scope)
            }
            return queryBuilder.build().toString()
        }
        return null
    }

    fun createResultEvent(success: Boolean, email: String, responseUrl: String?): OAuthConsentResultEvent {
        // The initial capacity matches the three entries that can be put below.
        val bundle = Bundle(3)
        bundle.putBoolean("extra_status", success)
        bundle.putString("extra_email", email)
        if (responseUrl != null) {
            bundle.putString("extra_response_URL", responseUrl)
        }
        return OAuthConsentResultEvent(bundle)
    }

    @VisibleForTesting
    fun getOAuthProvider(bundle: Bundle?, emailAddress: String): OAuthProvider {
        // The safe cast yields null for a missing value or a value of another type. Both cases
        // fall back to looking up a provider for the email by the configured provider id.
        val provider = bundle?.getSerializable("extra_oauth_provider") as? OAuthProvider
        if (provider == null) {
            return ProviderConfig.getOAuthProviderForEmail(
                this,
                getString(R.string.oauth_provider_id_office365),
                emailAddress
            )
        }
        return provider
    }

    @VisibleForTesting
    fun onAuthCancelled() {
        finishWithResult(false)
    }

    companion object {
        val LOG_TAG: String = LogTags.prefixTag("UserConsentAct")

        /**
         * Resource is required only when neither a provider nor a scope is given. For example,
         * calling with just the URL, email and flag sets it to true, and adding a scope sets it to
         * false.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            authUrl: String,
            emailAddress: String,
            cbaEnabled: Boolean,
            provider: OAuthProvider? = null,
            scope: String? = null
        ): Intent {
            val intent = Intent(context, Auth2UserConsentActivity::class.java)
            intent.putExtra("auth_url", authUrl)
            intent.putExtra("email_address", emailAddress)
            intent.putExtra("extra_cba_enabled", cbaEnabled)
            intent.putExtra("extra_oauth_provider", provider)
            intent.putExtra("extra_scope", scope)
            intent.putExtra("extra_resource_required", provider == null && scope == null)
            return intent
        }
    }
}
