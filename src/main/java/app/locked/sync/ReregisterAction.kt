/*
 * Defers a push re-registration for one account. The account id travels as a long intent extra,
 * and executeAction hands it to EnsReregisterWorker.enqueueReregister when the queued action runs.
 */
package app.locked.sync

import android.content.Intent
import logging.Logger.error
import logging.Logger.info
import com.jalvidor.common.logging.LogTags
import com.jalvidor.pushnotification.ens.EnsReregisterWorker

class ReregisterAction : LockedAction {
    constructor(intent: Intent) : super(intent)

    internal constructor(intentParcel: String) : super(intentParcel)

    override val type: Int
        get() = 8

    override fun executeAction() {
        // -1 is the default when the extra is absent, so a missing id logs an error and enqueues
        // nothing. An id actually stored as -1 is treated the same way.
        val accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -1L)
        if (accountId == -1L) {
            error(TAG, "Invalid account id was added to EnsReregisterAction's intent.")
            return
        }
        info(TAG, "executeAction enqueueReregister invoked with account id $accountId.")
        EnsReregisterWorker.enqueueReregister(accountId)
    }

    companion object {
        val TAG: String = LogTags.prefixTag("ReregisterAct")

        const val EXTRA_ACCOUNT_ID = "accountId"

        /** Creates a [ReregisterAction] object for the given account id. */
        fun create(accountId: Long): ReregisterAction {
            // The id is the only extra, which is all that executeAction reads.
            val actionParams = Intent()
            actionParams.putExtra(EXTRA_ACCOUNT_ID, accountId)
            return ReregisterAction(actionParams)
        }
    }
}
