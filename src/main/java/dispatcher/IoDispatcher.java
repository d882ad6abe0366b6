/*
 * Runs no threads of its own; both dispatch paths hand each runnable to
 * DefaultDispatcher.INSTANCE.dispatchTask, so IO work shares that scheduler. Both calls pass true
 * as the second argument, and only dispatchYield passes true as the third. limitedParallelism
 * returns this dispatcher only for requests of at least MAX_POOL_SIZE.
 */
package dispatcher;

import annotations.Nullable;

import app.dispatch.InternalApi;
import app.dispatch.IoDispatcher2;

import coroutines.internal.ParallelismSupport;

import kotlin.coroutines.CoroutineContext;

public final class IoDispatcher extends IoDispatcher2 {

    @annotations.NonNull2

    public static final IoDispatcher INSTANCE = new IoDispatcher();



    @Override

    public void dispatch(@annotations.NonNull2 CoroutineContext context, @annotations.NonNull2 Runnable runnable) {

        // The coroutine context is ignored; only the runnable reaches the shared scheduler.
        DefaultDispatcher.INSTANCE.dispatchTask(runnable, true, false);

    }



    @Override

    @InternalApi

    public void dispatchYield(@annotations.NonNull2 CoroutineContext context, @annotations.NonNull2 Runnable runnable) {

        DefaultDispatcher.INSTANCE.dispatchTask(runnable, true, true);

    }



    @annotations.NonNull2

    @Override

    public IoDispatcher2 limitedParallelism(int parallelism, @Nullable String name) {

        ParallelismSupport.checkParallelism(parallelism);

        // The threshold here is MAX_POOL_SIZE, whereas DefaultDispatcher uses CORE_POOL_SIZE.
        // Below it, the base class's limitedParallelism is used.
        return parallelism >= SchedulerConstants.MAX_POOL_SIZE ? ParallelismSupport.namedOrThis(this,  name) : super.limitedParallelism(parallelism, name);

    }



    @annotations.NonNull2

    @Override

    public String toString() {

        return "Dispatchers.IO";

    }

}
