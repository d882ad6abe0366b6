/*
 * Holds the process-wide default dispatcher, built on the shared scheduler and exposed as the
 * single INSTANCE. limitedParallelism returns this dispatcher, or a named view of it, when the
 * requested width is at least CORE_POOL_SIZE. close always throws, so the pool can only be shut
 * down through closeInternal.
 */
package dispatcher;

import annotations.Nullable;

import app.dispatch.IoDispatcher2;

import coroutines.internal.ParallelismSupport;

public final class DefaultDispatcher extends SchedulerDispatcher {

    @annotations.NonNull2

    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();



    public DefaultDispatcher() {
        super(SchedulerConstants.CORE_POOL_SIZE, SchedulerConstants.MAX_POOL_SIZE, SchedulerConstants.IDLE_WORKER_KEEP_ALIVE_NS, SchedulerConstants.DEFAULT_SCHEDULER_NAME);
    }



    @annotations.NonNull2

    @Override

    public IoDispatcher2 limitedParallelism(int parallelism, @Nullable String name) {

        ParallelismSupport.checkParallelism(parallelism);

        // Example: if CORE_POOL_SIZE were 4, a request for 4 or 8 returns this dispatcher (named
        // when a name is given), while a request for 2 gets the base class's limited view.
        return parallelism >= SchedulerConstants.CORE_POOL_SIZE ? ParallelismSupport.namedOrThis(this,  name) : super.limitedParallelism(parallelism, name);

    }



    /**
     * This is the only way to close the pool, because the public close override refuses.
     */
    public final void closeInternal() {

        super.close();

    }



    @Override

    public void close() {

        // Public callers cannot close the shared default dispatcher.
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");

    }



    @annotations.NonNull2

    @Override

    public String toString() {

        return "Dispatchers.Default";

    }

}
