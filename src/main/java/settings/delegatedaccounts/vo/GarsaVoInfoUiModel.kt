/*
 * Holds text, flags and list items for a delegated-account info screen as a data-binding model.
 * Assigning any of the four bindable properties calls notifyPropertyChanged, even when the new
 * value equals the old one, so bound views refresh.
 */
package settings.delegatedaccounts.vo

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import kotlin.properties.Delegates
import ui.listitem.BaseListItemUiModel

class GarsaVoInfoUiModel(
    _summary: String,
    _removeAccessTxt: String,
    existingAccount: Boolean,
    isAddAccountInfoAccountLayoutVisible: Boolean,
    itemsList: List<BaseListItemUiModel>
) : BaseObservable() {

    /**
     * Plain property: reassigning items sends no change notification.
     */
    var items = itemsList

    // Each property notifies its generated binding id when it changes.
    @get:Bindable
    var summary by Delegates.observable(_summary) { _, _, _ -> notifyPropertyChanged(88) }

    @get:Bindable
    var removeAccessTxt by Delegates.observable(_removeAccessTxt) { _, _, _ -> notifyPropertyChanged(60) }

    @get:Bindable
    var existingAccount by Delegates.observable(existingAccount) { _, _, _ -> notifyPropertyChanged(22) }

    @get:Bindable
    var isAddAccountInfoAccountLayoutVisible by Delegates.observable(isAddAccountInfoAccountLayoutVisible) { _, _, _ ->
        notifyPropertyChanged(5)
    }

}
