/*
 * Uploads repository files one at a time. Each item's file is looked up by content id and
 * downloaded first if it is not yet local. It is then uploaded as a new file entity into the
 * item's repository and folder. enqueue adds to uploadQueue and calls startNextUpload, which polls
 * one item and runs processCurrentItem on the TaskScheduler; that method routes to startDownload
 * or startUpload. Both register this object on the ContentManager event bus, where
 * handleTransferStatusChange splits events between the download and upload handlers. A finished
 * download leads to startUpload, and a finished upload or any failure leads to completeCurrent.
 */
package com.lanrilor.contentuiframework.save

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType
import com.lanrilor.contentsdk.transfers.enums.TransferStatus
import com.lanrilor.contentsdk.transfers.models.ITransferEntity
import com.lanrilor.contentuiframework.R
import common.delivery.ContentManager
import cache.CacheContract
import app.content3.FileHelper
import app.util2.Logger2
import app.task.CallbackFuture
import app.task.TaskScheduler
import app.attachment4.UploadCSDKItem
import org.greenrobot.eventbus.Subscribe
import java.io.InputStream
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Uploads run one at a time. currentItem is the item in progress and its `isSelected` flag marks it
 * finished; the rest wait in uploadQueue in arrival order.
 */
class SaveFileHelper private constructor(val context: Context) : CacheContract {
    companion object {
        var instance: SaveFileHelper? = null
        /**
         * Synchronized so concurrent first calls create a single instance; the context from the
         * first call is kept and later contexts are ignored.
         */
        @Synchronized
        fun getOrCreate(context: Context): SaveFileHelper{
            if(instance == null){
              instance = SaveFileHelper(context)
            }
            return instance!!
        }
    }
    private val TAG: String = this::class.java.name
    var currentItem: UploadCSDKItem? = null
    lateinit var uploadEntity: FileEntity
    /**
     * Filled by isCurrentDownloaded from the current item's content id and reloaded after a
     * download completes; startDownload and startUpload read it.
     */
    var downloadEntity: FileEntity? = null
    val uploadQueue: Queue<UploadCSDKItem> = ConcurrentLinkedQueue()

    /**
     * Unregisters before starting the next item so events for the finished transfer stop reaching
     * the handlers.
     */
    private fun completeCurrent() {
        currentItem?.apply {
            isSelected = true
        }
        ContentManager.getInstance().eventBus.unregister(this)
        startNextUpload()
    }

    private fun startNextUpload() {
        currentItem?.apply {
            //don't start new upload if current is not completed.
            if (!isSelected || uploadQueue.size <= 0) {
                // Example: while A is in progress (isSelected false), enqueuing B only queues it,
                // and B starts when A completes. With A finished and an empty queue, currentItem
                // stays A and nothing runs. With currentItem null this check is skipped and the
                // queue head is polled.
                return
            }
        }
        currentItem = uploadQueue.poll()
        // processCurrentItem runs as a scheduler task; if it throws, the failure callback marks
        // the item finished and moves on so later items still start.
        TaskScheduler.getInstance().post(TAG, CallbackFuture<Boolean> {
            processCurrentItem()
            true
        }).withFailureCallback { e ->
            currentItem?.isSelected = true
            startNextUpload()
        }
    }

    fun onDownloadTransferChanged(entity: ITransferEntity) {
        if (entity.localId.compare(downloadEntity?.localId)) {
            when (entity.status) {
                TransferStatus.Completed -> {
                    // Reloaded by local id so startUpload reads the repository's record after the
                    // download.
                    downloadEntity =
                        ContentManager.getInstance().getRepositoryStore().getFileByLocalId(downloadEntity!!.localId)
                    ContentManager.getInstance().eventBus.unregister(this)
                    // Unregisters first because startUpload registers again.
                    startUpload()
                }
                TransferStatus.Failed, TransferStatus.Cancelled-> {
                    completeCurrent()
                }
                else -> {}
            }
        }
    }

    fun onUploadTransferChanged(entity: ITransferEntity) {
        if (entity.localId.compare(uploadEntity.localId)) {
            when (entity.status) {
                TransferStatus.Completed -> {
                    Logger2.debug(TAG,"upload complete ")
                    // Toast is posted to the main looper because this handler runs on whatever
                    // thread delivers the event.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(context, R.string.upload_complete,
                            Toast.LENGTH_SHORT).show()
                    }
                    completeCurrent()
                }
                TransferStatus.Failed, TransferStatus.Cancelled-> {
                    completeCurrent()
                }
                else -> {}
            }
        }
    }

    /**
     * Receives every transfer event while registered; any operation other than Download is handled
     * as an upload.
     */
    @Subscribe
    fun handleTransferStatusChange(transferEntity: ITransferEntity) {
        if (transferEntity.operation == TransferOperationType.Download) {
            onDownloadTransferChanged(transferEntity)
        } else {
            onUploadTransferChanged(transferEntity)
        }
    }

    fun isQueued(item: UploadCSDKItem): Boolean {
        if (item == currentItem) {
            return true
        }
        uploadQueue.forEach {
            if (item == it) {
                return true
            }
        }
        return false
    }

    fun isCurrentDownloaded(): Boolean {
        // Requires currentItem to be set; the lookup is stored in downloadEntity as a side effect
        // that startDownload and startUpload rely on.
        downloadEntity =
            ContentManager.getInstance().getRepositoryStore().getFileById(
                currentItem!!.contentId
            )
        return downloadEntity!!.isDownloaded
    }

    /**
     * Check if current item is already downloaded. If so, then proceed with upload
     * else proceed with download.
     */
    fun processCurrentItem() {
        if (isCurrentDownloaded()) {
            startUpload()
        } else {
            startDownload()
        }
    }

    fun enqueue(contentId: Long, repoId: Long, folderId: Long, fileName: String) {
        val newItem = UploadCSDKItem(contentId, repoId, folderId, fileName)
        if (!isQueued(newItem)) {
            uploadQueue.add(newItem)
            startNextUpload()
        } else {
            Toast.makeText(
                context,
                R.string.upload_already_queued,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun startDownload() {
        ContentManager.getInstance().eventBus.register(this)
        ContentManager.getInstance().downloadFile(downloadEntity)
    }

    fun startUpload() {
        val from = downloadEntity!!

        // The source is downloadEntity's local file; the new entity takes that file's size plus
        // the current item's repoId, folderId and fileName.
        val stream: InputStream = FileHelper.openReadStream(from.logicalFilePath)
        ContentManager.getInstance().eventBus.register(this)
        uploadEntity = currentItem!!.run {
            FileHelper.createFileEntity(
                from.size, repoId,
                folderId, fileName
            )
        }

        ContentManager.getInstance().uploadFile(uploadEntity, stream)
    }
}
