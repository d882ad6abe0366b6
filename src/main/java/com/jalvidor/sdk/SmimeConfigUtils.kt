/*
 * Helps choose and feed the S/MIME configuration parsers: it maps use type and source strings,
 * shares the parsers' log tag, and picks the parser by the SDK's policy response version.
 */
package com.jalvidor.sdk

import com.lanrilor.sdk.context.SDKContext
import com.jalvidor.common.logging.LogTags
import smime.MdmPolicyUtils
import smime.SmimePreferenceStorage

/**
 * Helpers for reading the S/MIME certificate configuration that the console sends through the SDK.
 */
object SmimeConfigUtils {

    val logTag: String = LogTags.prefixTag("SMIMEConfigParse")

    /**
     * Exact, case-sensitive matches; null gives false.
     */
    fun isSigningOrEncryption(certUseType: String?): Boolean =
        certUseType == "Signing"
                || certUseType == "Encryption"

    /**
     * Any value other than "DerivedCredentials", null included, maps to the UEM source.
     */
    fun certSourceFor(type: String?): Int {
        return when (type) {
            "DerivedCredentials" -> CertificateSource.CERT_SOURCE_PIVD.ordinal
            else -> CertificateSource.CERT_SOURCE_UEM.ordinal
        }
    }

    /**
     * Only the version-two parser receives smimePreferenceStorage; the V1 parser is built from the
     * SDK context alone.
     */
    fun createParser(sdkContext: SDKContext, smimePreferenceStorage: SmimePreferenceStorage): SdkSettingsSource {
        return when {
            MdmPolicyUtils.isResponseVersionTwo(sdkContext) -> {
                SmimeConfigurationParser(sdkContext, smimePreferenceStorage)
            }

            else -> {
                SmimeConfigParserV1(sdkContext)
            }
        }
    }
}
