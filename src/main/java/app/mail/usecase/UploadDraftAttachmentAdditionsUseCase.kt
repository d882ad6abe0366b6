/*
 * Uploads a list of draft attachments one at a time through UploadAttachmentUseCase and collects
 * the outcome into a DraftAttachmentsUpsyncResultDM. Each successful upload that has a local id is
 * paired with the identifier returned for it. The loop stops at the first failed upload.
 */
package app.mail.usecase

import app.mail.draft.AddEmailAttachmentDM
import app.msgraph.dm.DraftAttachmentsUpsyncResultDM
import app.msgraph.dm.AttachmentUploadResultDM
import results.Result2 as Result
import javax.inject.Inject

class UploadDraftAttachmentAdditionsUseCase @Inject constructor(
    private val upsyncDraftAttachmentsUseCase: UploadAttachmentUseCase,
) {
    suspend fun uploadDraftAttachmentAdditions(
        attachments: List<AddEmailAttachmentDM>,
    ): DraftAttachmentsUpsyncResultDM {
        val uploaded = mutableListOf<AttachmentUploadResultDM>()
        var allSucceeded = true

        for (attachment in attachments) {
            // An attachment with empty bytes and a null content URI is skipped and counts as
            // neither a success nor a failure.
            if (attachment.contentBytes.isEmpty() && attachment.contentUri == null) {
                // Nothing to push for this draft attachment; skip silently.
                continue
            }

            when (val result = upsyncDraftAttachmentsUseCase.uploadAttachment(attachment)) {
                is results.Success -> {
                    // Attachments without a local id are uploaded but not reported.
                    val localId = attachment.localAttachmentId
                    if (localId != null) {
                        uploaded += AttachmentUploadResultDM(localId, result.value)
                    }
                }

                else -> {
                    allSucceeded = false
                    // No attachment after a failure is tried, so uploaded holds only the pairs
                    // collected before it.
                    break
                }
            }
        }

        // An empty input list, or one whose entries were all skipped, yields an empty list with
        // allSucceeded still true.
        return DraftAttachmentsUpsyncResultDM(uploaded, allSucceeded)
    }
}
