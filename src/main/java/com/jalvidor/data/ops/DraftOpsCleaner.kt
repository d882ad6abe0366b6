package com.jalvidor.data.ops

import android.content.Context
import com.jalvidor.emailcommon.provider.SaveDraftOperation

/**
 * Removes an account's draft-save operations that ended in a fatal error.
 */
object DraftOpsCleaner {

    /**
     * Deletes the account's draft-save operations in the failed state the tree names (execute count at
     * or past SaveDraftOperation.MAX_EXECUTE_COUNT, set by recordFailure), each with its attachment
     * operations; the query binds both values as parameters (SaveDraftOperation.retryFailedForAccount).
     */
    fun deleteDraftOpsWithFatalError(context: Context, accountId: Long) {
        SaveDraftOperation.retryFailedForAccount(context, accountId)
    }
}
