/*
 * Builds one DiagnosticResult that describes integrated authentication setup and emits it as the
 * only value of a cold flow. It reads three flags through q and two comma-separated site lists
 * through getValue, all from the PasscodePoliciesV2 section. The site lists are normalized by
 * formatSiteList, and the helper functions then turn each raw value into a display string for one
 * label/value field. If no configuration store can be obtained, every field reads "N/A". Any
 * Throwable thrown while building the result is emitted instead as a FAILURE result with code
 * IA_001.
 */
package app.diagnostic2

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
 * Diagnostic task for Integrated Authentication configuration and status
 */
class IntegratedAuthDiagnosticTask : DiagnosticTask {

    /**
     * Shown when configuration exists but nothing is set. This is distinct from "N/A", which marks
     * values that are absent altogether.
     */
    private val notConfiguredText = "Not configured"

    override fun getId(): String = "integrated_auth_setup"
    override fun getCategory(): String = "Integrated Authentication"

    override fun execute(): Flow<DiagnosticResult> = flow {
        try {
            val sdkContext = SDKContextHolder.getSDKContext()
            // runCatching turns a failure in v() into null, so a missing store produces "N/A"
            // fields instead of the FAILURE result.
            val configStore = runCatching { sdkContext.v() }.getOrNull()

            val enabled = configStore?.q(
                "PasscodePoliciesV2",
                "EnableIntegratedAuthentication"
            )
            val useEnrollmentCredentials = configStore?.q(
                "PasscodePoliciesV2",
                "UseEnrollmentCredentials"
            )
            val useCertificate = configStore?.q(
                "PasscodePoliciesV2",
                "UseCertificate"
            )
            // A missing AllowedSites value becomes "", which formatSiteList leaves empty.
            // describeSites then reports it as not configured.
            val enrollmentCredentialSites = formatSiteList(
                configStore?.getValue(
                    "PasscodePoliciesV2",
                    "AllowedSites"
                ) ?: ""
            )
            val certificateSites = formatSiteList(
                configStore?.getValue(
                    "PasscodePoliciesV2",
                    "AllowedSitesWithCertificate"
                ) ?: ""
            )

            val fields = listOf(
                DiagnosticField(label = "Enabled", value = formatBoolean(enabled)),
                DiagnosticField(
                    label = "Authentication Setting",
                    value = describeCredentialMethods(
                        useEnrollmentCredentials = useEnrollmentCredentials,
                        useCertificate = useCertificate,
                        enrollmentCredentialSites = enrollmentCredentialSites,
                        certificateSites = certificateSites
                    )
                ),
                DiagnosticField(
                    label = "Use Enrollment Credentials",
                    value = formatBoolean(useEnrollmentCredentials)
                ),
                DiagnosticField(
                    label = "Use Certificate",
                    value = formatBoolean(useCertificate)
                ),
                DiagnosticField(
                    label = "Enrollment Credential Sites",
                    value = describeSites(
                        enrollmentCredentialSites,
                        hasConfiguration = configStore != null
                    )
                )
            )

            emit(
                DiagnosticResult(
                    taskId = id,
                    category = category,
                    status = DiagnosticStatus.SUCCESS,
                    details = mutableListOf(DiagnosticDetails(title = "Setup Status", fields = fields))
                )
            )
        } catch (e: Throwable) {
            // The error message falls back to fixed text when the Throwable has none. The full
            // stack trace is kept as a string for display.
            emit(
                DiagnosticResult(
                    taskId = id,
                    category = category,
                    status = DiagnosticStatus.FAILURE,
                    details = listOf(
                        DiagnosticDetails(
                            title = "Integrated Authentication",
                            error = ErrorInfo(
                                code = "IA_001",
                                message = e.message ?: "Failed to read integrated authentication diagnostics",
                                stackTrace = e.stackTraceToString()
                            )
                        )
                    )
                )
            )
        }
    }

    /**
     * Returns "N/A" only when both flags are null. Otherwise a method is listed when its flag is
     * true or its site list is non-empty. For example, useEnrollmentCredentials=false,
     * useCertificate=null and certificateSites="a.com" give "Use certificate". Both flags false
     * with empty lists give "Not configured".
     */
    private fun describeCredentialMethods(
        useEnrollmentCredentials: Boolean?,
        useCertificate: Boolean?,
        enrollmentCredentialSites: String,
        certificateSites: String
    ): String {
        if (useEnrollmentCredentials == null && useCertificate == null) {
            return "N/A"
        }

        val methods = mutableListOf<String>()
        if (useEnrollmentCredentials == true || enrollmentCredentialSites.isNotEmpty()) {
            methods.add("Enrollment credentials")
        }
        if (useCertificate == true || certificateSites.isNotEmpty()) {
            methods.add("Use certificate")
        }

        return if (methods.isEmpty()) notConfiguredText else methods.joinToString(", ")
    }

    /**
     * "N/A" when there is no configuration store at all, "Not configured" when the store exists
     * but the list is empty, and otherwise the normalized list itself.
     */
    private fun describeSites(value: String, hasConfiguration: Boolean): String {
        return when {
            !hasConfiguration -> "N/A"
            value.isEmpty() -> notConfiguredText
            else -> value
        }
    }

    /**
     * Yields "true" or "false", or "N/A" for a null flag.
     */
    private fun formatBoolean(value: Boolean?): String {
        return value?.toString() ?: "N/A"
    }

    /**
     * Splits on commas, trims each entry and drops blanks. For example, " a.com, ,b.com," becomes
     * "a.com, b.com". Empty input splits to a single "" entry, which is filtered out, so the
     * result is "".
     */
    private fun formatSiteList(raw: String): String {
        return raw.split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(", ")
    }
}
