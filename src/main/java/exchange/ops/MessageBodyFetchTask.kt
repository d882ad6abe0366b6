package exchange.ops

import android.content.Context
import app.event.WbxmlRequestBuilder
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import java.io.IOException

class MessageBodyFetchTask(
    context: Context, account: Account, mailbox: Mailbox,
    msgsToFetch: List<FetchMsgBody>, priority: Int
) : MessageFetchTask(context, account, mailbox, msgsToFetch, false, priority) {

    @v.k1_2
    @Throws(IOException::class)
    override fun writeBodyRequest(req: FetchMsgBody, s: WbxmlRequestBuilder) {
        // Body preference with body type "1" or "2"
        s.start(1093)
        // Exactly one body type is sent, and it is chosen only by the account setting (as
        // SyncOperation.getFilterType writes tag 1094).
        if (account.isCalendarHtmlSyncRestricted()) {
            s.data(1094, "1")
        } else {
            s.data(1094, "2")
        }
        // Closes the element opened by start; these calls must stay balanced for the WBXML to stay
        // well formed.
        s.end()
    }
}
