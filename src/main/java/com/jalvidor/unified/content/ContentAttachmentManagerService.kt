package com.jalvidor.unified.content

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.archive.ProviderQueries
import app.content3.FileHelper
import app.di4.AppComponent
import logging.Logger
import app.mail.store.getManagedAccounts
import com.lanrilor.contentsdk.entities.RepositoryEntity
import com.lanrilor.contentsdk.enums.RepoType
import com.lanrilor.contentuiframework.save.FileLocation
import com.jalvidor.common.app.locked.LockSafeSMIntentService
import com.jalvidor.common.app.v26support.ServiceCompat
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.unified.providers.UIProvider
import com.jalvidor.unified.providers.MailAppProvider
import common.delivery.ContentManager
import cache.CacheContract

/**
 * Processes content attachment requests.
 */
@ServiceCompat.ServiceDescriptor(isNetworkDependent = true, serviceImportance = 1)
class ContentAttachmentManagerService : LockSafeSMIntentService(ContentAttachmentUploadService::class.java.simpleName), CacheContract {

    /**
     * Log tag shared by every handler in this service.
     */
    val logTag: String = LogTags.prefixTag("ContentAttachSrvc")

    override fun getPriorityInfo() = ServiceCompat.ServicePriorityInfo(1, true)

    // Intent Parameters
    companion object {

        // Defined actions
        const val ACTION_SAVE_ATTACHMENT = "com.jalvidor.content.SAVE_ATTACHMENT"
        const val ACTION_DELETE_ATTACHMENTS = "com.jalvidor.content.DELETE_ATTACHMENTS"
        const val ACTION_ACCOUNT_REMOVED = "com.jalvidor.content.ACCOUNT_REMOVED"
        const val ACTION_EVENT_DELETED = "com.jalvidor.content.EVENT_DELETED"
        const val ACTION_MESSAGE_DELETED = "com.jalvidor.content.MESSAGE_DELETED"

        // Extra parameters
        const val EXTRA_MESSAGE_ID = "ExtraMessageID"
        const val EXTRA_EVENT_ID = "ExtraEventID"
        const val EXTRA_ACCOUNT_ID = "ExtraAccountID"
        const val EXTRA_FILES_TAG_LIST = "ExtraFilesTagList"
        const val EXTRA_ATTACHMENT_CONTENT_URI = "ExtraAttachmentContentUri"
        const val EXTRA_ATTACHMENT_CONTENT_URI_LIST = "ExtraAttachmentContentUriList"
        const val EXTRA_ATTACHMENT_SAVE_LOCATION = "ExtraAttachmentSaveLocation"

        /**
         * Send a request to save an attachment to the given file location.
         */
        @JvmStatic
        fun sendSaveAttachment(context: Context, fileLocation: FileLocation, contentUri: String) {
            val intent = Intent(context, ContentAttachmentManagerService::class.java)
            intent.action = ACTION_SAVE_ATTACHMENT
            intent.putExtra(EXTRA_ATTACHMENT_SAVE_LOCATION, fileLocation)
            intent.putExtra(EXTRA_ATTACHMENT_CONTENT_URI, contentUri)
            AppComponent.get().serviceCompat.startService(context, intent)
        }

        /**
         * Send a request to save an attachment when the file location is not available and
         * only the attachment name is known
         */
        @JvmStatic
        fun sendSaveAttachmentByName(context: Context, attachmentName: String, accountId: Long, contentUri: String) {
            val intent = Intent(context, ContentAttachmentManagerService::class.java)
            intent.action = ACTION_SAVE_ATTACHMENT
            // The zero ids are overwritten in saveAttachment from the account's local repository
            // when saveLocation.c() is 1.
            intent.putExtra(EXTRA_ATTACHMENT_SAVE_LOCATION, FileLocation(0L, 0L, attachmentName, accountId, 1))
            intent.putExtra(EXTRA_ATTACHMENT_CONTENT_URI, contentUri)
            AppComponent.get().serviceCompat.startService(context, intent)
        }

        /**
         * Send the delete attachments request to the async service.
         *
         * @param context The calling context
         * @param contentUris A list of Content URI paths to delete
         */
        @JvmStatic
        fun sendDeleteAttachments(context: Context, contentUris: List<String>) {
            val intent = Intent(context, ContentAttachmentManagerService::class.java)
            intent.action = ACTION_DELETE_ATTACHMENTS
            // Callers must pass an ArrayList, because any other List implementation fails this
            // cast.
            intent.putStringArrayListExtra(EXTRA_ATTACHMENT_CONTENT_URI_LIST, contentUris as ArrayList<String>)
            AppComponent.get().serviceCompat.startService(context, intent)
        }

        /**
         * Send the delete event request to the async service.
         *
         * @param context The calling context
         * @param eventId The ID of the event being deleted
         * @param tagList A list of File Entity tags associated with the event
         */
        @JvmStatic
        fun sendEventDeleted(context: Context, eventId: Long, accountId: Long, tagList: List<String>) {
            val intent = Intent(context, ContentAttachmentManagerService::class.java)
            intent.action = ACTION_EVENT_DELETED
            intent.putExtra(EXTRA_EVENT_ID, eventId)
            intent.putExtra(EXTRA_ACCOUNT_ID, accountId)
            // Sent as a String array, and deleteEventFiles reads it back with getStringArrayExtra.
            intent.putExtra(EXTRA_FILES_TAG_LIST, tagList.toTypedArray())
            AppComponent.get().serviceCompat.startService(context, intent)
        }

        /**
         * Send the delete message request to the async service.
         *
         * @param context The calling context
         * @param messageId The ID of the message being deleted
         */
        @JvmStatic
        fun sendMessageDeleted(context: Context, messageId: Long) {
            val intent = Intent(context, ContentAttachmentManagerService::class.java)
            intent.action = ACTION_MESSAGE_DELETED
            intent.putExtra(EXTRA_MESSAGE_ID, messageId)
            AppComponent.get().serviceCompat.startService(context, intent)
        }

        /**
         * Send the account removed request to the async service.
         *
         * @param context The calling context
         */
        @JvmStatic
        fun sendAccountRemoved(context: Context, accountId: Long) {
            val intent = Intent(context, ContentAttachmentManagerService::class.java)
            intent.action = ACTION_ACCOUNT_REMOVED
            intent.putExtra(EXTRA_ACCOUNT_ID, accountId)
            AppComponent.get().serviceCompat.startService(context, intent)
        }
    }

