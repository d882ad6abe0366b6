package com.bradaria.websdk.webview

import android.webkit.WebView

import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.bradaria.websdk.webview.theme.WebViewTheme

object WebViewExtensions {

    /**
     * An extension function to update the theme along with view's settings for webview.
     * It will internally get the theme from the System Settings.
     *
     * @receiver The Webview on which dark/light mode will be applied
     *
     */
    @JvmStatic
    fun WebView.updateTheme() {
        // Dark or light is read from the view's own resources, so it follows the configuration
        // those resources carry.
        val theme = WebViewTheme.getThemeForSystemSettings(this.resources)
        updateTheme(theme)
    }

    /**
     * An extension function to update the theme along with view's settings for webview.
     * It will explicitly take the theme from the App.
     * if true, then Dark mode
     * if false, then Light mode
     *
     * @receiver The Webview on which dark/light mode will be applied
     *
     */
    @JvmStatic
    fun WebView.updateTheme(isNightTheme: Boolean) {
        // Algorithmic darkening is tried first because FORCE_DARK has no effect for apps targeting
        // Android 13 or later. When neither feature is supported, the call changes nothing.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, isNightTheme)
        } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(
                settings,
                if (isNightTheme) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF,
            )
        }
    }
}
