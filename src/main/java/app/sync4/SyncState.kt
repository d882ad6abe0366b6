/*
 * Sync states with an optional account: idle, in progress with a count, or carrying changes.
 */
package app.sync4

import app.data.Entity2

sealed class SyncState(
	val account: Entity2? = null,
) {
	class IdleState(account: Entity2?)
		: SyncState(account)

	class ProgressState(
		account: Entity2?,
		val count: Int,
	) : SyncState(account)

	class ChangedState<T: Entity2>(
		account: Entity2?,
		val syncChanges: SyncChanges<T>,
	) : SyncState(account)
}
