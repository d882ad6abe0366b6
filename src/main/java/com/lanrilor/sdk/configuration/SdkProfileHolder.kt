/*
 * Holds the SDK profile provider; hasProfile reports whether it was assigned.
 */
package com.lanrilor.sdk.configuration

internal object SdkProfileHolder {
    @JvmStatic
    lateinit var sdkProfileProvider: BundleProvider

    @JvmStatic
    fun hasProfile(): Boolean = ::sdkProfileProvider.isInitialized
}
