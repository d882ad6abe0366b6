/*
 * Implements a StringFilter over app package names by asking ApplicationInfoUtility about each
 * name. filterAllowed keeps the names that isAppInstalled accepts. isAllowed needs both a VALID
 * signature and the VMWARE_APP application type. Both turn a NameNotFoundException into false and
 * log a warning.
 */
package com.jalvidor.sdk

import android.content.pm.PackageManager
import annotation2.Keep2
import app.logging11.Logger2
import app.restrictions.StringFilter
import app.util2.ApplicationInfoUtility
import app.util2.ApplicationInformation
import com.lanrilor.util.ApplicationType
import com.lanrilor.util.SignatureValidity
import com.google.common.collect.ImmutableList
import javax.inject.Inject

// Filters app packages by the validity of their installed applications
class AppSignatureValidator @Inject constructor(): StringFilter {

    @Keep2
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppInfo(appPackage: String): ApplicationInformation {
        // The NameNotFoundException is not handled here; isAllowed catches it.
        return ApplicationInfoUtility.checkApplication(appPackage)
    }

    @Keep2
    fun isAppInstalled(appName: String): Boolean {
        return try {
            ApplicationInfoUtility.isValidApp(appName)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.warn(SdkLogTags.tag,  "Application not installed $appName")
            false
        }
    }

    override fun filterAllowed(appNames: MutableList<String>): ImmutableList<String> {
        val filtered : MutableList<String> = mutableListOf()
        appNames.forEach {
            if (isAppInstalled(it)) {
                filtered.add(it)
            }
        }
        // Input order is kept, and a duplicate name appears once for each time it passes. The
        // caller gets an immutable copy.
        return ImmutableList.copyOf(filtered)
    }

    override fun isAllowed(appPackage: String): Boolean {
        return try {
            val applicationInformation = getAppInfo(appPackage)
            // Both conditions must hold, so a validly signed app of another type is rejected, and
            // so is a VMWARE_APP with any other validity.
            applicationInformation.signatureValidity == SignatureValidity.VALID &&
               applicationInformation.applicationType == ApplicationType.VMWARE_APP
        } catch (e : PackageManager.NameNotFoundException) {
            Logger2.warn(SdkLogTags.tag,  "Application not installed $appPackage")
            false;
        }
    }
}
