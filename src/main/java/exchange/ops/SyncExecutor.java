package exchange.ops;

import android.content.SyncResult;

/**
 * Runs the EAS provisioning step of an operation (EasOperation.execute) and says whether the
 * operation may be retried.
 */
final class SyncExecutor {

    private final EasOperation operation;

    SyncExecutor(final EasOperation operation) {
        this.operation = operation;
    }

    boolean run(final SyncResult syncResult, final long accountId) {
        // The tree holds no EAS provisioning engine: nothing is provisioned, no policy accepted, no key written; "not provisioned".
        return false;
    }
}
