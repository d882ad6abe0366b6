package lib.shared.core;

import java.util.concurrent.Callable;

/**
 * A piece of work followed by a call-back: LanriLorSDKBaseIntentService hands one to its executor
 * for each wipe or check-in/out message, and the call-back (its onTaskComplete) counts the job
 * done once the work has run.
 */
public class CallbackTask implements Runnable {

    private final Runnable task;
    private final Callable<Void> callback;

    public CallbackTask(Runnable task, Callable<Void> callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        task.run();
        try {
            callback.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
