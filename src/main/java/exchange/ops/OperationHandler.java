package exchange.ops;

import android.content.SyncResult;

/**
 * What runs an {@link EasOperation}: {@link EasOperation#runSyncHandler} hands the sync result to
 * its handler (an {@link OperationRunner}) and returns the result code the handler gives back.
 */
public interface OperationHandler {

    /** Runs the operation; syncResult may be null. Returns the operation's result code. */
    int run(SyncResult syncResult);
}
