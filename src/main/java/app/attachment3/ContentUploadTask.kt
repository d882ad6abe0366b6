package app.attachment3

import android.net.Uri
import annotation2.Keep2
import com.jalvidor.emailcommon.provider.EmailContent.Attachment as AttachmentRecord
import app.content3.FileHelper
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.transfers.enums.TransferStatus
import com.lanrilor.contentsdk.transfers.models.ITransferEntity
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.unified.providers.MailAppProvider
import common.delivery.ContentManager
import cache.CacheContract
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.InputStream

/**
 * Uploads attachments into the content repository of their account and listens on the
 * content event bus until the transfer has ended.
 */
class ContentUploadTask : CacheContract {

    companion object {
        private val TAG: String = LogTags.prefixTag("ContentUploadTask")
    }

    data class RepositoryDetails(
            var repoName: String,
            var icon: Int) {

        override fun toString(): String {
            // The email address is redacted, so printing these details, as in the failure
            // messages, keeps it out of the logs.
            return "RepositoryDetails(repoName=${LogRedactor.redactEmail(repoName)}, icon=$icon)"
        }
    }

    init {
        // Each instance listens for transfer events from construction on. It stays registered
        // until an upload fails or completes.
        registerEventBus()
    }

    private fun registerEventBus() {
        ContentManager.getInstance().eventBus.register(this)
    }

    private fun unregisterEventBus() {
        ContentManager.getInstance().eventBus.unregister(this)
    }

    /**
     * Looks up the account with the given id and gets its details namely Email address (Repository Name)
     * and icon resource; returns null if there is no such account.
     */
    @Keep2
    fun getRepositoryDetails(accountId: Long): RepositoryDetails? {
        val account = MailAppProvider.getInstance()?.getAccountById(accountId)

        account?.let {
            val emailAddress = it.getEmailAddress()
            // accountType is used as an ordinal of Account.Type. An index outside its range throws
            // ArrayIndexOutOfBoundsException.
            val accountType = Account.Type.values()[it.accountType]
            val icon = Account.getIconResource(accountType)

            return RepositoryDetails(emailAddress, icon)
        } ?: run {
            return null
        }
    }


    @Keep2
    fun onUploadFailed(msg: String) {
        Logger2.debug(TAG, "Upload File Entity failed $msg")
        // Unregistering stops all later transfer events from reaching this instance.
        unregisterEventBus()
    }

    fun onUploadComplete() {
        unregisterEventBus()
    }

    /**
     * Uploads the [EmailContent.Attachment] into the repository of its account.
     * Reports the failure and returns null when the account or the file name is missing.
     */
    fun uploadAttachment(inputStream: InputStream, contentUri : Uri, attachment: EmailContent.Attachment): FileEntity? {
        val repositoryDetails = getRepositoryDetails(attachment.accountKey)
        // Both an account and a non-empty file name are needed before a file entity is created.
        return if (repositoryDetails != null && !attachment.fileName.isNullOrEmpty()) {
            createFileEntity(attachment.fileName, attachment.size, contentUri.toString(), inputStream, repositoryDetails)
        } else {
            // The file name is redacted before it goes into the logged failure message.
            LogRedactor.redactFileName(attachment.fileName).let {
                onUploadFailed("Invalid details, repo: $repositoryDetails, attachmentName: $it")
            }
            null
        }
    }

    fun uploadEventAttachment(inputStream: InputStream, contentUri : Uri, eventAttachment: AttachmentRecord, accountId: Long): FileEntity? {
        val repositoryDetails = getRepositoryDetails(accountId)

        if (repositoryDetails != null) {
            val fileEntity = createFileEntity(eventAttachment.fileName, eventAttachment.size, contentUri.toString(), inputStream, repositoryDetails)
            fileEntity?.let {
                return fileEntity
            }
        }
        // This is reached both when the account is missing and when no file entity was created.
        // Either case ends event listening.
        onUploadFailed("invalid repo details")
        return null
    }

    @Keep2
    fun createFileEntity(fileName: String, attachmentSize: Long, contentUri : String, inputStream: InputStream, repositoryDetails: RepositoryDetails)
            : FileEntity? {
        // The account's repository name and icon go with the stream to the local repository.
        return FileHelper.addFileToLocalRepository(
                fileName,
                attachmentSize,
                contentUri,
                inputStream,
                repositoryDetails.repoName,
                repositoryDetails.icon)
    }

    /**
     * This method gets invoked by [ContentManager.eventBus]
     * if [TransferStatus.Cancelled] or [TransferStatus.Failed] -- reports the upload as failed
     * if [TransferStatus.Completed] -- finishes the upload.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handleTransferStatusChange(transferEntity: ITransferEntity) {

        // Statuses other than Cancelled, Failed and Completed are ignored and leave the task
        // registered. The handler runs on the posting thread.
        when (transferEntity.status) {
            TransferStatus.Cancelled, TransferStatus.Failed -> onUploadFailed("transfer aborted")
            TransferStatus.Completed -> onUploadComplete()
            else -> {}
        }
    }
}
