package app.ixraria

import android.os.BaseBundle
import android.text.TextUtils
import org.koin.core.component.KoinComponent
import org.koin.core.Koin
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import com.lanrilor.ixraria.FetchConfigurationMessage
import com.lanrilor.ixraria.ReportDeviceInfoMessage
import com.lanrilor.sdk.configuration.SdkProfileHolder
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.PreferenceErrorListener
import com.ws1.ws1sdkoauthapilib.framework.IxraRiaCommunicator
import javax.inject.Inject
import app.util2.ErrorReporter2
import app.util2.Logger2

class IxraRiaCommunicatorImpl : IxraRiaCommunicator, KoinComponent {
    companion object {
        const val TAG = "IxraRiaCt"
        const val AGENT_SETTINGS_KEY = "com.lanrilor.android.agent.settings"
    }

    /**
     * Only null counts as missing here. An empty string passes, unlike the isEmpty checks in
     * fetchConfiguration and reportDeviceInfo.
     */
    override fun isConfigured(): Boolean {
        return (getFetchUrl() != null) && (getReportingUrl() != null)
    }

    fun fetchConfiguration(ddd: String): Pair<Int, String?>? {
        val endPoint = getFetchUrl()

        // A null or empty URL is reported and yields null without building or sending a request.
        if (TextUtils.isEmpty(endPoint)) {
            ErrorReporter2.report(
                get<SDKContext>().getContext(),
                PreferenceErrorListener.PreferenceErrorCode.CONDITIONAL_ACCESS_SETTINGS_NOT_AVAILABLE, "CA configuration fetch url is not available from SDK settings and Agent settings!")
            return null
        }

        // Resolve dependencies from the component scope when there is one, else from the root scope
        val sdkDataModel: SDKDataModel = get<SDKDataModel>()

        val fetchConfigurationMessage: FetchConfigurationMessage = get<FetchConfigurationMessage> { parametersOf(endPoint, ddd, sdkDataModel.getAppHmac()) }
        fetchConfigurationMessage.send()

        // The status code and responseText are read after send() returns. The pair is returned whatever the
        // status is.
        return Pair(fetchConfigurationMessage.getResponseStatusCode(), fetchConfigurationMessage.responseText)
    }

    override fun getKoin(): Koin = super.getKoin()

    /*
    * Reports device info to the reporting url from the settings
    * and returns whether the report succeeded
    */
    @Inject
    fun reportDeviceInfo(endPoint: String, id: Int): Boolean {
        // A null or empty URL is reported and logged, then returns false without building a
        // request.
        val reportingUrl = getReportingUrl()

        if (TextUtils.isEmpty(reportingUrl)) {
            ErrorReporter2.report(
                get<SDKContext>().getContext(),
                PreferenceErrorListener.PreferenceErrorCode.CONDITIONAL_ACCESS_SETTINGS_NOT_AVAILABLE, "CA reporting url is not available from SDK settings and Agent settings!")
            Logger2.warn(TAG, "ReportDevice endpoint is empty!")
            return false
        }

        Logger2.debug(TAG, "Preparing ReportDevice request!")

        val sdkDataModel: SDKDataModel = get<SDKDataModel>()

        val reportDeviceInfoMessage: ReportDeviceInfoMessage = get<ReportDeviceInfoMessage> { parametersOf(reportingUrl, endPoint, sdkDataModel.getAppHmac()) }
        reportDeviceInfoMessage.send()
        // The logged value and the returned value come from two separate reads of responded.
        Logger2.debug(TAG, "Report Device Info succeeded: " + reportDeviceInfoMessage.responded)
        return reportDeviceInfoMessage.responded
    }

    /**
     * Reads only the SDK settings bundle. Unlike getReportingUrl, it has no profile or agent
     * fallback.
     */
    fun getFetchUrl(): String? {
        val sdkContext: SDKContext = get<SDKContext>()
        val sdkBundle = sdkContext.getConfiguration().getSettings("IxraRiaSettings")
        return sdkBundle.getString("ComplianceIxraRiaConfigurationUrl", null)
    }
    /**
     * Fallback order is SDK configuration, then the profile provider's IxraRiaSettings,
     * then its agent settings. A fallback happens only for a null or empty bundle. A non-empty
     * bundle without the reporting key is kept and yields null.
     */
    fun getReportingUrl(): String? {
        var sdkBundle: BaseBundle? = get<SDKContext>().getConfiguration().getSettings("IxraRiaSettings")
        var reportingUrl: String? = null
        if (sdkBundle == null || sdkBundle.isEmpty()) {
            Logger2.debug(TAG, "ReportDevice endpoint is empty from SDK Configuration, trying via SDK Profile Provider!")
            val profileProvider = SdkProfileHolder.sdkProfileProvider
            sdkBundle = profileProvider.getBundle("IxraRiaSettings")
            if (sdkBundle == null || sdkBundle.isEmpty()) {
                // try via agent
                Logger2.debug(TAG, "Trying to extract ReportDevice end point via Agent settings!")
                sdkBundle = profileProvider.getBundle(AGENT_SETTINGS_KEY)

                // Only a null agent bundle returns early. An empty one falls through, and
                // getString then returns null.
                if (sdkBundle == null) {
                    Logger2.error(TAG, "Agent settings is null!")
                    return null
                }
            }
        }

        // The ?. is required because sdkBundle is declared nullable, though every path reaching
        // here holds a non-null bundle.
        reportingUrl = sdkBundle?.getString("ComplianceIxraRiaReportingUrl", null)
        return reportingUrl
    }

}
