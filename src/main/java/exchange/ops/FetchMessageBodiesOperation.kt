/*
 * Runs a synchronous body fetch for one message through MessageFetchTask and maps the integer
 * status it returns to one of three Long result codes. fetchMessages resolves the account and
 * mailbox by id, wraps the single FetchMsgBody in a list, then builds the operation and runs its
 * sync handler.
 */
package exchange.ops

import android.annotation.SuppressLint
import android.content.Context
import com.jalvidor.common.logging.LogStreamConsumer
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox

/**
 * Operation for fetching message bodies.
 */

class FetchMessageBodiesOperation(context: Context, account: Account, mailbox: Mailbox,
                                  msgsToFetch: List<FetchMsgBody>) :
        MessageFetchTask(context, account, mailbox, msgsToFetch, false, 6) {
    companion object {
        const val RESULT_SUCCESS = 1L

        const val RESULT_COMMAND_STATUS_ERROR = -1L

        const val RESULT_NOT_FOUND = -2L

        @Retention(AnnotationRetention.SOURCE)
        annotation class SourceRetention

        /**
         * Fetch the message body for the provided [FetchMsgBody] and return one of the
         * [SourceRetention] result codes for the status of the request.
         */
        @SuppressLint("WrongConstant")
        fun fetchMessages(context: Context, accountId: Long, mailboxId: Long,
                          fetchMsgBody: FetchMsgBody): Long {

            // A missing account or mailbox returns before any operation is built, and it shares
            // its code with a failed fetch.
            val account = Account.findById(context, accountId) ?: return RESULT_NOT_FOUND

            val mailbox = Mailbox.findById(context, mailboxId) ?: return RESULT_NOT_FOUND

            val status = FetchMessageBodiesOperation(context, account, mailbox, listOf(fetchMsgBody))
                    .runSyncHandler(null)

            // A status of 0 or above gives RESULT_SUCCESS. Exactly -23 gives
            // RESULT_COMMAND_STATUS_ERROR. Any other negative value, such as -5, falls through to
            // RESULT_NOT_FOUND.
            return when {
                status == -23 -> {
                    RESULT_COMMAND_STATUS_ERROR
                }
                status >= 0 -> {
                    RESULT_SUCCESS
                }
                else -> {
                    RESULT_NOT_FOUND
                }
            }
        }
    }

    fun supportsPartialSync(): Boolean  = false

    override fun getParserErrorLogger(): LogStreamConsumer  = super.getParserErrorLogger()

}
