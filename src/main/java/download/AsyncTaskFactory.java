/*
 * Creates an AsyncTask that runs on the given Executor with the given parameters.
 */
package download;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public interface AsyncTaskFactory<Params, Progress, Result> {

    AsyncTask<Params, Progress, Result> createTask(Executor executor, Params... inParams);
}
