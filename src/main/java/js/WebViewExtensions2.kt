/*
 * Sets a WebView's dark rendering through whichever androidx.webkit mechanism the installed
 * WebView supports, preferring algorithmic darkening over force dark and only logging when neither
 * exists.
 */
package js

import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.log2.VisionLogger
import app.ui.util.isDarkTheme

object WebViewExtensions2 {
    @JvmField
    val TAG = "WebViewExtensions"

    /**
     * Takes the dark flag from the view's own context theme.
     */
    @JvmStatic
    fun applySystemDarkMode(view: WebView) = applyDarkMode(view, view.context.isDarkTheme)

    @JvmStatic
    fun applyDarkMode(view: WebView, isDark: Boolean) {
        // Only one mechanism is applied per call; the first supported one wins.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            VisionLogger.debug(TAG, "Applying algorithmic darkening")
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(view.settings, isDark)
        } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            VisionLogger.debug(TAG, "Applying setForceDark darkening")
            WebSettingsCompat.setForceDark(
                view.settings,
                if (isDark) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF
            )
        } else {
            VisionLogger.debug(TAG, "Not applying darkening $isDark")
        }
    }
}
