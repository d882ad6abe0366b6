/*
 * Runs a unit of background work on an executor and delivers its lifecycle callbacks through an
 * Android Handler. A caller starts it with execute or executeOnExecutor, which queues the
 * parameters and submits the task itself as a Callable. call then posts onPreExecute to the
 * handler and blocks until it has run, runs doInBackground on the worker thread, posts
 * onPostExecute with the result, and returns that result to the Future. cancel cancels the stored
 * Future and, if that succeeds, posts onCancelled. The handler, the parameter queue and the latest
 * Future are the state shared across these steps.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import app.loader.RandomSource;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.Launcher;
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.SecureRandomSource2;

/**
 * S is the element type of the parameters handed to doInBackground and T is its result; the task
 * is its own Callable, so this same instance is what gets submitted.
 */
public abstract class AsyncTask2<S, T> implements Callable<T> {
    public static final String TAG = 
            "";
    /**
     * Names each worker thread from the simple class name, TAG and a counter that starts at 1, so
     * the third thread created gets suffix 3.
     */
    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        public final AtomicLong count = new AtomicLong();
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, AsyncTask2.class.getSimpleName() + TAG + count.incrementAndGet());
        }
    };

    /**
     * Default executor for execute; a cached pool starts threads on demand and reuses idle ones,
     * so tasks sent here can run concurrently.
     */
    public static final ExecutorService THREAD_POOL_EXECUTOR =
            Executors.newCachedThreadPool(THREAD_FACTORY);
    /**
     * Sentinel for a call without parameters; call compares against it by reference and hands
     * doInBackground null in its place.
     */
    public static final Object[] EMPTY_PARAMS = new Object[0];
    public final Handler handler;
    /**
     * Holds only the Future of the most recent submission. get, cancel, isCancelled and isDone
     * read it, so they need an execute call to have run first.
     */
    public Future<T> future;
    /**
     * One entry is added per submission before the task is submitted, and each run of call removes
     * one.
     */
    public ConcurrentLinkedQueue<S[]> paramsQueue = new ConcurrentLinkedQueue<>();

    /**
     * Builds the handler on the Looper returned by a static no-argument method resolved by
     * reflection; any failure, checked or not, leaves the constructor unchecked through
     * sneakyThrow.
     */
    public AsyncTask2() {
        Handler h;
        try {
            // the looper is obtained through a reflectively resolved static method
            Method looperGetter = Class.forName(ReflectUtil2.decodeString("",
                    (short) (RandomSource.key() ^ 0xffffd4bb), (short) (RandomSource.key() ^ 0xfffffd00)))
                    .getDeclaredMethod(ReflectUtil.decodeMasked("",
                    (short) (SeedMixer.key() ^ 0xffffbc8b)));
            Object looper;
            try {
                looperGetter.setAccessible(true);
                // Null receiver and null argument array, because the resolved method is static and
                // takes no arguments.
                looper = looperGetter.invoke(null, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            h = new Handler((Looper) looper);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        handler = h;
    }

    /**
     * Lets the caller choose the thread that callbacks are posted to.
     */
    public AsyncTask2(Handler handler) {
        this.handler = handler;
    }

    public Future<T> execute() {
        return executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    public Future<T> executeOnExecutor(ExecutorService execExecutor) {
        return executeOnExecutor(execExecutor, (S[]) EMPTY_PARAMS);
    }

    public Future<T> executeOnExecutor(final ExecutorService execExecutor, final S ... params) {
        // A null array is stored as EMPTY_PARAMS, so both a parameterless execute and one passing
        // null reach doInBackground as null.
        paramsQueue.add(params == null ? (S[]) EMPTY_PARAMS : params);
        // The parameters must be queued before submit, since the worker may start call at once and
        // poll the queue.
        future = execExecutor.submit(this);
        return future;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T call() throws Exception {
        try {
            final S[] requestParams = paramsQueue.poll();
            // Released by runInBackgroundLatched once onPreExecute has returned or thrown.
            final CountDownLatch preBarrier = new CountDownLatch(1);
            Runnable preExecute = new Runnable() {
                @Override
                public void run() {
                    runInBackgroundLatched(preBarrier);
                }
            };
            // hands the callback to the handler through reflection
            Class<?> targetClass = Class.forName(Launcher.decode("",
                    (short) (Random2.key() ^ 0xffff8d3d)));
            // Builds the parameter type name one code point at a time. IntCodec2 maps each point
            // to a value, the value gets (index * step) xor mask added, and the sum is mapped
            // back; xor binds looser than *, so index 2 with step 3 and mask 1 adds 7.
            short mask = (short) (SecureRandomSource2.key() ^ 0xffffbbd3);
            short step = (short) (SecureRandomSource2.key() ^ 0xffffdc15);
            // Room for at most 18 decoded code points.
            int[] typeChars = new int[18];
            StringCursor2 typeCursor = new StringCursor2("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int codePoint = typeCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                typeChars[typeLength] = codec.fromValue((typeLength * step ^ mask) + codec.toValue(codePoint));
                typeLength++;
            }
            Class<?>[] paramTypes = {Class.forName(new String(typeChars, 0, typeLength))};
            Method targetMethod = targetClass.getMethod(StringDecoder2.decode("",
                    (short) (MersenneRandom.key() ^ 0xffffdfdc)), paramTypes);
            try {
                targetMethod.setAccessible(true);
                // The handler is the receiver and preExecute is the single argument, so
                // onPreExecute runs on the handler's thread.
                targetMethod.invoke(handler, preExecute);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Blocks the worker until onPreExecute has finished, so doInBackground never overlaps
            // it.
            preBarrier.await();

            // EMPTY_PARAMS becomes null, while any other array, including an empty one passed
            // explicitly, reaches doInBackground unchanged.
            T result = doInBackground(requestParams == EMPTY_PARAMS ? null : requestParams);
            Runnable postExecute = new Runnable() {
                @Override
                public void run() {
                    postResult(result);
                }
            };
            // hands the result callback to the handler through reflection
            short classMask = (short) (MersenneRandom.key() ^ 0xffffef39);
            short classStep = (short) (MersenneRandom.key() ^ 0xffffe56b);
            int[] classChars = new int[18];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Same scheme as the type name above, but the offset is subtracted from each value
                // rather than added.
                classChars[classLength] = codec.fromValue(codec.toValue(codePoint) - (classLength * classStep ^ classMask));
                classLength++;
            }
            Class<?> resultTargetClass = Class.forName(new String(classChars, 0, classLength));
            short resultTypeMask = (short) (RandomSource.key() ^ 0xffffb0cc);
            short resultTypeStep = (short) (RandomSource.key() ^ 0xffffac51);
            int[] resultTypeChars = new int[18];
            StringCursor2 resultTypeCursor = new StringCursor2("");
            int resultTypeLength = 0;
            while (resultTypeCursor.hasNext()) {
                int codePoint = resultTypeCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = StringDecoder2.KEYS;
                // Here + binds tighter than ^, so each value gets KEYS[index mod length] xor (mask
                // + mask + index * step) added; with mask 1, step 3 and index 2 that is KEYS[2]
                // xor 8.
                resultTypeChars[resultTypeLength] = codec.fromValue((keys[resultTypeLength % keys.length] ^ resultTypeMask + resultTypeMask + resultTypeLength * resultTypeStep) + value);
                resultTypeLength++;
            }
            Class<?>[] resultParamTypes = {Class.forName(new String(resultTypeChars, 0, resultTypeLength))};
            short nameOffset = (short) (SecureRandomSource.key() ^ 0xffffa8f3);
            // The method name holds at most 4 code points, and each gets twice nameOffset plus its
            // index added.
            int[] nameChars = new int[4];
            StringCursor2 nameCursor = new StringCursor2("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int codePoint = nameCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                nameChars[nameLength] = codec.fromValue(nameOffset + nameOffset + nameLength + codec.toValue(codePoint));
                nameLength++;
            }
            Method resultMethod = resultTargetClass.getMethod(new String(nameChars, 0, nameLength), resultParamTypes);
            try {
                resultMethod.setAccessible(true);
                resultMethod.invoke(handler, postExecute);
                // onPostExecute is only posted; the result goes back to the Future without waiting
                // for that callback to run.
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable throwable) {
            // Exceptions from doInBackground or from reflection leave unwrapped. The Future then
            // reports them, and no onPostExecute is posted.
            throw sneakyThrow(throwable);
        }
    }

    public abstract T doInBackground(S ... params);

    /**
     * countDown sits in finally so that a throwing onPreExecute still releases the worker waiting
     * in await instead of leaving it blocked.
     */
    public final void runInBackgroundLatched(final CountDownLatch barrier) {
        try {
            onPreExecute();
        } finally {
            barrier.countDown();
        }
    }

    /**
     * The default callbacks do nothing; subclasses override the ones they need.
     */
    public void onPreExecute() {
    }

    public void onPostExecute(T result) {
    }

    public void onCancelled() {
    }

    /**
     * Only a successful Future.cancel posts onCancelled. A task that is already done or cancelled
     * returns false and posts nothing.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        try {
            boolean result = future.cancel(mayInterruptIfRunning);
            if (result) {
                Runnable cancelled = this::onCancelled;
                // hands the cancel callback to the handler through reflection
                Class<?> targetClass = Class.forName(ReflectUtils.decode("",
                        (short) (RandomSource.key() ^ 0xffffd5f0), (short) (RandomSource.key() ^ 0xffff938c)));
                // For the type name, each value gets three times offset plus its index added.
                short offset = (short) (SecureRandomSource.key() ^ 0xffff9ea2);
                int[] typeChars = new int[18];
                StringCursor2 typeCursor = new StringCursor2("");
                int typeLength = 0;
                while (typeCursor.hasNext()) {
                    int codePoint = typeCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    typeChars[typeLength] = codec.fromValue(offset + offset + offset + typeLength + codec.toValue(codePoint));
                    typeLength++;
                }
                Class<?>[] paramTypes = {Class.forName(new String(typeChars, 0, typeLength))};
                // For the method name, each value gets nameOffset plus its index added; at most 4
                // code points fit.
                short nameOffset = (short) (Random2.key() ^ 0xffffb231);
                int[] nameChars = new int[4];
                StringCursor2 nameCursor = new StringCursor2("");
                int nameLength = 0;
                while (nameCursor.hasNext()) {
                    int codePoint = nameCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    nameChars[nameLength] = codec.fromValue(nameOffset + nameLength + codec.toValue(codePoint));
                    nameLength++;
                }
                Method targetMethod = targetClass.getMethod(new String(nameChars, 0, nameLength), paramTypes);
                try {
                    targetMethod.setAccessible(true);
                    // The handler receives the cancel callback, and the true result of
                    // Future.cancel is returned.
                    targetMethod.invoke(handler, cancelled);
                    return result;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            return result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    public final void postResult(final Object result) {
        // Unchecked cast; the value is the T produced by doInBackground.
        onPostExecute((T) result);
    }

    /**
     * Blocks on the latest Future; an exception from doInBackground arrives wrapped in
     * ExecutionException.
     */
    public T get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public T get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException,
            TimeoutException {
        return future.get(timeout, unit);
    }

    public boolean isCancelled() {
        return future.isCancelled();
    }

    public boolean isDone() {
        return future.isDone();
    }

    /**
     * Sends the work to the shared cached pool; an explicit null array reaches doInBackground as
     * null.
     */
    public Future<T> execute(S... request) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, request);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The unchecked cast to E lets a checked Throwable escape methods that do not declare it;
        // the RuntimeException return type only lets callers write throw.
        throw (E) thrown;
    }
}
