/*
 * Reads custom privacy settings from the SDK config store once, during construction. `init` walks
 * every entry of the `CustomSettingsV2` bundle and decodes each entry's `CustomSettings` JSON with
 * Gson into `PrivacySettings`. Each successful decode replaces the previous one, so the result
 * depends on the bundle's key iteration order. `getSdkSettings` and `getSdkState` only expose that
 * stored result.
 */
package com.jalvidor.sdk

import android.os.Bundle
import logging.Logger
import com.jalvidor.common.crashreport.SDKCustomKeysException
import com.jalvidor.common.logging.LogTags
import com.google.gson.Gson
import javax.inject.Inject
import workspace.intelligence.CrashLogger

/**
 * SDK custom settings reader.
 */
class SDKCustomKeysReaderImpl @Inject constructor(
    val sdkContextManager: SDKContextManager,
    val crashLogger: CrashLogger
) : SdkComponent {

    companion object {
        const val CUSTOM_SETTINGS_KEY = "CustomSettings"
        const val CUSTOM_SETTINGS_V2_KEY = "CustomSettingsV2"
        @JvmField val TAG = LogTags.prefixTag("SDKCustomReader")
    }

    /**
     * Kept when no entry decodes, so callers always get a non-null value.
     */
    private var customSettings: PrivacySettings = PrivacySettings()

    init {
        val bundle = readSettingsBundle()

        if (bundle != null) {
            bundle.keySet()?.forEach { certAlias ->
                val certMetaDataBundle = bundle.getBundle(certAlias)

                // A missing sub-bundle or missing JSON key yields null and leaves the current
                // value unchanged.
                val currentSettings: PrivacySettings? = certMetaDataBundle?.getString(CUSTOM_SETTINGS_KEY)?.let {
                    if (!it.isBlank()) {
                        // A decode failure leaves two breadcrumbs and a handled exception, then
                        // yields null, so an earlier good entry survives.
                        try {
                            Gson().fromJson(it, PrivacySettings::class.java)
                        } catch (e: Exception) {
                            crashLogger.leaveBreadcrumb("SDKCustomKeysException message:${e.message}")
                            crashLogger.leaveBreadcrumb("SDKCustomKeysException json:$it")
                            // Reports only the part of the message before its first digit.
                            crashLogger.logHandledException(SDKCustomKeysException(e.message?.let { message -> "\\d".toRegex().split(message, 2) }?.get(0) ?: ""))
                            Logger.error(TAG, "SDKCustomKeysException ${e.message} occurred while parsing json:\n$it")
                            null
                        }
                    } else {
                        null
                    }
                }
                currentSettings?.let { customSettings = it }
            }
        }
    }

    override fun getSdkSettings(): PrivacySettings {
        return customSettings
    }

    /**
     * Builds a new reader around the current settings on each call.
     */
    override fun getSdkState(): SdkCustomKeyValueReader {
        return SdkCustomKeyValueReader(customSettings)
    }

    /**
     * Runs from `init`, so `sdkContextManager` must already hold a context; returns null when that
     * context has no config store.
     */
    fun readSettingsBundle(): Bundle? {
        val sdkContext = sdkContextManager.sdkContext
        val configStore = sdkContext.configStore
        return configStore?.getSettings(CUSTOM_SETTINGS_V2_KEY)
    }
}
