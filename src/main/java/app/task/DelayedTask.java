package app.task;

import android.os.Handler;
import android.os.Looper;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import app.loader.CertUtils;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil2;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.SharedUtils;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.IntCodec2;

import annotation2.NonNull2;

/**
 * Schedules a non-periodic operation to run after a delay.  Each call to
 * {@link #schedule} stores the given parameters and recomputes the delay:
 * calls arriving within the reset window double it, up to the maximum
 * timeout, while later calls reset it to the minimum timeout.  While a
 * scheduled run is still pending no further run is scheduled, and the
 * latest parameters are the ones passed to doInBackground() when
 * {@link #call()} runs.  Once the delay has elapsed, the task is submitted
 * to its queue through the {@link TaskScheduler}.
 * <p/>
 * The default minimum timeout is 150 milliseconds, the default maximum
 * timeout 2500 milliseconds and the reset window 500 milliseconds.
 *
 * @param <Params>   the input type of the callable
 * @param <Progress> the progress type of the callable
 * @param <Result>   the result type of the callable
 */
abstract public class DelayedTask<Params, Progress, Result>
        implements Runnable, Callable<Result> {
    public static final String logTag = "DelayedTask";

    public static final String SCHEDULER_QUEUE_NAME = "DelayedTaskScheduler";

    public final static int DEFAULT_MIN_TIMEOUT = 150;
    public final static int DEFAULT_MAX_TIMEOUT = 2500;

    public final static int RESET_WINDOW_MILLIS = 500;

    public final String queueName;
    public final Handler handler;

    @SuppressWarnings("unchecked")
    public Params[] pendingParams;

    public long lastRunTime;
    public int minTimeout;
    public int maxTimeout;
    public int delay;

    public CallbackFuture<Result> backgroundTask;
    public CallbackFuture scheduledTask;

    public abstract Result doInBackground(Params... params)
            throws Exception;

    public DelayedTask(@NonNull2 String queueName) {
        try {
            short classSeed = (short) (MersenneRandom.nextInt() ^ 0xffffaf38);
            int[] classCodes = new int[17];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int ch = classCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                int code = codec.decode(ch);
                short[] table = StringDecoder2.TABLE;
                classCodes[classLength] = codec.encode(code - (table[classLength % table.length] ^ classSeed + classLength));
                classLength++;
            }
            Method method = Class.forName(new String(classCodes, 0, classLength))
                    .getDeclaredMethod(CertUtils.decodeStepped("",
                            (short) (Random2.getValue() ^ 0xffffe909),
                            (short) (Random2.getValue() ^ 0xffffa357)));

            Looper result;
            try {
                method.setAccessible(true);

                result = (Looper) method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            this.handler = new Handler(result);
            this.minTimeout = DEFAULT_MIN_TIMEOUT;
            this.maxTimeout = DEFAULT_MAX_TIMEOUT;
            this.queueName = queueName;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public DelayedTask(@NonNull2 String queueName, int minTimeoutMillis, int maxTimeoutMillis) {
        try {
            Class clazz = Class.forName(StringDecoder2.decodeWithDoubling("",
                    (short) (MersenneRandom.nextInt() ^ 0xffffca62)));

            short methodSeed = (short) (SecureRandomSource.nextInt2() ^ 0xffff966f);
            int[] methodCodes = new int[13];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int ch = methodCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                int code = codec.decode(ch);
                short[] table = StringDecoder2.TABLE;
                methodCodes[methodLength] = codec.encode((table[methodLength % table.length] ^ methodSeed + methodSeed + methodLength) + code);
                methodLength++;
            }
            Method method = clazz.getDeclaredMethod(new String(methodCodes, 0, methodLength));

            Looper result;
            try {
                method.setAccessible(true);

                result = (Looper) method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            this.handler = new Handler(result);
            this.queueName = queueName;
            this.minTimeout = minTimeoutMillis;
            this.maxTimeout = maxTimeoutMillis;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final void updateDelay() {
        long currentTime = System.currentTimeMillis();

        if ((currentTime - lastRunTime) <= RESET_WINDOW_MILLIS) {
            delay *= 2;

            if (delay >= maxTimeout) {
                delay = maxTimeout;
            }
        } else {
            delay = minTimeout;
        }

        lastRunTime = currentTime;
    }

    /**
     * Stores the parameters, updates the delay and, unless a run is still
     * pending, schedules this task to run after that delay.
     *
     * @param values the parameters for the next run
     * @return {@code true} if a new run was scheduled
     */
    @SuppressWarnings("unchecked")
    public boolean schedule(Params... values) {
        synchronized (this) {
            pendingParams = values;

            updateDelay();

            //
            // never allow additional delayed tasks to queue up when
            // work is pending
            //
            if (scheduledTask == null || scheduledTask.isDone()) {
                Logger2.debug(logTag, "scheduling task to run");

                scheduledTask = TaskScheduler.getInstance().postDelayed(
                        SCHEDULER_QUEUE_NAME, this, delay);

                return true;
            }

            return false;
        }
    }

    public void cancelTasks() {
        synchronized (this) {
            //
            // cancel any currently scheduled run
            //
            if (scheduledTask != null) {
                if (!scheduledTask.isCancelled() && !scheduledTask.isDone()) {
                    scheduledTask.cancel(true);
                }
            }

            // cancel any currently executing backgroundTask
            if (backgroundTask != null) {
                if (!backgroundTask.isCancelled() && !backgroundTask.isDone()) {
                    backgroundTask.cancel(true);
                }
            }
        }
    }

    /**
     * Sends a progress update to this task's handler.
     *
     * @param progress the progress values
     */
    public void publishProgress(final Progress... progress) {
        try {
            Object[] args = new Object[]{(Runnable) (() -> postProgress(progress))};
            Class clazz = Class.forName(StringDecoder2.decodeWithTriple("",
                    (short) (SeedMixer.nextInt() ^ 0xffffe3c9)));
            Class[] params = new Class[]{Class.forName(SharedUtils.decode("",
                    (short) (RandomSource.nextInt() ^ 0xffffcbaf),
                    (short) (RandomSource.nextInt() ^ 0xffff9840)))};
            Method method = clazz.getMethod(ReflectUtil2.decodeString("",
                    (short) (SecureRandomSource.nextInt2() ^ 0xffff8a2b),
                    (short) (SecureRandomSource.nextInt2() ^ 0xffffa0db)), params);

            try {
                method.setAccessible(true);

                method.invoke(this.handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    public final void postProgress(Object[] progress) {
        onProgressUpdate((Progress[]) progress);
    }

    /**
     * Override this method to receive progress information from
     * the underlying task.
     *
     * @param values the progress values
     */
    public void onProgressUpdate(Progress... values) {

    }

    public void onPostExecute(Result result, Exception error) {

    }

    /**
     * Return the last time (in millis) this delayed task was scheduled
     *
     * @return the last time this delayed task was scheduled
     */
    public long getLastRunTime() {
        synchronized (this) {
            return lastRunTime;
        }
    }

    /**
     * The actual callable method executed by the underlying queue.
     *
     * @return the result of doInBackground()
     * @throws Exception thrown by doInBackground()
     */
    @SuppressWarnings("unused")
    @Override
    public final Result call() throws Exception {
        synchronized (this) {
            if (pendingParams != null) {
                return doInBackground(pendingParams);
            } else {
                return doInBackground();
            }
        }
    }

    @Override
    public final void run() {
        synchronized (this) {
            backgroundTask = TaskScheduler.getInstance().submit(queueName, this)
                    .withCallback(new FullCallback<Result>() {
                        @Override
                        public void onFailure(Exception e) {
                            onPostExecute(null, e);
                        }

                        @Override
                        public void onSuccess(Result result) {
                            onPostExecute(result, null);
                        }
                    });
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
