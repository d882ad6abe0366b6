/*
 * Runs tasks for one key on a single Android Handler and keeps each queued task in a map, so the
 * caller's own Runnable or Callable can later be cancelled or checked. schedule and submit wrap
 * the task in a CallbackFuture whose done() drops the map entry. They then post it as a Message
 * tagged 1 for immediate work or 2 for delayed work, and quit2 reads those tags to decide whether
 * the looper may stop. lastUsed records the latest schedule or submit call and is read by
 * TaskScheduler's idle sweep.
 */
package app.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import logging.Log2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import codec.BlueMask;
import codec.CharCodec;
import codec.CodeCursor;
import codec.GoldMask;
import codec.GreenMask;
import codec.KeyTable;
import codec.RedMask;

public class KeyedWorker {
    public static final String TAG = "";
    public static final int WHAT_POST = 1;
    public static final int WHAT_POST_DELAYED = 2;
    /**
     * Handler of the worker's looper; every message, cancellation and quit goes through it.
     */
    public Handler handler;
    /**
     * Updated only by schedule and submit, not when a task finishes, so idle time is counted from
     * the moment the last task was queued.
     */
    public long lastUsed = System.currentTimeMillis();
    /**
     * Maps the caller's Runnable or Callable to the CallbackFuture posted for it. An entry lives
     * until the future's done() runs or cancel removes it, and scheduling the same task again
     * replaces the stored future.
     */
    public final ConcurrentHashMap<Object, Runnable> tasks = new ConcurrentHashMap<>();

    public KeyedWorker(Handler handler) {
        this.handler = handler;
    }

    public boolean cancel(Object task) {
        // Only the future currently stored for this task is unposted, and removeCallbacks drops
        // every pending message carrying it. Returns false when the task has no entry, for example
        // after it has completed.
        Runnable runnable = this.tasks.remove(task);
        if(runnable != null) {
            this.handler.removeCallbacks(runnable);
            return true;
        } else {
            return false;
        }
    }

    public boolean isAbsent(Object task) {
        // True for a task that was never scheduled here, was cancelled, or whose future has
        // reached done().
        return !this.tasks.containsKey(task);
    }

    public synchronized CallbackFuture<Boolean> schedule(final Runnable runnable, long delay) {
        this.lastUsed = System.currentTimeMillis();
        CallbackFuture result = null;
        // Zero or negative delays post immediately; TaskScheduler.post passes -1 for this.
        boolean delayed = delay > 0L;
        CallbackFuture future = new CallbackFuture(runnable, Boolean.valueOf(true)) {
            @Override
            public void done() {
                // The entry is removed before super.done(), so anything reacting to completion
                // already sees the task as absent.
                synchronized(this) {
                    KeyedWorker.this.tasks.remove(runnable);
                    super.done();
                }
            }
        };
        // Stored before the message is sent. In the reverse order, a future that finished at once
        // would remove nothing and leave a stale entry behind.
        this.tasks.put(runnable, future);
        // Yields null when the handler rejects the message, which Handler does once its looper is
        // quitting.
        if((delayed?this.sendDelayed(future, delay):this.sendNow(future))) {
            result = future;
        }

        return result;
    }

    public synchronized <T> CallbackFuture<T> submit(final Callable<T> callable, long delay) {
        this.lastUsed = System.currentTimeMillis();
        CallbackFuture result = null;
        boolean delayed = delay > 0L;
        // Same ordering and null-on-rejection rules as schedule, keyed by the Callable.
        CallbackFuture future = new CallbackFuture(callable) {
            @Override
            public void done() {
                synchronized(this) {
                    KeyedWorker.this.tasks.remove(callable);
                    super.done();
                }
            }
        };
        this.tasks.put(callable, future);
        if((delayed?this.sendDelayed(future, delay):this.sendNow(future))) {
            result = future;
        }

        return result;
    }

    public final boolean sendDelayed(Runnable runnable, long delay) {
        Message message = Message.obtain(this.handler, runnable);
        // Tag 2, matching WHAT_POST_DELAYED, lets quit2 detect pending delayed work with
        // hasMessages(2).
        message.what = 2;
        return this.handler.sendMessageDelayed(message, delay);
    }

    public final boolean sendNow(Runnable runnable) {
        Message message = Message.obtain(this.handler, runnable);
        // Tag 1, matching WHAT_POST; a delay of 0 queues the message behind messages already due.
        message.what = 1;
        return this.handler.sendMessageDelayed(message, 0L);
    }