    val errorNoContentUris = "Could not delete attachments, contentUris was null"
    val errorNullTagsList = "Could not delete file entities. tagsList was null."

    override fun handleUnlockedIntent(intent: Intent) {
        // Requests that arrive while locked down are dropped, not deferred, so their files are not
        // cleaned up later.
        if (AppComponent.get().lockedStateManager.isLocked()) {
            // Ignore all requests while locked down.
            return
        }
        // With the flag off, every action is skipped, including the account-removed repository
        // wipe.
        if (!AppComponent.get().emailPreferences.isNewAttachmentUiEnabled) {
            Logger.debug(logTag, "New attachment UI disabled. Skip intent ${intent.action}")
            return
        }
        Logger.debug(logTag, "Handle Intent ${intent.action}")

        // Only the event and message deletion paths use this context.
        val context = AppComponent.get().appContext
        when (intent.action) {
            ACTION_SAVE_ATTACHMENT -> saveAttachment(intent)

            ACTION_DELETE_ATTACHMENTS -> deleteAttachments(intent)

            ACTION_EVENT_DELETED -> deleteEventFiles(context, intent)

            ACTION_MESSAGE_DELETED -> deleteMessageFiles(context, intent)

            ACTION_ACCOUNT_REMOVED -> wipeLocalRepositories()

            else -> Logger.error(logTag, "Invalid intent action ${intent.action}")
        }
    }

    /**
     * index is used as an ordinal into Account.Type.values(), so a value outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    fun findRepository(accountEmail: String, index: Int): RepositoryEntity? =
        FileHelper.getOrCreateLocalRepository(accountEmail, Account.getIconResource(Account.Type.values()[index]))

    /**
     * Delete the list of Content entities from the local store.
     *
     * @param intent The calling intent
     */
    fun deleteAttachments(intent: Intent) {
        val contentUris = intent.getStringArrayListExtra(EXTRA_ATTACHMENT_CONTENT_URI_LIST)
        // A missing list only logs a warning. An empty list is still passed to setTags, with a
        // null repository.
        when (contentUris != null) {
            true -> ContentManager.getInstance().setTags(null, contentUris, true)
            else -> Logger.warn(logTag, errorNoContentUris)
        }
    }


