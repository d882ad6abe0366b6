/*
 * Runs a deferred step for the recovery helper: when the document is in temporary-save mode, it
 * stops the fragment's save progress and starts auto-save progress for the document's type.
 */
package unnamed;

import com.privenex.document.baseframe.BaseFragment;

public final class AutoSaveRunnable implements Runnable {
    public final RecoveryHelper owner;

    public AutoSaveRunnable(RecoveryHelper recoveryHelper) {
        this.owner = recoveryHelper;
    }

    @Override
    public final void run() {
        // Outside temporary-save mode the task does nothing.
        if (this.owner.docInfo.isTempSaveMode()) {
            this.owner.fragment.onStopProgress(ViewProgressType.SAVE);
            BaseFragment baseFragment = this.owner.fragment;
            AutoSaveType autoSaveType = AutoSaveType.AUTO_SAVE;
            baseFragment.onProgress(autoSaveType, this.owner.docInfo.getDocType());
        }
    }
}
