/*
 * Hosts a web video inside a WebView by wrapping the given URL in iframe HTML and loading that
 * markup directly. Construction enables JavaScript, runs the cross-site scripting check and
 * installs a chrome client, in that order. The chrome client turns the page's full-screen enter
 * and exit requests into calls on every registered listener, and refuses new windows once the
 * check reports it handled the issue. Listeners sit in a shared synchronized list that outlives
 * any reinstall of the chrome client.
 */
package com.lanrilor.pelmetra.ui.components.video

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.annotation.VisibleForTesting
import app.log2.VisionLogger
import security.UxssVulnerabilityHandler
import video.FullScreenVideoModeCallbackListener
import video.IFrameBuilder
import java.util.Collections

@SuppressLint("SetJavaScriptEnabled")
class WebBasedVideoView @JvmOverloads constructor(
    ctx: Context,
    val attributes: AttributeSet? = null,
    val defStyle: Int = 0
) : WebView(ctx, attributes, defStyle) {

    private val logTag = "WbBsdVidVw"

    /**
     * Backed by an ArrayList, so adding the same listener twice keeps both entries and it is then
     * notified twice per event.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    val fullScreenVideoModeCallbackListeners =
        Collections.synchronizedList(mutableListOf<FullScreenVideoModeCallbackListener>())

    /**
     * Read only when loadVideo builds the HTML, so changing it affects the next load, not the page
     * already shown; the default is the match-parent layout constant.
     */
    var videoWindowHeight = ViewGroup.LayoutParams.MATCH_PARENT

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var iFrameBuilder: IFrameBuilder = IFrameBuilder()

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var uxssVulnerabilityHandler = UxssVulnerabilityHandler()

    /**
     * Holds the result of the check made in init; while true, onCreateWindow declines every
     * new-window request.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var uxssVulnerabilityHandled = false

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    var lastLoadedUrl: String? = null
        private set

    init {
        settings.javaScriptEnabled = true
        // The check runs after JavaScript is enabled and before the chrome client exists, so the
        // onCreateWindow guard below already sees its result.
        uxssVulnerabilityHandled = uxssVulnerabilityHandler.handle(context, this)
        installWebChromeClient()
    }

    /**
     * Calling this again replaces the current chrome client; registered listeners are kept because
     * the new client reads the same list field.
     */
    fun installWebChromeClient() {
        webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                VisionLogger.logDebug(logTag, "video view entering full screen")
                notifyShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                VisionLogger.logDebug(logTag, "video view exiting full screen")
                notifyHideCustomView()
            }

            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                if (uxssVulnerabilityHandled) {
                    // Do not allow other window to be open if the uxss vulnerability issue was already handled.
                    VisionLogger.logDebug(logTag, "onCreateWindow called but returning false because a the uxss security issue was handled")
                    // Returning false tells the WebView that no new window was created for the
                    // request.
                    return false
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }

            fun notifyHideCustomView() {
                // Iteration locks the list itself because a synchronized list only guards single
                // calls, not a forEach over it.
                synchronized(fullScreenVideoModeCallbackListeners) {
                    fullScreenVideoModeCallbackListeners.forEach { it.onHideCustomView() }
                }
            }

            fun notifyShowCustomView(
                view: View?,
                callback: CustomViewCallback?
            ) {
                synchronized(fullScreenVideoModeCallbackListeners) {
                    fullScreenVideoModeCallbackListeners.forEach { it.onShowCustomView(view, callback) }
                }
            }
        }
    }

    /**
     * Returns the list's add result; remove returns false when the listener was never registered
     * and drops only one entry if it was added twice.
     */
    fun addFullScreenVideoModeCallbackListener(listener: FullScreenVideoModeCallbackListener): Boolean {
        return fullScreenVideoModeCallbackListeners.add(listener)
    }

    fun removeFullScreenVideoModeCallbackListener(listener: FullScreenVideoModeCallbackListener): Boolean {
        return fullScreenVideoModeCallbackListeners.remove(listener)
    }

    fun loadVideo(url: String) {
        this.lastLoadedUrl = url
        // The built HTML is loaded as data rather than by navigating to the URL, so the page's
        // content comes from iFrameBuilder.
        loadData(iFrameBuilder.build(url, videoWindowHeight), "text/html", "UTF-8")
        VisionLogger.logDebug(logTag, "loaded web based video view")
    }
}
