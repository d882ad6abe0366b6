/*
 * Runs one synthetic HTTP or HTTPS check and returns its measurements. The test's target string
 * becomes a URL and its method names the request. An OkHttpClient carrying an
 * HttpHttpsEventListener and the test's r() value in seconds sends that request. Metadata, the
 * response outcome, and the listener's certificate, address and timing readings are then written
 * into the result field, which is returned cast to the caller's type.
 */
package unnamed

import com.ws1.telemetrysdk.exceptions.urlmonitoring.SyntheticURLMonitoringException
import com.ws1.telemetrysdk.providers.urlmonitoring.SyntheticURLMonitoringHttpHttpsTestMethod
import com.ws1.telemetrysdk.providers.urlmonitoring.a_2
import telemetry.httphttps.HttpHttpsEventListener
import telemetry.httphttps.HttpHttpsTestResults
import urlmonitor.UrlMonitor
import urlmonitorutil.ipVersionToString
import urlmonitorutil.testTypeToString
import java.io.IOException
import java.net.URI
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class HttpHttpsUrlMonitor : UrlMonitor {

    @JvmField
    val result = HttpHttpsTestResults()

    @Throws(
        SyntheticURLMonitoringException.FailedToParseURL::class,
        SyntheticURLMonitoringException.FailedToFindMethodForHttpHttpsTest::class,
        ClassCastException::class
    )
    override suspend fun <T> execute(urlMonitoringTest: a_2): T {
        // Any parse error, such as a relative URI that cannot become a URL, is rethrown as
        // FailedToParseURL carrying the raw target string.
        val url: URL = try {
            URI(urlMonitoringTest.p()).toURL()
        } catch (e: Exception) {
            throw SyntheticURLMonitoringException.FailedToParseURL(urlMonitoringTest.p())
        }
        val method: SyntheticURLMonitoringHttpHttpsTestMethod = urlMonitoringTest.n()
            ?: throw SyntheticURLMonitoringException.FailedToFindMethodForHttpHttpsTest()
        val eventListener = HttpHttpsEventListener()

        val client = OkHttpClient.Builder()
            .t(eventListener)
            .l(urlMonitoringTest.r().toLong(), TimeUnit.SECONDS)
            .build()

        val request = Request.Builder()
            .url(url)
            .t(method.name, null)
            .build()

        try {
            // Test metadata is written before the request is sent, so it is present even when the
            // call fails.
            this.result.setTargetAddress(urlMonitoringTest.p())
            this.result.setTestId(urlMonitoringTest.j())
            this.result.setTestType(urlMonitoringTest.t().testTypeToString())
            this.result.setConfiguredIpProtocol(urlMonitoringTest.l().ipVersionToString())
            client.newCall(request).execute().use { response ->
                this.result.updateIpVersion(response.t())
                this.result.setSuccess(response.R4())
            }
            // Listener readings are copied only after the response is closed, and only when no
            // IOException occurred.
            this.result.setCertValidToTime(eventListener.getCertNotAfter())
            this.result.setCertValidFromTime(eventListener.getCertNotBefore())
            this.result.setTargetIpAddress(eventListener.getRemoteAddress())
            this.result.setIpVersion(eventListener.getIpVersion().ipVersionToString())
            this.result.setNameResponseInMillis(eventListener.getDnsDuration())
            this.result.setSocketConnectionInMillis(eventListener.getConnectDuration())
            this.result.setTlsSetupInMillis(eventListener.getTlsDuration())
            this.result.setHttpResponseMillis(eventListener.getRequestDuration())
            this.result.setTotalRespTimeInMillis(eventListener.getTotalDuration())
        } catch (e: IOException) {
            // Only IOException is caught and stored as the fail reason; any other exception leaves
            // execute.
            this.result.setFailReason(e.getLocalizedMessage())
        }

        // Every call on this monitor returns the same result instance; the cast is unchecked, so a
        // mismatched T fails where the caller uses the value.
        @Suppress("UNCHECKED_CAST")
        return this.result as T
    }
}
