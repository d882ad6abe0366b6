/*
 * Supplies view models to the lifecycle framework. Every request builds an AipLabelListViewModel
 * from the address, label name, description, optional label and error message given to the
 * constructor.
 */
package app.classification.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalvidor.email.classification.ui.AipLabelListViewModel

class ClassificationViewModelFactory(
        private val emailAddress: String,
        private val labelName: String,
        private val labelDesc: String,
        private val errorMsg: String,
        private val label: com.vmware.informationprotection.model.Label?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is ignored, so the unchecked cast holds only when callers ask
        // for AipLabelListViewModel.
        return AipLabelListViewModel(emailAddress, labelName, labelDesc, label, errorMsg) as T
    }
}
