package com.jalvidor.sdk

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import logging.Logger
import com.lanrilor.sdk.configuration.AppConfiguration
import com.jalvidor.common.logging.LogTags
import profile.ProfileBundle

/**
 * Creates a [ProfileBundle] for the Boxer account from the app configuration.
 */
class BoxerProfileFactory(private val appConfig : AppConfiguration) {

    private val logTag = LogTags.prefixTag("BxrProfFact")

    /**
     * Reads the console config payload for the Boxer package and returns a new
     * [ProfileBundle] built from it.
     *
     * @return A new instance of [ProfileBundle], or [null] if the payload is empty.
     */
    fun createProfile() : ProfileBundle? {
        try {
            // A null payload throws NullPointerException, which the AccountSetupException handler
            // does not catch.
            val payload: Bundle = appConfig.getBundle("com.jalvidor.email")!!

            // V2 is tested first, so a V2 payload never takes the V1 path even when it is
            // non-empty.
            if (isVersion2Payload(payload)) {
                AppComponent.getObjectGraph().analytics().trackEvent("V2SettingsReceived")
                // Current Profile is V2 version.
                Logger.info(logTag, "Received V2 Payload from the console endpoint.")

                val accountSettingsBundleList = appConfig.getBundles("AccountSettings")!!
                // The first account bundle must receive delivery settings and the first-account
                // flag before AppProfile wraps the list.
                copySmimeDeliverySettings(payload, accountSettingsBundleList)
                markFirstAccountInConsole(accountSettingsBundleList)
                return AppProfile(payload, accountSettingsBundleList)
            } else if (!payload.isEmpty) {
                AppComponent.getObjectGraph().analytics().trackEvent("V1SettingsReceived")
                // Handle the V1 payload.
                Logger.info(logTag, "Received V1 Payload from the console endpoint.")

                // A V1 payload is its own single account bundle, so the flag is written into the
                // payload itself.
                val accountSettingsBundleList = listOf(payload)
                markFirstAccountInConsole(accountSettingsBundleList)
                return BundleAccountProfile(payload)
            }

            Logger.info(logTag, "Received Empty settings payload from console endpoint.")
            return null
        } catch (e : AccountSetupException) {
            Logger.errorWithThrowable(logTag, e, "Error creating Boxer Profile.")
            return null
        }
    }

    /**
     * Returns [true] if the payload contains a value of 2 for ResponseVersion.
     */
    fun isVersion2Payload(payload : Bundle) : Boolean {
        // A missing ResponseVersion counts as 1, and only exactly 2 is V2, so a value of 3 is
        // treated as V1.
        val currentProfileVersionNumber: Int = payload.getInt("ResponseVersion", 1)
        return currentProfileVersionNumber == 2
    }

    /**
     * Marks the first account settings bundle as the first account configured in the console.
     */
    fun markFirstAccountInConsole(accountSettingsBundleList : List<Bundle>) {
        if (accountSettingsBundleList.isEmpty()) {
            Logger.verbose(logTag, "Empty account settings bundle.")
        } else {
            // Only index 0 is flagged. Other bundles keep whatever value they carry.
            accountSettingsBundleList[0].putBoolean("isFirstAccountInConsole", true)
        }
    }

    /**
     * Copies the payload's S/MIME delivery settings into the first account settings bundle
     * if that bundle has none.
     */
    @VisibleForTesting
    fun copySmimeDeliverySettings(payload : Bundle, accountSettingsBundleList : List<Bundle>) {
        if (accountSettingsBundleList.isEmpty()) {
            Logger.verbose(logTag, "Empty account settings bundle.")
        } else {
            val parentSettingsDeliveryBundle = payload.getBundle("SmimeDeliverySettings")
            val firstAccountBundle =  accountSettingsBundleList[0]

            val smimeDeliveryBundle_Path1 = firstAccountBundle.getBundle("SmimeDeliverySettings")

            val gotPath1 = smimeDeliveryBundle_Path1 != null && !smimeDeliveryBundle_Path1.isEmpty
            val gotPath0 = parentSettingsDeliveryBundle != null && !parentSettingsDeliveryBundle.isEmpty

            // The account's own non-empty settings win. The payload's settings fill in only when
            // the account has none or an empty bundle.
            if (gotPath0 && !gotPath1) {
                firstAccountBundle.putBundle("SmimeDeliverySettings", parentSettingsDeliveryBundle)
            }
        }
    }
}
