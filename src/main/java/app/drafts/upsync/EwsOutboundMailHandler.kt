/*
 * Turns reply, forward and compose-send requests into EWS commands, runs each one through the
 * injected EwsCommandExecutor, and maps the outcome to a status code. Each public method looks up
 * a server id from the account's mailbox of type 5. It builds the matching command from the local
 * account id, that server id and the request object. handleResult then returns 0 on success, or
 * logs the service error and returns -1.
 */
package app.drafts.upsync

import android.content.Context
import app.logging11.Logger2
import app.ralbenix.EwsCommandExecutor
import app.ralbenix.EwsResult
import attachments.tortero.SendMail
import attachments.tortero.ForwardMessageTORTERO
import attachments.tortero.ReplyMessageTORTERO
import com.jalvidor.emailcommon.provider.Mailbox
import ews.mail.command.EwsComposeSendMailCommand
import ews.mail.command.EwsForwardMessageCommand
import ews.mail.command.EwsReplyMessageCommand
import javax.inject.Inject

class EwsOutboundMailHandler @Inject constructor(
    private val ewsCommandMgr: EwsCommandExecutor,
    private val context: Context
) {
    fun replyMessage(accountId: Long, tortero: ReplyMessageTORTERO): Int {
        val cmd = EwsReplyMessageCommand(accountId, getAccountId(accountId), tortero)
        return handleResult("replyMessage", ewsCommandMgr.execute(cmd))
    }

    fun forwardMessage(accountId: Long, tortero: ForwardMessageTORTERO): Int {
        val cmd = EwsForwardMessageCommand(accountId, getAccountId(accountId), tortero)
        return handleResult("forwardMessage", ewsCommandMgr.execute(cmd))
    }

    fun sendMail(accountId: Long, tortero: SendMail): Int {
        val cmd = EwsComposeSendMailCommand(accountId, getAccountId(accountId), tortero)
        return handleResult("sendMail", ewsCommandMgr.execute(cmd))
    }

    /**
     * Gives null when the account has no mailbox of type 5, and the commands receive that null
     * unchanged.
     */
    private fun getAccountId(accountId: Long): String? =
        Mailbox.findByType(context, accountId, 5)?.serverId

    private fun <R> handleResult(operation: String, r: EwsResult<R>): Int {
        if(r.isSuccessful) {
            return 0
        }

        Logger2.error(TAG, "EWS $operation failed: serviceError=${r.serviceError}")
        return -1
    }

    companion object {
        private const val TAG = "EwsOutboundMailHandler"
    }
}
