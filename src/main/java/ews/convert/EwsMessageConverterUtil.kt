package ews.convert

import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import v.k1_2

val LOG_TAG: String = LogTags.prefixTag("EwsMsgConverter")

/**
 * Util class encapsulating common methods for EWS item to message conversion.
 */
object EwsMessageConverterUtil {
    // Every new message gets type 1 and is tied to the given account and mailbox. JvmStatic lets
    // Java callers use it without the INSTANCE reference.
    @JvmStatic
    fun createMessage(mailbox: Mailbox, accountId: Long)
            = EmailContent.Message().apply {
        this.accountKey = accountId
        this.mailboxKey = mailbox.id
        this.type = 1
    }

    /**
     * Values stored for the importance levels Low, Normal and High.
     */
    @k1_2
    const val IMPORTANCE_LOW = 0
    // These values are what importanceToInt stores in the message.
    @k1_2
    const val IMPORTANCE_NORMAL = 1
    @k1_2
    const val IMPORTANCE_HIGH = 2

    /**
     * Id of the MAPI property holding the flag status as an integer.
     */
    const val FLAG_STATUS_PROPERTY_ID = 0x1090
}
