/*
 * Uploads the data behind a content URI into a repository folder, then reports the outcome with a
 * log line and, for server repositories, a toast. Callers build the intent with
 * createUploadIntent. handleUnlockedIntent drops the intent while a wipe is in progress; otherwise
 * startUpload reads the extras back, opens the stream, registers this service on the content
 * manager's event bus and hands the stream to FileHelper. Transfer status events then reach
 * handleTransferStatusChange, which routes them to onUploadCompleted or onUploadFailed, and both
 * of those unregister from the bus.
 */
package com.jalvidor.unified.content

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import app.archive.AttachmentUtils
import cache.CacheContract
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.enums.RepoType
import com.lanrilor.contentsdk.transfers.enums.TransferStatus
import com.lanrilor.contentsdk.transfers.models.ITransferEntity
import com.jalvidor.common.app.locked.LockSafeSMIntentService
import com.jalvidor.common.app.v26support.ServiceCompat
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import app.content3.FileHelper
import common.delivery.ContentManager
import app.di4.AppComponent
import java.io.InputStream
import app.logging11.LogRedactor
import app.logging11.Logger2
import org.greenrobot.eventbus.Subscribe

/**
 * A service to upload attachments to a content repository. The upload runs asynchronously and its
 * outcome arrives as transfer status events.
 */
@ServiceCompat.ServiceDescriptor(
        isNetworkDependent = true, serviceImportance = 1)
class ContentAttachmentUploadService:LockSafeSMIntentService(ContentAttachmentUploadService::class.java.simpleName), CacheContract
{

    companion object
    {
        @JvmField
        val TAG: String = LogTags.prefixTag("ContentAttachmentUploadService")

        @VisibleForTesting
        const val EXTRA_CONTENT_URI = "content_uri"

        @VisibleForTesting
        const val EXTRA_REPO_ID = "repo_id"

        @VisibleForTesting
        const val EXTRA_FOLDER_ID = "folder_id"

        @VisibleForTesting
        const val EXTRA_FILE_NAME = "file_name"

        @VisibleForTesting
        const val EXTRA_FILE_SIZE = "file_size"

        @VisibleForTesting
        const val EXTRA_REPO_TYPE = "repo_type"

        // Packs the source URI and the target FileEntity's repository, folder, name, size and repo
        // type into extras under the keys above. startUpload reads them back under the same keys,
        // so a key or value type changed here must also change there.
        fun createUploadIntent(
                context: Context,
                contentUri: String,
                fileEntity: FileEntity)
                : Intent
        {
            val intent = Intent(context, ContentAttachmentUploadService::class.java)
            intent.putExtra(EXTRA_CONTENT_URI, contentUri)
            intent.putExtra(EXTRA_REPO_ID, fileEntity.repositoryId)
            intent.putExtra(EXTRA_FOLDER_ID, fileEntity.folderId)
            intent.putExtra(EXTRA_FILE_NAME, fileEntity.name)
            intent.putExtra(EXTRA_FILE_SIZE, fileEntity.size)
            intent.putExtra(EXTRA_REPO_TYPE, fileEntity.repoType)

            return intent
        }
    }

    override fun getPriorityInfo(): ServiceCompat.ServicePriorityInfo {
        return ServiceCompat.ServicePriorityInfo(1, true)
    }

    override fun handleUnlockedIntent(intent: Intent)
    {
        // While a wipe is in progress, the intent is dropped with no upload, no event registration
        // and no message.
        if (AppComponent.getInstance().wipeManager.isWipeInProgress)
        {
            return
        }

        startUpload(intent)
    }

    @VisibleForTesting
    fun startUpload(intent: Intent)
    {
        // Extract some arguments and make sure that they are valid.
        val contentUri = intent.getStringExtra(EXTRA_CONTENT_URI)
        // Missing numeric extras fall back to -1 for the repository and folder ids and to 0 for
        // the size. These values are not checked below and go to FileHelper unchanged.
        val repoId = intent.getLongExtra(EXTRA_REPO_ID, -1)
        val folderId = intent.getLongExtra(EXTRA_FOLDER_ID, -1)
        val fileName = intent.getStringExtra(EXTRA_FILE_NAME)
        val fileSize = intent.getLongExtra(EXTRA_FILE_SIZE, 0)
        val repoType = intent.getSerializableExtra(EXTRA_REPO_TYPE) as RepoType

        // Only a missing URI or a missing or empty name stops the upload here, before anything is
        // registered, so this path needs no cleanup.
        if (contentUri == null || fileName == null || fileName.isEmpty())
        {
            return
        }

        // A null result skips the use block, so the service returns without registering or showing
        // a message. Otherwise use closes the stream when the block exits, whether the save call
        // returns or throws.
        val contentStream = openContentStream(contentUri)

        // If one was not available, abort.
        contentStream?.use {

            // Attach listeners.
            val uploadEventBus = ContentManager.getInstance().eventBus

            // Registration happens before the save call so that status events for this transfer
            // can reach handleTransferStatusChange. Each completion or failure path later
            // unregisters through stopListening.
            uploadEventBus.register(this@ContentAttachmentUploadService)

            try
            {
                // Enqueue the save to Content.
                FileHelper.saveStreamToRepository(fileName, fileSize, contentUri, contentStream, repoId, folderId)
            }
            catch (e: java.lang.Exception)
            {
                // A synchronous exception is reported like a failed transfer, which also
                // unregisters the listener added above.
                onUploadFailed(fileName, repoType.isServerRepository)
            }

        }
    }

    @VisibleForTesting
    fun openContentStream(contentUri: String): InputStream?
    {
        return AttachmentUtils.openAttachmentStream(Uri.parse(contentUri))
    }

    @Subscribe
    @VisibleForTesting
    fun handleTransferStatusChange(transferEntity: ITransferEntity) {

        val status = transferEntity.status

        // Completed goes to onUploadCompleted, while Failed and Cancelled both go to
        // onUploadFailed. In each case the repo type's server flag is passed as
        // isContentAttachment, which decides whether a toast appears.
        when (status) {

            TransferStatus.Completed -> {
                //Invoke completed method
                onUploadCompleted(transferEntity.name, transferEntity.repoType.isServerRepository)
            }

            TransferStatus.Failed, TransferStatus.Cancelled -> {
                //Invoke failed method
                onUploadFailed(transferEntity.name, transferEntity.repoType.isServerRepository)
            }
            else -> stopListening()
        }
    }

    @VisibleForTesting
    fun stopListening()
    {
        // Unregisters from the same bus that startUpload registered this service on.
        ContentManager.getInstance().eventBus.unregister(this)
    }

    fun onUploadCompleted(attachmentName: String, isContentAttachment: Boolean)
    {
        // The file name passes through LogRedactor before it is logged.
        Logger2.info(TAG, "Attachment upload completed for : ${LogRedactor.redactFileName(attachmentName)}")

        // Only show the save message for server repositories
        if (isContentAttachment)
            showMessage(R.string.save_complete)

        stopListening()
    }

    fun onUploadFailed(attachmentName: String, isContentAttachment: Boolean)
    {
        Logger2.error(TAG, "Attachment upload failed for : ${LogRedactor.redactFileName(attachmentName)}")

        // Only show the save message for server repositories
        if (isContentAttachment)
            showMessage(R.string.save_failed)

        stopListening()
    }

    @VisibleForTesting
    fun showMessage(messageId: Int)
    {
        val handler = Handler(Looper.getMainLooper())
        // ensure Toasts are shown on the UI thread
        handler.post { Toast.makeText(applicationContext, messageId, Toast.LENGTH_SHORT).show() }
    }
}
