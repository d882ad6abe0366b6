/*
 * Builds one diagnostic result each time its flow is collected, from the certificates that the SDK
 * context's certificate manager returns. Each certificate becomes a section with its subject,
 * issuer and validity dates, and a count section goes first. Any throwable while reading or
 * mapping turns the emission into a single failure result with code CERT_001 and the stack trace.
 * The result's id and category come from getId and getCategory.
 */
package diagnostic.tasks

import app.preferences.secure.SDKContextHolder
import com.ws1.diagnostic.model.DiagnosticDetails
import com.ws1.diagnostic.model.DiagnosticField
import com.ws1.diagnostic.model.DiagnosticResult
import com.ws1.diagnostic.model.DiagnosticStatus
import com.ws1.diagnostic.model.DiagnosticTask
import com.ws1.diagnostic.model.ErrorInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Reports the certificates the SDK key store lists (CertificateManager.getCertificates(1): the SDK
 * key store only): one section per certificate with its subject, issuer and validity. It checks
 * nothing: the result fails only when the store cannot be read.
 */
class CertificateDiagnosticTask : DiagnosticTask {

    override fun getId(): String = "certificate_details"
    override fun getCategory(): String = "Certificates"

    /**
     * The flow is cold: the store is read only when the flow is collected, and read again on each
     * collection.
     */
    override fun execute(): Flow<DiagnosticResult> = flow {
        try {
            val certificates = SDKContextHolder.getSDKContext().certificateManager.getCertificates(1)
            // The dates use Date.toString, so they show in the device's default time zone.
            val details = certificates.map { certificate ->
                DiagnosticDetails(
                    title = certificate.subjectX500Principal.name,
                    fields = listOf(
                        DiagnosticField(key = "Issuer", value = certificate.issuerX500Principal.name),
                        DiagnosticField(key = "Valid from", value = certificate.notBefore.toString()),
                        DiagnosticField(key = "Valid until", value = certificate.notAfter.toString())
                    )
                )
            }
            // With no certificates the result is still a success, holding only the count section
            // showing 0; with two certificates it holds three sections.
            emit(
                DiagnosticResult(
                    id = id,
                    category = category,
                    status = DiagnosticStatus.SUCCESS,
                    details = listOf(
                        DiagnosticDetails(
                            title = "",
                            fields = listOf(DiagnosticField(key = "Certificates", value = certificates.size))
                        )
                    ) + details
                )
            )
        } catch (t: Throwable) {
            // The message falls back to fixed text when the throwable has none.
            emit(
                DiagnosticResult(
                    id = id,
                    category = category,
                    status = DiagnosticStatus.FAILURE,
                    details = listOf(
                        DiagnosticDetails(
                            title = category,
                            errorDetails = ErrorInfo(
                                code = "CERT_001",
                                message = t.message ?: "Failed to read the certificate store",
                                stackTrace = t.stackTraceToString()
                            )
                        )
                    )
                )
            )
        }
    }
}
