/*
 * Groups added, modified and removed items; hasChanges is true when any list is non-empty.
 */
package app.sync4

data class SyncChanges<T>(
	val added: List<T>,
	val modified: List<T>,
	val removed: List<T>,
) {
	val hasChanges
		= added.isNotEmpty() || modified.isNotEmpty() || removed.isNotEmpty()
}
