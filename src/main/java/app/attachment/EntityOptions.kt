package app.attachment

import android.content.Context
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.exchange.sendmail.SmartSendInfo

/**
 * The reply/forward options a message is sent with: whether the full message must be sent, the
 * attachments that must go with the request, and whether it is a forward.
 * [includeOptions] false (the default) makes [writeOptions] write tag 1352.
 */
class EntityOptions(
    val requiresFullMessage: Boolean,
    val attachments: List<EmailContent.Attachment>?,
    private val forward: Boolean,
    val includeOptions: Boolean = false
) {

    fun isForward(): Boolean = forward

    companion object {
        /**
         * The options of a reply or forward, as [SmartSendInfo.create] finds them; null where the
         * message cannot be sent as one.
         */
        @JvmStatic
        fun create(context: Context, account: Account, message: EmailContent.Message, useLongId: Boolean): EntityOptions? =
            SmartSendInfo.create(context, account, message, useLongId)?.let {
                EntityOptions(it.includeQuotedContent, it.requiredAttachments, it.isForward())
            }
    }
}
