/*
 * Shows a SharePoint sign-in page in a WebView and collects the FedAuth and rtFa cookie values it
 * sets. Intent extras give the URL, repository ids and file id. The file id is used to load the
 * transfer from the repository store. After each page load the cookies are parsed, and once both
 * values are known, credentials are registered for the repository. The transfer is then published
 * as AUTH_COMPLETE and the activity finishes. Pressing back instead publishes the transfer as
 * cancelled and unauthorized.
 */
package com.lanrilor.contentsdk.authenticator.oAuth

import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanrilor.contentsdk.authenticator.CSDKBaseActivity
import com.lanrilor.contentsdk.entities.RepositoryCredentials
import com.lanrilor.contentsdk.entities.RepositoryLocalId
import com.lanrilor.contentsdk.entities.TransferEntity
import com.lanrilor.contentsdk.transfers.enums.TransferStatus
import com.lanrilor.contentsdk.transfers.models.StatusReason
import common.delivery.EventAggregator
import common.delivery.StringResources
import javax.inject.Inject
import kotlin.properties.Delegates
import app.repository.injection.RepositoryComponentHolder
import common.delivery.ContentManager
import sharepoint.SharepointRepoHelper
import auth.RepoAuthCallback

class SharepointO365WebViewActivity : CSDKBaseActivity() {

    private lateinit var repoLocalId: RepositoryLocalId
    /**
     * Delegates.notNull throws if this is read before initFromIntent assigns it.
     */
    private var repoId by Delegates.notNull<Long>()
    private var fileId by Delegates.notNull<Long>()
    /**
     * These lateinit tokens double as "found" flags: tryCompleteAuth checks isInitialized on both
     * rather than testing the values.
     */
    private lateinit var fedAuth: String
    private lateinit var rtFaToken: String
    lateinit var transferEntity: TransferEntity

    @Inject
    lateinit var transferPublisher: EventAggregator

    companion object {
        const val RT_FA_COOKIE_NAME = "rtFa"
        const val FED_AUTH_COOKIE_NAME = "FedAuth"
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Flushing first writes the cookies set by this page to storage before they are read
            // back for the finished URL. A sign-in that passes through several pages can then
            // complete on the first page where both cookies are present.
            CookieManager.getInstance().flush()
            handleCookies(CookieManager.getInstance().getCookie(url))
            tryCompleteAuth()
        }
    }

    /**
     * Splits the cookie header on ";" and each entry on its first "="; for example, "FedAuth=abc="
     * gives key "FedAuth" and value "abc=". Entries without "=" are skipped, and a later match
     * overwrites an earlier one.
     */
    private fun handleCookies(cookies: String?) {
        cookies?.let {
            val cookieList = it.split(";")
            for (cookie in cookieList) {
                val cookieParts = cookie.split("=", ignoreCase = true, limit = 2) // limit=2 =>> splitting in 2 => <"key","value">
                if (cookieParts.size == 2) {
                    if (cookieParts[0].startsWith(FED_AUTH_COOKIE_NAME))
                        fedAuth = cookieParts[1]
                    else if (cookieParts[0].startsWith(RT_FA_COOKIE_NAME))
                        rtFaToken = cookieParts[1]
                }
            }
        }
    }

    private fun tryCompleteAuth() {
        // Until both cookies have been seen this does nothing, and the WebView stays open for
        // further pages.
        if (::fedAuth.isInitialized && ::rtFaToken.isInitialized) {
            val repositoryCredentials =
                RepositoryCredentials(repoLocalId, fedAuth, rtFaToken)
            val logger = ContentManager.getInstance().logger
            val authCallBack = RepoAuthCallback(repositoryCredentials, logger)
            SharepointRepoHelper.registerAuthStrategy(repoId, authCallBack)
            transferEntity.statusReason = StatusReason.AUTH_COMPLETE;
            transferPublisher.publish(transferEntity)
            // Finishing here means onBackPressed is not reached, so the transfer is not also
            // published as cancelled.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(StringResources.Layouts.activitySharepointWebView)
        // The publisher is assigned here from the component holder's token provider, and
        // handleCookies and onBackPressed both use it.
        transferPublisher =
            RepositoryComponentHolder
                .get()
                .getTokenProvider()
        initFromIntent()
    }

    private fun initFromIntent() {
        intent?.let {
            val url = it.getStringExtra("content_repo_url")
            val repoName = it.getStringExtra("repo_name")
            // A missing repo_id or file_id extra reads as 0.
            repoId = it.getLongExtra("repo_id", 0L)
            fileId = it.getLongExtra("file_id", 0L)
            transferEntity =
                ContentManager.getInstance().repositoryStore.getTransferById(fileId)
            repoLocalId = it.getSerializableExtra("repo_local_id") as RepositoryLocalId
            title = repoName
            val webView = findViewById<WebView>(StringResources.Ids.webView)
            webView.webViewClient = webViewClient
            webView.settings.javaScriptEnabled = true
            // removeAllCookies is asynchronous, so the page loads only in its callback. Cookies
            // left from an earlier session cannot then satisfy tryCompleteAuth before the user
            // signs in.
            CookieManager.getInstance().removeAllCookies {
                // Url loaded after removing all (existing) cookies
                findViewById<WebView>(StringResources.Ids.webView).loadUrl(url!!)
            }
        }
    }

    override fun onBackPressed() {
        // If initFromIntent never set the transfer, nothing is published and only the default back
        // handling runs.
        if (::transferEntity.isInitialized) {
            transferEntity.status = TransferStatus.Cancelled
            transferEntity.statusReason = StatusReason.UN_AUTHORIZED
            transferPublisher.publish(transferEntity)
        }
        super.onBackPressed()
    }
}
