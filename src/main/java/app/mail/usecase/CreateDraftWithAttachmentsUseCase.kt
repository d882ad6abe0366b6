package app.mail.usecase

import results.Result2 as Result
import app.mail.draft.CreateDraftDM
import app.mail.draft.CreateDraftWithAttachmentsDM
import app.mail.draft.CreateReplyDraftDM
import app.mail.draft.UpdateDraftDM
import app.msgraph.dm.UploadOutcome
import results.Success
import javax.inject.Inject

/**
 * Orchestrates draft creation followed by attachment upload in a single use case.
 *
 * Without a reply parent the draft is created with [CreateDraftUseCase]; otherwise a reply draft is
 * created with [CreateReplyDraftUseCase] and then filled in with [UpdateDraftUseCase], so the draft
 * exists on the server before files are attached.
 *
 * Returns [UploadOutcome] so the caller can track fulfilled vs failed attachments.
 */
class CreateDraftWithAttachmentsUseCase @Inject constructor(
    private val createDraftUseCase: CreateDraftUseCase,
    private val uploadDraftAttachmentAdditionsUseCase: UploadDraftAttachmentAdditionsUseCase,
    private val createReplyDraftUseCase: CreateReplyDraftUseCase,
    private val updateDraftUseCase: UpdateDraftUseCase
) {
    /**
     * Creates a draft and posts added attachments to it in one orchestration.
     */
    suspend operator fun invoke(request: CreateDraftWithAttachmentsDM): UploadOutcome {
        val draft = request.draft
        // Any failure to create or fill the draft returns Failure here, before any attachment is
        // uploaded.
        val serverId = resolveDraftServerId(draft) ?: return UploadOutcome.Failure
        // Each addition is re-targeted to the resolved draft, whatever messageId it carried
        // before.
        val stampedAttachments = request.attachmentAdditions.map { attachment ->
            // Keep attachment coordinates, but override messageId with the resolved draft server id.
            attachment.copy(messageId = serverId)
        }
        // Success only means the draft exists; whether each file uploaded is reported through
        // uploaded and allSucceeded.
        val attachResult = uploadDraftAttachmentAdditionsUseCase.uploadDraftAttachmentAdditions(stampedAttachments)
        return UploadOutcome.Success(serverId, attachResult.uploaded, attachResult.allSucceeded)
    }

    /**
     * Resolves a draft server id for non-reply drafts.
     */
    private suspend fun resolvePlainDraftServerId(draft: CreateDraftDM): String? {
        // A blank server id counts as failure, since attachments would have no draft to target.
        return when (val draftResult = createDraftUseCase(draft)) {
            is Success -> draftResult.value.serverId.takeIf { it.isNotBlank() }
            else -> null
        }
    }

    /**
     * Resolves a draft server id for reply drafts (create reply draft + patch its fields).
     */
    private suspend fun resolveReplyDraftServerId(
        draft: CreateDraftDM,
        replyParentServerId: String
    ): String? {
        // Reply drafts are first created empty from the parent message, then patched with the
        // composed fields.
        val created = createReplyDraftUseCase(
            CreateReplyDraftDM(
                loginAccountEmail = draft.loginAccountEmail,
                parentServerId = replyParentServerId,
                isReplyAll = draft.isReplyAll
            )
        )
        if (created !is Success) return null
        val serverId = created.value.serverId.takeIf { it.isNotBlank() }
            ?: return null
        // If this patch fails, the reply draft already exists on the server, but null is returned
        // and its id is not kept.
        val updateResult = updateDraftUseCase.updateDraft(
            UpdateDraftDM(
                loginAccountEmail = draft.loginAccountEmail,
                messageId = serverId,
                subject = draft.subject,
                body = draft.body,
                isHtmlBody = draft.isHtmlBody,
                toRecipients = draft.toRecipients,
                ccRecipients = draft.ccRecipients,
                bccRecipients = draft.bccRecipients,
                importance = draft.importance,
                classificationXHeaderName = draft.classificationXHeaderName,
                classificationXHeaderValue = draft.classificationXHeaderValue
            )
        )
        return if (updateResult is Success) serverId else null
    }

    /**
     * Creates (or prepares) the draft and returns its server id.
     */
    private suspend fun resolveDraftServerId(draft: CreateDraftDM): String? {
        val replyParentServerId = draft.replyParentServerId
        // Only a null replyParentServerId takes the plain path; any other value, even blank, takes the
        // reply path.
        return if (replyParentServerId == null) {
            resolvePlainDraftServerId(draft)
        } else {
            resolveReplyDraftServerId(draft, replyParentServerId)
        }
    }
}
