/*
 * Holds one card action's id, labels, MFA flag and current state; updateActionState logs each
 * requested change at warn level before replacing the state.
 */
package app.cardactions

import app.log2.VisionLogger
import com.lanrilor.pelmetra.ui.components.cardactions.CardActionState

data class CardActionModel(
    var id: String,
    var primary: Boolean,
    var label: String,
    var completedLabel: String,
    var mfaRequired: Boolean,
    var actionState: CardActionState = CardActionState.NONE
) {
    private val tag: String = "CardActionModel"

    fun updateActionState(newActionState: CardActionState) {
        VisionLogger.warn(tag, "Updating actionState for action with id $id to $newActionState")
        // A plain assignment with no change notification, since this model is not observable
        // itself.
        actionState = newActionState
    }
}
