@file:JvmName("ValueStateApplicability")

package state

import calendar.event.model.ValueState

/**
 * Whether the value of a field in this state goes into the event when the editor writes its
 * model (RedesignedEditEventViewModel's apply* steps): the field is one the user can act on, the
 * same answer as calendar.event.model.ValueStateKt.isInteractive gives (shown or not set, and
 * enabled, not set, or disabled but editable). A hidden or locked field keeps the model's value.
 */
fun ValueState.isApplicable(): Boolean =
    (isVisible == true || isVisible == null) &&
            (isEnabled == false && isEditable == true || isEnabled == true || isEnabled == null)
