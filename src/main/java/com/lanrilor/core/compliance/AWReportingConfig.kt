/*
 * AWReportingConfig handles compliance reporting for the SDK. Its preferences are a private
 * SharedPreferences file, and its dependencies come from Koin. sendReport sends a payload to an
 * endpoint taken from the OnDeviceCompliancePolicies settings and uses retryCount, shared across
 * calls, to limit how often a new run is scheduled. encrypt and decrypt convert payloads with the
 * SDK data cipher and PayloadCodec, and both require isActive.
 */
package com.lanrilor.core.compliance

import android.content.Context
import android.content.SharedPreferences
import com.lanrilor.compliance.reporting.ComplianceReportScheduler
import com.lanrilor.compliance.reporting.ReportingConfig
import com.lanrilor.crypto.encoding.PayloadCodec
import com.lanrilor.logging.Logger
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import java.net.HttpURLConnection
import kotlin.text.Charsets.UTF_8
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class AWReportingConfig: ReportingConfig, KoinComponent {

    private val androidContext by inject<Context>()
    private val sdkContext by inject<SDKContext>()
    private val scheduler by inject<ComplianceReportScheduler>()
    private val dataModel by inject<SDKDataModel>()
    /**
     * Counts consecutive 400, 412 and 500 responses across sendReport calls; only a 201 resets it,
     * and other statuses leave it unchanged.
     */
    private var retryCount = 0

    /**
     * Built at construction, so androidContext is resolved from Koin as soon as the object is
     * created.
     */
    override val preferences: SharedPreferences =
        androidContext.getSharedPreferences("AWSDKComplianceResults", Context.MODE_PRIVATE)

    /**
     * Sends nothing and returns false when the endpoint or bundle id is missing; otherwise returns
     * true only for a 201 response.
     */
    override fun sendReport(payload: String): Boolean {
        var appUpdated = false

        var complianceEndpoint =
            sdkContext.getConfiguration().getSettingsGroup(
                "OnDeviceCompliancePolicies"
            ).getString("SdkComplianceReportingEndpoint", null)

        if(complianceEndpoint != null) {
            val bundleId = dataModel.getBundleId()
            if(bundleId != null) {
                val responseInfo = get<ComplianceReportMessage> { parametersOf(
                    complianceEndpoint,
                    bundleId,
                    payload
                ) }

                responseInfo.send()

                Logger.debug("AWReportingConfig", "Compliance reporting response: ${responseInfo.responseStatusCode}")
                // The report time is stored after every send, whatever status came back.
                sdkContext.getSharedPreferences().edit().putLong(
                    "compliance_report_time", System.currentTimeMillis()
                ).apply()
                when (responseInfo.responseStatusCode) {
                    HttpURLConnection.HTTP_CREATED -> retryCount = 0
                    // Example: three failures in a row schedule three new runs; a fourth raises
                    // the count to 4 and only logs, and so does each later failure until a 201.
                    HttpURLConnection.HTTP_BAD_REQUEST,
                    HttpURLConnection.HTTP_PRECON_FAILED,
                    HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                        // Request a new compliance run, at most three times in a row
                        retryCount++
                        if (retryCount <= 3) {
                            scheduler.schedule()
                        } else {
                            Logger.error("AWReportingConfig","Outdated policy status received from console but max retry attempts has been reached. Kill and relaunch the app")
                        }
                    }
                }
                appUpdated = responseInfo.responseStatusCode == HttpURLConnection.HTTP_CREATED
            }
        }

        return appUpdated
    }

    /**
     * Any state other than IDLE counts as active.
     */
    override fun isActive() = sdkContext.getState() != SDKContext.State.IDLE

    /**
     * Returns null when inactive, for a blank payload, without a cipher, or when the cipher
     * returns null; otherwise returns the ciphertext encoded by PayloadCodec.
     */
    override fun encrypt(payload: String): String? {
        if(!isActive() || payload.isBlank()) { return null }

        val encryptor = sdkContext.getDataCipher()

        if (encryptor != null) {
            return encryptor.encrypt(payload.toByteArray(UTF_8))?.let { bytes -> PayloadCodec.encode(bytes) }
        }

        return null
    }

    override fun decrypt(encryptedPayload: String): String? {
        if(!isActive() || encryptedPayload.isBlank()) { return null }

        val decryptor = sdkContext.getDataCipher()

        if (decryptor != null) {
            // Reverses encrypt: decodes with PayloadCodec, decrypts, then reads the bytes as
            // UTF-8.
            return decryptor.decrypt(PayloadCodec.decode(encryptedPayload))?.toString(UTF_8)
        }

        return null
    }
}
