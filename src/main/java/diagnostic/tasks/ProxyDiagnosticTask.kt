/*
 * Collecting the flow from execute reads both proxy settings, turns each into text through
 * describe, and emits one success result with a single "Proxy" section holding two fields. Reading
 * happens only on collection, so each collection sees the settings as they are then. If reading
 * throws, the flow catches it and emits a failure result with error details instead of passing the
 * exception to the collector.
 */
package diagnostic.tasks

import com.lanrilor.net.ProxyDeterminer
import com.ws1.diagnostic.model.DiagnosticDetails
import com.ws1.diagnostic.model.DiagnosticField
import com.ws1.diagnostic.model.DiagnosticResult
import com.ws1.diagnostic.model.DiagnosticStatus
import com.ws1.diagnostic.model.DiagnosticTask
import com.ws1.diagnostic.model.ErrorInfo
import java.net.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Reports the proxy settings the tree reads (ProxyDeterminer: the system proxy from the
 * http.proxyHost/http.proxyPort properties, and the Wi-Fi proxy the proxy-change broadcast set).
 * It checks nothing: the result fails only when the settings cannot be read.
 */
class ProxyDiagnosticTask : DiagnosticTask {

    /**
     * The identifier is copied into both the success and the failure result as id.
     */
    override fun getId(): String = "proxy_details"
    /**
     * The category is used as each result's category and as the section title of the failure
     * result.
     */
    override fun getCategory(): String = "Proxy"

    /**
     * This is a cold flow, so nothing below runs until a collector starts it, and each collection
     * runs it again.
     */
    override fun execute(): Flow<DiagnosticResult> = flow {
        try {
            // The field order is the display order: system proxy first, then Wi-Fi.
            val fields = listOf(
                DiagnosticField(key = "System proxy", value = describe(ProxyDeterminer.getSystemProxy())),
                DiagnosticField(key = "Wi-Fi proxy", value = describe(ProxyDeterminer.wifiProxy))
            )
            emit(
                DiagnosticResult(
                    id = id,
                    category = category,
                    status = DiagnosticStatus.SUCCESS,
                    details = listOf(DiagnosticDetails(title = "Proxy", fields = fields))
                )
            )
        } catch (t: Throwable) {
            // The failure result carries the code, the throwable's message (or a fixed text when
            // the message is null) and the full stack trace.
            emit(
                DiagnosticResult(
                    id = id,
                    category = category,
                    status = DiagnosticStatus.FAILURE,
                    details = listOf(
                        DiagnosticDetails(
                            title = category,
                            errorDetails = ErrorInfo(
                                code = "PROXY_001",
                                message = t.message ?: "Failed to read the proxy settings",
                                stackTrace = t.stackTraceToString()
                            )
                        )
                    )
                )
            )
        }
    }

    /**
     * A null proxy and a proxy with no address, such as Proxy.NO_PROXY whose address() is null,
     * both become "None". Otherwise the text is the socket address's toString, for example
     * hostname/address:port for a resolved InetSocketAddress.
     */
    private fun describe(proxy: Proxy?): String = proxy?.address()?.toString() ?: "None"
}
