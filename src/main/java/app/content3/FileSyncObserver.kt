/*
 * Subscribes to the ContentManager event bus and turns file-change and sync-status events into two
 * abstract callbacks that run on the main thread. Events arrive only between register and
 * unregister. A change event reaches onFilesRemoved only if it concerns files,
 * syncRepositoriesIfReady returns false and its removed list is not empty.
 */
package app.content3

import callbacks.ChangeCallback
import callbacks.SyncInfo
import com.lanrilor.contentsdk.comm.exception.ContentException
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.enums.EntityType
import common.delivery.ContentManager
import cache.CacheContract
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class FileSyncObserver: CacheContract {
    fun register() {
        ContentManager.getInstance().getEventBus().register(this)
    }

    fun unregister() {
        ContentManager.getInstance().getEventBus().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(ContentException::class)
    fun handleContentChanges(syncChanges: ChangeCallback<FileEntity>) {
        if (syncChanges.getEntityType() != EntityType.File) {
            return
        }

        // When this call returns true, the event is dropped without telling the subclass.
        if (ContentManager.getInstance().syncRepositoriesIfReady()) {
            return
        }

        if (hasEntries(syncChanges.getRemoved())) {
            onFilesRemoved()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSyncStatus(syncInfo: SyncInfo) {
        onSyncStatusChanged(syncInfo)
    }

    fun hasEntries(treeEntries: List<FileEntity>): Boolean {
        return !treeEntries.isEmpty()
    }

    abstract fun onSyncStatusChanged(syncInfo: SyncInfo)
    abstract fun onFilesRemoved()
}
