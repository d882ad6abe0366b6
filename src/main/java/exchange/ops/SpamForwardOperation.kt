/*
 * Forwards a message through the inherited message operation and adds an info log only when the
 * forward returns status 1. The parent's status is returned unchanged either way.
 */
package exchange.ops

import android.content.Context
import android.content.SyncResult
import app.attachment.EntityOptions
import app.attachment.TempFileStore
import app.logging11.Logger2
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent

class SpamForwardOperation(
    context: Context,
    account: Account,
    message: EmailContent.Message,
    options: EntityOptions?,
    fileController: TempFileStore,
    forwardFlags: Int
) : EasMessageOperation(
    context,
    account,
    message,
    options,
    fileController,
    forwardFlags
){

    override fun execute(result: SyncResult?): Int {
        val forwardResult = super.execute(result)

        // Other statuses pass through without logging here.
        if (forwardResult == 1) {
            Logger2.info(LOG_TAG, "Spam Email Forwarded")
        }

        return forwardResult
    }
}
