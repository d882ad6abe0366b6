/*
 * Sealed states for a change notification: nothing changed, a result pending, or the changes
 * carried in a ChangeSet.
 */
package com.lanrilor.privacy.changeNotification

sealed class ChangeEvent {
    class ChangeEventEmpty : ChangeEvent()

    class ChangeEventPending : ChangeEvent()

    class ChangeEventWithChanges(val changes: ChangeSet) : ChangeEvent()
}
