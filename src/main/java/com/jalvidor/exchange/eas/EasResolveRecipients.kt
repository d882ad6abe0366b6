/*
 * Supplies the ResolveRecipients command and log name to EasOperation, while each subclass passes
 * its own priority and builds and parses its own messages.
 */
package com.jalvidor.exchange.eas

import android.content.Context
import com.jalvidor.emailcommon.provider.Account

/**
 * Base operation for EAS ResolveRecipients requests.
 */
abstract class EasResolveRecipients(
        context: Context,
        account: Account,
        priority: Int
) : EasOperation(context, account, priority) {

    override fun getCommand(): String? = "ResolveRecipients"

    override fun getLogName(): String = "ResolveRecipients"
}
