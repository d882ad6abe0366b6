/*
 * Fetches the body of one message, looked up by account and mailbox ids, with logging switched
 * off. The request's integer result is mapped to one of three Long codes for the caller.
 */
package com.jalvidor.exchange.eas

import android.annotation.SuppressLint
import android.content.Context
import com.jalvidor.common.logging.StreamLoggable
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox

/**
 * An EasFetchMessageBody with logging disabled, while getParserErrorLogger
 * still returns the superclass's logger.
 */
class EasFetchMessageBodyLoggable (
        context: Context,
        account: Account,
        mailbox: Mailbox,
        msgsToFetch: List<FetchMsgBody>

) : EasFetchMessageBody(context, account, mailbox, msgsToFetch, false, 6) {

    companion object Factory {
        /**
         * Source retention only marks which values are intended; nothing checks them at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class FetchResult

        const val RESULT_SUCCESS = 1L
        const val RESULT_UNAVAILABLE = -1L
        const val RESULT_FAILURE = -2L

        @FetchResult
        @SuppressLint("WrongConstant")
        fun fetchMessageBody(context: Context, accountId: Long, mailboxId: Long, fetchMsgBody: FetchMsgBody) : Long {

            // Failure is the default, so a missing account or mailbox returns it without sending
            // any request.
            @FetchResult var fetchResult : Long = EasFetchMessageBodyLoggable.RESULT_FAILURE

            val account : Account? = Account.findById(context, accountId)

            if (account != null) {
                val mailbox: Mailbox? = Mailbox.findById(context, mailboxId)

                if (mailbox != null) {
                    val request = EasFetchMessageBodyLoggable(context, account, mailbox, listOf(fetchMsgBody))

                    val result = request.performRequest(null)

                    // For example, -23 gives unavailable, 0 or 5 give success, and -1 or any other
                    // negative value gives failure.
                    fetchResult = when {
                                      result == -23 -> EasFetchMessageBodyLoggable.RESULT_UNAVAILABLE
                                      result >= 0 -> EasFetchMessageBodyLoggable.RESULT_SUCCESS
                                      else -> EasFetchMessageBodyLoggable.RESULT_FAILURE
                                  }
                }
            }

            return fetchResult
        }
    }

    /** Logging is disabled for this operation. */
    override fun isLoggingEnabled() = false

    /** Returns the superclass's parser error logger unchanged. */
    override fun getParserErrorLogger(): StreamLoggable = super.getParserErrorLogger()

}
