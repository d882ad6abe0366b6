/*
 * Subclasses the gateway web view to show pages once the browser SDK has finished starting. Until
 * then, loadUrl shows a bundled spinner page and keeps the requested URL; statusObserver loads it
 * when the SDK status change allows. statusObserver is registered only while the view is attached
 * to a window. Back and forward navigation skip history entries that the URL utility rejects, and
 * going back also skips the spinner page. Nested scrolling is passed to a
 * NestedScrollingChildHelper.
 */
package com.bradaria.websdk.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebBackForwardList
import android.webkit.WebSettings
import android.widget.FrameLayout

import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.lifecycle.Observer

import com.lanrilor.gateway.clients.AWWebView
import com.bradaria.websdk.BrowserSDKController
import com.bradaria.websdk.BrowserSDKStopReason
import com.bradaria.websdk.BrowserSdkStatus
import com.bradaria.websdk.BrowserSdkStatusLiveData
import com.bradaria.websdk.Mockable
import com.bradaria.websdk.R
import com.bradaria.websdk.SdkStatusData
import com.bradaria.websdk.WebViewDisplayMode
import com.bradaria.websdk.dialogcontroller.DialogManager
import com.bradaria.websdk.download.BlobJavaScriptInterface
import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.utility.BrowserSDKConstants
import com.bradaria.websdk.utility.BrowserSDKUrlUtility
import com.bradaria.websdk.webview.theme.WebViewTheme

import app.preferences.secure.SDKContextHolder

/**
 * Class responsible for displaying web page
 */
@Mockable
@SuppressLint("JavascriptInterface")
open class BrowserSDKWebView : AWWebView, NestedScrollingChild {

    /**
     * When true, the constructors register a BlobJavaScriptInterface under the JavaScript name
     * "BlobDownload". Constructors that read XML attributes take it from there, defaulting to
     * true.
     */
    @VisibleForTesting
    internal var supportsBlobDownload: Boolean = true
    /**
     * Told when the view leaves its window so it can react to the detach; it may be null.
     */
    internal var dialogManager: DialogManager? = null

    /**
     * URL held back while the spinner page is shown. The status observer loads it and then clears
     * it; a direct load also clears it, so a later status change cannot replace that page.
     */
    @VisibleForTesting
    internal var urlToBeReloaded: String? = null

    /**
     * Status source that statusObserver subscribes to through observeForever.
     */
    private val browserSdkStatusChangeObserver = BrowserSdkStatusLiveData()
    /**
     * Started when the spinner replaces a load and ended when the held URL is finally loaded.
     */
    private val spinnerTimeTracker = SpinnerTimeTracker()

    /**
     * When false, loadUrl ignores the SDK status and always loads at once.
     */
    @VisibleForTesting
    internal var shouldWaitForInitToLoadUrl: Boolean = true

    /**
     * Remembers the last theme passed to setWebViewTheme; it starts as DEFAULT.
     */
    @VisibleForTesting
    internal var webViewTheme: WebViewTheme = WebViewTheme.DEFAULT

    /**
     * Assigned in every constructor before nested scrolling is enabled, because the nested
     * scrolling overrides read it and a lateinit read before assignment throws.
     */
    @VisibleForTesting
    internal lateinit var mChildHelper: NestedScrollingChildHelper

