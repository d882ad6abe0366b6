/*
 * Holds the added and removed items found by a diff; create() turns empty sides into null, so "no
 * change" shows up as a null ChangeList.
 */
package com.lanrilor.privacy.changeNotification

data class ChangeList(
    val added: List<MainItem?>?,
    val removed: List<MainItem?>?
) {
    companion object ChangeListFactory {
        // Empty lists are treated as absent; returns null when nothing changed.
        fun create(added: List<MainItem?>?, removed: List<MainItem?>?): ChangeList? {
            // Example: create(emptyList(), null) returns null, while create(listOf(x),
            // emptyList()) returns added [x] with removed null.
            val addedItems = added?.takeIf { it.size > 0 }
            val removedItems = removed?.takeIf { it.size > 0 }
            if (addedItems == null && removedItems == null) {
                return null
            }
            return ChangeList(
                added = addedItems,
                removed = removedItems
            )
        }
    }
}
