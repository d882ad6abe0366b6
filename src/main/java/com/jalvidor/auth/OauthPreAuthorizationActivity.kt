/*
 * Runs the pre-authorization step of an OAuth sign-in in an in-app web view that can present the
 * account's client certificate. onCreateActivity reads the auth URL, an optional redirect URL and
 * the account email from the intent that createIntent builds. It creates a CbaCertificateHandler
 * for that email and installs a CbaWebViewClient that wraps either an OAuthWebViewClient or
 * NonOverridingWebViewClient. Cookies and remembered certificate choices are cleared before the
 * URL loads. An OAuth result is forwarded as the data URI of an intent to
 * RedirectUriReceiverActivity, and the activity then finishes.
 */
package com.jalvidor.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import auth.cert.CbaCertificateHandler
import auth.cert.CbaCertificateStateObserver
import auth.cert.CbaWebViewClient
import auth.cert.NonOverridingWebViewClient
import auth.cert.UrlLoadingHandler2
import com.jalvidor.app.BoxerApplication
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.ui.TrackingWebView
import com.jalvidor.email.activity.setup.oauth2.OAuthWebViewClient
import com.jalvidor.email.activity.setup.oauth2.OAuthWebViewClient.AuthResult
import com.jalvidor.sdk.AccountCertificateProvider
import com.jalvidor.sdk.CertificateFetcherProvider
import com.jalvidor.sdk.SDKContextManager
import com.jalvidor.unified.ui.NonSearchableActivity
import dagger.Lazy
import dagger.android.AndroidInjection
import app.ui.binding.OauthAuthenticationBinding
import app.di4.AppComponent
import javax.inject.Inject
import app.logging11.LogRedactor
import logging.Logger
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.RedirectUriReceiverActivity
import app.lifecycle.UiUtils

/**
 * Loads the OAuth authorization URL in a web view that can authenticate the user with their CBA client
 * certificate, and hands the OAuth result over to [RedirectUriReceiverActivity].
 */
class OauthPreAuthorizationActivity : NonSearchableActivity() {

    @Inject
    lateinit var sdkContextManager: Lazy<SDKContextManager>

    @Inject
    lateinit var cbaCertificateFetcherFactory: CertificateFetcherProvider

    @Inject
    lateinit var certificateFetchDetailsProvider: AccountCertificateProvider

    /**
     * Created on first access, from the main thread only; the first access is setContentView in
     * onCreateActivity.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { OauthAuthenticationBinding.inflate(layoutInflater) }

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreateActivity so the lateinit fields are set before any later
        // creation step can read them.
        AndroidInjection.inject(this)

        super.onCreateActivity(savedInstanceState)

        setContentView(binding.root)
        // The web view is built in code and added to the oauthContent container, not declared in
        // the layout.
        val webView = TrackingWebView(this, TRACKING_NAME)
        binding.oauthContent.addView(webView)

        if (UiUtils.useTabletUi(this)) {
            supportActionBar?.run {
                setDisplayOptions(8)
            }
        }

        // A missing auth URL or email ends the activity before anything loads. A missing redirect
        // URL is only logged: the page still loads, but no result is ever forwarded.
        val authorizationUrl = intent.getStringExtra(EXTRA_AUTH_URL) ?: run {
            Logger.error(LOG_TAG, "No Auth URL in intent data.")
            finish()
            return
        }

        val redirectUri = intent.getStringExtra(EXTRA_RESULT_REDIRECT_URL) ?: run {
            Logger.error(LOG_TAG, "No Result Redirect URL in intent data.")
            null
        }

        val accountEmail = intent.getStringExtra(EXTRA_USER_EMAIL) ?: run {
            Logger.error(LOG_TAG, "No email in intent data.")
            finish()
            return
        }

        Logger.debug(LOG_TAG, "OAuthPreAuthorizationActivity created")

        // The handler is tied to this one account email.
        val certificateHandler = CbaCertificateHandler.create(
            this,
            sdkContextManager,
            cbaCertificateFetcherFactory,
            certificateFetchDetailsProvider,
            accountEmail)

        val certificateStateObserver = CbaCertificateStateObserver(currentActivity(), certificateHandler)

        // Without a redirect URL there is no OAuth result to observe.
        val urlLoadingHandler = redirectUri?.let {
            OAuthWebViewClient(it).also { client ->
                observeOauthResult(client)
            }
        } ?: NonOverridingWebViewClient

        configureWebView(webView, accountEmail, certificateHandler, urlLoadingHandler)

        clearCookiesAndLoad(webView, authorizationUrl)

        // The observer is added last; a lifecycle observer is first brought up to the activity's
        // current state.
        lifecycle.addObserver(certificateStateObserver)
    }

    fun isAuthenticationActivity() = true

    fun requiresAuthentication() = false

    /** Sets no theme of its own: takes the common theme (AnalyticsActivity). */
    override fun usesCustomTheme() = false

