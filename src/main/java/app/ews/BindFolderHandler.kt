package app.ews

import annotation2.Annotated
import annotation2.Keep2
import app.logging11.LogRedactor
import app.logging11.Logger2
import app.ralbenix.EwsCommandExecutor
import app.ralbenix.EwsResult
import com.jalvidor.common.logging.LogTags
import ews.command.FolderBindCommand
import exchange.folder.createFolderId
import exchange.folder.getEffectiveRightsOrNull
import exchange.folder.getPermissionLevel
import javax.inject.Inject
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName
import microsoft.exchange.webservices.data.core.service.folder.Folder
import microsoft.exchange.webservices.data.property.complex.FolderId

/**
 * Handler class for Binding to folders in EWS protocol
 */
class BindFolderHandler
@Inject
constructor(var ewsCommandMgr: EwsCommandExecutor) {

    @Annotated
    val logTag: String = LogTags.prefixTag("EwsBindFolder")

    /**
     * Method will bind to Folder.
     * @param folderName: WellKnown folder name.
     * @param delegatorEmail: The E-Mail address of the Delegator
     * @param accountId: The Database Identifier of the Delegatee account
     * @param accountEmail: The E-mail address of the Delegatee's account.
     * @return Folder object, if binding was successful. Null otherwise.
     */
    @Keep2
    fun bindFolder(folderName: WellKnownFolderName?,
                   delegatorEmail: String,
                   accountId: Long?,
                   accountEmail: String?): Folder? {
        // Both guards return null before any command runs, so callers see the same result for an
        // unknown delegatee account and a missing folder name.
        if (accountId == null) {
            Logger2.warn(logTag, "Unable to locate delegatee account")
            return null
        }
        if (folderName == null) {
            Logger2.warn(logTag, "Null folderName")
            return null
        }

        // Both addresses are redacted before logging. accountEmail may be null here.
        Logger2.debug(logTag, "Binding to ${folderName.name} for ${LogRedactor.redactEmail(delegatorEmail)} using account ${LogRedactor.redactEmail(accountEmail)}")
        val folderId = createFolderId(delegatorEmail, folderName)
        val result = ewsCommandMgr.execute(
                FolderBindCommand(accountId, folderId)
        )

        // Only status 200 is a success. Any other status returns null without logging, even if the
        // result holds a value.
        if (result.getStatusCode() == SUCCESS_CODE) {
            val toReturn = result.value as Folder?
            if (toReturn != null) {
                val effectiveRights = toReturn.getEffectiveRightsOrNull()
                // Permission level is looked up only when the delegatee address is known.
                // Otherwise it is logged as null.
                val permission = if (accountEmail != null) toReturn.getPermissionLevel(accountEmail) else null
                Logger2.debug(logTag, "Bind to $folderName folder successful. " +
                        "Effective rights -> ($effectiveRights); Permissions -> ($permission)")
            } else {
                // A 200 status with no folder is logged as a failure and still returns null.
                Logger2.warn(logTag, "Bind to $folderName folder failed")
            }
            return result.value as Folder?
        }
        return null
    }

    /**
     * Bind to a folder by its server id.
     *
     * If binding fails with ErrorCannotUseItemIdForFolderId and useLocalCalendarIdOnError is true,
     * attempts to bind to the owner's default Calendar folder to get the new calendar ID.
     *
     * @param accountId database account ID
     * @param folderOwnerEmail folder owner email
     * @param folderServerId folder server id
     * @param useLocalCalendarIdOnError whether to fall back to the default calendar on error
     * @return EwsResult containing the bound folder or error information
     */
    fun bindFolderById(accountId: Long, folderOwnerEmail: String, folderServerId: String, useLocalCalendarIdOnError: Boolean = false): EwsResult<Folder> {
        val initialFolderId = FolderId(folderServerId)
        val result = ewsCommandMgr.execute(
                FolderBindCommand(accountId, initialFolderId, mailboxAddress = folderOwnerEmail))

        // The fallback runs only when this specific error occurs and the caller opted in. Any
        // other error returns the first result unchanged.
        if (result.serviceError == ServiceError.ErrorCannotUseItemIdForFolderId && useLocalCalendarIdOnError) {
            // The second attempt binds the owner's default Calendar folder. It passes no
            // mailboxEmailAlias, unlike the first attempt.
            val calFolderId = createFolderId(folderOwnerEmail, WellKnownFolderName.Calendar)
            val secondAttemptResult = ewsCommandMgr.execute(
                    FolderBindCommand(accountId, calFolderId))

            if (secondAttemptResult.isSuccessful) {
                val folder = secondAttemptResult.value as Folder?
                val newFolderId = folder?.id?.uniqueId
                Logger2.info(logTag, "Binding to default calendar: new calendar ID = $newFolderId")
            }
            // The second result is returned whether or not it succeeded. The first attempt's error
            // is discarded.
            return secondAttemptResult
        }

        return result
    }

    companion object {
        /**
         * bindFolder compares EwsResult.statusCode against this value. bindFolderById uses
         * isSuccessful instead.
         */
        const val SUCCESS_CODE: Int = 200
    }
}
