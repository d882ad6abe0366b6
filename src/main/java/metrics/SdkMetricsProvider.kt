package metrics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * The options that every metric of the SDK carries: the application's package and version, the
 * OS level and the device model. The application delegate gathers them once, as soon as the
 * application has a context; until then (or when the package cannot be read) the provider is not
 * configured.
 */
object SdkMetricsProvider {

    private const val OPTION_APP_ID = "app_id"
    private const val OPTION_APP_VERSION = "app_version"
    private const val OPTION_OS_VERSION = "os_version"
    private const val OPTION_DEVICE_MODEL = "device_model"

    @Volatile
    private var commonOptions: Map<String, String>? = null

    @JvmStatic
    fun initializeCommonMetricOptions(context: Context) {
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return
        }
        commonOptions = mapOf(
            OPTION_APP_ID to context.packageName,
            OPTION_APP_VERSION to (packageInfo.versionName ?: ""),
            OPTION_OS_VERSION to Build.VERSION.SDK_INT.toString(),
            OPTION_DEVICE_MODEL to Build.MODEL.orEmpty()
        )
    }

    @JvmStatic
    fun isConfigured(): Boolean = commonOptions != null
}
