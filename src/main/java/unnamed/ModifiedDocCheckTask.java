/*
 * Runnable that asks EditAPI whether the open document is modified and, only if it is, sends empty
 * message 0 to the owning RecoveryHelper's handler.
 */
package unnamed;

import com.privenex.engine.api.edit.EditAPI;

public final class ModifiedDocCheckTask implements Runnable {
    public final RecoveryHelper owner;

    public ModifiedDocCheckTask(RecoveryHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (EditAPI.getInstance().isModifiedDocument()) {
            owner.handler.sendEmptyMessage(0);
        }
    }
}