    /** The sign-in page shows the watermark like the other screens. */
    override fun requiresWatermark() = true

    /**
     * Returns the account's syncWindow, or a fixed 3 when no server config exists for the account;
     * the value is handed to CbaWebViewClient.
     */
    private fun getAccountSettingsValue(accountName: String): Int {
        val serverConfig = AppComponent.get().serverConfigs().getServerConfig(accountName) ?: run {
            Logger.info(LOG_TAG, "Account settings cannot be null for account %s", LogRedactor.redactEmail(accountName))
            return 3
        }
        return serverConfig.syncWindow
    }

    /**
     * Configures the [WebView] to authenticate the user with their client certificate.
     *
     * @param webView      The [WebView] to configure.
     * @param accountEmail The email of the account whose settings are used.
     * @param handler      The handler for the client certificate.
     * @param urlHandler   The handler for loading URLs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(
        webView: WebView,
        accountEmail: String,
        handler: CbaCertificateHandler,
        urlHandler: UrlLoadingHandler2
    ) {
        // The account value is read once here, so later config changes do not reach this web view.
        webView.webViewClient = CbaWebViewClient(handler, urlHandler, getAccountSettingsValue(accountEmail))
        webView.webChromeClient = WebChromeClient()
        webView.settings.run {
            javaScriptEnabled = true
            allowContentAccess = false
            // The user agent is replaced only when the profile flag is true; a null profile or
            // null settings keep the default agent.
            if (AppComponent.get().lanriLorFrameworkProfileReader.getProfile(false)?.getAppSettings()?.isBoxerUserAgentInOauthWebView() == true) {
                userAgentString = BoxerApplication.USER_AGENT
            }
        }
    }

    /**
     * Clears all cookies and the client certificate preferences, then loads the URL.
     */
    fun clearCookiesAndLoad(webView: WebView, authorizationUrl: String) {
        // The nested callbacks fix the order: remove cookies, then clear certificate choices, then
        // load. Loading earlier could reuse an earlier session or a remembered certificate choice.
        CookieManager.getInstance().removeAllCookies {
            WebView.clearClientCertPreferences {
                Logger.debug(LOG_TAG, "Clearing client cert preferences before loading uri")
                webView.loadUrl(authorizationUrl)
            }
        }
    }

    internal fun observeOauthResult(webViewClient: OAuthWebViewClient) {
        // Observing with this activity as owner delivers results only while it is started. A
        // Failure gives an intent with no data, and the activity finishes in both cases.
        webViewClient.result.observe(this) { authResult ->
            val authorizationResultUrl = when (authResult) {
                is AuthResult.Success -> Uri.parse(authResult.url)
                is AuthResult.Failure -> null
            }
            Intent(this, RedirectUriReceiverActivity::class.java).apply {
                data = authorizationResultUrl
                startActivity(this)
            }
            finish()
        }
    }

    companion object {
        val LOG_TAG: String = LogTags.prefixTag("OauthPreAuth")

        const val EXTRA_AUTH_URL = "authUrl"
        const val EXTRA_RESULT_REDIRECT_URL = "resultRedirectUrl"
        const val EXTRA_USER_EMAIL = "userEmail"

        const val TRACKING_NAME = "OAuthAuthentication"

        fun createIntent(
            context: Context,
            request: AuthorizationRequest,
            userEmail: String
        ): Intent =
            Intent(context, OauthPreAuthorizationActivity::class.java).apply {
                // toUri gives the full authorization URL, including its query parameters.
                putExtra(EXTRA_AUTH_URL, request.toUri().toString())
                // A null redirect URI is stored as a null extra, which sends onCreateActivity down
                // the path without an OAuth client.
                putExtra(EXTRA_RESULT_REDIRECT_URL, request.redirectUri?.toString())
                putExtra(EXTRA_USER_EMAIL, userEmail)
            }
    }
}
