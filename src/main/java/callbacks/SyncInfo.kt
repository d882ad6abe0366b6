/*
 * Bundles a sync status with an optional entity and content exception; both default to null, and
 * Java callers get the shorter constructors.
 */
package callbacks

import com.lanrilor.contentsdk.comm.exception.ContentException
import com.lanrilor.contentsdk.entities.IEntity
import com.lanrilor.contentsdk.sync.enums.SyncStatus

data class SyncInfo @JvmOverloads constructor(val syncStatus: SyncStatus, val entity: IEntity<*>? = null, val contentException: ContentException? = null)
