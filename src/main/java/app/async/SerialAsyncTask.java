/*
 * Routes the no-argument execute to one shared SerialExecutorService, so tasks started that way
 * run one after another in submission order.
 */
package app.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class SerialAsyncTask<S, T> extends AsyncTask2<S, T> {
    public static final ExecutorService SERIAL_EXECUTOR = new SerialExecutorService(Executors.newCachedThreadPool());

    @Override
    public final Future<T> execute() {
        return super.executeOnExecutor(SERIAL_EXECUTOR);
    }
}
