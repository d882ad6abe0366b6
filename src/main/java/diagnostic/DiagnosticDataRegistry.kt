package diagnostic

import androidx.datastore.preferences.core.Preferences
import diagnostic.keys.SecurityStatusKeys

/**
 * The diagnostic records that outlive an unenrolment: DiagnosticDataWipeHandler removes every
 * record of com.ws1.diagnostic.storage.DiagnosticDataStore except these. They are the
 * device-security records (the compromised-device and Play Integrity results), which describe the
 * device rather than the enrolment, so a wipe does not clear a compromised device's history.
 */
object DiagnosticDataRegistry {

    @JvmStatic
    fun retained(): Collection<Preferences.Key<*>> = listOf(
        SecurityStatusKeys.reasonCode(),
        SecurityStatusKeys.lastReasonCode(),
        SecurityStatusKeys.lastCompromisedStateTimestamp(),
        SecurityStatusKeys.compromisedStatusTimestamp(),
        SecurityStatusKeys.playIntegrityCompromisedCode(),
        SecurityStatusKeys.playIntegrityResultCode(),
        SecurityStatusKeys.playIntegrityTimestamp(),
    )
}
