package content;

import tasks.BaseTransferTask;

/**
 * One upload or download made ready to run: the request it runs, kept while it is active, and the
 * call that starts it.
 */
public interface TransferTask {

    /** The request this task runs. */
    BaseTransferTask getRequest();

    /** Starts the transfer. */
    void execute();
}
