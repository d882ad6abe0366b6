/*
 * Reports a message as phishing by running the base message operation unchanged, only logging its
 * result code and declaring that no save is needed.
 */
package exchange.ops

import android.content.Context
import android.content.SyncResult
import app.attachment.EntityOptions
import app.attachment.TempFileStore
import logging.Logger
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent

class ReportPhishingOperation(context: Context,
                              account: Account,
                              message: EmailContent.Message,
                              options: EntityOptions?,
                              fileController: TempFileStore,
                              priority: Int)
    : EasMessageOperation(context, account, message, options, fileController, priority) {

    override fun execute(result: SyncResult?): Int {
        // also logs the code without changing it, so callers get exactly the base result.
        return super.execute(result).also {
            Logger.debug(LOG_TAG, "ReportPhishing Operation result code = $it")
        }
    }

    /**
     * Returns false for every instance of this operation.
     */
    override fun isSaveRequired(): Boolean = false
}
