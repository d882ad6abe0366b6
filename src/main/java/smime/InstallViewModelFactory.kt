/*
 * Builds SmimeCertInstallViewModel for ViewModelProvider with the given installer; requesting any
 * other class throws IllegalArgumentException, so the unchecked cast only runs after the
 * assignability check passes.
 */
package smime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InstallViewModelFactory(
        private val installer: SmimeSystemCertInstaller
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SmimeCertInstallViewModel::class.java)) {
            return SmimeCertInstallViewModel(installer) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
