package app.content

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.archive.AttachmentUtils
import com.jalvidor.emailcommon.provider.EmailContent.Attachment as AttachmentRecord
import app.content3.FileHelper
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.lanrilor.contentsdk.entities.FileEntity
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.utility.ProviderAttachmentStorage
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.providers.UIProvider
import org.apache.commons.io.IOUtils
import java.io.File
import java.io.InputStream
import app.calendar.provider.AttachmentAuthority

/**
 * Handles the detection of legacy attachments and migration from the internal email app
 * to the content manager's repository.
 */
class ContentMigrationHandler(context: Context) {
    /**
     * App context used for accessing the content resolver
     */
    private val context: Context
    /**
     * Log tag for this instance.
     */
    private val logTag: String
    /**
     * Storage used to open and locate the local attachment files
     */
    private val fileHelper: ProviderAttachmentStorage

    /**
     * Data class containing the details used to migrate an attachment.
     */
    data class AttachmentDetails(
            /**
             * Name of the attachment for display and naming.
             */
            var name: String,
            /**
             * Size of the attachment.
             */
            var size: Long,
            /**
             * Attachment record identifier used to locate the local file.
             */
            var attId: Long,
            /**
             * Identifier of the owning account
             */
            var accId: Long,
            /**
             * Whether [attId] identifies a calendar attachment
             */
            var isEvent: Boolean)

    init {
        this.context = context
        logTag = LogTags.prefixTag("ContentMigrationHandler")
        fileHelper = ProviderAttachmentStorage(this.context)
    }

    /**
     * Closes the input stream connected to the original attachment file.
     * @param inStream Original file input stream
     */
    private fun closeStream(inStream: InputStream?) {
        try {
            // IllegalStateException is also swallowed, so the caller's finally block always goes
            // on to delete the local file.
            IOUtils.closeQuietly(inStream)
        } catch (ex: IllegalStateException) {
            // ignore
        }
    }

    /**
     * Returns an instance of [FileEntity] created from the given input stream.
     * @param details Attachment model data containing required changes
     * @param attachmentUri Unique identifier for the attachment, used for uniqueness with the file
     * @param inStream Stream used to read the attachment file
     * @param accountKey Account content repo and ownership name
     * @return Newly created file entity
     */
    private fun createFileEntity(details: AttachmentDetails, attachmentUri: String?, inStream: InputStream, accountKey: String, accountType: Int): FileEntity? {
        if (!TextUtils.isEmpty(attachmentUri)) {
            // A null or empty URI yields a null entity, which saveFileEntity then ignores.
            return FileHelper.addFileToLocalRepository(details.name, details.size, attachmentUri!!, inStream, accountKey, mapAccountType(accountType))
        }
        return null
    }

    /** Deletes the local attachment file once it has been copied.  */
    private fun deleteTempFile(details: AttachmentDetails) {
        val fileDst: File
        // The file path depends on isEvent and must match the table the details were read from.
        // Calendar attachments use the legacy location.
        if (details.isEvent) {
            fileDst = fileHelper.getLegacyAttachmentFile(details.accId, details.attId)
        } else {
            fileDst = fileHelper.getAttachmentFile2(details.accId, details.attId)
        }
        if (fileDst.exists()) {
            AttachmentUtils.deleteFileSecurely(fileDst)
        }
    }

    private fun mapAccountType(type: Int): Int {
        // The type is used as an ordinal of Account.Type. A value outside 0 until values().size
        // throws ArrayIndexOutOfBoundsException.
        return Account.getIconResource(Account.Type.values().get(type))
    }

    /**
     * Returns instance of [AttachmentDetails] containing information used to copy
     * an attachment. The attachment has an empty name and values of -1 when it
     * cannot be migrated.
     * @param context Context used to load the attachment record
     * @param attachmentUri Unique resource identifier to access the attachment row
     * @param accountId Account row identifier of the owning account
     * @return Instance containing metadata for the attachment
     */
    private fun getAttachmentDetails(context: Context, attachmentUri: Uri, accountId: Long): AttachmentDetails {
        val attachmentId = UIProvider.getAttachmentId(attachmentUri)
        // Cached URIs are looked up as calendar attachment records, and their details are marked
        // as events.
        if (AttachmentUtils.isCachedUri(attachmentUri)) {
            val calendarAttachment = AttachmentRecord.findById(context, attachmentId)
            if (calendarAttachment != null && !TextUtils.isEmpty(calendarAttachment.fileName)) {
                return AttachmentDetails(calendarAttachment.fileName, calendarAttachment.size,
                        attachmentId, accountId, true)
            }
        } else {
            val attachment = EmailContent.Attachment.restoreAttachmentWithId(context, attachmentId)
            // Rows with bit 0x800 set in flags are not migrated.
            if (attachment != null && !TextUtils.isEmpty(attachment.fileName)
                    && (attachment.flags and 0x800) == 0) {
                return AttachmentDetails(attachment.fileName, attachment.size, attachmentId, accountId, false)
            }
        }
        // The empty name is the sentinel that migrateAccount checks to skip this attachment.
        return AttachmentDetails("", 0L, -1L, -1L, false)
    }

