package app.ixraria

import android.os.BaseBundle
import android.text.TextUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import com.lanrilor.ixraria.FetchConfigurationMessage
import com.lanrilor.ixraria.ReportDeviceInfoMessage
import com.lanrilor.sdk.configuration.SdkProfileHolder
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.PreferenceErrorListener
import com.ws1.ws1sdkoauthapilib.framework.IxraRiaCommunicator
import javax.inject.Inject
import app.parameters.b_2
import app.util2.ErrorReporter2
import app.util2.Logger2

class IxraRiaCommunicatorImpl : IxraRiaCommunicator, KoinComponent {
    companion object {
        const val TAG = "IxraRiaCt"
        const val AGENT_SETTINGS_KEY = "com.lanrilor.android.agent.settings"
    }

    /**
     * Only null counts as missing here. An empty string passes, unlike the isEmpty checks in b and
     * d.
     */
    override fun a(): Boolean {
        return (getFetchUrl() != null) && (getReportingUrl() != null)
    }

    override fun b(ddd: String): Pair<Int, String>? {
        val endPoint = getFetchUrl()

        // A null or empty URL is reported and yields null without building or sending a request.
        if (TextUtils.isEmpty(endPoint)) {
            ErrorReporter2.report(
                (if ((this as Any) is KoinScopeComponent) ((this as Any) as KoinScopeComponent).scope else getKoin().Q().h())
                    .l<SDKContext>(SDKContext::class, null, null).n(),
                PreferenceErrorListener.PreferenceErrorCode.CONDITIONAL_ACCESS_SETTINGS_NOT_AVAILABLE, "CA configuration fetch url is not available from SDK settings and Agent settings!")
            return null
        }

        // Resolve dependencies from the component scope when there is one, else from the root scope
        val isScopeComponent = (this as Any) is KoinScopeComponent
        val sdkDataModel: SDKDataModel = (if (isScopeComponent) ((this as Any) as KoinScopeComponent).scope else getKoin().Q().h())
            .l(SDKDataModel::class, null, null)

        val fetchConfigurationMessage: FetchConfigurationMessage = (if (isScopeComponent) ((this as Any) as KoinScopeComponent).scope else getKoin().Q().h())
            .l(FetchConfigurationMessage::class, null) { b_2.d(endPoint, ddd, sdkDataModel.r1()) }
        fetchConfigurationMessage.send()

        // The status code and v() are read after send() returns. The pair is returned whatever the
        // status is.
        return Pair(fetchConfigurationMessage.getResponseStatusCode(), fetchConfigurationMessage.v())
    }

    override fun getKoin(): zdc.a_2 = super.getKoin()

    /*
    * Reports device info to the reporting url from the settings
    * and returns whether the report succeeded
    */
    @Inject
    override fun d(endPoint: String, id: Int): Boolean {
        // A null or empty URL is reported and logged, then returns false without building a
        // request.
        val reportingUrl = getReportingUrl()

        if (TextUtils.isEmpty(reportingUrl)) {
            ErrorReporter2.report(
                (if ((this as Any) is KoinScopeComponent) ((this as Any) as KoinScopeComponent).scope else getKoin().Q().h())
                    .l<SDKContext>(SDKContext::class, null, null).n(),
                PreferenceErrorListener.PreferenceErrorCode.CONDITIONAL_ACCESS_SETTINGS_NOT_AVAILABLE, "CA reporting url is not available from SDK settings and Agent settings!")
            Logger2.warn(TAG, "ReportDevice endpoint is empty!")
            return false
        }

        Logger2.debug(TAG, "Preparing ReportDevice request!")

        val isScopeComponent = (this as Any) is KoinScopeComponent
        val sdkDataModel: SDKDataModel = (if (isScopeComponent) ((this as Any) as KoinScopeComponent).scope else getKoin().Q().h())
            .l(SDKDataModel::class, null, null)

        val reportDeviceInfoMessage: ReportDeviceInfoMessage = (if (isScopeComponent) ((this as Any) as KoinScopeComponent).scope else getKoin().Q().h())
            .l(ReportDeviceInfoMessage::class, null) { b_2.d(reportingUrl, endPoint, sdkDataModel.r1()) }
        reportDeviceInfoMessage.send()
        // The logged value and the returned value come from two separate u() calls.
        Logger2.debug(TAG, "Report Device Info succeeded: " + reportDeviceInfoMessage.u())
        return reportDeviceInfoMessage.u()
    }

    /**
     * Reads only the SDK settings bundle. Unlike getReportingUrl, it has no profile or agent
     * fallback.
     */
    fun getFetchUrl(): String? {
        val sdkContext: SDKContext = (if ((this as Any) is KoinScopeComponent) ((this as Any) as KoinScopeComponent).scope else getKoin().Q().h())
            .l(SDKContext::class, null, null)
        val sdkBundle = sdkContext.v().a("IxraRiaSettings")
        return sdkBundle.getString("ComplianceIxraRiaConfigurationUrl", null)
    }
    /**
     * Fallback order is SDK configuration, then the profile provider's IxraRiaSettings,
     * then its agent settings. A fallback happens only for a null or empty bundle. A non-empty
     * bundle without the reporting key is kept and yields null.
     */
    fun getReportingUrl(): String? {
        var sdkBundle: BaseBundle? = (if ((this as Any) is KoinScopeComponent) ((this as Any) as KoinScopeComponent).scope else getKoin().Q().h())
            .l<SDKContext>(SDKContext::class, null, null).v().a("IxraRiaSettings")
        var reportingUrl: String? = null
        if (sdkBundle == null || sdkBundle.isEmpty()) {
            Logger2.debug(TAG, "ReportDevice endpoint is empty from SDK Configuration, trying via SDK Profile Provider!")
            val profileProvider = SdkProfileHolder.a
            sdkBundle = profileProvider.a().a("IxraRiaSettings")
            if (sdkBundle == null || sdkBundle.isEmpty()) {
                // try via agent
                Logger2.debug(TAG, "Trying to extract ReportDevice end point via Agent settings!")
                sdkBundle = profileProvider.a().a(AGENT_SETTINGS_KEY)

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
