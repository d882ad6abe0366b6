package com.jalvidor.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.jalvidor.common.logging.LogTags
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.Attachment
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.ui.AbsConvWebClient
import com.jalvidor.unified.ui.MessageHtmlProcessor
import com.jalvidor.unified.ui.QuotedTextWebView
import org.jsoup.Jsoup
import app.logging11.LogRedactor
import logging.Logger
import org.jsoup.nodes.Document
import app.recurrence.AccountEmailReceiver
import security.CspMetaTagBuilder
import app.ui.util.isNightModeEnabled
import app.lifecycle.UiUtils
import java.util.Locale

/**
 * A WebView that renders HTML content with a Content-Security-Policy nonce and optional dark mode.
 */
@SuppressLint("SetJavaScriptEnabled")
open class HTMLWebView : QuotedTextWebView, AccountEmailReceiver {

    internal lateinit var htmlData: String

    /**
     * The nonce key generated for the HTML content currently injected.
     */
    private lateinit var nonceKey: String

    @VisibleForTesting
    val headTag: String = "head"
    @VisibleForTesting
    val htmlTag: String = "html"

    private val logTag = LogTags.prefixTag("HTMLWebView")

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    init {
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.allowContentAccess = false

        /**
         * Makes the WebView not draw its own background
         */
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun setAccountDisplayName(data: String) {
        // htmlData holds exactly what was loaded: nonce tag added, and dark mode applied when
        // enabled.
        htmlData = injectNonce(data)
        // Relative references in the HTML resolve against the app's assets folder.
        loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "utf-8", null)
    }

    /**
     * Returns a new nonce for the HTML content loaded in this WebView.
     */
    fun getNonceKey(): String = UiUtils.getNonceKey()

    /**
     * Prepends a Content-Security-Policy meta tag with a new nonce to the head tag, or to the
     * html tag if there is no head tag.
     * @param value: HTML value without the meta tag
     * @return HTML value with the meta tag, with dark mode applied if enabled
     */
    fun injectNonce(value: String): String {
        val cspBuilder = CspMetaTagBuilder()
        // A new nonce is made on every injection and overwrites nonceKey. stripSecurityPolicy and
        // the dark mode script only match the latest one.
        nonceKey = getNonceKey()
        // Both placeholders in the template get the same nonce. Locale.US keeps the formatting
        // independent of the device locale.
        val cspMetaTag = String.format(
                Locale.US,
                cspBuilder.buildMetaTag(1),
                nonceKey,
                nonceKey
        )
        val updatedHtml = try {
            val doc = Jsoup.parse(value)
            if (!doc.getElementsByTag(headTag).isEmpty()) {
                val head = doc.selectFirst(headTag)
                head?.prepend(cspMetaTag)
            } else if (!doc.getElementsByTag(htmlTag).isEmpty()) {
                val html = doc.selectFirst(htmlTag)
                html?.prepend(cspMetaTag)
            }
            doc.outerHtml()
        } catch (ex: Exception) {
            Logger.errorWithThrowable(logTag, ex, "Error parsing data in HTMLWebView")
            // The error is rethrown after logging, so setAccountDisplayName loads nothing and
            // htmlData keeps its previous value.
            throw ex
        }
        return applyDarkMode(updatedHtml)
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // With two or more pointers, the parent stops intercepting, so pinch zoom reaches the
        // WebView.
        if (motionEvent.pointerCount > 1) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(motionEvent)
    }

    /**
     * Applies the dark mode conversion script when night mode is enabled
     */
    private fun applyDarkMode(updatedHtml: String): String {
        // The transparent background is set in both modes, not only when dark mode is on.
        setCustomHtmlDarkBackground(transparentBackgroundColorString)
        return when (isDarkModeEnabled()) {
            true -> {
                val darkModeHtml = MessageHtmlProcessor.injectDarkReaderHead(
                        updatedHtml, nonceKey, context)
                replaceBackgroundColor(darkModeHtml)
            }
            false -> {
                updatedHtml
            }
        }
    }

    /**
     * Function returns true if night mode is enabled
     */
    fun isDarkModeEnabled() = context.isNightModeEnabled()

    /**
     * This function strips the Security Policy and Nonce from the passed doc.
     * @param doc [Document] to iterate elements in
     * @return [Document]
     */
    fun stripSecurityPolicy(doc: Document): Document {
        // Removes the <meta http-equiv="Content-Security-Policy"> elements
        doc.getElementsByAttributeValue("http-equiv", "Content-Security-Policy")?.remove()
        val htmlElement = doc.root()
        // nonceKey must already be set by injectNonce. Reading it earlier throws
        // UninitializedPropertyAccessException.
        val styleElement = htmlElement.getElementsByAttributeValue("nonce", nonceKey)
        styleElement?.remove()
        return doc
    }

    private fun setAccountClient(accountEmail: String, activity: FragmentActivity) {
        val account = MailAppProvider.getAccountByEmail(accountEmail)
        // An email with no matching account leaves the current webViewClient in place.
        account?.let {
            val client = AccountWebViewClient(it)
            client.activity = activity
            webViewClient = client
        }
    }

    override fun setAccountEmail(email: String?, activity: FragmentActivity) {
        // A null email leaves the current webViewClient unchanged.
        email?.let {setAccountClient(it, activity)}
    }

    /**
     * A WebViewClient for an account that only logs attachment and image requests.
     */
    @VisibleForTesting
    class AccountWebViewClient(account: Account) : AbsConvWebClient(account) {
        private val logTag = LogTags.prefixTag("HTMLWebViewClient")

        override fun getAttachment2(convId: Long, contentId: String?): Attachment? {
            Logger.warn(logTag, "Called getAttachmentForContentId $convId $contentId")
            // Returning null means no attachment content is provided for any content id.
            return null
        }

        override fun createAttachmentResponse(attachment: Attachment): WebResourceResponse? {
            Logger.warn(logTag, "Called onAttachmentToLoad " + LogRedactor.redactUri(attachment.uri))
            return null
        }

        override fun showDownloadedImage(view: WebView?, imageUri: Uri) {
            Logger.warn(logTag, "Called reloadImageResourceInWebview " + LogRedactor.redactUri(imageUri))
        }

        override fun clearDownloadedImage(view: WebView?, imageUri: Uri) {
            Logger.warn(logTag, "Called reloadImageResourceInWebviewForError " + LogRedactor.redactUri(imageUri))
        }
    }
}
