package exchange.ops

import android.content.Context
import com.jalvidor.emailcommon.provider.Account

/**
 * Subclasses supply the request; both names here are fixed to the same command string.
 */
abstract class ResolveRecipientsOperation constructor(context: Context, account: Account, priority: Int) : EasOperation(context, account, priority) {

    override val operationName: String
        get() = "ResolveRecipients"

    override val commandName: String?
        get() = "ResolveRecipients"
}
