/*
 * Deferred job that, when run, has DraftOpsCleaner delete the draft operations with a fatal error
 * for the account id captured at construction.
 */
package com.jalvidor.unified.ui;

import android.content.Context;

import com.jalvidor.data.ops.DraftOpsCleaner;

public final class DeleteDraftOpsTask implements Runnable {
    public final Context context;
    public final long accountId;

    @Override
    public final void run() {
        DraftOpsCleaner.INSTANCE.deleteDraftOpsWithFatalError(this.context, this.accountId);
    }

    public DeleteDraftOpsTask(Context context, long accountId) {
        this.context = context;
        this.accountId = accountId;
    }
}
