package app.prefs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.extensions.getPackageInfoWithFlags
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags

internal object ExternalAppUtil {

    private val TAG: String = LogTags.prefixTag("ExternalAppUtil")

    const val NOTEBOOK_PACKAGE: String = "com.lanrilor.notebook"

    /**
     * Check if the app with given package name is installed.
     *
     * @param activityContext the activities context
     * @param packageName package name of the app to be checked.
     * @return true if app is installed; false otherwise.
     */
    fun isAppInstalled(activityContext: Activity, packageName: String): Boolean {
        // A null package info counts as not installed.
        return activityContext.getPackageInfoWithFlags(packageName) != null
    }

    /**
     * Open the app with given package name in Market App, or in the web store if no market app
     * is installed.
     *
     * @param activity the activities context
     * @param packageName the package name of the app to be opened.
     */
    fun openInMarket(activity: Activity, packageName: String) {
        // Tries the market scheme first and falls back to the Play web URL. If nothing handles the
        // web intent either, that exception propagates to the caller.
        try {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            )
        } catch (exception: ActivityNotFoundException) {
            Logger2.info(
                TAG,
                "No app market installed. Launching in web view"
            )
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "https://play.google.com/store/apps/details?id=$packageName"
                    )
                )
            )
        }
    }
}
