/*
 * Reports the device's stored compromise state as one diagnostic result built only from persisted
 * values. execute reads a snapshot with readSnapshot, turns it into labelled detail sections with
 * buildDiagnosticDetails, and maps it to SUCCESS or FAILURE before emitting a single
 * DiagnosticResult. Every section builder takes the restriction policy only to fill a shared
 * Enabled field, and the companion labels keep field names the same across sections. The last
 * reason code is the one value read outside the snapshot, and it is read only when a last
 * compromised timestamp is nonzero.
 */
package diagnostic.tasks

import android.content.Context
import app.SdkModule
import app.compliance.AWRestrictionPolicies
import com.ws1.diagnostic.model.DiagnosticDetails
import com.ws1.diagnostic.model.DiagnosticField
import com.ws1.diagnostic.model.DiagnosticResult
import com.ws1.diagnostic.model.DiagnosticStatus
import com.ws1.diagnostic.model.DiagnosticTask
import com.ws1.diagnostic.state.SecurityStatus
import com.ws1.diagnostic.storage.DiagnosticDataStore
import compliance.CompromisedProtectionTask.CompromisedProtectionPolicy
import diagnostic.toEnabledLabel
import diagnostic.formatTimestamp
import diagnostic.keys.SecurityStatusKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Diagnostic task that retrieves and reports device security and remediation state.
 *
 * Data is read from [DiagnosticDataStore] (persistent storage). The diagnostic
 * does not perform a fresh compromise check — it reflects the last stored
 * security state of the device.
 */
class DeviceSecurityStatus : DiagnosticTask {
    override fun getId(): String = "device_security_status"
    override fun getCategory(): String = "Device Security Status"

    /**
     * The flow is cold, so each collection reads the policy and store again and emits exactly one
     * result.
     */
    override fun execute(): Flow<DiagnosticResult> = flow {
        val compromisedPolicy = AWRestrictionPolicies.getCompromisedPolicy()
        val dataStore = DiagnosticDataStore(SdkModule.resolve(Context::class.java))

        // Details and status are both derived from this one snapshot, so they cannot disagree
        // about the current state.
        val snapshot = readSnapshot(dataStore)
        val details = buildDiagnosticDetails(dataStore, compromisedPolicy, snapshot)
        val status = snapshot.toDiagnosticStatus()

        emit(DiagnosticResult(id, category, status, details))
    }

    /**
     * Groups the stored values read at one time; zero timestamps and codes are the defaults passed
     * to get, meaning nothing was stored.
     */
    private data class SecuritySnapshot(
        val lastCompromisedStateTimestamp: Long,
        val compromisedStatusTimestamp: Long,
        val reasonCode: String,
        val currentCompromisedStatus: Int,
        val playIntegrityCompromisedCode: Int,
        val playIntegrityResultCode: Int,
        val playIntegrityTimestamp: Long,
    )

    /**
     * Each value comes from the first emission of the store's flow for its key. The current status
     * is not stored but inferred from the reason code: "N/A" (the default) or empty gives
     * NOT_COMPROMISED, while any other value, such as "12", gives COMPROMISED.
     */
    private suspend fun readSnapshot(dataStore: DiagnosticDataStore): SecuritySnapshot {
        val reasonCode = dataStore.get(SecurityStatusKeys.reasonCode(), "N/A").first()
        val lastCompromisedStateTimestamp = dataStore.get(SecurityStatusKeys.lastCompromisedStateTimestamp(), 0L).first()
        val compromisedStatusTimestamp = dataStore.get(SecurityStatusKeys.compromisedStatusTimestamp(), 0L).first()

        val currentCompromisedStatus = if (reasonCode == "N/A" || reasonCode.isEmpty()) {
            SecurityStatus.NOT_COMPROMISED.code
        } else {
            SecurityStatus.COMPROMISED.code
        }

        return SecuritySnapshot(
            lastCompromisedStateTimestamp = lastCompromisedStateTimestamp,
            compromisedStatusTimestamp = compromisedStatusTimestamp,
            reasonCode = reasonCode,
            currentCompromisedStatus = currentCompromisedStatus,
            playIntegrityCompromisedCode = dataStore.get(SecurityStatusKeys.playIntegrityCompromisedCode(), 0).first(),
            playIntegrityResultCode = dataStore.get(SecurityStatusKeys.playIntegrityResultCode(), 0).first(),
            playIntegrityTimestamp = dataStore.get(SecurityStatusKeys.playIntegrityTimestamp(), 0L).first(),
        )
    }

