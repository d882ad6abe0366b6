/*
 * Thread factory that delegates creation to another factory but makes every new thread run its
 * task through BackPressCallback.runTask instead of directly.
 */
package mlkit.shared;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryWrapper implements ThreadFactory {
    public final ThreadFactory delegate;

    public ThreadFactoryWrapper(ThreadFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Thread newThread(Runnable r) {
        return this.delegate.newThread(() -> BackPressCallback.runTask(r));
    }
}
