package app.ui

import android.content.Context
import android.content.pm.PackageManager

import javax.inject.Inject

open class BradaRiaChecker @Inject constructor() {

    /**
     * True only if the package "com.bradaria.pivd" is found. NameNotFoundException means it is
     * absent, giving false.
     */
    open fun isBradaRiaInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo("com.bradaria.pivd", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