    /**
     * The current status section is always built; the three other sections are built only when
     * their stored values are nonzero.
     */
    private suspend fun buildDiagnosticDetails(
        dataStore: DiagnosticDataStore,
        compromisedPolicy: CompromisedProtectionPolicy?,
        snapshot: SecuritySnapshot,
    ): List<DiagnosticDetails> {
        val currentStatus = buildCurrentStatusFields(
            compromisedPolicy,
            snapshot.currentCompromisedStatus,
            snapshot.reasonCode,
            snapshot.compromisedStatusTimestamp,
        )
        // A zero timestamp means no earlier compromised state was recorded, so the section and its
        // extra store read are skipped.
        val lastStatus = if (snapshot.lastCompromisedStateTimestamp != 0L) {
            buildLastStatusFields(dataStore, compromisedPolicy, snapshot.lastCompromisedStateTimestamp)
        } else {
            null
        }
        // Both Play Integrity sections share one timestamp. With timestamp 5000, a compromised
        // code of 0 and a result code of 3, only the result section is built.
        val playIntegrityCompromised = if (snapshot.playIntegrityTimestamp != 0L && snapshot.playIntegrityCompromisedCode != 0) {
            buildCodeFields(compromisedPolicy, snapshot.playIntegrityCompromisedCode, snapshot.playIntegrityTimestamp)
        } else {
            null
        }
        val playIntegrityResult = if (snapshot.playIntegrityTimestamp != 0L && snapshot.playIntegrityResultCode != 0) {
            buildCodeFields(compromisedPolicy, snapshot.playIntegrityResultCode, snapshot.playIntegrityTimestamp)
        } else {
            null
        }

        // The order is fixed: current status first, then last status and the two Play Integrity
        // sections when present.
        return buildList {
            add(DiagnosticDetails("Current Compromised Status", currentStatus))
            lastStatus?.let { add(DiagnosticDetails("Last Compromised Status", it)) }
            playIntegrityCompromised?.let { add(DiagnosticDetails("PlayIntegrity Compromised Callback", it)) }
            playIntegrityResult?.let { add(DiagnosticDetails("PlayIntegrity Result Callback", it)) }
        }
    }

    /**
     * Status is fixed to "Compromised" because this runs only when a last compromised timestamp
     * was stored.
     */
    private suspend fun buildLastStatusFields(
        dataStore: DiagnosticDataStore,
        compromisedPolicy: CompromisedProtectionPolicy?,
        lastTimestamp: Long,
    ): List<DiagnosticField> {
        val lastReasonCode = dataStore.get(SecurityStatusKeys.lastReasonCode(), "N/A").first()
        return listOf(
            buildEnabledField(compromisedPolicy),
            DiagnosticField("Status", "Compromised"),
            DiagnosticField(ERROR_CODES_LABEL, lastReasonCode.ifEmpty { "" }),
            DiagnosticField(EXECUTION_TIME_LABEL, lastTimestamp.formatTimestamp()),
        )
    }

    /**
     * An empty reason code is shown as "NA"; the "N/A" default passes through unchanged.
     */
    private fun buildCurrentStatusFields(
        compromisedPolicy: CompromisedProtectionPolicy?,
        currentCompromisedStatus: Int,
        reasonCode: String,
        compromisedTimestamp: Long,
    ): List<DiagnosticField> = listOf(
        buildEnabledField(compromisedPolicy),
        DiagnosticField("Status", securityStatusName(currentCompromisedStatus)),
        DiagnosticField(ERROR_CODES_LABEL, reasonCode.ifEmpty { "NA" }),
        DiagnosticField(EXECUTION_TIME_LABEL, compromisedTimestamp.formatTimestamp()),
    )

    /**
     * Unlike the status sections, this has no Status field and shows the raw integer code as
     * decimal text.
     */
    private fun buildCodeFields(
        compromisedPolicy: CompromisedProtectionPolicy?,
        code: Int,
        timestamp: Long,
    ): List<DiagnosticField> = listOf(
        buildEnabledField(compromisedPolicy),
        DiagnosticField(ERROR_CODES_LABEL, code.toString()),
        DiagnosticField(EXECUTION_TIME_LABEL, timestamp.formatTimestamp()),
    )

    /**
     * A null policy passes null to toEnabledLabel, so every section still carries an Enabled field.
     */
    private fun buildEnabledField(compromisedPolicy: CompromisedProtectionPolicy?): DiagnosticField =
        DiagnosticField("Enabled", compromisedPolicy?.isRootDetectionEnabled.toEnabledLabel())

    /**
     * Only the NOT_COMPROMISED code yields SUCCESS; every other code, including COMPROMISED,
     * yields FAILURE.
     */
    private fun SecuritySnapshot.toDiagnosticStatus(): DiagnosticStatus = when {
        currentCompromisedStatus == SecurityStatus.NOT_COMPROMISED.code -> DiagnosticStatus.SUCCESS
        else -> DiagnosticStatus.FAILURE
    }

    /**
     * Reverse lookup of the enum entry by its code, falling back to "UNKNOWN" when no entry
     * matches.
     */
    private fun securityStatusName(code: Int): String =
        SecurityStatus.entries.find { it.code == code }?.name ?: "UNKNOWN"

    /**
     * Shared labels so that every section names its error-code and time fields identically.
     */
    companion object {
        private const val ERROR_CODES_LABEL = "Error Codes"
        private const val EXECUTION_TIME_LABEL = "Execution Time"
    }
}
