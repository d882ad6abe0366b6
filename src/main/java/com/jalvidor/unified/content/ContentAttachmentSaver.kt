/*
 * Queues requests to save an email or calendar attachment to a file location, waits on a
 * background HandlerThread until the attachment has downloaded, and then starts an upload service
 * for the resulting FileEntity. save maps the location to a FileEntity, builds the provider row
 * URI to observe, and adds the item to uploadList unless the same logical path is already queued.
 * A task posted to the handler reads the attachment's uiState: 3 starts the upload at once, while
 * 2 or 4 registers a ContentObserver and runs the thread's looper until change notifications
 * arrive. uploadList, handler and downloadObserver are shared by all these calls, and
 * releaseResources unregisters the observer and quits the thread once the list is empty or holds a
 * single completed item.
 */
package com.jalvidor.unified.content

import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.jalvidor.emailcommon.provider.EmailContent.Attachment as AttachmentRecord
import app.calendar.provider.AttachmentAuthority
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentuiframework.save.FileLocation
import com.jalvidor.email.R
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.unified.providers.UIProvider
import app.di4.AppComponent
import app.content3.FileHelper
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import app.logging11.LogRedactor
import app.logging11.Logger2
import saver.FolderAdapter
import app.archive.AttachmentUtils

/**
 * A single instance, so every save request shares one upload list, one handler thread and one
 * observer.
 */