    /**
     * Delete all content entities assigned to the event
     */
    fun deleteEventFiles(context: Context, intent: Intent) {
        // -1 marks a missing extra, and nothing is deleted unless both ids are present.
        val accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -1L)
        val eventId = intent.getLongExtra(EXTRA_EVENT_ID, -1L)
        val tagsList = intent.getStringArrayExtra(EXTRA_FILES_TAG_LIST)
        if (eventId != -1L && accountId != -1L) {
            Logger.debug(logTag, "Deleted file entities for event $eventId")
            if (tagsList != null) {
                deleteFileEntities(context, accountId, tagsList.toList())
            } else {
                Logger.warn(logTag, errorNullTagsList)
            }

        }
    }

    /**
     * Delete all content entities assigned to the message.
     */
    fun deleteMessageFiles(context: Context, intent: Intent) {
        val messageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1L)
        // This lookup runs before messageId is checked, so it also runs with -1. The check below
        // then discards that case.
        val accountId = EmailContent.Message.getAccountIdForMessageId(context, messageId)
        if (messageId != -1L && accountId != -1L) {
            Logger.debug(logTag, "Delete file entities for message $messageId")
            // Rows are cleared before the file entities are deleted. fileList already holds the
            // content URIs, so nulling contentUri in the database does not lose the keys.
            queryPendingAttachments(context, messageId).also { fileList ->
                markAttachmentsDeleted(context, fileList)
                deleteFilesFromPairs(context, accountId, fileList)
            }

        }
    }

    /**
     * Delete a list of file entities from a given account Id.
     *
     * @param context The calling context
     * @param accountId The account where the list of files was created.
     * @param tagsList The list of tags for the deleted files.
     */
    fun deleteFileEntities(context: Context, accountId: Long, tagsList: List<String>) {
        // An empty list skips the repository lookup. If the account has no repository, nothing is
        // deleted and nothing is logged.
        if (tagsList.isNotEmpty()) {
            findRepositoryForAccount(context, accountId)?.also {
                ContentManager.getInstance().setTags(it, tagsList, true)
            }
        }
    }

    /**
     * Delete a list of file entities from a **Pair** list.
     *
     * @param accountId The account where the list of files was created.
     * @param fileList A list of local Id, contentUri pairs
     */
    fun deleteFilesFromPairs(context: Context, accountId: Long, fileList: List<Pair<Long, String>>) {
        if (fileList.isEmpty()) return
        // The content URI in each pair is the tag passed to ContentManager, and the attachment id
        // is not needed here.
        val keyList = fileList.map { it.second }
        deleteFileEntities(context, accountId, keyList)
    }

    /**
     * When an account is removed, all local repositories without a matching account, or flagged for removal, are cleaned up.
     */
    fun wipeLocalRepositories() {
        val localRepositories = ContentManager.getInstance().repositoryStore.getRepositoriesByType(RepoType.LocalStorage)
        val accounts = getManagedAccounts(applicationContext)
        // Keyed by email address. If two accounts share an address, associate keeps the last one's
        // flags.
        val repoIds = accounts.associate { it.emailAddressValue to it.rawFlags }

        localRepositories.forEach { repository ->
            val flags = repoIds[repository.name]
            // A repository is removed when its name matches no managed account's email, or when
            // that account's rawFlags has bit 0x10 set.
            if (flags == null || flags and 0x10 != 0) {
                Logger.debug(logTag, "Wiping repository for account ${repository.name}")
                ContentManager.getInstance().removeRepository(repository.name)
            }
        }
    }

    /**
     * Retrieve the email address for a given account database Id
     *
     * @param context The calling context
     * @param accountId The account id of the provider being queried.
     */
    fun getAccountEmail(context: Context, accountId: Long): String = ProviderQueries.getFirstRowString(context,
            ContentUris.withAppendedId(Account.CONTENT_URI, accountId), arrayOf("emailAddress"), null, null, null,
            0, "")

    /**
     * Query the database for all attachments pending deletion.
     *
     * @param context The calling context
     * @param messageId A message ID to query attachments for
     *
     * @return A list of attachment ID, file key pairs
     */
    fun queryPendingAttachments(context: Context, messageId: Long): MutableList<Pair<Long, String>> {
        val fileList = ArrayList<Pair<Long, String>>()
        val attachmentUri = ContentUris.withAppendedId(EmailContent.Attachment.MESSAGE_ID_URI, messageId)
        val keyColumns = arrayOf("_id", "contentUri")
        // Only attachments with uiState 3 are selected. markAttachmentsDeleted sets uiState to -1,
        // so a repeat request for the same message finds none of them.
        context.contentResolver.query(attachmentUri, keyColumns, "uiState = ? ", arrayOf("3"), null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column indexes follow keyColumns: 0 is _id and 1 is contentUri.
                fileList.add(Pair(cursor.getLong(0), cursor.getString(1)))
            }
        }
        Logger.debug(logTag, "Total message attachments found ${fileList.size}")
        return fileList
    }

    /**
     * Retrieve the repository for a given account database Id
     *
     * @param context The calling context
     * @param accountId The account id of the provider being queried.
     */
    fun findRepositoryForAccount(context: Context, accountId: Long): RepositoryEntity? {
        val accountEmail = getAccountEmail(context, accountId)
        return ContentManager.getInstance().repositoryStore.getRepositoryByName(accountEmail)
    }

    /**
     * Save an attachment to the requested file location.
     *
     * @param intent The calling intent
     */
    fun saveAttachment(intent: Intent) {
        val contentUri = intent.getStringExtra(EXTRA_ATTACHMENT_CONTENT_URI)
        val saveLocation = intent.getParcelableExtra<FileLocation>(EXTRA_ATTACHMENT_SAVE_LOCATION)
        // A null contentUri makes parsing throw, and both caught exceptions map to -1, which
        // blocks the save below.
        val id = try {
            UIProvider.getAccountId(Uri.parse(contentUri))
        } catch (e: IllegalArgumentException) {
            Logger.errorWithThrowable(logTag, e, "Error getting account id")
            -1L
        } catch (e: NullPointerException) {
            Logger.errorWithThrowable(logTag, e, "Error getting account id")
            -1L
        }
        // A save needs a location, a resolvable account id and a non-empty content URI. Otherwise
        // it is silently skipped.
        if (saveLocation != null && id != -1L && !TextUtils.isEmpty(contentUri)) {
            // For these locations, the repository and folder ids are replaced with the repository's
            // serverId and rootFolderId before saving. If the account is not found, the location is saved
            // unchanged.
            if (saveLocation.locationType == FileLocation.TYPE_LOCAL_ACCOUNT) {
                /**
                 * For a local account path, translate the database account Id to a repository.
                 */
                MailAppProvider.getInstance()!!.getAccountById(id).also { account ->
                    if (account != null) {
                        // This returns from saveAttachment entirely, so nothing is saved when the
                        // local repository cannot be obtained.
                        val repository = findRepository(account.emailAddress, account.accountType) ?: return Logger.error(logTag, "Error getting local repository")
                        saveLocation.repositoryId = repository.serverId.toLong()
                        saveLocation.folderId = repository.rootFolderId

                    }
                }
            }
            // Repeats the null test because TextUtils.isEmpty does not let Kotlin smart-cast
            // contentUri to non-null.
            if (contentUri != null) {
                AppComponent.get().attachmentSaver.save(saveLocation, contentUri)
            }
        }
    }

    /**
     * Mark all attachments in the Pair List as deleted. This clears the content URI and logical path and resets the UI state.
     */
    fun markAttachmentsDeleted(context: Context, fileList: List<Pair<Long, String>>) {
        // One ContentValues, sized for its three columns, is reused for every row.
        val updateValues = ContentValues(3).apply {
            putNull("contentUri")
            put("uiState", -1)
            putNull("fileLogicalPath")
        }

        fileList.forEach { fileKeyPair ->
            val updateUri = ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI, fileKeyPair.first)
            // Each row is updated separately with no transaction. If a later update fails, the
            // rows already updated stay marked deleted.
            context.contentResolver.update(updateUri, updateValues, null, null)
        }
    }
}
