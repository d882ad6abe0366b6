/*
 * Runs a task and then closes a DepTypeO0 made from the resource, whether the task finishes or
 * throws. If closing fails after a task failure, that error is attached as suppressed to the
 * task's exception, which is rethrown. With no task failure, a closing failure propagates on its
 * own.
 */
package mlkit.shared;

public final class ClosingRunnable implements Runnable {
    public final Runnable task;
    public final FragmentObj resource;

    public ClosingRunnable(FragmentObj resource, Runnable task) {
        this.resource = resource;
        this.task = task;
    }

    @Override
    public final void run() {
        Throwable throwable = null;
        DepTypeO0 closer = new DepTypeO0(resource, null);

        try {
            task.run();
        } catch (Throwable t) {
            throwable = t;
            throw t;
        } finally {
            if (throwable == null) {
                closer.close();
            } else {
                try {
                    closer.close();
                } catch (Throwable t) {
                    throwable.addSuppressed(t);
                }
            }
        }
    }
}