    /**
     * This method is used to disable certain copy/paste menu items
     * by ovveriding onLongClick event.
     */
    private fun enforceDisableCopyPasteSetting(browserSDKWebView: BrowserSDKWebView) {
        // The listener returns false, so the long click is reported as not consumed.
        browserSDKWebView.setOnLongClickListener(
            object : OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    return false
                }
            }
        )
    }

    private fun logSkipStatus() {
        // Logs only when the SDK skipped its init, recording the stop reason together with the
        // load.
        if (BrowserSDKController.browserSdkStatus == BrowserSdkStatus.SKIPPED_INIT) {
            WebSdkLogger.i(
                "BrowserSDKWebView",
                "Loading URL without SDK INIT because " + BrowserSDKController.stopReason
            )
        }
    }

    override fun canGoBack(): Boolean {
        // If the history copy throws, the error is logged and going back is reported as
        // impossible.
        val backForwardList: WebBackForwardList = try {
            copyBackForwardList()
        } catch (ex: Exception) {
            WebSdkLogger.e(
                "BrowserSDKWebView",
                "Exception while getting the backForwardList:$ex"
            )
            return false
        }
        // Walks backwards from the entry before the current one, skipping rejected URLs and the
        // spinner page. Example: history [A, spinner, B] with B current checks index 1, skips the
        // spinner and finds A at index 0, so it returns true.
        var index = backForwardList.currentIndex - 1
        if (index < 0) {
            return false
        }
        var url = backForwardList.getItemAtIndex(index).url
        while (!isUrlAllowed(url) || urlOptedOutOfHistory(url)) {
            index--
            if (index < 0) {
                return false
            }
            url = backForwardList.getItemAtIndex(index).url
        }
        return true
    }

    override fun canGoForward(): Boolean {
        // Mirrors canGoBack forward, but only rejected URLs are skipped; the spinner page is not.
        val backForwardList = copyBackForwardList()
        var index = backForwardList.currentIndex + 1
        if (index >= backForwardList.size) {
            return false
        }
        var url = backForwardList.getItemAtIndex(index).url
        while (!isUrlAllowed(url)) {
            index++
            if (index >= backForwardList.size) {
                return false
            }
            url = backForwardList.getItemAtIndex(index).url
        }
        return true
    }

    /**
     * Open so a subclass can change the JavaScript window opening setting applied in
     * setWebViewProperties.
     */
    open fun canJsOpenWindowsAutomatically(): Boolean {
        return true
    }

    /**
     * This and the nested scrolling methods below hand each call to mChildHelper, so the parent
     * view receives scroll and fling events.
     */
    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int, dy: Int,
        consumed: IntArray?, offsetInWindow: IntArray?
    ): Boolean {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return mChildHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun hasNestedScrollingParent(): Boolean {
        return mChildHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return mChildHelper.isNestedScrollingEnabled()
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        mChildHelper.setNestedScrollingEnabled(enabled)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return mChildHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        mChildHelper.stopNestedScroll()
    }

    /**
     * Open checks that pass the URL to BrowserSDKUrlUtility, so subclasses can change which
     * history entries navigation skips.
     */
    open fun isUrlAllowed(url: String?): Boolean {
        return BrowserSDKUrlUtility.isUrlAllowed(url)
    }

    open fun isUrlOrIpAllowed(preUrl: String): Boolean {
        return BrowserSDKUrlUtility.isUrlOrIpAllowed(preUrl)
    }

    override fun goBack() {
        // Moves back by the gap to the nearest earlier entry that passes isUrlOrIpAllowed and is
        // not the spinner. Example: current index 3, with entry 2 the spinner and entry 1 allowed,
        // gives goBackOrForward(1 - 3) = -2.
        val backForwardList = copyBackForwardList()
        if (backForwardList.size > 0) {
            var index = backForwardList.currentIndex - 1
            var toUrl = backForwardList.getItemAtIndex(index).url
            while (!isUrlOrIpAllowed(toUrl)
                || urlOptedOutOfHistory(toUrl)
            ) {
                index--
                toUrl = backForwardList.getItemAtIndex(index).url
            }
            goBackOrForward(index - backForwardList.currentIndex)
        }
    }

    override fun goForward() {
        // Like goBack, but searches forward and skips only entries that fail isUrlOrIpAllowed; the
        // positive gap is passed to goBackOrForward.
        val backForwardList = copyBackForwardList()
        if (backForwardList.size > 0) {
            var index = backForwardList.currentIndex + 1
            var toUrl = backForwardList.getItemAtIndex(index).url
            while (!isUrlOrIpAllowed(toUrl)) {
                index++
                toUrl = backForwardList.getItemAtIndex(index).url
            }
            goBackOrForward(index - backForwardList.currentIndex)
        }
    }

    /**
     * Handles the visibility update change.
     */
    open fun handleVisibilityChange(newVisibility: Int) {
        // VISIBLE resumes the web view and GONE pauses it; INVISIBLE and any other value change
        // nothing.
        when (newVisibility) {
            View.VISIBLE -> onResume()
            View.GONE -> onPause()
        }
    }

    @VisibleForTesting
    internal fun urlOptedOutOfHistory(url: String): Boolean {
        // The bundled spinner page is the only URL left out of history navigation.
        return url == "file:///android_asset/spinner.html"
    }

    /**
     * Goes straight to the inherited loadUrl, skipping the spinner logic in this class's override.
     */
    internal fun callParentLoadUrl(url: String) {
        super.loadUrl(url)
    }

    /**
     * overriding loadUrl function
     */
    override fun loadUrl(url: String) {
        // Load the URL right away when the view does not wait for the SDK init
        if (!shouldWaitForInitToLoadUrl) {
            callParentLoadUrl(url)
            return
        }

        //load spinner in the webView to enable the init behavior
        if (
            (BrowserSDKController.browserSdkStatus == BrowserSdkStatus.SKIPPED_INIT)
            ||
            (
                    (BrowserSDKController.browserSdkStatus >= BrowserSdkStatus.READY)
                            && (BrowserSDKController.stopReason == BrowserSDKStopReason.DONOTSTOP)
                    )
        ) {
            logSkipStatus()
            urlToBeReloaded = null
            callParentLoadUrl(url)
        }
        else {
            callParentLoadUrl("file:///android_asset/spinner.html")
            urlToBeReloaded = url
            spinnerTimeTracker.start()
        }
    }

    /**
     * Applies the same readiness test as loadUrl to each new status. When a URL is pending, it
     * stops the spinner timer, loads the URL and clears it, so each held URL is loaded at most
     * once.
     */
    @VisibleForTesting
    internal val statusObserver = Observer { status: SdkStatusData ->
        val sdkStatus = status.status
        val stopReason = status.reason

        if (sdkStatus == BrowserSdkStatus.SKIPPED_INIT || (sdkStatus >= BrowserSdkStatus.READY
                    && stopReason == BrowserSDKStopReason.DONOTSTOP)
        ) {
            logSkipStatus()

            urlToBeReloaded?.let {
                spinnerTimeTracker.end()
                //load URL to webview
                callParentLoadUrl(it)
                urlToBeReloaded = null
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observing starts only while attached and stops on detach, so a held URL is loaded only
        // when a status change arrives during attachment.
        browserSdkStatusChangeObserver.observeForever(statusObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        browserSdkStatusChangeObserver.removeObserver(statusObserver)
        dialogManager?.onViewDetachedFromWindow()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        handleVisibilityChange(visibility)
    }

    /**
     * After the reload starts, the view zooms out and scrolls back to the top of the page.
     */
    override fun reload() {
        super.reload()
        // zoom out and return to the top of the page
        zoomOut()
        scrollTo(0, 0)
    }

    /**
     * Both flags end up true, so this constructor always registers the blob interface and always
     * waits for init.
     */
    constructor(context: Context) : super(context) {
        setWebViewProperties()
        // The helper must exist before isNestedScrollingEnabled is set, since that setter
        // delegates to it.
        mChildHelper = NestedScrollingChildHelper(this)
        isNestedScrollingEnabled = true
        if (supportsBlobDownload) {
            addJavascriptInterface(BlobJavaScriptInterface(), "BlobDownload")
        }
        supportsBlobDownload = true
        shouldWaitForInitToLoadUrl = true
    }

    /**
     * Lets code choose both flags; the blob interface is registered according to the parameter
     * before the flags are stored.
     */
    constructor(
        context: Context, supportsBlobDownload: Boolean = true,
        shouldWaitForInitToLoadUrl: Boolean = true
    ) : super(context) {
        setWebViewProperties()
        mChildHelper = NestedScrollingChildHelper(this)
        isNestedScrollingEnabled = true
        if (supportsBlobDownload) {
            addJavascriptInterface(BlobJavaScriptInterface(), "BlobDownload")
        }
        this.supportsBlobDownload = supportsBlobDownload
        this.shouldWaitForInitToLoadUrl = shouldWaitForInitToLoadUrl
    }

    /**
     * Delegates to the single Context constructor, taking the context from SDKContextHolder.
     */
    @Suppress("unused")
    constructor() : this(SDKContextHolder.getSDKContext().context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWebViewProperties()
        mChildHelper = NestedScrollingChildHelper(this)
        isNestedScrollingEnabled = true
        // Both flags come from XML attributes, defaulting to true, and the typed array is recycled
        // even if reading fails. The interface is registered only after the attribute has been
        // read, so the XML value decides.
        context.obtainStyledAttributes(attrs, R.styleable.BrowserSDKWebView).apply {
            try {
                supportsBlobDownload = getBoolean(R.styleable.BrowserSDKWebView_supportsBlobDownload, true)
                shouldWaitForInitToLoadUrl = getBoolean(R.styleable.BrowserSDKWebView_shouldWaitForInitToLoadUrl, true)

            } finally {
                recycle()
            }
        }
        if (supportsBlobDownload) {
            addJavascriptInterface(BlobJavaScriptInterface(), "BlobDownload")
        }
    }

    /**
     * Same setup as the attribute constructor, with a default style attribute passed to the
     * parent.
     */
    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        setWebViewProperties()
        mChildHelper = NestedScrollingChildHelper(this)
        isNestedScrollingEnabled = true
        context.obtainStyledAttributes(attrs, R.styleable.BrowserSDKWebView).apply {
            try {
                supportsBlobDownload = getBoolean(R.styleable.BrowserSDKWebView_supportsBlobDownload, true)
                shouldWaitForInitToLoadUrl = getBoolean(R.styleable.BrowserSDKWebView_shouldWaitForInitToLoadUrl, true)

            } finally {
                recycle()
            }
        }
        if (supportsBlobDownload) {
            addJavascriptInterface(BlobJavaScriptInterface(), "BlobDownload")
        }
    }

    /**
     * Deprecated variant that also passes a private browsing flag to the parent; it is set up the
     * same way.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Deprecated(message = "")
    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int, privateBrowsing: Boolean
    ) : super(context, attrs, defStyleAttr, privateBrowsing) {
        setWebViewProperties()
        mChildHelper = NestedScrollingChildHelper(this)
        isNestedScrollingEnabled = true
        context.obtainStyledAttributes(attrs, R.styleable.BrowserSDKWebView).apply {
            try {
                supportsBlobDownload = getBoolean(R.styleable.BrowserSDKWebView_supportsBlobDownload, true)
                shouldWaitForInitToLoadUrl = getBoolean(R.styleable.BrowserSDKWebView_shouldWaitForInitToLoadUrl, true)
            } finally {
                recycle()
            }
        }
        if (supportsBlobDownload) {
            addJavascriptInterface(BlobJavaScriptInterface(), "BlobDownload")
        }
    }

    /**
     * WebView properties are set in this method.
     */
    open fun setWebViewProperties() {
        // Called from every constructor, before XML attributes are read. It configures JavaScript,
        // zoom, storage, file and cookie access, the user agent, focus, long-click handling and
        // layout.
        isFocusable = true
        val webViewSettings = settings
        webViewSettings.javaScriptEnabled = true
        webViewSettings.javaScriptCanOpenWindowsAutomatically = canJsOpenWindowsAutomatically()
        //Enable native zoom provided by WebView
        webViewSettings.builtInZoomControls = true
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webViewSettings.displayZoomControls = false
        webViewSettings.loadWithOverviewMode = true
        webViewSettings.useWideViewPort = true
        webViewSettings.saveFormData = false

        // Enable DOM storage API
        webViewSettings.domStorageEnabled = true

        // Enable File System Access
        webViewSettings.allowFileAccess = true

        // LOAD_DEFAULT lets WebView use its normal cache rules.
        webViewSettings.cacheMode = WebSettings.LOAD_DEFAULT

        // Enable Database Cache
        webViewSettings.databaseEnabled = true

        // Allowing 3rd party cookies
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

        //Allow mixed content
        webViewSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Must run before setWebViewUserAgent, which reads the shared default user agent this call
        // writes.
        setDefaultUserAgent(webViewSettings)

        //set the user agent for mobile or desktop according to the default view mode.
        setWebViewUserAgent(webViewSettings)

        // Set requested focus
        requestFocus(View.FOCUS_DOWN)
        enforceDisableCopyPasteSetting(this)
        // Fills the parent in both directions; this replaces any layout params set earlier.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * @param webViewSettings needs the webViewSettings, so that it can update the desktop and mobile ua.
     */
    open fun setDefaultUserAgent(webViewSettings: WebSettings) {
        // An empty app name counts as none. Example: with name "App", the stored agent is the
        // WebView agent followed by " (App)". With no name, the SDK version string is appended
        // directly, with no separator.
        val appName = BrowserSDKController.browserSDKConfig.appNameInUserAgent
            .let { if (it.isEmpty()) null else it }
        if (appName != null){
            // The result is written to shared BrowserSDKConstants state, so it affects later
            // user-agent setup in other instances too.
            BrowserSDKConstants.webviewDefaultUserAgent = webViewSettings.userAgentString + " ($appName)"
        } else {
            BrowserSDKConstants.webviewDefaultUserAgent =
                webViewSettings.userAgentString + BrowserSDKConstants.browserSDKVersion
        }
    }

    open fun setWebViewUserAgent(webViewSettings: WebSettings) {
        // DESKTOP mode uses the desktop user agent constant; every other mode uses the default
        // agent built by setDefaultUserAgent.
        when (BrowserSDKController.browserSDKConfig.defaultViewMode) {
            // set the view port of the web view to the desktop
            WebViewDisplayMode.DESKTOP -> webViewSettings.userAgentString = BrowserSDKConstants.deskTopUserAgent
            else -> webViewSettings.userAgentString = BrowserSDKConstants.webviewDefaultUserAgent
        }
    }

    /**
     * Function to configure WebView theme.
     * @param theme the theme to apply to this web view
     */
    @UiThread
    fun setWebViewTheme(theme: WebViewTheme) {
        // The theme is applied to this view first and only then recorded in webViewTheme.
        theme.updateWebViewTheme(this)
        this.webViewTheme = theme
    }
}
