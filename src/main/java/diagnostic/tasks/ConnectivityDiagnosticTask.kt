/*
 * Runs a one-shot connectivity diagnostic as a Flow. It reads the device's network state, waits on
 * a reachability and SSL pinning check, and turns the results into a DiagnosticResult. execute
 * drives the work. buildDetailsList and buildDetails turn each non-null SSLPinningStatus into a
 * titled section, and allReachable combines with the network state to choose SUCCESS or FAILURE. A
 * Throwable raised inside the try block is caught and emitted as a FAILURE result with error code
 * CONN_001, so the collector gets a result rather than that exception.
 */
package diagnostic.tasks

import android.content.Context
import app.SdkModule
import app.util2.NetworkUtils
import com.lanrilor.solleno.SSLPinningStatus
import com.lanrilor.solleno.ReachabilityChecker
import com.ws1.diagnostic.model.DiagnosticDetails
import com.ws1.diagnostic.model.DiagnosticField
import com.ws1.diagnostic.model.DiagnosticResult
import com.ws1.diagnostic.model.DiagnosticStatus
import com.ws1.diagnostic.model.DiagnosticTask
import com.ws1.diagnostic.model.ErrorInfo
import com.ws1.diagnostic.model.FieldVisibility
import diagnostic.toDiagnosticState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Task that checks network connectivity and the SSL pinning /
 * reachability status of each host reported by the pinning check.
 */
class ConnectivityDiagnosticTask : DiagnosticTask {

    override fun getId(): String = "detailed_connectivity"
    override fun getCategory(): String = "Connectivity"

    /**
     * Nothing runs until the flow is collected, and each collection repeats the whole check.
     */
    override fun execute(): Flow<DiagnosticResult> = flow {
        try {
            // The Context is resolved from SdkModule at collection time; if resolving throws, the
            // catch block below reports it.
            val context: Context = SdkModule.resolve(Context::class.java)

            val internetConnected = NetworkUtils.isNetworkConnected(context)

            val checker = ReachabilityChecker(context)
            val sslFuture = checker.checkReachability("diagnostic_ssl_pinning")
            // get() blocks the collecting coroutine's thread until the check finishes, and
            // anything it throws is caught below.
            val statusList: List<SSLPinningStatus?> = sslFuture.get()

            val hostsDetails = buildDetailsList(statusList)

            val fields = mutableListOf<DiagnosticField>()
            fields += DiagnosticField(
                key = "Internet",
                value = if (internetConnected) "Connected" else "Not Connected"
            )

            // The network section comes first with an empty title, followed by one section per
            // non-null host status in the order of statusList.
            val allHostsDetails = listOf(
                DiagnosticDetails(
                    title = "",
                    fields = fields
                )
            ) + hostsDetails
            // Example: connected with [REACHABLE_VALID, REACHABLE_NA] gives SUCCESS. A list such
            // as [REACHABLE_VALID, null] gives FAILURE, even though buildDetailsList shows no
            // section for the null entry.
            val allReachable = allReachable(statusList)
            val status =
                if (internetConnected && allReachable) DiagnosticStatus.SUCCESS
                else DiagnosticStatus.FAILURE

            val result = DiagnosticResult(
                id = id,
                category = category,
                status = status,
                details = allHostsDetails
            )

            emit(result)

        } catch (t: Throwable) {
            val errorResult = DiagnosticResult(
                id = id,
                category = category,
                status = DiagnosticStatus.FAILURE,
                details = listOf(
                    DiagnosticDetails(
                        title = category,
                        errorDetails = ErrorInfo(
                            code = "CONN_001",
                            message = t.message ?: "Connectivity check failed",
                            stackTrace = t.stackTraceToString()
                        )
                    )
                )
            )
            emit(errorResult)
        }
    }

    /**
     * Builds one diagnostic section per host.
     * @param statusList SSL pin check results
     * @return one section per non-null status. If {@code statusList} is null,
     *         returns an empty list.
     */
    private fun buildDetailsList(statusList: List<SSLPinningStatus?>?) : List<DiagnosticDetails> {
        return statusList?.mapNotNull { it?.let(::buildDetails) } ?: emptyList()
    }

    /**
     * Builds one section titled by host type with four fields: the host (N/A when null), the raw
     * reachability name shown only in reports, and two derived yes/no states.
     */
    fun buildDetails(status: SSLPinningStatus) : DiagnosticDetails {
        val hostType = hostTypeName(status)

        val fields = mutableListOf<DiagnosticField>()

        fields += DiagnosticField(
            key = "Host",
            value = status.host ?: "N/A"
        )

        val reachabilityName = status.reachability?.name ?: "N/A"
        fields += DiagnosticField(
            key = "Reachability",
            value = reachabilityName,
            visibility = FieldVisibility.REPORT_ONLY
        )

        // Connection state
        val isConnected = status.reachability != SSLPinningStatus.Reachability.UNREACHABLE
        // A null reachability is not UNREACHABLE, so it is shown as connected.
        fields += DiagnosticField(
            key = "Connection",
            value = isConnected.toDiagnosticState()
        )

        // SSL Pin state (TRUE only for REACHABLE_VALID)
        val sslPinOk = status.reachability == SSLPinningStatus.Reachability.REACHABLE_VALID
        // REACHABLE_NA shows false here even though allReachable accepts it for the overall
        // status.
        fields += DiagnosticField(
            key = "SSL Pin",
            value = sslPinOk.toDiagnosticState()
        )

        return DiagnosticDetails(
            title = hostType,
            fields = fields
        )
    }

    /**
     * Whether every host is reachable with a valid or not applicable pin.
     *
     * @param statusList SSL pin check results
     * @return true if all hosts are reachable and valid-or-NA (also for an empty list);
     *         false otherwise or if {@code statusList} is null.
     */
    private fun allReachable(statusList: List<SSLPinningStatus?>?) : Boolean {
        if (statusList == null) return false
        // A null entry or a null reachability fails the check and makes the overall status
        // FAILURE.
        return statusList.all {
            it != null &&
                    (it.reachability == SSLPinningStatus.Reachability.REACHABLE_VALID ||
                            it.reachability == SSLPinningStatus.Reachability.REACHABLE_NA)
        }
    }

    private fun hostTypeName(status: SSLPinningStatus) : String {
        // Only AUTO_DISCOVERY and DEVICE_SERVICES get display names; any other type shows its enum
        // name, and a null type shows Unknown Host.
        return when (status.hostType) {
            SSLPinningStatus.HostType.AUTO_DISCOVERY -> "Auto-Discovery"
            SSLPinningStatus.HostType.DEVICE_SERVICES -> "Device Services"
            else -> status.hostType?.name ?: "Unknown Host"
        }
    }
}