    public synchronized boolean quit2(boolean safe) throws Throwable {
        Looper looper = this.handler.getLooper();
        // A looper obtained through a reflective static call is never quit
        short classKey = (short) (RedMask.get() ^ 0xffffba7f);
        short classOffset = (short) (RedMask.get() ^ 0xffffdeca);
        int[] classCodes = new int[17];
        CodeCursor classCursor = new CodeCursor("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int ch = classCursor.next();
            CharCodec codec = CharCodec.of(ch);
            classCodes[classLength] = codec.toChar(codec.toValue(ch) - (classKey + classLength) - classOffset);
            classLength++;
        }
        Class<?> ownerClass = Class.forName(new String(classCodes, 0, classLength));
        // The method name is built by a similar scheme, then looked up as a declared no-argument
        // method and invoked statically.
        short methodKey = (short) (BlueMask.get() ^ 0x6972);
        int[] methodCodes = new int[13];
        CodeCursor methodCursor = new CodeCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int ch = methodCursor.next();
            CharCodec codec = CharCodec.of(ch);
            methodCodes[methodLength] = codec.toChar(codec.toValue(ch) - (methodKey + methodKey + methodLength));
            methodLength++;
        }
        Method getter = ownerClass.getDeclaredMethod(new String(methodCodes, 0, methodLength), (Class<?>[]) null);
        Object sharedLooper;
        try {
            getter.setAccessible(true);
            sharedLooper = getter.invoke(null, (Object[]) null);
        } catch (InvocationTargetException e) {
            // The invoked method's own exception is rethrown instead of the reflective wrapper.
            throw e.getCause();
        }
        if(looper == (Looper) sharedLooper) {
            return false;
        } else {
            // Only queued messages with tags 1 and 2 are counted; a task that is already running
            // is no longer in the queue.
            boolean hasPosted = this.handler.hasMessages(1);
            boolean hasDelayed = this.handler.hasMessages(2);
            short prefixKey = (short) (RedMask.get() ^ 0xffffb28a);
            int[] prefixCodes = new int[10];
            CodeCursor prefixCursor = new CodeCursor("");
            int prefixLength = 0;
            while (prefixCursor.hasNext()) {
                int ch = prefixCursor.next();
                CharCodec codec = CharCodec.of(ch);
                int value = codec.toValue(ch);
                short[] masks = KeyTable.MASKS;
                prefixCodes[prefixLength] = codec.toChar((masks[prefixLength % masks.length] ^ prefixKey + prefixKey + prefixLength) + value);
                prefixLength++;
            }
            String prefix = new String(prefixCodes, 0, prefixLength);
            String separator = KeyTable.unmask("", (short) (GreenMask.get() ^ 0xffffdaac));
            short suffixKey = (short) (GoldMask.get() ^ 0xffffc410);
            short suffixStep = (short) (GoldMask.get() ^ 0xffffc0dd);
            int[] suffixCodes = new int[26];
            CodeCursor suffixCursor = new CodeCursor("");
            int suffixLength = 0;
            while (suffixCursor.hasNext()) {
                int ch = suffixCursor.next();
                CharCodec codec = CharCodec.of(ch);
                int value = codec.toValue(ch);
                short[] masks = KeyTable.MASKS;
                suffixCodes[suffixLength] = codec.toChar(value - (masks[suffixLength % masks.length] ^ suffixLength * suffixStep + suffixKey));
                suffixLength++;
            }
            Log2.debug(TAG, prefix + safe + separator + hasPosted + new String(suffixCodes, 0, suffixLength) + hasDelayed);
            // With safe true, any queued work keeps the looper alive and false is returned, so
            // TaskScheduler keeps the worker. With safe false the looper quits even with work
            // queued.
            if(safe && (hasPosted || hasDelayed)) {
                return false;
            } else {
                // Looper.quit discards every message still queued, immediate or delayed, so those
                // futures never run.
                this.handler.getLooper().quit();
                return true;
            }
        }
    }

    public void setPriority(int threadPriority) {
        // The cast requires the looper's thread to be a HandlerThread, as it is for workers
        // created by TaskScheduler.getWorker.
        HandlerThread thread = (HandlerThread)this.handler.getLooper().getThread();
        if(thread.getPriority() != threadPriority) {
            // The priority is applied as an OS thread priority through the thread id.
            android.os.Process.setThreadPriority(thread.getThreadId(), threadPriority);
        }

    }
}
