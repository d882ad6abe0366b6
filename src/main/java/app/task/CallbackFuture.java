package app.task;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.ReflectUtil;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource2;
import app.loader.StringCursor2;

public class CallbackFuture<T> extends FutureTask<T> {

    public final static ThreadLocal<Handler> threadHandler = new ThreadLocal<>();

    public T result;
    public boolean completed = false;
    public Exception error;
    public LinkedList<SuccessCallback<T>> successCallbacks;
    public LinkedList<FailureCallback> failureCallbacks;

    public static void runOnHandler(Runnable runnable) {
        try {
            Handler h = threadHandler.get();

            // each thread builds its own handler on first use
            if (h == null) {
                short classSeed = (short) (LazyState.getSeed() ^ 0x3c74);
                short classOffset = (short) (LazyState.getSeed() ^ 0x5898);
                int[] classCodes = new int[17];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int ch = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    classCodes[classLength] = codec.encode(codec.decode(ch) - (classSeed + classLength) + classOffset);
                    classLength++;
                }
                Class clazz = Class.forName(new String(classCodes, 0, classLength));

                short methodSeed = (short) (RuntimeSeeds.getHash() ^ 0x5477);
                int[] methodCodes = new int[13];
                StringCursor2 methodCursor = new StringCursor2("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int ch = methodCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    methodCodes[methodLength] = codec.encode(methodSeed + methodSeed + methodSeed + methodLength + codec.decode(ch));
                    methodLength++;
                }
                Method method = clazz.getDeclaredMethod(new String(methodCodes, 0, methodLength));

                try {
                    method.setAccessible(true);

                    Looper result = (Looper) method.invoke(null);

                    h = new Handler(result);
                    threadHandler.set(h);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            short targetSeed = (short) (LazyState.getSeed() ^ 0x70d4);
            int[] targetCodes = new int[18];
            StringCursor2 targetCursor = new StringCursor2("");
            int targetLength = 0;
            while (targetCursor.hasNext()) {
                int ch = targetCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                targetCodes[targetLength] = codec.encode(targetSeed + targetLength + codec.decode(ch));
                targetLength++;
            }
            Class clazz = Class.forName(new String(targetCodes, 0, targetLength));
            Class[] params = new Class[]{Class.forName(ReflectUtil.decodeShifted("",
                    (short) (SecureRandomSource2.nextInt4() ^ 0xffff8619),
                    (short) (SecureRandomSource2.nextInt4() ^ 0xffffa830)))};
            Object[] args = new Object[]{runnable};
            Method method = clazz.getMethod(ReflectUtils.decodeTable("",
                    (short) (RuntimeSeeds.getHash() ^ 0x3c51)), params);

            try {
                method.setAccessible(true);

                method.invoke(h, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void notifySuccesses(ArrayList<SuccessCallback> successCallbacks, Object result) {
        for (SuccessCallback successCallback : successCallbacks) {
            successCallback.onSuccess(result);
        }
    }

    public static void notifyFailures(ArrayList<FailureCallback> failureCallbacks, Exception error) {
        for (FailureCallback failureCallback : failureCallbacks) {
            failureCallback.onFailure(error);
        }
    }

    public CallbackFuture(Runnable runnable, T result) {
        super(runnable, result);
    }

    public CallbackFuture(Callable<T> callable) {
        super(callable);
    }

    @Override
    public void done() {
        synchronized (this) {
            try {
                result = get();
                completed = true;

                dispatchSuccess(result);
            } catch (InterruptedException | ExecutionException | CancellationException e) {
                Throwable cause = e.getCause();

                if (cause instanceof Exception) {
                    error = (Exception) cause;
                } else {
                    error = new Exception(cause);
                }

                dispatchFailure(error);
            }
        }
    }

    public final void notifyIfDone() {
        if (completed) {
            dispatchSuccess(result);
        } else if (error != null) {
            dispatchFailure(error);
        }
    }

    public final void dispatchSuccess(final T result) {
        if (successCallbacks != null) {
            failureCallbacks = null;

            final ArrayList<SuccessCallback> callbacks = new ArrayList<>(
                    successCallbacks);

            successCallbacks.clear();

            runOnHandler(() -> notifySuccesses(callbacks, result));
        }
    }

    public final void dispatchFailure(final Exception error) {
        if (failureCallbacks != null) {
            successCallbacks = null;

            final ArrayList<FailureCallback> callbacks = new ArrayList<>(
                    failureCallbacks);

            failureCallbacks.clear();

            runOnHandler(() -> notifyFailures(callbacks, error));
        }
    }

    public final void addSuccessCallback(SuccessCallback<T> onSuccess) {
        if (successCallbacks == null) {
            successCallbacks = new LinkedList<>();
        }

        successCallbacks.add(onSuccess);
    }

    public final void addFailureCallback(FailureCallback onFailure) {
        if (failureCallbacks == null) {
            failureCallbacks = new LinkedList<>();
        }

        failureCallbacks.add(onFailure);
    }

    /**
     * Attach a success callback method which will be called upon success of the
     * underlying callable.  If the callable has already completed successfully,
     * the callback is dispatched right away through the thread's handler.
     *
     * @param future the callback method
     * @return this task operation, in order to attach additional callbacks
     */
    public CallbackFuture<T> withSuccessCallback(final SuccessCallback<T> future) {
        synchronized (this) {
            addSuccessCallback(future);
            notifyIfDone();
        }

        return this;
    }

    /**
     * Attach a failure callback method which will be called upon failure of
     * running the underlying callable.  If the callable has already failed,
     * the callback is dispatched right away through the thread's handler.
     *
     * @param future the callback method
     * @return this task operation, in order to attach additional callbacks
     */
    public CallbackFuture<T> withFailureCallback(final FailureCallback future) {
        synchronized (this) {
            addFailureCallback(future);
            notifyIfDone();
        }

        return this;
    }

    /**
     * Attach an undifferentiated callback method which will be called upon failure or
     * success of running the underlying callable.  If the callable has already
     * finished, the callback is dispatched right away through the thread's handler.
     *
     * @param future the callback method
     * @return this task operation, in order to attach additional callbacks
     */
    public CallbackFuture<T> withCallback(final FullCallback<T> future) {
        synchronized (this) {
            addSuccessCallback(future);
            addFailureCallback(future);
            notifyIfDone();
        }

        return this;
    }

    /** {@link #withCallback(FullCallback)} under the name most callers use. */
    public CallbackFuture<T> addCallback(final FullCallback<T> future) {
        return withCallback(future);
    }

    /** {@link #withSuccessCallback(SuccessCallback)} under the name the file manager calls. */
    public CallbackFuture<T> onResult(final SuccessCallback<T> future) {
        return withSuccessCallback(future);
    }

    /** {@link #withSuccessCallback(SuccessCallback)} under the name compose calls. */
    public CallbackFuture<T> onSuccess(final SuccessCallback<T> future) {
        return withSuccessCallback(future);
    }

    /** {@link #withCallback(FullCallback)} under the name the message viewer calls. */
    public CallbackFuture<T> execute(final FullCallback<T> future) {
        return withCallback(future);
    }

    /** {@link #withSuccessCallback(SuccessCallback)} under the name its chaining callers use. */
    public CallbackFuture<T> then(final SuccessCallback<T> future) {
        return withSuccessCallback(future);
    }

    /** {@link #withCallback(FullCallback)} under the same name, for a full callback. */
    public CallbackFuture<T> then(final FullCallback<T> future) {
        return withCallback(future);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
