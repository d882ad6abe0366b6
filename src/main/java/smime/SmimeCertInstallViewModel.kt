/*
 * Tracks one installation at a time as LiveData that starts Idle, becomes Installing on a request,
 * Finished with the slot and result when the installer returns, and goes back to Idle only when
 * the observer calls resetIfFinished.
 */
package smime

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvidor.email.smime.SmimeCertSlot
import kotlinx.coroutines.launch

/**
 * Runs S/MIME certificate installation via [viewModelScope], keeping work alive across
 * configuration changes.
 */
class SmimeCertInstallViewModel(
        private val installer: SmimeSystemCertInstaller
) : ViewModel() {

    sealed class InstallState {
        object Idle : InstallState()
        object Installing : InstallState()
        data class Finished(val slot: SmimeCertSlot, val result: SmimeSystemCertInstaller.InstallResult) : InstallState()
    }

    private val mutableState = MutableLiveData<InstallState>(InstallState.Idle)

    val state: LiveData<InstallState> = mutableState

    fun install(accountId: Long, accountEmailAddress: String, slot: SmimeCertSlot, alias: String) {
        // A request made while another is running is dropped, not queued, so its slot and alias
        // are lost.
        if (mutableState.value is InstallState.Installing) return
        mutableState.value = InstallState.Installing
        viewModelScope.launch {
            val result = installer.install(accountId, accountEmailAddress, slot, alias)
            // viewModelScope runs on the main dispatcher, so setting value directly here is
            // allowed.
            mutableState.value = InstallState.Finished(slot, result)
        }
    }

    /**
     * Clears only a Finished state, so an Installing state that began in the meantime is left in
     * place.
     */
    fun resetIfFinished() {
        if (mutableState.value is InstallState.Finished) {
            mutableState.value = InstallState.Idle
        }
    }
}
