package com.jalvidor.sdk

/**
 * Reads the privacy values of the console's custom settings ([PrivacySettings], as
 * SDKCustomKeysReaderImpl parsed them) for the privacy checks.
 */
class SdkCustomKeyValueReader(private val settings: PrivacySettings) {

    /**
     * Whether the console's policy allows feature analytics: PolicyAllowFeatureAnalytics is 1
     * (its default when the console sets nothing).
     */
    val isSecondaryOne: Boolean
        get() = settings.policyAllowFeatureAnalytics == 1
}
