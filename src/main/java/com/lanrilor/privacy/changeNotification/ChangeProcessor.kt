/*
 * Works out which MainItems were added or removed between the request's old and new lists,
 * matching them by title. A null old list counts every new item as added, and a null new list
 * counts every old item as removed. When the first new item has children, items found on both
 * sides are compared child by child in matchPairs, which overwrites the children of the request's
 * own objects. The changes property reruns diff on every read, so a later read sees those
 * rewritten children.
 */
package com.lanrilor.privacy.changeNotification

class ChangeProcessor<T: MainItem>(val request: Request<T>) {
    data class Request<T>(
        val oldItems: List<T>?,
        val newItems: List<T>?
    )

    val changes: ChangeList?
        get() = diff()

    fun diff(): ChangeList? {
        val oldItems = request.oldItems
        val newItems = request.newItems
        if (oldItems == null) {
            return ChangeList.create(newItems, null)
        }
        if (newItems == null) {
            return ChangeList.create(null, oldItems)
        }

        // Step 1: find added and removed items by title
        val oldItemsIds = oldItems.map {
            it.title
        }
        val newItemsIds = newItems.map {
            it.title
        }

        val addedItemsIds = newItemsIds.subtract(oldItemsIds)
        val addedItems = newItems.filter {
            return@filter addedItemsIds.contains(it.title)
        }.filterNotNull()

        val removedItemsIds = oldItemsIds.subtract(newItemsIds)
        val removedItems = oldItems.filter {
            return@filter removedItemsIds.contains(it.title)
        }.filterNotNull()
        /**
         * Only the first new item's children decide whether children are compared; without them,
         * only title differences are reported.
         */
        if (newItems.firstOrNull()?.items == null) {
            return ChangeList.create(
                added = addedItems,
                removed = removedItems
            )
        }

        // Step 2: for item available on old list and new list compare the children.
        val oldPreviouslyAvailable = oldItems.toMutableSet()
        val newPreviouslyAvailable = newItems.toMutableSet()
        oldPreviouslyAvailable.removeAll {
            removedItemsIds.contains(it.title)
        }
        newPreviouslyAvailable.removeAll {
            addedItemsIds.contains(it.title)
        }

        val matchPairs = matchPairs(
            left = oldPreviouslyAvailable.toList(),
            right = newPreviouslyAvailable.toList()
        )

        return ChangeList.create(
            added = addedItems + (matchPairs?.added ?: listOf()),
            removed = removedItems + (matchPairs?.removed ?: listOf())
        )
    }

    /**
     * Build diff for firstList and secondList items -> first - second, second - first
     *
     * @param left item list to be sorted
     * @param right item list to be sorted
     */
    fun matchPairs(
        left: List<T>,
        right: List<T>
    ): ChangeList? {
        // Sorting both sides by title and zipping them lines up equal titles by position; zip
        // stops at the shorter list, and the filter drops pairs whose titles differ.
        val pairs =
            left.sortedBy { it.title }
                .zip(right.sortedBy { it.title })
                .filter {
                    return@filter it.first.title == it.second.title
                }

        val diff = pairs.map {
            // oldSecond holds the new item's children and oldFirst the old item's, so difSecond is
            // what appeared and difFirst is what disappeared.
            val oldSecond = it.second.items?.toSet() ?: setOf()
            val oldFirst = it.first.items?.toSet() ?: setOf()
            val difSecond = oldSecond.subtract(oldFirst).filterNotNull()
            // first - second
            val difFirst = oldFirst.subtract(oldSecond).filterNotNull()

            // Example: old A has children {x, y} and new A has {y, z}; old A's children become [z]
            // and it is reported as added, while new A's become [x] and it is reported as removed.
            it.first.items = difSecond
            val difSecondParent = if (difSecond.size > 0) it.first else null

            it.second.items = difFirst
            val difFirstParent = if (difFirst.size > 0) it.second else null

            // A parent goes on a side only if its child difference is not empty; the nulls are
            // filtered out before create.
            Pair(difSecondParent, difFirstParent)
        }.toList().unzip()

        return ChangeList.create(
            added = diff.first.filterNotNull(),
            removed = diff.second.filterNotNull()
        )
    }
}
