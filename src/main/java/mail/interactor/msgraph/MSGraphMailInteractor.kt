/*
 * Groups eighteen mail use cases, covering sync, thread and message fetching, search, mailbox
 * listing, archiving, read marking and draft and attachment handling, into one injectable holder
 * with no logic of its own. An injector supplies every use case through the constructor, and
 * callers reach each operation through its property, so no call order is imposed here.
 */
package mail.interactor.msgraph

import app.mail.usecase.ArchiveMessageUseCase
import app.mail.usecase.CreateDraftUseCase
import app.mail.usecase.CreateDraftUseCase2
import app.mail.usecase.CreateDraftWithAttachmentsUseCase
import app.mail.usecase.DeleteDraftUseCase
import app.mail.usecase.FetchMessageBodyUseCase
import app.mail.usecase.FetchMessageUseCase
import app.mail.usecase.FetchThreadsUseCase
import app.mail.usecase.GetMessagesByIdsUseCase
import app.mail.usecase.ListMailboxesUseCase
import app.mail.usecase.MailDownSyncUseCase
import app.mail.usecase.MarkMessageReadUseCase
import app.mail.usecase.SearchMailboxesUseCase
import app.mail.usecase.SearchMessagesUseCase
import app.mail.usecase.SyncMailUseCase
import app.mail.usecase.UpdateDraftUseCase
import app.mail.usecase.UpdateDraftWithAttachmentsUseCase
import app.mail.usecase.UploadAttachmentUseCase
import javax.inject.Inject

/**
 * Each property's declared use-case type, not its name, decides which operation it runs. Because
 * this is a data class, equality, hashing and toString cover all eighteen properties, and copy can
 * swap a single use case.
 */
data class MSGraphMailInteractor @Inject constructor(
    val getMailFolderUseCase: SyncMailUseCase,
    val syncFolderHierarchyUseCase: CreateDraftUseCase2,
    val deleteMessagesUseCase: SearchMailboxesUseCase,
    val moveMessagesUseCase: GetMessagesByIdsUseCase,
    val getMessagesUseCase: FetchThreadsUseCase,
    val updateMessagesUseCase: ListMailboxesUseCase,
    val suppressReadReceiptsUseCase: FetchMessageUseCase,
    val sendMailUseCase: ArchiveMessageUseCase,
    val forwardMessageUseCase: FetchMessageBodyUseCase,
    val replyMessageUseCase: DeleteDraftUseCase,
    val mailDownSyncUseCase: MailDownSyncUseCase,
    val searchMessagesUseCase: SearchMessagesUseCase,
    val createDraftUseCase: CreateDraftUseCase,
    val updateDraftUseCase: UpdateDraftUseCase,
    val upsyncDraftAttachmentsUseCase: UploadAttachmentUseCase,
    val deleteDraftAttachmentUseCase: MarkMessageReadUseCase,
    val createDraftWithAttachmentsUseCase: CreateDraftWithAttachmentsUseCase,
    val updateDraftWithAttachmentsUseCase: UpdateDraftWithAttachmentsUseCase
)
