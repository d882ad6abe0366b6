/*
 * Abstract operation that names the ResolveRecipients command as both its operation name and
 * command name.
 */
package exchange.ops

import android.content.Context
import com.jalvidor.emailcommon.provider.Account

abstract class ResolveRecipientsOperation constructor(context: Context, account: Account, priority: Int) : EasOperation(context, account, priority) {

    override fun getOperationName(): String = "ResolveRecipients"

    override fun getCommandName(): String? = "ResolveRecipients"
}
