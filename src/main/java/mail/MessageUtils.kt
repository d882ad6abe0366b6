package mail

import android.content.ContentValues
import android.content.Context
import app.conversation.EmailUtils
import com.jalvidor.emailcommon.provider.EmailContent

/**
 * Helpers of the search results' messages (SearchResponseParser): their Message-ID and their
 * membership in a mailbox.
 */
object MessageUtils {

    /**
     * A Message-ID for a message that came without one, built from the message's content
     * ([EmailUtils.buildMessageId]); the domain is the sender's, else the one of [accountAddress]
     * (the whole value when it holds no single "@").
     */
    @JvmStatic
    fun generateMessageId(message: EmailContent.Message, accountAddress: String?): String {
        val parts = accountAddress.orEmpty().split("@")
        val fallbackDomain = if (parts.size == 2) parts[1] else accountAddress.orEmpty()
        return EmailUtils.buildMessageId(message, fallbackDomain)
    }

    /**
     * Adds the message to the mailbox: one MessageToMailbox row with its server id. A row that is
     * already there throws the provider's SQLiteConstraintException.
     */
    @JvmStatic
    fun addMessageToMailbox(context: Context, messageKey: Long, mailboxKey: Long, serverId: String?) {
        val values = ContentValues(3)
        values.put(EmailContent.MessageToMailbox.MAILBOX_KEY, mailboxKey)
        values.put(EmailContent.MessageToMailbox.MESSAGE_KEY, messageKey)
        values.put(EmailContent.MessageToMailbox.SERVER_ID, serverId)
        context.contentResolver.insert(EmailContent.MessageToMailbox.CONTENT_URI, values)
    }
}
