/*
 * Measures how deeply mailboxes nest. The code maps each parentKey to its child ids, then
 * recursively finds the longest chain down from ROOT_PARENT_ID. For example, rows root→A and A→B
 * give 2. A mailbox with no children adds 0. When no row has parentKey -1, the result is 0.
 */
package analytics2

import android.database.Cursor
import com.google.common.collect.HashMultimap
import com.google.common.collect.Multimap

// Parent key of top-level mailboxes
private const val ROOT_PARENT_ID: Long = -1L

/**
 * Reads from the cursor's current position onward, so a fresh cursor at position -1 gives every
 * row. HashMultimap keeps one copy of each repeated parent/child pair.
 */
fun buildParentChildMap(cursor: Cursor) : Multimap<Long, Long> {
    val parentChildMap:Multimap<Long, Long> = HashMultimap.create()
    val parentKeyColumnIndex = cursor.getColumnIndex("parentKey")
    val idColumnIndex = cursor.getColumnIndex("_id")
    while (cursor.moveToNext()) {
        val parentId = cursor.getLong(parentKeyColumnIndex)
        val childId = cursor.getLong(idColumnIndex)
        parentChildMap.put(parentId, childId)
    }
    return parentChildMap
}

fun calculateMaxDepth(allMailboxesCursor: Cursor) : Int {
    return calculateDepth(ROOT_PARENT_ID, buildParentChildMap(allMailboxesCursor))
}

/**
 * Returns 0 for a parent with no children; otherwise returns 1 plus the deepest child subtree.
 */
fun calculateDepth(parentId: Long, parentChildMap: Multimap<Long, Long>): Int {
    var maxChildDepth: Int = 0

    for (child: Long in parentChildMap.get(parentId)) {
        val depth = 1 + calculateDepth(child, parentChildMap)
        if (depth > maxChildDepth) {
            maxChildDepth = depth
        }
    }
    return maxChildDepth
}