@Singleton
class ContentAttachmentSaver @Inject
constructor() : FolderAdapter {

    private val context: Context = AppComponent.getGraph().appContext
    // Created lazily by getDownloadObserver and shared by all pending items, so one registration
    // covers them; it is reset to null on release.
    private var downloadObserver: AttachmentDownloadObserver? = null
    // Stays null until startHandlerThread runs, and is set back to null by releaseResources so the
    // next save starts a fresh thread.
    var handler: Handler? = null
    //Hold an internal list of items for which the upload needs to be initiated.
    @VisibleForTesting
    var uploadList: MutableList<UploadAttachmentItem> = mutableListOf()

    @WorkerThread
    override fun save(fileLocation: FileLocation, contentUri: String) {
        //Map to the file entity
        val fileEntity = FileHelper.createFileEntityFromLocation(fileLocation)
        // This provider row URI becomes uriToListen, which the observer compares as a string
        // against each changed URI.
        val databaseUri = buildContentUri(contentUri).toString()
        // Add to the upload list
        val item = UploadAttachmentItem(contentUri, databaseUri, fileEntity)
        Logger2.debug(TAG, "Request new upload to content ${LogRedactor.sanitizeUrl(item.contentUri)}")
        // A duplicate returns false, so no thread is started and no status check is posted for it.
        if (addToSaveList(item, fileLocation)) {
            startHandlerThread()
            // The status lookup and any wait for the download run on the handler thread rather
            // than on the caller's thread.
            handler?.post { handleDownloadState(getDownloadStatus(item), item) }
        }
    }

    fun enableUploadService() {
        // The upload service component is enabled before each upload so that the service start in
        // startUpload can reach it.
        context.packageManager.setComponentEnabledSetting(
                ComponentName(context, ContentAttachmentUploadService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP)
    }

    @VisibleForTesting
    fun getLogicalPaths(): List<String> = uploadList.map { it.fileEntity.logicalFilePath }

    // Cached URIs are read as calendar attachments and all others as email attachments; both
    // return uiState.
    @VisibleForTesting
    fun getDownloadStatus(uploadAttachmentItem: UploadAttachmentItem) = if (AttachmentUtils.isCachedUri(Uri.parse(uploadAttachmentItem.contentUri)))
                                                                    getCachedStatus(uploadAttachmentItem.contentUri)
                                                                else
                                                                    getAttachmentStatus(uploadAttachmentItem.contentUri)

    @VisibleForTesting
    fun getDownloadObserver(looper: Looper): AttachmentDownloadObserver {
        if (null == downloadObserver) {
            val handler = Handler(looper)
            downloadObserver = AttachmentDownloadObserver(handler)
        }
        return downloadObserver as AttachmentDownloadObserver
    }

    @VisibleForTesting
    fun startUpload(uploadAttachmentItem: UploadAttachmentItem) {
        val intent = ContentAttachmentUploadService.createUploadIntent(context, uploadAttachmentItem.contentUri, uploadAttachmentItem.fileEntity)
        enableUploadService()
        AppComponent.getGraph().serviceStarter.startService(context, intent)
        Logger2.debug(TAG, "Upload to CSDK started for : %s File Size : %d", uploadAttachmentItem.fileEntity.name, uploadAttachmentItem.fileEntity.size)
        Logger2.debug(TAG, "Number of items in attachment upload list : ${uploadList.size}")
    }

    @VisibleForTesting
    fun getAttachmentStatus(contentUri: String): Int {
        val id = UIProvider.getAttachmentId(Uri.parse(contentUri))
        val attachment = EmailContent.Attachment.findById(context, id)
        // Returns 0 when no attachment row exists for the id, which handleStatus treats as a
        // failed download.
        return attachment?.uiState ?: 0
    }

    @VisibleForTesting
    fun getCachedStatus(contentUri: String): Int {
        val id = UIProvider.getAttachmentId(Uri.parse(contentUri))
        val cachedAttachment = AttachmentRecord.findById(context, id)
        return cachedAttachment?.uiState ?: 0
    }

    @VisibleForTesting
    fun takeItemsForUri(uri: String): List<UploadAttachmentItem> {
        val iterator = uploadList.iterator()
        val matchingItems: MutableList<UploadAttachmentItem> = mutableListOf()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.completeFlag.get()) {
                iterator.remove()
                continue
            }
            if (item.uriToListen == uri || uri == AttachmentAuthority.getBaseUri().toString()) {
                matchingItems.add(item)
            }
        }
        return matchingItems
    }

    @VisibleForTesting
    fun buildContentUri(contentUri: String): Uri {
        val id = UIProvider.getAttachmentId(Uri.parse(contentUri))
        return if (AttachmentUtils.isCachedUri(Uri.parse(contentUri))) {
            ContentUris.withAppendedId(AttachmentAuthority.CalendarAttachmentUris.contentUri, id)
        } else {
            ContentUris.withAppendedId(EmailProvider.ATTACHMENT_URI, id)
        }
    }

    @VisibleForTesting
    fun handleStatus(status: Int, uploadAttachmentItem: UploadAttachmentItem) {
        // Status 0 or 1 ends the item as failed and 3 starts its upload; any other value, such as
        // 2 or 4, does nothing, so the item stays queued for the next change notification.
        when (status) {
            0, 1 -> onDownloadFailed(uploadAttachmentItem)
            3 -> onDownloadSuccess(uploadAttachmentItem)
        }
    }

    @VisibleForTesting
    fun onDownloadSuccess(uploadAttachmentItem: UploadAttachmentItem) {
        Logger2.debug(TAG, "Attachment download successful for : ${LogRedactor.redactFileName(uploadAttachmentItem.fileEntity.name)}")
        Logger2.info(TAG, "Number of items in attachment save list : ${uploadList.size}")
        startUpload(uploadAttachmentItem)
        // The flag is set before releaseResources so that a list holding only this item counts as
        // finished and can be torn down.
        uploadAttachmentItem.completeFlag.set(true)
        releaseResources()
    }

    @VisibleForTesting
    fun onDownloadFailed(uploadAttachmentItem: UploadAttachmentItem) {
        Logger2.debug(TAG, "Attachment download failed  for : %s attachment uri %s",
                LogRedactor.redactFileName(uploadAttachmentItem.fileEntity.name),
                LogRedactor.sanitizeUrl(uploadAttachmentItem.contentUri))
        Logger2.info(TAG, "Number of items in attachment save list : ${uploadList.size}")
        // A failed item is marked complete and not removed here; takeItemsForUri drops it on the
        // next scan, or releaseResources clears it.
        uploadAttachmentItem.completeFlag.set(true)
        releaseResources()
    }

    @VisibleForTesting
    fun startHandlerThread() {
        // The existing handler thread is reused while one is running.
        if (handler == null) {
            val thread = HandlerThread(ContentAttachmentSaver::class.java.simpleName)
            thread.start()
            val looper = thread.looper
            handler = Handler(looper)
            Logger2.debug(TAG, "Initialized thread for ContentAttSaver")
        }
    }

    @VisibleForTesting
    fun waitForDownload(uploadAttachmentItem: UploadAttachmentItem) {
        // A looper is prepared only when the calling thread has none; on the handler thread one
        // already exists.
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        // The observer's Handler is bound to this thread's looper, so its onChange runs on this
        // same thread.
        context.contentResolver.registerContentObserver(Uri.parse(uploadAttachmentItem.uriToListen), false, getDownloadObserver(Looper.myLooper()!!))
        // Blocks here, dispatching messages, until releaseResources quits this looper.
        Looper.loop()
        Logger2.debug(TAG, "Number of items in attachment save list : ${uploadList.size}")
    }

    /**
     * This method displays the given message as a toast when the location type is 2.
     */
    @VisibleForTesting
    fun showSaveMessage(messageId: Int, locationType: Int) {
        // Only location type 2 shows a toast; any other type shows nothing. The toast is posted to
        // the main looper because this can run on a worker thread.
        if (locationType == 2) {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * This method adds the [UploadAttachmentItem] to the list.
     */
    @VisibleForTesting
    fun addToSaveList(uploadAttachmentItem: UploadAttachmentItem, fileLocation: FileLocation): Boolean {
        // Duplicates are detected only by logical file path. For example, saving two attachments
        // to the same logical path shows the duplicate message for the second one and does not
        // queue it.
        if (getLogicalPaths().contains(uploadAttachmentItem.fileEntity.logicalFilePath)) {
            Logger2.warn(TAG, "Item already in save list")

            showSaveMessage(R.string.duplicate_entry_for_save, fileLocation.locationType)
            return false
        }
        Logger2.debug(TAG, "Add item to save list ${LogRedactor.sanitizeUrl(uploadAttachmentItem.contentUri)}")

        uploadList.add(uploadAttachmentItem)
        showSaveMessage(R.string.save_started, fileLocation.locationType)
        return true

    }

    @VisibleForTesting
    fun handleDownloadState(status: Int, uploadAttachmentItem: UploadAttachmentItem) {
        when (status) {
            // If the attachment is already downloaded, send to upload right away, no need
            // to wait
            3 -> {
                Logger2.debug(TAG, "Attachment already downloaded, Starting upload")
                handleStatus(status, uploadAttachmentItem)
                // The item is removed from the list after its upload has started, which lets
                // releaseResources quit the thread when nothing else is pending.
                removeFromList(uploadAttachmentItem)
            }
            // We need to wait for download to complete
            2, 4 -> {
                Logger2.debug(TAG, "Attachment not yet downloaded, listen for download complete")
                waitForDownload(uploadAttachmentItem)
            }
        }
    }

    /**
     * This method unregisters the observers and quits the handler thread.
     */
    @VisibleForTesting
    fun releaseResources() {
        // If there are no more elements in the list or if all items are marked for remove (complete == true)
        // Release the resources
        if (uploadList.isEmpty() || (uploadList.size == 1 && uploadList[0].completeFlag.get())) {
            // Remove the observer
            downloadObserver?.let {
                context.contentResolver.unregisterContentObserver(it)
            }
            downloadObserver = null
            uploadList.clear()
            Logger2.debug(TAG, "Unregister observer and quit thread")
            // quitSafely lets messages that are already due run first, then ends the Looper.loop
            // call in waitForDownload.
            handler?.looper?.quitSafely()
            handler = null
        }
    }

    @VisibleForTesting
    fun removeFromList(uploadAttachmentItem: UploadAttachmentItem) {
        Logger2.debug(TAG, "Remove from list : ${LogRedactor.sanitizeUrl(uploadAttachmentItem.contentUri)}")
        uploadList.remove(uploadAttachmentItem)
        releaseResources()
    }

    /**
     * Observer to listen for download complete.
     */
    @VisibleForTesting
    inner class AttachmentDownloadObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // A null uri becomes the string "null", which matches no item.
            takeItemsForUri("$uri").forEach {
                handleStatus(getDownloadStatus(it), it) }
            super.onChange(selfChange, uri)
        }
    }

    companion object {
        const val TAG = "ContentAttSaver"
    }

    // As a data class, equality uses only the three constructor values, so removeFromList removes
    // the first item with the same URIs and entity, whatever its completeFlag.
    data class UploadAttachmentItem(val contentUri: String, val uriToListen: String, val fileEntity: FileEntity) {
        /**
         * Atomic because the flag is set in status handling and read during list scans and
         * release.
         */
        val completeFlag = AtomicBoolean(false)
    }
}
