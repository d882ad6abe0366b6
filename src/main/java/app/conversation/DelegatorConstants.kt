/*
 * Match codes, URI path pieces, the email selection and the log tag that the delegator provider
 * shares between URI registration and the handlers that dispatch on a match.
 */
package app.conversation

import com.jalvidor.common.logging.LogTags

object DelegatorConstants {
    const val MATCH_DELEGATOR = 1

    const val MATCH_DELEGATOR_ID = 2

    const val MATCH_UIDELEGATOR = 20

    const val MATCH_UIDELEGATOR_DELETE = 21

    const val MATCH_DELEGATOR_TO_MAILBOX = 10

    const val UIDELEGATOR_PATH = "uidelegator"

    const val UIDELEGATOR_DELETE_PATH = "uidelegatordelete"

    const val ACCOUNT_ID_SEGMENT = "accountid"

    const val EMAIL_SEGMENT = "email"

    const val EMAIL_SELECTION = "email_address=?"

    private val LOG_TAG = LogTags.prefixTag("DelegProvider")

    val logTag: String
        get() = LOG_TAG
}
