package com.bradaria.websdk.webview.theme

import android.content.res.Configuration
import android.content.res.Resources
import android.webkit.WebView
import com.bradaria.websdk.webview.WebViewExtensions

/**
 * Enum representing the Theme to be applied to the WebView.
 */
enum class WebViewTheme {

    /**
     * Represents no control by the SDK. Hands over control to default Android implementation
     * and behaviour.
     */
    DEFAULT {
        // updateWebViewTheme returns before reaching this, so the value only matters to direct
        // callers of getForceDarkMode.
        override fun getForceDarkMode(resources: Resources): Boolean {
            return false
        }
    },

    /**
     * Represents WebView's content taking design elements from the over all system settings.
     */
    AUTO {
        override fun getForceDarkMode(resources: Resources): Boolean {
            return getThemeForSystemSettings(resources)
        }
    },

    /**
     * Represents the WebView's content to always be displayed in a light theme.
     */
    FORCE_LIGHT {
        // Returns the same value as DEFAULT, but unlike DEFAULT it is still applied to the WebView
        // through updateTheme.
        override fun getForceDarkMode(resources: Resources): Boolean {
            return false
        }
    },

    /**
     * Represents the WebView's content to always be displayed in a dark theme.
     */
    FORCE_DARK {
        override fun getForceDarkMode(resources: Resources): Boolean {
            return true
        }
    };

    /**
     * Return the value to be passed to `webSettings.forceDark` based on the current theme setting.
     */
    abstract fun getForceDarkMode(resources: Resources): Boolean

    internal fun updateWebViewTheme(webView: WebView) {
        // DEFAULT means no control, so just return.
        if (this == DEFAULT || webView.resources == null) return

        with(WebViewExtensions) { webView.updateTheme(getForceDarkMode(webView.resources)) }
    }

    companion object {
        fun getThemeForSystemSettings(resources: Resources): Boolean {
            // Only the night bits of uiMode are compared. UI_MODE_NIGHT_UNDEFINED and any other
            // value fall to else and give a light theme.
            return when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> true
                Configuration.UI_MODE_NIGHT_NO -> false
                else -> false
            }
        }
    }
}
