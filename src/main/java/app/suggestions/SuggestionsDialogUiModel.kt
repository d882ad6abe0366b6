/*
 * Holds the dialog state that the layout binds to. Three visibility flags notify data binding
 * through observable delegates, and the selection and enabled fields are plain properties.
 */
package app.suggestions

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import kotlin.properties.Delegates

class SuggestionsDialogUiModel(
        val originalItem: SuggestedTimeSlotUIModel,
        emptyStateVisible: Boolean,
        showMoreBtnVisible: Boolean,
        currentSelectedTimeSlot: SuggestedTimeSlotUIModel = originalItem,
        enabled: Boolean = false,
        loadingVisible: Boolean = true
) : BaseObservable() {
    /**
     * Delegates.observable runs the callback on every assignment, so listeners are notified even
     * when the value is unchanged.
     */
    @get:Bindable
    var emptyStateVisible: Boolean by Delegates.observable(emptyStateVisible) { _, _, _ ->
        notifyPropertyChanged(18)
    }

    @get:Bindable
    var showMoreBtnVisible: Boolean by Delegates.observable(showMoreBtnVisible) { _, _, _ ->
        notifyPropertyChanged(76)
    }

    @get:Bindable
    var loadingVisible: Boolean by Delegates.observable(loadingVisible) { _, _, _ ->
        notifyPropertyChanged(46)
    }

    /**
     * Changes to this and enabled are not announced to bindings.
     */
    var currentSelectedTimeSlot: SuggestedTimeSlotUIModel = currentSelectedTimeSlot
    var enabled: Boolean = enabled
}
