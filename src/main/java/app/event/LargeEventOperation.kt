/*
 * Holds a sync op, its index in the list, and its back-reference rebased by startIndex (-1 for
 * none).
 */
package app.event

internal data class LargeEventOperation(
    val op: SyncOperation,
    val originalIndex: Int,
    var backRefOpIndex: Int,
)
