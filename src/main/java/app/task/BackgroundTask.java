package app.task;

import android.os.Handler;
import android.os.Looper;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import app.loader.StringCursor2;

abstract public class BackgroundTask<Params, Progress, Result> implements Callable<Result> {
    public static final String logTag = "";

    public static final Handler defaultHandler;
    public static final Object[] emptyParams;

    static {
        try {
            // the Looper class and its static accessor are looked up by decoded names
            short classSeed = (short) (RuntimeSeeds.getHash() ^ 0x25af);
            int[] classCodes = new int[17];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int ch = classCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                classCodes[classLength] = codec.encode(codec.decode(ch) - (classSeed + classLength));
                classLength++;
            }
            Class<?> clazz = Class.forName(new String(classCodes, 0, classLength));

            short methodKey = (short) (Random2.getValue() ^ 0xffff998d);
            short methodStep = (short) (Random2.getValue() ^ 0xffffa9da);
            int[] methodCodes = new int[13];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int ch = methodCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                methodCodes[methodLength] = codec.encode(codec.decode(ch) - (methodLength * methodStep ^ methodKey));
                methodLength++;
            }
            Method method = clazz.getDeclaredMethod(new String(methodCodes, 0, methodLength));

            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            Looper looper = (Looper) result;
            defaultHandler = new Handler(looper);

            emptyParams = new Object[0];
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public ConcurrentLinkedQueue<Params[]> paramQueue;

    public final Handler handler;
    public final String queueName;

    public BackgroundTask(String queueName) {
        this(queueName, defaultHandler);
    }

    public BackgroundTask(String queueName, Handler handler) {
        paramQueue = new ConcurrentLinkedQueue<>();
        this.queueName = queueName;
        this.handler = handler;
    }

    public final void runBackground(CountDownLatch countDownLatch) {
        try {
            onPreExecute();
        } finally {
            countDownLatch.countDown();
        }
    }

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    @SuppressWarnings("unchecked")
    public final void postResult(Object result) {
        onPostExecute((Result) result);
    }

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    final public void publishProgress(final Progress... values)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        runOnHandler(() -> postProgress(values));
    }

    @SuppressWarnings("unchecked")
    public final void postProgress(Object[] values) {
        onProgressUpdate((Progress[]) values);
    }

    @Override
    public Result call() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        Params[] params = paramQueue.poll();
        CountDownLatch syncLatch = new CountDownLatch(1);

        runOnHandler(() -> runBackground(syncLatch));

        Result result = null;

        try {
            syncLatch.await();

            result = doInBackground(params);
            final Result finalResult = result;
            runOnHandler(() -> postResult(finalResult));
        } catch (InterruptedException e) {
            Logger2.info(logTag, "");
        }

        return result;
    }

    /**
     * Hands the runnable to this task's handler through a reflectively
     * looked-up handler method.
     *
     * @param runnable the work to hand over
     * @return the boolean returned by the handler method
     */
    public boolean runOnHandler(Runnable runnable)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            Class clazz = Class.forName(CertUtils.decodeForward("",
                    (short) (RandomSource.nextInt() ^ 0xffffa6c4),
                    (short) (RandomSource.nextInt() ^ 0xffff8b1d)));

            short paramSeed = (short) (RandomSource.nextInt() ^ 0xfffff804);
            int[] paramCodes = new int[18];
            StringCursor2 paramCursor = new StringCursor2("");
            int paramLength = 0;
            while (paramCursor.hasNext()) {
                int ch = paramCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                paramCodes[paramLength] = codec.encode(paramSeed + paramSeed + paramLength + codec.decode(ch));
                paramLength++;
            }
            Class[] params = new Class[]{Class.forName(new String(paramCodes, 0, paramLength))};
            Object[] args = new Object[]{runnable};
            Method method = clazz.getMethod(ReflectUtils.decodeKeyed("",
                    (short) (LazyState.getSeed() ^ 0x5051),
                    (short) (LazyState.getSeed() ^ 0x61ea)), params);

            Object result;
            try {
                method.setAccessible(true);

                result = method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (Boolean) result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Enqueue a runnable on the queue for this task, see {@link TaskScheduler}.
     *
     * @param runnable the work to enqueue
     * @return an object which may be used to cancel, attach callbacks, or
     * test the status of the task.
     */
    public CallbackFuture<Boolean> enqueue(Runnable runnable) {
        return TaskScheduler.getInstance().post(queueName, runnable);
    }

    /**
     * Enqueue a callable on the queue for this task, see {@link TaskScheduler}.
     *
     * @param callable the work to enqueue
     * @return an object which may be used to cancel, attach callbacks, or
     * test the status of the task.
     */
    public <T> CallbackFuture<T> submit(Callable<T> callable) {
        return TaskScheduler.getInstance().submit(queueName, callable);
    }

    /**
     * Enqueue this task on the attached queue.
     *
     * @param params the parameters passed to {@link #doInBackground}
     * @return an object which may be used to cancel, attach callbacks, or to
     * test the status of the task.
     */
    @SuppressWarnings("unchecked")
    public CallbackFuture<Result> execute(Params... params) {
        paramQueue.add(params != null ? params : (Params[]) emptyParams);

        return TaskScheduler.getInstance().submit(queueName, this);
    }

    /**
     * Hands this task to the scheduler for its queue, see {@link TaskScheduler}.
     *
     * @return the scheduler's answer for this task
     */
    public boolean cancel() {
        return TaskScheduler.getInstance().isCallableNotPending(queueName, this);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
