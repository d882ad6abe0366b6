/*
 * Exposes a list of card actions and a click callback to data binding. Clicks are forwarded
 * unchanged to the callback. Labels are looked up by using the action type's ordinal as a list
 * index, and states are changed by id on the held models. Neither updateActions nor
 * updateActionState announces the change; refreshActions raises the change for the bound actions
 * property.
 */
package app.cardactions

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import app.log2.VisionLogger
import binding.BindingIds
import branding2.VisionBrandingData
import branding2.VisionBrandingDataProvider
import com.lanrilor.pelmetra.ui.components.cardactions.CardActionState
import com.lanrilor.pelmetra.ui.components.cardactions.CardActionType

open class CardActionsViewModel(
    actionList: List<CardActionModel>,
    onCardActionClick: (CardActionType) -> Unit
) : BaseObservable() {
    private val tag: String = "CardActionsViewModel"
    @Bindable
    open var actions: List<CardActionModel> = actionList
    open var onClick: (CardActionType) -> Unit = onCardActionClick

    open fun onActionClick(actionNumber: CardActionType) {
        onClick(actionNumber)
    }

    open val dispatcher: VisionBrandingData?
        get() = VisionBrandingDataProvider.brandingData()

    open fun getActionLabel(actionNumber: CardActionType): String {
        return findAction(actionNumber)?.label ?: ""
    }

    // Actions are looked up by the position matching the action type.
    private fun findAction(actionNumber: CardActionType): CardActionModel? {
        // For example, a type with ordinal 2 returns actions[2]; with only two actions this yields
        // null, so getActionLabel returns an empty string.
        return actions.getOrNull(actionNumber.ordinal)
    }

    open fun updateActions(
        actionList: List<CardActionModel>,
        onCardActionClick: (CardActionType) -> Unit
    ) {
        this.actions = actionList
        this.onClick = onCardActionClick
    }

    open fun updateActionState(actionId: String, newActionState: CardActionState) {
        VisionLogger.warn(
            tag,
            "Trying to update actionState for action with id $actionId to $newActionState"
        )
        // Only the first action with a matching id is changed; an unknown id changes nothing
        // beyond the log line.
        actions.firstOrNull { it.id == actionId }
            ?.updateActionState(newActionState)
    }

    open fun refreshActions() {
        VisionLogger.debug(tag, "Refreshing cardActions with actionCount: ${actions.size}")
        notifyPropertyChanged(BindingIds.actions)
    }
}
