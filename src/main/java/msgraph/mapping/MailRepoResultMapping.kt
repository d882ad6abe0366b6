/*
 * Builds each domain model from its repo model by extension or top-level functions, each copying
 * fields one to one and nesting calls for nested models. The folder sync result maps every change
 * through mapFolderChange, and a mail folder maps its rights through mapRights, which in turn maps
 * access and member rights. Null nested parts stay null at every level. The two message-result
 * mappers switch on the repo result: a SuccessRepoResult is unwrapped into a Success, and any
 * other RepoResult is handed to toError unchanged.
 */
package msgraph.mapping

import app.mail.AttachmentRM
import app.mail.CreateDraftRM
import app.mail.EventForMessageRM
import app.mail.FolderChangeRM
import app.mail.FolderHierarchySyncResultRM
import app.mail.MailFolderAccessRM
import app.mail.MailFolderMemberRightsRM
import app.mail.MailFolderRM
import app.mail.MailFolderRightsRM
import app.mail.MessageRM
import app.msgraph.dm.CreateDraftResultDM
import app.msgraph.dm.EventForMessageDM
import app.msgraph.dm.FolderChangeDM
import app.msgraph.dm.FolderHierarchySyncResultDM
import app.msgraph.dm.MailFolderAccessDM
import app.msgraph.dm.MailFolderDM
import app.msgraph.dm.MailFolderMemberRightsDM
import app.msgraph.dm.MailFolderRightsDM
import app.msgraph.dm.MessageDM
import app.msgraph.dm.MovedMessageDM
import app.repo.mapping.toError
import app.repo.result.BaseRepoResult
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import app.calendar.mapping.mapAttendee
import app.calendar.mapping.mapDateTimeTimeZone
import app.calendar.mapping.mapEventAttendee
import app.calendar.mapping.mapEventType
import app.calendar.mapping.mapLocation
import app.calendar.mapping.mapOrganizer
import attachment.calendar.AttachmentDM
import com.jalvidor.msgraph.domain.mail.model.response.FolderChangeTypeDM
import results.Result2
import results.Success

// The mail data source's results (repo models) as the mail repository's domain models, field for
// field; failures go through app.repo.mapping.toError.

fun AttachmentRM.mapAttachment() = AttachmentDM(
    id = id,
    name = name,
    contentType = contentType,
    size = size,
    isInline = isInline,
    lastModifiedDateTime = lastModifiedDateTime,
    contentId = contentId,
)

/** The created draft's id is its server id. */
fun CreateDraftRM.mapCreateDraftResult() = CreateDraftResultDM(serverId = id)

/**
 * Changes keep the order they came in, so an empty list stays empty; the new sync state and the
 * more-changes flag pass through untouched, so the caller gets the same paging state it was given.
 */
fun FolderHierarchySyncResultRM.mapFolderHierarchySync() = FolderHierarchySyncResultDM(
    changes = changes.map { it.mapFolderChange() },
    newSyncState = newSyncState,
    hasMoreChanges = hasMoreChanges,
)

/**
 * The change type crosses by constant name: for example FolderChangeTypeRM.DELETE becomes
 * FolderChangeTypeDM.valueOf("DELETE"). A repo constant with no domain constant of the same name
 * makes valueOf throw IllegalArgumentException, which stops the whole sync mapping.
 */
private fun FolderChangeRM.mapFolderChange() = FolderChangeDM(
    folderId = folderId,
    changeType = FolderChangeTypeDM.valueOf(changeType.name),
    displayName = displayName,
    parentFolderId = parentFolderId,
    childFolderCount = childFolderCount,
    totalItemCount = totalItemCount,
    unreadItemCount = unreadItemCount,
)

/** A folder without a display name gets an empty one (the domain model's name is not nullable). */
fun MailFolderRM.mapMailFolder() = MailFolderDM(
    id = id,
    displayName = displayName.orEmpty(),
    parentFolderId = parentFolderId,
    childFolderCount = childFolderCount,
    unreadItemCount = unreadItemCount,
    totalItemCount = totalItemCount,
    sizeInBytes = sizeInBytes,
    isHidden = isHidden,
    rights = rights?.mapRights(),
)

/**
 * Access and member rights are mapped separately, and either may be null, so a folder's rights can
 * hold neither part, one part or both.
 */
private fun MailFolderRightsRM.mapRights() = MailFolderRightsDM(
    access = access?.mapAccess(),
    member = member?.mapMemberRights(),
)

/**
 * Each of the six domain flags is the result of the repo model's has-call for the same right, so a
 * new access right needs both a field here and its call.
 */
private fun MailFolderAccessRM.mapAccess() = MailFolderAccessDM(
    modify = hasModify(),
    read = hasRead(),
    delete = hasDelete(),
    createHierarchy = hasCreateHierarchy(),
    createContents = hasCreateContents(),
    createAssociated = hasCreateAssociated(),
)

/**
 * Ten member flags, each taken from the repo model's has-call of the same name; the domain model
 * keeps the order of the calls.
 */
private fun MailFolderMemberRightsRM.mapMemberRights() = MailFolderMemberRightsDM(
    readAny = hasReadAny(),
    create = hasCreate(),
    editOwned = hasEditOwned(),
    deleteOwned = hasDeleteOwned(),
    editAny = hasEditAny(),
    deleteAny = hasDeleteAny(),
    createSubFolder = hasCreateSubFolder(),
    folderOwner = hasFolderOwner(),
    folderContact = hasFolderContact(),
    folderVisible = hasFolderVisible(),
)

/** A fetched message: its id, subject, read state and whether Graph's flagStatus is "flagged". */
fun mapMessageResult(result: BaseRepoResult<MessageRM>): Result2<MessageDM> = when (result) {
    is SuccessRepoResult -> Success(
        MessageDM(
            id = result.result.id,
            subject = result.result.subject,
            isRead = result.result.isRead,
            isFlagged = result.result.flagStatus?.let { it.equals("flagged", ignoreCase = true) },
        )
    )
    is RepoResult -> toError(result)
}

/** A moved message: Graph's move answers the message in its new folder, whose id is the new id. */
fun mapMovedMessageResult(result: BaseRepoResult<MessageRM>): Result2<MovedMessageDM> = when (result) {
    is SuccessRepoResult -> Success(MovedMessageDM(newId = result.result.id))
    is RepoResult -> toError(result)
}

/** The event of a meeting message, field for field with the same converters as EventRM.mapEvent. */
fun EventForMessageRM.mapEventForMessage(): EventForMessageDM = EventForMessageDM(
    id = id,
    iCalUId = iCalUId,
    seriesMasterId = seriesMasterId,
    subject = subject,
    start = start?.mapDateTimeTimeZone(),
    end = end?.mapDateTimeTimeZone(),
    location = location?.mapEventAttendee(),
    isAllDay = isAllDay,
    responseRequested = responseRequested,
    organizer = organizer?.mapOrganizer(),
    type = type?.mapEventType(),
    recurrence = recurrence?.mapLocation(),
    originalStart = originalStart,
    attendees = attendees?.map { it.mapAttendee() },
)
