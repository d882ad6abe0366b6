/*
 * Runs background work on a scheduled executor with a delay that grows while calls arrive in quick
 * succession and drops back to zero after a quiet gap. execute stores the parameters in a map
 * keyed by the current delay in milliseconds, schedules a BackgroundCall with that delay, and then
 * advances or resets the delay. The call later removes the parameters by the same key and passes
 * them to doInBackground. Failures and progress are queued as runnables on a Handler built in the
 * constructor, so onResult and onProgressUpdate run on that looper's thread. The map and delay
 * state are changed only while holding the instance monitor.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import util.Log2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.RuntimeSeeds;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

import annotation2.NonNull2;

public abstract class ThrottledTask<Params, Progress, Result> {

    /**
     * Serves as the log tag in execute and as the joiner in thread names.
     */
    public static final String EMPTY = "";

    public final ScheduledExecutorService executor;
    public final Handler handler;
    /**
     * Keyed by bucket, the delay in milliseconds used for scheduling. When two puts share a
     * bucket, both later removes return the most recently stored array.
     */
    public Map<Long, Params[]> paramsByBucket;
    /**
     * Upper bound in milliseconds for any delay computed by nextDelay.
     */
    public final int maxTimeout;
    /**
     * Number of terms nextDelay passes to triangularSum. It starts at 1 and returns to 1 on reset.
     */
    public       int stepCount;
    /**
     * Both the burst window in milliseconds and the unit of the triangular delay growth.
     */
    public final int stepInterval;
    /**
     * Delay in milliseconds for the next execute. It is 0 after reset.
     */
    public       long currentBucket;
    /**
     * Time at which the previous execute finished. The next execute compares against it to detect
     * a burst.
     */
    public      long lastStartTime;

    public ThrottledTask(@NonNull2 String throttleTaskName, int stepIntervalMillis, int maxTimeoutMillis) {
        // Uses a NamedThreadPoolExecutor whose threads are named after throttleTaskName, with a
        // maximum pool size of 10.
        this(new NamedThreadPoolExecutor(throttleTaskName, 10), stepIntervalMillis, maxTimeoutMillis);
    }

    /**
     * Gets a Looper from a reflectively invoked static method and wraps it in a Handler.
     * lastStartTime is set to now, so an execute within stepInterval of construction already
     * counts as part of a burst.
     */
    public ThrottledTask(@NonNull2 ScheduledExecutorService executor, int stepIntervalMillis, int maxTimeoutMillis) {
        try {
            // decode the owner class and its static method name, then fetch the looper reflectively
            short classSeed = (short) (LazyState.getSeed() ^ 0x3350);
            int[] classChars = new int[17];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                IntCodec2 codec = IntCodec2.forCode(code);
                classChars[classLength] = codec.encode(classSeed + classLength + codec.decode(code));
                classLength++;
            }
            Class<?> ownerClass = Class.forName(new String(classChars, 0, classLength));
            short methodSeed = (short) (RandomSource.nextInt() ^ 0xffffe5ce);
            short methodOffset = (short) (RandomSource.nextInt() ^ 0xffff950b);
            int[] methodChars = new int[13];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                IntCodec2 codec = IntCodec2.forCode(code);
                methodChars[methodLength] = codec.encode(methodSeed + methodLength + codec.decode(code) - methodOffset);
                methodLength++;
            }
            Method getter = ownerClass.getDeclaredMethod(new String(methodChars, 0, methodLength), (Class<?>[]) null);
            Object looper;
            try {
                getter.setAccessible(true);
                looper = getter.invoke(null, (Object[]) null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the caller sees the exception the invoked
                // method itself threw.
                throw e.getCause();
            }
            // Callbacks posted through this handler run on the looper's thread, not on executor
            // threads.
            this.handler = new Handler((Looper) looper);
            this.paramsByBucket = new CountingMap<>();
            this.maxTimeout = maxTimeoutMillis;
            this.stepInterval = stepIntervalMillis;
            this.currentBucket = 0;
            this.stepCount = 1;
            this.lastStartTime = System.currentTimeMillis();
            this.executor = executor;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Runs on an executor thread with the array stored by execute. Its return value completes the
     * Future, and an exception is also posted to onResult.
     */
    public abstract Result doInBackground(Params... params) throws Exception;

    public void onProgressUpdate(Progress... progress) {
    }

    /**
     * Receives a null result with the exception when the background call fails.
     */
    public void onResult(Result result, Exception exception) {
    }

    /**
     * Example with stepInterval 100 and maxTimeout 1000: a call after a quiet gap runs with delay
     * 0 and then resets. Calls each arriving within 100 ms of the previous one get delays of 0,
     * 100, 300, 600 and 1000, and every later call is capped at 1000. A gap longer than 100 ms
     * resets the delay, so the call after that runs with delay 0.
     */
    public Future<Result> execute(final Params... params) {
        ScheduledFuture<Result> feature;
        synchronized (this) {
            synchronized (this) {
                long startTime = System.currentTimeMillis();
                Log2.debug(EMPTY, String.valueOf(currentBucket));
                // Parameters are stored before scheduling. takeParams needs the same monitor, so a
                // call started at once with delay 0 waits until execute leaves this block.
                paramsByBucket.put(currentBucket, params);
                Log2.debug(EMPTY, String.valueOf(currentBucket));
                // The task uses the bucket computed by the previous execute; only the bucket for
                // the next call is updated below.
                feature = executor.schedule(new BackgroundCall(currentBucket), currentBucket, TimeUnit.MILLISECONDS);
                if (startTime - lastStartTime <= stepInterval) {
                    currentBucket = nextDelay();
                } else {
                    reset();
                }
                // Measured after scheduling, so the next gap runs from the end of this call.
                lastStartTime = System.currentTimeMillis();
                return feature;
            }
        }
    }

    /**
     * Wraps dispatchResult in a runnable and passes it to a one-argument method looked up on a
     * class named at runtime, invoked on handler. It returns once the method has been called;
     * onResult runs later on the looper thread.
     */
    public final void postResult(final Result result, final Exception exception) {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    dispatchResult(result, exception);
                }
            };
            // decode the handler class, the parameter type and the method name, then post reflectively
            short classSeed = (short) (SecureRandomSource.nextInt2() ^ 0xffffb3ec);
            int[] classChars = new int[18];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                IntCodec2 codec = IntCodec2.forCode(code);
                int decoded = codec.decode(code);
                short[] keys = StringDecoder2.KEYS;
                classChars[classLength] = codec.encode(decoded - (keys[classLength % keys.length] ^ (classSeed + classLength)));
                classLength++;
            }
            Class<?> ownerClass = Class.forName(new String(classChars, 0, classLength));
            short paramSeed = (short) (Random2.getValue() ^ 0xffff829a);
            short paramOffset = (short) (Random2.getValue() ^ 0xffffa696);
            int[] paramChars = new int[18];
            StringCursor2 paramCursor = new StringCursor2("");
            int paramLength = 0;
            while (paramCursor.hasNext()) {
                int code = paramCursor.next();
                IntCodec2 codec = IntCodec2.forCode(code);
                paramChars[paramLength] = codec.encode(codec.decode(code) - (paramSeed + paramLength) - paramOffset);
                paramLength++;
            }
            Class<?>[] paramTypes = {Class.forName(new String(paramChars, 0, paramLength))};
            Object[] args = {runnable};
            short nameSeed = (short) (LazyState.getSeed() ^ 0x5259);
            int[] nameChars = new int[4];
            StringCursor2 nameCursor = new StringCursor2("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                IntCodec2 codec = IntCodec2.forCode(code);
                nameChars[nameLength] = codec.encode(codec.decode(code) - (nameSeed + nameSeed + nameLength));
                nameLength++;
            }
            // getMethod finds public methods, including inherited ones, unlike the
            // getDeclaredMethod lookups elsewhere.
            Method method = ownerClass.getMethod(new String(nameChars, 0, nameLength), paramTypes);
            try {
                method.setAccessible(true);
                method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * May be called from any thread. The varargs array is captured by the runnable and handed to
     * onProgressUpdate on the looper thread.
     */
    public void postProgress(final Progress... progress) {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    dispatchProgress(progress);
                }
            };
            // decode the handler class, the parameter type and the method name, then post reflectively
            short classSeed = (short) (SeedMixer.nextInt() ^ 0xffffdc1d);
            int[] classChars = new int[18];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                IntCodec2 codec = IntCodec2.forCode(code);
                int decoded = codec.decode(code);
                short[] keys = StringDecoder2.KEYS;
                classChars[classLength] = codec.encode((keys[classLength % keys.length] ^ (classSeed + classSeed + classLength)) + decoded);
                classLength++;
            }
            Class<?> ownerClass = Class.forName(new String(classChars, 0, classLength));
            // The single parameter type's class name comes from a helper taking a seeded key.
            Class<?>[] paramTypes = {Class.forName(StringDecoder2.decode("", (short) (SeedMixer.nextInt() ^ 0xffffe196)))};
            Object[] args = {runnable};
            short nameSeed = (short) (RuntimeSeeds.getHash() ^ 0x7154);
            short nameStep = (short) (RuntimeSeeds.getHash() ^ 0x1aad);
            int[] nameChars = new int[4];
            StringCursor2 nameCursor = new StringCursor2("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int code = nameCursor.next();
                IntCodec2 codec = IntCodec2.forCode(code);
                int decoded = codec.decode(code);
                short[] keys = StringDecoder2.KEYS;
                nameChars[nameLength] = codec.encode(decoded - (keys[nameLength % keys.length] ^ (nameLength * nameStep + nameSeed)));
                nameLength++;
            }
            Method method = ownerClass.getMethod(new String(nameChars, 0, nameLength), paramTypes);
            try {
                method.setAccessible(true);
                method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Final, so subclasses change behaviour through onResult while the routing stays fixed.
     */
    public final void dispatchResult(Result result, Exception exception) {
        onResult(result, exception);
    }

    public final void dispatchProgress(Progress... progress) {
        onProgressUpdate(progress);
    }

    /**
     * Returns null when nothing is stored for the bucket. Under the counting map, the entry stays
     * until every put for that bucket has been taken.
     */
    public final Params[] takeParams(long bucketId) {
        synchronized (this) {
            synchronized (this) {
                return paramsByBucket.remove(bucketId);
            }
        }
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    /**
     * Post-increments stepCount, so consecutive calls sum 1, 2, 3… terms. For example, with an
     * interval of 100 and stepCount 3, the sum is 100+200+300 = 600, and the result is capped at
     * maxTimeout.
     */
    public long nextDelay() {
        return Math.min(maxTimeout, triangularSum(stepCount++, stepInterval));
    }

    /**
     * Sets the next delay to zero and restarts growth from one term.
     */
    public void reset() {
        synchronized (this) {
            synchronized (this) {
                currentBucket = 0;
                stepCount = 1;
            }
        }
    }

    /**
     * Sums step·i for i from 1 to input, which equals step·input·(input+1)/2. For example, (4,
     * 100) gives 1000. It returns 0 when input is below 1.
     */
    public static int triangularSum(int input, int step) {
        int sum = 0;
        for (int i = 1; i <= input; ++i) {
            sum += i * step;
        }
        return sum;

    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Scheduled by execute. It carries the bucket key under which its parameters were stored.
     */
    public class BackgroundCall implements Callable<Result> {

        public final long bucket;
        public final long startTime;

        public BackgroundCall(long bucketId) {
            this.bucket = bucketId;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public Result call() throws Exception {
            try {
                // Taken first, so the stored parameters are consumed even if a later step fails.
                Params[] params = takeParams(bucket);
                short tagSeed = (short) (RandomSource.nextInt() ^ 0xffffb168);
                short tagOffset = (short) (RandomSource.nextInt() ^ 0xfffffaf7);
                int[] tagChars = new int[12];
                StringCursor2 tagCursor = new StringCursor2("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int code = tagCursor.next();
                    IntCodec2 codec = IntCodec2.forCode(code);
                    tagChars[tagLength] = codec.encode(tagSeed + tagLength + codec.decode(code) + tagOffset);
                    tagLength++;
                }
                String tag = new String(tagChars, 0, tagLength);
                StringBuilder builder = new StringBuilder();
                // The class name comes from a masked helper. If the lookup fails, the failure is
                // posted to onResult with a null result and then rethrown.
                String className = ReflectUtil.decodeMasked("", (short) (MersenneRandom.nextInt() ^ 0xffff88ad));
                Class<?> ownerClass;
                try {
                    ownerClass = Class.forName(className);
                } catch (Exception e) {
                    postResult(null, e);
                    throw e;
                }
                short methodSeed = (short) (LazyState.getSeed() ^ 0x6184);
                int[] methodChars = new int[13];
                StringCursor2 methodCursor = new StringCursor2("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int code = methodCursor.next();
                    IntCodec2 codec = IntCodec2.forCode(code);
                    methodChars[methodLength] = codec.encode(codec.decode(code) - (methodSeed ^ methodLength));
                    methodLength++;
                }
                String methodName = new String(methodChars, 0, methodLength);
                StringBuilder name;
                try {
                    Method getter = ownerClass.getDeclaredMethod(methodName, (Class<?>[]) null);
                    Object thread;
                    try {
                        getter.setAccessible(true);
                        thread = getter.invoke(null, (Object[]) null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // Collects the name of the thread returned by the reflective static call as
                    // the start of the log message.
                    name = builder.append(((Thread) thread).getName());
                } catch (Exception e) {
                    postResult(null, e);
                    throw e;
                }
                String separator = SdkProbe.decodeWithKey("", (short) (MersenneRandom.nextInt() ^ 0xffffe312),
                        (short) (MersenneRandom.nextInt() ^ 0xfffffa0a));
                try {
                    // Logs the thread name, a separator and the bucket under the built tag before
                    // running the work.
                    Log2.debug(tag, name.append(separator).append(bucket).toString());
                    return doInBackground(params);
                } catch (Exception e) {
                    // Posting and then rethrowing lets both onResult and the returned Future see
                    // the same failure.
                    postResult(null, e);
                    throw e;
                }
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }
    }

    /**
     * Threads are named with the task name followed by a counter. Core threads may time out, so
     * idle threads exit after one minute. close blocks until shutdown completes.
     */
    public static class NamedThreadPoolExecutor extends java.util.concurrent.ScheduledThreadPoolExecutor implements AutoCloseable {
        public final AtomicLong threadCount;

        public NamedThreadPoolExecutor(final String throttleTaskName, int maxThreads) {
            super(0);
            threadCount = new AtomicLong(0);
            setThreadFactory(r -> newThread(throttleTaskName, r));
            setKeepAliveTime(1, TimeUnit.MINUTES);
            allowCoreThreadTimeOut(true);
            setMaximumPoolSize(maxThreads);
        }

        public final Thread newThread(String prefix, Runnable r) {
            String threadName;
            // The counter starts at 1, so the first thread of task "sync" is named "sync1".
            threadName = prefix + EMPTY +
                    threadCount.incrementAndGet();
            Thread thread = new Thread(r, threadName);
            return thread;
        }

        @Override
        public void close() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
            // Shuts down and blocks until every queued task has finished.
            ExecutorShutdown.shutdownAndAwait(this);
        }
    }

    // counts puts per key so that a value is only removed once every put for it has been taken
    public static class CountingMap<K, V> extends HashMap<K, V> {

        /**
         * Outstanding puts per key. A key's entry is dropped once its count falls below 1.
         */
        public final HashMap<K, Integer> keyCounts = new HashMap<K, Integer>();

        @Override
        public V put(final K key, final V value) {
            Integer count = keyCounts.get(key);
            // The count rises with every put, but the stored value is replaced, so only the latest
            // value is kept.
            keyCounts.put(key, count == null ? 1 : count + 1);
            return super.put(key, value);

        }

        @Override
        public V remove(final Object key) {
            // Example: after put(k,a) and put(k,b), the first remove lowers the count to 1 and
            // returns b while keeping it. The second remove deletes and returns b. Removing an
            // unknown key takes the first branch and returns null.
            Integer count = keyCounts.get(key);
            count = count == null ? 0 : count - 1;
            if (count < 1) {
                keyCounts.remove(key);
                return super.remove(key);
            } else {
                keyCounts.put((K) key, count);
                return super.get(key);
            }
        }
    }
}
