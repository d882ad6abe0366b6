package state

import calendar.event.model.ValueState

/**
 * Whether the edit form's value under this field state is copied into the event model
 * (RedesignedEditEventViewModel's apply* steps).
 */
// Stated nowhere in the tree; the closed answer.
fun ValueState.isApplicable(): Boolean = false
