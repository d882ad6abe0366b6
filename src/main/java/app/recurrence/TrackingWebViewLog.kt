package app.recurrence

import annotation2.Keep2
import com.jalvidor.common.logging.LogTags

// Log tags used by the tracking WebView.
@Keep2
const val WEBVIEW_TAG = "TrackingWebView"

/**
 * Declared with val rather than const, because prefixTag is a runtime call.
 */
@Keep2
val LOG_TAG: String = LogTags.prefixTag("TrackWV")
