/*
 * Supplies storage figures to the cache screen and runs clearing and deleting on one background
 * thread. Each async action registers the presenter on the ContentManager event bus before it
 * starts its work. handleContentChanges, delivered on the main thread, then unregisters it and
 * passes removed files to the listener. Cache size counts only downloaded files last opened 30 or
 * more days ago, and free space comes from StatFs on the data directory.
 */
package app.cache.ui

import android.os.Environment
import android.os.StatFs
import callbacks.ChangeCallback
import com.lanrilor.contentsdk.comm.exception.ContentException
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.enums.EntityType
import cache.CacheContract
import common.delivery.ContentManager
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * With a null listener, change events are received but nothing is forwarded.
 */
class CachePresenter(private var listener: CacheView? = null) : CacheContract {

    val TAG = "Cache Presenter"
    val millisPerDay = 86400000
    /**
     * A single thread runs submitted tasks one at a time, in the order they were submitted.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun deleteAllAsync() {
        executor.submit {
            // Registering before deleteFiles means the change event caused by the deletion has a
            // subscriber.
            ContentManager.getInstance().eventBus.register(this)
            ContentManager.getInstance().deleteFiles(ContentManager.getInstance().repositoryStore.allFiles)
        }
    }

    fun clearCacheAsync() {
        executor.submit {
            ContentManager.getInstance().eventBus.register(this)
            // Clearing works by stopping the file manager, and any resulting change is reported
            // through the event bus.
            ContentManager.getInstance().fileManager.stop()
        }
    }

    fun getCacheLimit(): Long {
        return ContentManager.getInstance().fileStorage.allocatedSpace
    }

    fun getFreeSpace(): Long {
        val statFs = StatFs(Environment.getDataDirectory().path)
        // Bytes available equal block size times available blocks, e.g. 4096 × 1000 = 4,096,000.
        return statFs.blockSizeLong * statFs.availableBlocksLong
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(ContentException::class)
    fun handleContentChanges(syncChanges: ChangeCallback<FileEntity>) {
        // Unregisters on the first event it gets, so later events are ignored until the next
        // action registers again.
        ContentManager.getInstance().eventBus.unregister(this)
        if (syncChanges.entityType == EntityType.File) {
            // Removed files are forwarded only when syncRepositoriesIfReady returns false and the
            // removed list is non-null and non-empty.
            if (!ContentManager.getInstance().syncRepositoriesIfReady()) {
                if (syncChanges.removed != null && syncChanges.removed.isNotEmpty()) {
                    listener?.onFilesRemoved(syncChanges.removed)
                }
            }
        }
    }

    // Total size of downloaded files that have not been opened for 30 days or more.
    fun getCacheSize(): Long {
        val files = ContentManager.getInstance().repositoryStore.allFiles
        var totalSize = 0L
        if (files.isNotEmpty()) {
            val downloadedFiles = ArrayList<FileEntity>()
            for(file in files) {
                if (file.getIsDownloaded() && isExpired(file)) {
                    downloadedFiles.add(file)
                }
            }
            for (file in downloadedFiles) {
                totalSize += file.getSize()
            }
        }
        return totalSize
    }

    fun isExpired(fileEntity: FileEntity): Boolean {
        val d = Date()
        val lastOpened = fileEntity.getLastOpened()
        val diff = d.getTime() - lastOpened.getTime()
        // Integer division truncates, so 29.9 days count as 29 and are not expired; a lastOpened
        // in the future gives a negative count and is also not expired.
        val diffDays = diff / this.millisPerDay
        return diffDays >= 30
    }
}