    /**
     * Returns the list of local raw attachments stored by the email app.
     * @param accountId Account row identifier of the account to obtain attachments for
     * @return List of cached attachment entries
     */
    private fun getDownloadedAttachments(accountId: Long): List<Uri> {
        val cachedAttachments = AttachmentUtils.listAttachmentUris(accountId)
        // An empty list is still returned. The loop in migrateAccount then does nothing and the
        // count stays 0.
        if (cachedAttachments.size == 0) {
            Logger2.info(logTag, "No attachments are present to be copied to content")
        }
        return cachedAttachments
    }

    /**
     * Returns the input stream to the local attachment identified by the `attachmentUri`.
     * @param attachmentUri Unique identifier for the attachment
     * @return Input stream for the local attachment.
     */
    private fun openAttachmentStream(attachmentUri: Uri): InputStream? {
        return fileHelper.openInputStream2(attachmentUri)
    }

    /**
     * Migrates all attachments from all accounts referenced by the [MailAppProvider].
     */
    fun migrateAllAccounts() {
        val provider = MailAppProvider.getInstance()
        if (provider == null) {
            Logger2.error(logTag, "Unable to migrate to content, provider is null!")
            return
        }
        val accounts = provider.allAccounts
        if (accounts.isEmpty()) {
            Logger2.info(logTag, "No account present to upgrade content")
            return
        }
        Logger2.info(logTag, "Total accounts found to migrate " + accounts.size)
        for (account in accounts) {
            // The email address is used as the repository owner key, so accounts without one are
            // skipped.
            if (!TextUtils.isEmpty(account.emailAddress)) {
                val count = migrateAccount(account)
                Logger2.info(logTag, "Completed copy attachments " + LogRedactor.redactEmail(account.emailAddress) + " " + count)
            } else {
                Logger2.error(logTag, "Account with no email address")
            }
        }
    }

    /**
     * Copies all attachments corresponding to the given account to the content repository.
     * @param account Current instance of the account being migrated.
     * @return Count of attachments copied.
     */
    fun migrateAccount(account: com.jalvidor.unified.providers.Account): Int {
        var count = 0
        // The account row id is taken from the last path segment of the account URI.
        val accountId = ContentUris.parseId(account.uri)
        val attachments = getDownloadedAttachments(accountId)
        Logger2.info(logTag, "Total attachments to be migrated " + attachments.size)
        for (attachment in attachments) {
            val details = getAttachmentDetails(context, attachment, accountId)
            if (!TextUtils.isEmpty(details.name)) {
                // If no stream can be opened, the attachment is skipped and its local file is
                // kept.
                val inStream = openAttachmentStream(attachment)
                if (inStream != null) {
                    // The finally block runs whether or not the copy throws, so the local file is
                    // deleted either way. An exception still propagates and stops the remaining
                    // attachments and accounts.
                    try {
                        val entity = createFileEntity(details, attachment.toString(), inStream, account.emailAddress, account.accountType)
                        saveFileEntity(entity, details)
                        // This counts attachments processed without an exception, including those
                        // where no entity was created.
                        count++
                    } finally {
                        // Close the stream before deleting the local attachment file
                        closeStream(inStream)
                        deleteTempFile(details)
                    }
                }
            }
        }
        return count
    }

    /**
     * Updates the [EmailContent.Attachment] or calendar attachment row with the logical file path
     * of the entity.
     * @param entity Entity used to update the record.
     * @param details Information about the attachment.
     */
    private fun saveFileEntity(entity: FileEntity?, details: AttachmentDetails) {
        if (entity != null) {
            val update = ContentValues(1)
            update.put("fileLogicalPath", entity.logicalFilePath)
            // The table is chosen by isEvent, matching the source used in getAttachmentDetails.
            // For example, a calendar attachment with attId 42 updates the calendar URI ending in
            // /42.
            val baseUri = if (details.isEvent) {
                ContentUris.withAppendedId(AttachmentAuthority.CalendarAttachmentUris.contentUri,
                        details.attId)
            } else {
                ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI,
                        details.attId)
            }
            // The row is addressed by its id URI, so no selection is needed.
            context.getContentResolver().update(baseUri, update, null, null)
        }
    }
}
