package com.jalvidor.common.ui

import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewRenderProcess
import android.webkit.WebViewRenderProcessClient
import androidx.annotation.VisibleForTesting
import logging.Logger
import app.recurrence.LOG_TAG
import com.lanrilor.ui.widget.CopyEnabledWebView
import com.ws1.wha.R.styleable as ViewStyleable
import device.DeviceUtils
import android.content.Context

/**
 * A [WebView] that is tied to a source, which is what the [WebView] is used for.
 * The source of the [WebView] can be specified with "webview_user" attribute in xml.
 * A hung render process is logged together with the source.
 */
open class TrackingWebView : CopyEnabledWebView {

    @VisibleForTesting
    internal var webViewUser : String = "TrackingWebView"

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initFromAttributes(attrs);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initFromAttributes(attrs)
    }

    constructor(context: Context) : super(context) {
        // With no attributes this path always logs the missing webview_user.
        initFromAttributes(null)
    }

     /**
      * Programmatic path: no attribute lookup and no missing-attribute log.
      */
     constructor(context: Context, webViewUser: String) : super(context) {
        this.webViewUser = webViewUser
         installRenderProcessClient()
    }

    fun readWebViewUser(attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, ViewStyleable.TrackingWebView)
        //Read the webview user
        val webViewUser = attributes.getString(0)
        if (null == webViewUser) {
            // A missing attribute is logged but does not throw; the default name stays.
            Logger.wtfWithThrowable(LOG_TAG, "Attribute webview_user must be set.")
        } else {
            this.webViewUser = webViewUser
        }
        attributes.recycle()
    }

    fun installRenderProcessClient() {
        // WebViewRenderProcessClient exists only from Android Q, so older versions get no hang
        // logging.
        if (DeviceUtils.isAtLeastQ()) {
            setWebViewRenderProcessClient(object : WebViewRenderProcessClient() {

                override fun onRenderProcessResponsive(view: WebView, renderer: WebViewRenderProcess?) {
                    // Called when the WebView has become responsive again.
                }

                // Only logs with the source name; the hung renderer is left as it is.
                override fun onRenderProcessUnresponsive(view: WebView, renderer: WebViewRenderProcess?) {
                    // The WebView has hung, log it with its source.
                    Logger.wtfWithThrowable(LOG_TAG, "Webview got hung for source: %s", webViewUser);
                }
            })
        }
    }


    fun initFromAttributes(attrs: AttributeSet?) {
        if(attrs != null) {
            readWebViewUser(attrs)
        } else {
            Logger.wtfWithThrowable(LOG_TAG, "Attribute webview_user must be set.");
        }
        // Every attribute-based constructor reaches this, so all instances get the client.
        installRenderProcessClient()
    }
}
