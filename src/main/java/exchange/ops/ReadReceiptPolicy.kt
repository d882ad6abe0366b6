package exchange.ops

import account.policy.AccountManager2
import android.content.Context
import app.analytics4.MailPreferences
import app.mail.rfc822.MimePart
import com.jalvidor.emailcommon.mail.MessagingException
import com.jalvidor.exchange.eas.ReadReceiptAction
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Handles the enforcement of the read receipt policy.
 */
@Singleton
class ReadReceiptPolicy @Inject constructor(private val mdmConfig: AccountManager2) {

    /**
     * Determine whether to proceed with handling a request for a read receipt.
     *
     * @param hasReceiptHeaders True indicates the message contains one or more read receipt headers.
     * @param allowAsk True indicates an 'Ask' response is allowed.
     * @param context The context, required for preferences.
     * @return One of the ReadReceiptAction enum values:
     *  ASK - Indicates the User should be queried for whether to send.
     *  SUPPRESS - Indicates the request should be ignored, without prompting the User.
     *  DONT_SUPPRESS - Indicates the request receipt headers should be acted upon.
     */
    fun getReadReceiptAction(hasReceiptHeaders: Boolean, allowAsk: Boolean, context: Context):
            ReadReceiptAction {

        // No receipt headers, or support turned off, gives DONT_SUPPRESS without reading
        // preferences.
        if (!hasReceiptHeaders || !isReceiptEnabled()) {
            return ReadReceiptAction.DONT_SUPPRESS
        }

        val policy = MailPreferences.getInstance(context).readReceiptPolicy

        // Any value other than always or never, including null, is treated as the Ask policy.
        return if (policy == ALWAYS_VALUE) {
            ReadReceiptAction.DONT_SUPPRESS

        } else if (policy == NEVER_VALUE) {
            ReadReceiptAction.SUPPRESS

        } else { // 'Ask' policy:
            // When asking isn't allowed, Ask falls back to SUPPRESS, so an Ask policy never leads
            // to DONT_SUPPRESS.
            if (allowAsk) ReadReceiptAction.ASK else ReadReceiptAction.SUPPRESS
        }
    }

    /**
     * Indicates whether the message has one or more read receipt headers.
     *
     * @param mimeMessage The message to check for headers.
     * @return True indicates the message contains the read receipt header.
     */
    @Throws(MessagingException::class)
    fun hasReceiptHeader(mimeMessage: MimePart): Boolean {

        // With support turned off, a present header is still reported as absent.
        if (!isReceiptEnabled()) {
            return false
        }

        // Any non-blank value counts. Blank or null values are skipped, and a missing header gives
        // null and falls through to false.
        mimeMessage.getHeader(DISPOSITION_HEADER)?.forEach {
            if (it?.trim().isNullOrEmpty().not()) {
                return true
            }
        }
        return false
    }

    /**
     * Determine the state of the Read Receipts support configuration.
     *
     * @return True indicates read receipts support is enabled.
     */
    private fun isReceiptEnabled(): Boolean {
        val receiptConfig = mdmConfig.capabilities
        return receiptConfig.isReadReceiptsSupported
    }

    companion object {
        const val DISPOSITION_HEADER = "Disposition-Notification-To"

        const val ALWAYS_VALUE = "always"
        const val NEVER_VALUE = "never"
    }
}
