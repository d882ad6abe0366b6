package app.sync.diff

import app.sync4.SyncChanges

class EntityComparator<T>(equalityFunction: EqualityFunctionType<T>? = null) {

    /**
     * Falls back to the default equality that uses equals for the specific type.
     */
    val equalityFunction: EqualityFunctionType<T> =
            equalityFunction ?: { a, b -> a == b }

    /**
     * Compares two lists of objects of type T and marks any updated, deleted or created.
     */
    suspend fun computeDiff(oldList: List<T>, newList: List<T>): SyncChanges<T> {
        val updatedObjects = ArrayList<T>()
        val deletedObjects = ArrayList<T>()
        val createdObjects = ArrayList<T>()

        // make a copy of original list so we don't modify original data
        val originalListCopy = newList.toList()
        val updateListCopy = oldList.toList()

        // Runs in O(n*m). oldList items with no equality match in newList go to created. Matched
        // pairs that differ under != add the newList item to updated.
        updateListCopy.forEach { updatedObject ->
            // find the original object that matches the passed object
            var originalObject: T? = null
            for (oldObject in originalListCopy) {
                if (equalityFunction(updatedObject, oldObject)) {
                    originalObject = oldObject
                    break
                }
            }

            if (originalObject == null) {
                // new object
                createdObjects.add(updatedObject)
            }
            else if (originalObject != updatedObject) {
                // item was updated
                updatedObjects.add(originalObject)
            }
        }

        // objects of the original list without a match in the updated list are considered deleted
        newList.forEach { originalObject ->
            val match = updateListCopy.firstOrNull { equalityFunction(it, originalObject) }
            if (match == null) {
                deletedObjects.add(originalObject)
            }
        }

        return SyncChanges(deletedObjects, updatedObjects, createdObjects)
    }

}
