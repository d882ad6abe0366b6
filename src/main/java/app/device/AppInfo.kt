/*
 * Reads the running app's label, version name, version code and package name through the Context's
 * PackageManager. Each getter looks up the app's own package on its own, with no shared state, and
 * returns the string "unknown" when that lookup throws NameNotFoundException.
 */
package app.device

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build

class AppInfo(private val context: Context) {

    /**
    Fetch the application name.
     */
    fun getAppName(): String {
        var appName = "unknown"
        val packageManager: PackageManager = context.packageManager
        var applicationInfo: ApplicationInfo? = null

        try {
            applicationInfo = packageManager.getApplicationInfo(
                context.applicationInfo.packageName, 0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            println("Unable to find application Name")
        }

        // Left as "unknown" when the lookup failed and applicationInfo stayed null.
        applicationInfo?.let {
            appName = packageManager.getApplicationLabel(it) as String
        }

        return appName
    }

    /**
    Fetch the version name.
     */
    fun getVersionName(): String {
        val pinfo = try {
            context.packageManager.getPackageInfo(context.applicationInfo.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            println("Unable to find application version")
            null
        }

        var version = "unknown"
        // versionName may be null even when the lookup succeeds, so both levels are null-checked
        // before overwriting the default.
        pinfo?.let { pi -> pi.versionName?.let { version= it.toString() } }
        return version
    }

    /**
    Fetch the version code.
     */
    fun getVersionCode(): String {
        var versionCode = "unknown"
        try {
            val pinfo = context.packageManager.getPackageInfo(context.applicationInfo.packageName, 0)

            return when {
                // On API 28 and later the long version code is used, which also carries the major
                // part; earlier releases only have the deprecated int field.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                    pinfo.longVersionCode.toString()
                }
                else -> {
                    @Suppress("DEPRECATION")
                    pinfo.versionCode.toString()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            println("Unable to find application version")
        }

        // Reached only when getPackageInfo throws, since both branches above return directly.
        return versionCode
    }

    /**
    Fetch the package name.
     */
    fun getPackageName(): String = context.packageName
}
