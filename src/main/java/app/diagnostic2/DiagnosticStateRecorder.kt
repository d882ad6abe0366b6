/*
 * Writes diagnostic entries into the store, each method making one updateAsync call that sets its
 * values under keys obtained from AipLabelViewModel. The two status methods store the enum name
 * together with a millisecond timestamp. An optional count is stored, or its key is removed when
 * the count is null, so a count from an earlier call is not left next to a newer status.
 */
package app.diagnostic2

import com.ws1.diagnostic.model.DiagnosticState
import com.ws1.diagnostic.storage.DiagnosticDataStore
import oyb.AipLabelViewModel

/**
 * Records diagnostic state updates into diagnostic storage.
 */
class DiagnosticStateRecorder(
    private val diagnosticStore: DiagnosticDataStore
) {
    fun recordClientCertsValid(
        clientCertsValid: DiagnosticState = DiagnosticState.NOT_AVAILABLE,
        aliasesCount: Int? = null
    ) {
        diagnosticStore.updateAsync {
            this[AipLabelViewModel.clientCertsStatusKey()] = clientCertsValid.name
            // The timestamp is read inside the update block, so it reflects when the block runs.
            this[AipLabelViewModel.clientCertsTimestampKey()] = System.currentTimeMillis()
            if (aliasesCount != null) {
                this[AipLabelViewModel.clientCertsCountKey()] = aliasesCount
            } else {
                remove(AipLabelViewModel.clientCertsCountKey())
            }
        }
    }

    fun recordStatus(
        status: DiagnosticState,
        count: Int? = null,
    ) {
        diagnosticStore.updateAsync {
            this[AipLabelViewModel.statusStatusKey()] = status.name
            this[AipLabelViewModel.statusTimestampKey()] = System.currentTimeMillis()
            if (count != null) {
                this[AipLabelViewModel.statusCountKey()] = count
            } else {
                remove(AipLabelViewModel.statusCountKey())
            }
        }
    }

    fun recordFlag(
        value: Boolean,
    ) {
        diagnosticStore.updateAsync {
            this[AipLabelViewModel.booleanFlagKey()] = value
        }
    }
}
