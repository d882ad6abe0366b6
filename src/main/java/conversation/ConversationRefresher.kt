package conversation

import android.content.Context
import com.jalvidor.email.provider.EmailProvider

/**
 * Has the conversation lists read their data again, after a change that the provider does not
 * notify by itself (an account removed behind their back).
 */
object ConversationRefresher {

    /** Notifies the mail provider's notifier URI, which the conversation lists observe. */
    @JvmStatic
    fun refresh(context: Context) {
        context.contentResolver.notifyChange(EmailProvider.NOTIFIER_URI, null)
    }
}
