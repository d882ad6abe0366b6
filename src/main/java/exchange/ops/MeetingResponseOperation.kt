package exchange.ops

import android.content.Context
import app.ComponentMarker
import app.conversation.EmailUtils
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.service.MeetingResponse
import message.MessageBodyBuilder

@ComponentMarker
open class MeetingResponseOperation(
        context: Context, account: Account, mailbox: Mailbox,
        syncKey: String, syncKeyVersion: Int, m: Long,
        accountManagerAccount: android.accounts.Account, notification: Int
): MailboxSyncOperation(context,
            account, mailbox, syncKey, syncKeyVersion, m, accountManagerAccount, notification) {
    /**
     * Send outgoing mail to satisfy the meeting response
     * @param response the meeting response object from the Eas response of MeetingResponse request
     * @param account the current account from which meeting response send
     * @param context the context to send meeting response
     */
    public override fun handleResponse(response: MeetingResponse, account: Account, context: Context) {
        processMeetingResponse(response, account, context)
    }

    /**
     * Open so subclasses can change how a response becomes outgoing mail.
     */
    protected open fun processMeetingResponse(response: MeetingResponse, account: Account, context: Context) {
        // Only responses flagged to send mail produce a message; others do nothing.
        if (response.isSendMail) {
            // The response type is mapped before building, and the meeting UID is read from the
            // original message.
            val message = MessageBodyBuilder.buildMeetingResponse(context, response.messageId, mapResponseType(response.response),
                    MessageBodyBuilder.getEventUid(context, account, response.messageId), account)
            // When no message could be built, nothing is queued and no error is raised.
            if (message != null) {
                // Queued through the outbox rather than sent within this operation.
                EmailUtils.sendMessageViaOutbox(context, account, message)
            }
        }
    }

    override fun getProtocolVersion(): String {
        return "1"
    }
}
