/*
 * Writes device, app, display and locale details into an AnalyticsContext under fixed keys. Build
 * fields give hardware and OS data, the package manager gives the app's version, the telephony
 * service gives the carrier name and the window manager gives display metrics. The carrier and
 * metrics lookups are public and can also be called on their own.
 */
package app.analytics2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.lanrilor.act.telemetry.analytics.AnalyticsContext
import java.util.Locale

class DeviceInfoCollector(
    private val platformContext: Context
) {
    companion object {
        const val MANUFACTURER_KEY =
            "manufacturer"
        const val MODEL_KEY =
            "model"
        const val BRAND_KEY =
            "brand"
        const val OS_VERSION_KEY =
            "os_version"
        const val API_LEVEL_KEY =
            "api_level"
        const val CARRIER_KEY =
            "carrier"
        const val VERSION_NAME_KEY =
            "version_name"
        const val VERSION_CODE_KEY =
            "version_code"
        const val SCREEN_HEIGHT_KEY =
            "screen_height"
        const val SCREEN_WIDTH_KEY =
            "screen_width"
        const val SCREEN_DENSITY_KEY =
            "screen_density"
        const val LANGUAGE_KEY =
            "language"
        const val COUNTRY_KEY =
            "country"
        /**
         * Carrier value stored when the device has no telephony feature.
         */
        const val NONE =
            "none"
    }
    fun collect(
        context: AnalyticsContext
    ) {
        context.putString(MANUFACTURER_KEY, Build.MANUFACTURER)
        context.putString(MODEL_KEY, Build.MODEL)
        context.putString(BRAND_KEY, Build.BRAND)
        context.putString(OS_VERSION_KEY, Build.VERSION.RELEASE)
        context.putInt(API_LEVEL_KEY, Build.VERSION.SDK_INT)

        context.putString(CARRIER_KEY, getCarrierName())

        // Looks up this app's own package with no extra flags; only versionName and versionCode
        // are read from it.
        val packageInfo = platformContext.packageManager.getPackageInfo(
            platformContext.packageName, 0
        )
        // A null version name is stored as an empty string, so the key is always present.
        context.putString(
            VERSION_NAME_KEY,
            packageInfo.versionName ?: ""
        )
        context.putInt(VERSION_CODE_KEY, packageInfo.versionCode)

        // Height and width are in pixels for the default display; densityDpi is dots per inch, for
        // example 420 on a typical phone.
        val metrics = getDisplayMetrics()
        context.putInt(SCREEN_HEIGHT_KEY, metrics.heightPixels)
        context.putInt(SCREEN_WIDTH_KEY, metrics.widthPixels)
        context.putInt(SCREEN_DENSITY_KEY, metrics.densityDpi)

        val locale = Locale.getDefault()
        // displayLanguage is the language's name in the default locale, such as "English", while
        // country is the region code, such as "US".
        context.putString(LANGUAGE_KEY, locale.displayLanguage)
        context.putString(COUNTRY_KEY, locale.country)
    }

    /**
     * Devices without the telephony feature report NONE without querying the service; otherwise a
     * null operator name makes the !! throw.
     */
    fun getCarrierName(): String {
        if (platformContext.packageManager.hasSystemFeature(
                PackageManager.FEATURE_TELEPHONY
        )) {
            val manager = platformContext.getSystemService(
                Context.TELEPHONY_SERVICE
            ) as TelephonyManager
            return manager.networkOperatorName!!
        }
        return NONE
    }

    fun getDisplayMetrics(): DisplayMetrics {
        val metrics = DisplayMetrics()
        val windowManager = platformContext.getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics
    }
}
