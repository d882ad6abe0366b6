/*
 * Fetches IxraRia compliance configuration and reports device information, each through a message
 * object that Koin builds from a URL, a payload or partner type, and the SDK HMAC key. The
 * configuration URL and the MICROSOFT reporting URL are read from the "IxraRiaSettings" preference
 * store, while the GOOGLE reporting URL is built from the SDK host name and the device udid. When
 * the needed URL is missing, each operation returns null or false without sending anything.
 */
package com.lanrilor.ixraria

import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.vmware.ws1sdkoauthapilib.framework.ConditionalAccessCommunicator
import kotlin.Pair
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import sdk.core.log.Logger

class SDKIxraRiaCommunicator : ConditionalAccessCommunicator, KoinComponent {
    companion object {
        private const val logTag = "ConditionalAccessCommunicator"
    }

    /**
     * Returns the stored configuration URL, or null when the key has never been written.
     */
    private fun getConfigUrl(): String? {
        var url: String? = null

        val sdkContext = get<SDKContext>()
        sdkContext.preferenceStore.getPreferences("IxraRiaSettings").apply {
            url = getString("ComplianceIxraRiaConfigurationUrl", null)
        }

        return url
    }

    private fun resolveReportUrl(partnerType: Int = ConditionalAccessCommunicator.PartnerType.MICROSOFT.value): String? {
        var url: String? = null

        if (partnerType == ConditionalAccessCommunicator.PartnerType.MICROSOFT.value) {
            val sdkContext = get<SDKContext>()
            sdkContext.preferenceStore.getPreferences("IxraRiaSettings").apply {
                url = getString("ComplianceIxraRiaReportingUrl", null)
            }
        } else if (partnerType == ConditionalAccessCommunicator.PartnerType.GOOGLE.value) {

            // Host
            val host: String = get<SDKDataModel>().hostName

            // Path Parameters
            val udid: String by inject(named("udid"))

            // Resource Path
            val resourcePath: String = "/devices/" + udid + "/ixraria/deviceinformation"

            // Build URL
            url = (if (!host.startsWith("http") && !host.startsWith("https")) "https://" + host else host) + resourcePath
        }

        return url
    }

    /**
     * Calls resolveReportUrl with its MICROSOFT default, so only the stored reporting URL counts
     * here, not the one built for GOOGLE.
     */
    override fun isConfigured(): Boolean {
        return getConfigUrl() != null && resolveReportUrl() != null
    }

    override fun fetchConfiguration(partnerType: String): Pair<Int, String>? {
        val configUrl = getConfigUrl()

        var result: Pair<Int, String>? = null
        if (configUrl != null) {
            val sdkDataModel = get<SDKDataModel>()
            // The URL, partner type and HMAC key are passed positionally as Koin parameters, so
            // their order must match how the message is defined.
            var configMessage = get<FetchConfigurationMessage> { parametersOf(configUrl, partnerType, sdkDataModel.hmacKey) }
            configMessage.send()
            // Status code and configuration are read only after send returns, so this call blocks
            // for the whole request.
            result = Pair(configMessage.getResponseStatusCode(), configMessage.configuration)
        }

        return result
    }

    override fun reportDeviceInfo(payload: String, partnerType: Int): Boolean {
        val reportUrl = resolveReportUrl(partnerType)
        var result = false

        if (reportUrl != null) {
            val sdkDataModel = get<SDKDataModel>()
            var reportMessage = get<ReportDeviceInfoMessage> { parametersOf(reportUrl, payload, sdkDataModel.hmacKey) }
            reportMessage.send()
            // The result is the message's own success flag, which is also logged.
            result = reportMessage.isSuccessful
            Logger.info(logTag, "Report Device Info succeeded: ${reportMessage.isSuccessful}")
        }

        return result
    }
}
