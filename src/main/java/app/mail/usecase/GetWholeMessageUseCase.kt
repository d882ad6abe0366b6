/*
 * Builds one complete message domain object from a message's changed properties by running up to
 * three fetches in a fixed order: attachment info, raw MIME content, then event details. Each
 * fetch runs only when its condition holds and otherwise yields a success holding null, so callers
 * get a uniform result either way. The first failure stops the chain with an ErrorResult naming
 * the step, failure class, http code and message id. The attachment fetch must come first because
 * the S/MIME type derived from its result decides whether the MIME fetch runs.
 */
package app.mail.usecase

import app.mail.attachment.AttachmentsPolicy
import app.mail.draft.GetMessageDetailRequestDm
import app.mail.draft.MessageIdentityDm
import app.mail.draft.MessageReferenceDm
import results.ErrorResult
import results.Failure
import results.Result2
import results.Success as MSGraphSuccessDomainResult
import app.msgraph.dm.EventForMessageDM
import app.msgraph.dm.MessageChangeDM
import app.msgraph.dm.MessageDM2
import com.jalvidor.msgraph.domain.mail.model.response.toMessageDm
import app.calendar.model.Body
import attachment.calendar.AttachmentDM
import java.io.InputStream
import java.util.TimeZone
import javax.inject.Inject

class GetWholeMessageUseCase @Inject constructor(
    private val getAttachmentsInfo: ListMessagesUseCase,
    private val getMessageMimeContent: DownloadAttachmentUseCase,
    private val getEventForMessage: FetchMessageDetailsUseCase,
) {
    private suspend fun getAttachmentsInfoForMessage(
        hasAttachments: Boolean?,
        body: Body?,
        messageId: String,
        loginAccountEmail: String,
        folderOwnerEmail: String,
        timeZone: TimeZone
    ): Result2<List<AttachmentDM>?> {
        // A null hasAttachments counts as false, so with hasAttachments = null and a body the
        // policy does not flag, no request is made and the result is a success holding null.
        return if (hasAttachments == true || AttachmentsPolicy.requiresAttachmentsInfo(body)) {
            val attachmentsInfoRequest = GetMessageDetailRequestDm(
                loginAccountEmail = loginAccountEmail,
                mailboxOwnerEmail = folderOwnerEmail,
                messageId = messageId,
                timeZone = timeZone
            )
            // A success is rewrapped to give it the nullable list type; a failure is returned as
            // is, so invoke still sees its httpCode and message.
            when (val awsResult = getAttachmentsInfo.listMessages(attachmentsInfoRequest)) {
                is MSGraphSuccessDomainResult -> MSGraphSuccessDomainResult(awsResult.value)
                is Failure -> awsResult
            }
        } else {
            MSGraphSuccessDomainResult(null)
        }
    }

    private suspend fun getEventForMessageForMessage(
        isEventMessage: Boolean,
        messageId: String,
        loginAccountEmail: String,
        folderOwnerEmail: String
    ): Result2<EventForMessageDM?> {
        // The flag is worked out by invoke from the runtime subtype of the message, not from any
        // field.
        return if (isEventMessage) {
            val eventRequest = MessageIdentityDm(
                accountEmail = loginAccountEmail,
                mailOwnerEmail = folderOwnerEmail,
                messageId = messageId
            )
            when (val eventResult = getEventForMessage.fetchMessageDetails(eventRequest)) {
                is MSGraphSuccessDomainResult -> MSGraphSuccessDomainResult(eventResult.value)
                is Failure -> eventResult
            }
        } else {
            MSGraphSuccessDomainResult(null)
        }
    }

    private suspend fun getMimeContentForMessage(
        isMessageSMIME: Boolean?,
        messageId: String,
        loginAccountEmail: String,
        folderOwnerEmail: String
    ): Result2<InputStream?> {
        // Only an explicit true triggers the download; false and null both give a success holding
        // null.
        return if (isMessageSMIME == true) {
            val mimeContentRequest = MessageReferenceDm(
                    accountEmail = loginAccountEmail,
                    mailOwnerEmail = folderOwnerEmail,
                    messageId = messageId
                )
            when (val contentResult = getMessageMimeContent.downloadAttachment(mimeContentRequest)) {
                is MSGraphSuccessDomainResult -> MSGraphSuccessDomainResult(contentResult.value)
                is Failure -> contentResult
            }
        } else {
            MSGraphSuccessDomainResult(null)
        }
    }

    /**
     * Steps run one after another, each awaiting the previous one, so a failure in an earlier step
     * means later requests are never sent.
     */
    suspend operator fun invoke(
        message: MessageChangeDM.MessageProperties,
        loginAccountEmail: String,
        folderOwnerEmail: String,
        timeZone: TimeZone
    ): Result2<MessageDM2> {
        val attachmentsResult = getAttachmentsInfoForMessage(
            hasAttachments = message.hasAttachments,
            body = message.body,
            messageId = message.id,
            loginAccountEmail = loginAccountEmail,
            folderOwnerEmail = folderOwnerEmail,
            timeZone = timeZone
        )
        // Returning here skips both the MIME and event requests for this message.
        if (attachmentsResult is Failure) {
            return ErrorResult("Attachments info retrieval failed with error (${attachmentsResult::class.simpleName}, http=${attachmentsResult.httpCode}): ${attachmentsResult.message} for message ${message.id}")
        }
        // The cast relies on every non-Failure result from the helper being a success.
        val attachmentsInfo = (attachmentsResult as MSGraphSuccessDomainResult).value
        // When attachment info was not fetched, smimeType stays null, so the MIME step below is
        // skipped as well.
        val smimeType = attachmentsInfo?.let { AttachmentsPolicy.smimeTypeOf(it) }

        // Raw MIME content is only fetched for S/MIME messages
        val mimeResult = getMimeContentForMessage(
            isMessageSMIME = smimeType != null,
            messageId = message.id,
            loginAccountEmail = loginAccountEmail,
            folderOwnerEmail = folderOwnerEmail
        )
        if (mimeResult is Failure) {
            return ErrorResult("MIME content retrieval failed with error (${mimeResult::class.simpleName}, http=${mimeResult.httpCode}): ${mimeResult.message} for message ${message.id}")
        }
        val mimeContent = (mimeResult as MSGraphSuccessDomainResult).value

        // Event details are requested only when the message is an EventMessageProperties; every
        // other subtype gets null for eventForMessage.
        val isEventMessage = message is MessageChangeDM.EventMessageProperties
        val eventForMessageResult = getEventForMessageForMessage(
            isEventMessage = isEventMessage,
            messageId = message.id,
            loginAccountEmail = loginAccountEmail,
            folderOwnerEmail = folderOwnerEmail
        )
        if (eventForMessageResult is Failure) {
            return ErrorResult("Event for message retrieval failed with error (${eventForMessageResult::class.simpleName}, http=${eventForMessageResult.httpCode}): ${eventForMessageResult.message} for message ${message.id}")
        }
        val eventForMessage = (eventForMessageResult as MSGraphSuccessDomainResult).value

        // Any of attachments, smimeType, mimeContent and eventForMessage may be null here,
        // depending on which fetches were skipped.
        val messageDm = message.toMessageDm(
            attachments = attachmentsInfo,
            smimeType = smimeType,
            mimeContent = mimeContent,
            eventForMessage = eventForMessage
        )
        // A null from toMessageDm becomes an ErrorResult built with no arguments, so unlike the
        // fetch failures it carries no step name or message id.
        return if (messageDm != null) {
            MSGraphSuccessDomainResult(messageDm)
        } else {
            ErrorResult()
        }
    }
}
