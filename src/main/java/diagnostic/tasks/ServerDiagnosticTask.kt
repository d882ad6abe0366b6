/*
 * Collecting the flow reads the stored host, waits for a reachability check, and emits one result
 * whose status comes only from the reachability answer. The host is only displayed and has no
 * effect on the status. A failed reachability answer still emits Host and Reachability fields. An
 * exception from reading preferences, starting the check or waiting on it is caught and emitted as
 * a failure result with code SERVER_001 and no fields.
 */
package diagnostic.tasks

import app.preferences.secure.SDKContextHolder
import com.lanrilor.solleno.NetworkReachability
import com.ws1.diagnostic.model.DiagnosticDetails
import com.ws1.diagnostic.model.DiagnosticField
import com.ws1.diagnostic.model.DiagnosticResult
import com.ws1.diagnostic.model.DiagnosticStatus
import com.ws1.diagnostic.model.DiagnosticTask
import com.ws1.diagnostic.model.ErrorInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Reports the console server: its host as NetworkReachability reads it (the SDK preferences'
 * "host") and the reachability NetworkReachability answers for it. Reachable (over either network)
 * is success, anything else failure, as the reachability states it.
 */
class ServerDiagnosticTask : DiagnosticTask {

    /**
     * The identifier is copied into both results as id.
     */
    override fun getId(): String = "server_details"
    /**
     * The category is used as each result's category and as the failure section's title.
     */
    override fun getCategory(): String = "Server"

    /**
     * This is a cold flow: the preference read and the blocking reachability wait happen on the
     * collector's coroutine each time it is collected.
     */
    override fun execute(): Flow<DiagnosticResult> = flow {
        try {
            // Both the empty default and a null return are shown as "N/A" in the Host field.
            val host = SDKContextHolder.getSDKContext().sharedPreferences.getString("host", "")
            // Waits here for the reachability result.
            val reachability = NetworkReachability().checkReachability("diagnostic_server")?.get()
            // Only the two reachable states count as success. Any other state, and a null from
            // either checkReachability or its result, gives FAILURE.
            val reachable = reachability == NetworkReachability.Status.REACHABLE_VIA_CARRIER_DATA_NETWORK ||
                    reachability == NetworkReachability.Status.REACHABLE_VIA_LOCAL_AREA_NETWORK
            // A reachability failure still emits the Host and Reachability fields, unlike the
            // exception path below.
            emit(
                DiagnosticResult(
                    id = id,
                    category = category,
                    status = if (reachable) DiagnosticStatus.SUCCESS else DiagnosticStatus.FAILURE,
                    details = listOf(
                        DiagnosticDetails(
                            title = "Server",
                            fields = listOf(
                                DiagnosticField(key = "Host", value = if (host.isNullOrEmpty()) "N/A" else host),
                                DiagnosticField(key = "Reachability", value = reachability?.name ?: "N/A")
                            )
                        )
                    )
                )
            )
        } catch (t: Throwable) {
            // This path has no fields, only error info, with the throwable's message or a fixed
            // text when the message is null.
            emit(
                DiagnosticResult(
                    id = id,
                    category = category,
                    status = DiagnosticStatus.FAILURE,
                    details = listOf(
                        DiagnosticDetails(
                            title = category,
                            errorDetails = ErrorInfo(
                                code = "SERVER_001",
                                message = t.message ?: "Server check failed",
                                stackTrace = t.stackTraceToString()
                            )
                        )
                    )
                )
            )
        }
    }
}
