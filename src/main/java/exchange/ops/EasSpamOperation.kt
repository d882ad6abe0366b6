package exchange.ops

import android.content.Context
import android.net.Uri
import androidx.collection.isNotEmpty
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.ProviderOperation

val TAG: String = LogTags.prefixTag("EasSpamOps")

/**
 * Handles a spam email that has been forwarded
 */
fun forwardSpamEmail(context: Context, message: EmailContent.Message) {
    // Spam and delete lookups use the referenced message's id, not the forwarded message's own id.
    // The forward's body row keeps the key of the message it was made from (Body.sourceKey); no body, no reference (0).
    val refId = EmailContent.Body.restoreByMessageKey(context, message.id)?.sourceKey ?: 0L
    val instance = EmailContent.MessageToMailbox.restoreByMessageKey(context, refId)
    Logger2.debug(TAG, "Spam email forward " + message.id + " " + message.mailboxKey + " " + refId + " " + instance.size())

    val prefs = AppComponent.get().getManagedConfig().getAccountSettings(message.accountKey)


    if (instance.isNotEmpty()) {
        // When the referenced message is in several mailboxes, only the first key is used.
        val mk = instance.keyAt(0)

        // With no preferences, the message is moved to spam rather than deleted.
        val mailboxUri = if (prefs != null && prefs.isDeleteOnSpamForward()) {
            Uri.parse(ProviderOperation.DELETE_URI.toString() + refId).buildUpon().appendQueryParameter("mailbox_key", mk.toString()).build()
        } else {
            Uri.parse(ProviderOperation.SPAM_URI.toString() + refId).buildUpon().appendQueryParameter("mailbox_key", mk.toString()).build()
        }
        context.contentResolver.update(mailboxUri, null, null, null)
    } else {
        val apis = AppComponent.get().crashReporter()
        apis.leaveBreadcrumb("Refid: $refId mailbox key: ${message.mailboxKey}")
        apis.leaveBreadcrumb("Delete on spam forward enabled: ${(prefs != null && prefs.isDeleteOnSpamForward())}")
        Logger2.error(TAG, "Error in spam email forward")
    }
}
