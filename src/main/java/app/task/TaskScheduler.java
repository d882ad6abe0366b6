/*
 * Hands out one KeyedWorker per caller-supplied key, each on its own HandlerThread, and routes
 * posting, cancelling, pending checks, priority changes and shutdown to it. The shared INSTANCE
 * owns a separate HandlerThread. Its handler receives this object and IDLE_TIMEOUT through a
 * reflective call at construction and again at the end of every run(), and run() quits and forgets
 * workers idle longer than that timeout. Workers are created only by post, submit and their
 * delayed forms, while cancel, pending checks and setPriority never start a thread. Changes to
 * workers and priorities happen only while holding this object's monitor.
 */
package app.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import logging.Log2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import codec.BlueMask;
import codec.CharCodec;
import codec.CodeCursor;
import codec.GreenMask;
import codec.GreyMask;
import codec.KeyTable;
import codec.MixedDecoder;
import codec.PairDecoder;
import codec.PinkMask;
import codec.SaltedDecoder;
import codec.ShortDecoder;
import codec.TealMask;

/**
 * As a Runnable, run() performs the idle sweep; as an UncaughtExceptionHandler, it logs failures
 * of the threads it is set on.
 */
public class TaskScheduler implements Thread.UncaughtExceptionHandler, Runnable {
    public static final String TAG = "";
    /**
     * Idle limit in milliseconds, compared against each worker's lastUsed in run() and passed in
     * both reflective calls on handler. IDLE_TIMEOUT_MS holds the same number as an int.
     */
    public static final long IDLE_TIMEOUT = 60000L;
    /**
     * Matches the default used for worker threads with no entry in priorities and the priority
     * given to the scheduler's own thread.
     */
    public static final int PRIORITY = 1;
    public static final int IDLE_TIMEOUT_MS = 60000;
    /**
     * Built in the class's static initialization, so the scheduler thread starts on first use of
     * TaskScheduler.
     */
    public static TaskScheduler INSTANCE = new TaskScheduler();
    public final Handler handler;
    /**
     * An entry exists from successful creation in getWorker until quit, clear or the idle sweep
     * removes it; ConcurrentHashMap rejects a null key with NullPointerException.
     */
    public final ConcurrentHashMap<Object, KeyedWorker> workers = new ConcurrentHashMap<>();
    /**
     * Read only when a worker is created; as a plain HashMap it is touched only under this
     * object's monitor.
     */
    public final HashMap<Object, Integer> priorities = new HashMap<>();

    public TaskScheduler() {
        try {
            // The thread name is decoded from encoded text with two GreyMask-derived keys.
            HandlerThread thread = new HandlerThread(SaltedDecoder.decode("",
                    (short) (GreyMask.get() ^ 0xffffe4ee), (short) (GreyMask.get() ^ 0xffffcb40)), 1);
            // Started before getLooper, which waits until the new thread has prepared its looper.
            thread.start();
            this.handler = new Handler(thread.getLooper());

            // Reflective call on the handler with this instance and the idle timeout
            short classKey = (short) (BlueMask.get() ^ 0x3df3);
            // Class name for the reflective call, decoded character by character with masks from
            // KeyTable and a BlueMask-derived key.
            int[] classCodes = new int[18];
            CodeCursor classCursor = new CodeCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int ch = classCursor.next();
                CharCodec codec = CharCodec.of(ch);
                int value = codec.toValue(ch);
                short[] masks = KeyTable.MASKS;
                classCodes[classLength] = codec.toChar(value - (masks[classLength % masks.length] ^ classKey + classLength));
                classLength++;
            }
            Class<?> targetClass = Class.forName(new String(classCodes, 0, classLength));
            short typeKey = (short) (PinkMask.get() ^ 0xffffee2f);
            short typeOffset = (short) (PinkMask.get() ^ 0xffffd4eb);
            int[] typeCodes = new int[18];
            CodeCursor typeCursor = new CodeCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int ch = typeCursor.next();
                CharCodec codec = CharCodec.of(ch);
                typeCodes[typeLength] = codec.toChar(codec.toValue(ch) - (typeKey + typeLength) - typeOffset);
                typeLength++;
            }
            Class[] parameterTypes = new Class[]{Class.forName(new String(typeCodes, 0, typeLength)), long.class};
            // The arguments match the parameter types: this scheduler for the decoded type and the
            // 60000 ms timeout for long.
            Object[] arguments = new Object[]{this, IDLE_TIMEOUT};
            Method method = targetClass.getMethod(KeyTable.unshift("", (short) (BlueMask.get() ^ 0x9ce)), parameterTypes);
            try {
                method.setAccessible(true);
                method.invoke(this.handler, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable t) {
            // Any failure leaves the constructor as is. Because INSTANCE is built during static
            // initialization, a failure that is not an Error surfaces as
            // ExceptionInInitializerError.
            throw sneakyThrow(t);
        }
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized boolean cancel(Object key, Runnable runnable) {
        // Returns false when no worker exists for the key; a cancel never creates one.
        return this.cancelTask(key, runnable);
    }

    public synchronized boolean cancelCallable(Object key, Callable callable) {
        return this.cancelTask(key, callable);
    }

    public final boolean cancelTask(Object key, Object task) {
        KeyedWorker worker = this.getWorker(key, false);
        return worker != null?worker.cancel(task):false;
    }

    public boolean isRunnableNotPending(Object key, Runnable runnable) {
        return this.isNotPending(key, runnable);
    }

    public boolean isCallableNotPending(Object key, Callable callable) {
        return this.isNotPending(key, callable);
    }

    public final boolean isNotPending(Object name, Object task) {
        KeyedWorker worker = this.getWorker(name, false);
        // A missing worker counts as not pending, so an unknown key always gives true.
        return worker == null || worker.isAbsent(task);
    }

    /**
     * With create false this is only a lookup and returns null for an unknown key. With create
     * true it builds, starts and stores a worker, or returns null if the thread yields no looper.
     */
    public KeyedWorker getWorker(Object name, boolean create) {
        try {
            synchronized(this) {
                KeyedWorker worker = this.workers.get(name);
                if(worker == null && create) {
                    // For example, setPriority("io", 10) before the first post to "io" gives that
                    // thread priority 10; otherwise it gets 1.
                    Integer priority = this.priorities.get(name);
                    if(priority == null) {
                        priority = 1;
                    }

                    short prefixKey = (short) (GreyMask.get() ^ 0xffffa574);
                    int[] prefixCodes = new int[2];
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
                    // The thread name is a decoded two-character prefix followed by the key's
                    // string form.
                    String threadName = new String(prefixCodes, 0, prefixLength) + name;
                    HandlerThread thread = new HandlerThread(threadName, priority.intValue());

                    // Reflective call on the new thread with this instance as its argument
                    short classKey = (short) (GreyMask.get() ^ 0xffffc9bf);
                    int[] classCodes = new int[16];
                    CodeCursor classCursor = new CodeCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int ch = classCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        classCodes[classLength] = codec.toChar(codec.toValue(ch) - (classKey + classKey + classKey + classLength));
                        classLength++;
                    }
                    // Class for the reflective call on the new thread, decoded with a
                    // GreyMask-derived key tripled plus the index.
                    Class<?> threadClass = Class.forName(new String(classCodes, 0, classLength));
                    short typeKey = (short) (GreenMask.get() ^ 0xffffc857);
                    short typeStep = (short) (GreenMask.get() ^ 0xfffffeee);
                    int[] typeCodes = new int[41];
                    CodeCursor typeCursor = new CodeCursor("");
                    int typeLength = 0;
                    while (typeCursor.hasNext()) {
                        int ch = typeCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        int value = codec.toValue(ch);
                        short[] masks = KeyTable.MASKS;
                        typeCodes[typeLength] = codec.toChar(value - (masks[typeLength % masks.length] ^ typeLength * typeStep + typeKey));
                        typeLength++;
                    }
                    Class[] parameterTypes = new Class[]{Class.forName(new String(typeCodes, 0, typeLength))};
                    Object[] arguments = new Object[]{this};
                    Method method = threadClass.getMethod(PairDecoder.decode("",
                            (short) (BlueMask.get() ^ 0x27b9), (short) (BlueMask.get() ^ 0x737b)), parameterTypes);
                    try {
                        method.setAccessible(true);
                        method.invoke(thread, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }

                    // The reflective call above runs on the thread object before it starts.
                    thread.start();
                    // Blocks until the looper is prepared and returns null only if the thread is
                    // not alive. In that case the error is logged, nothing is stored and the
                    // caller gets null.
                    Looper looper = thread.getLooper();
                    if(looper == null) {
                        short messageKey = (short) (TealMask.get() ^ 0xffffd7fd);
                        int[] messageCodes = new int[40];
                        CodeCursor messageCursor = new CodeCursor("");
                        int messageLength = 0;
                        while (messageCursor.hasNext()) {
                            int ch = messageCursor.next();
                            CharCodec codec = CharCodec.of(ch);
                            messageCodes[messageLength] = codec.toChar((messageKey ^ messageLength) + codec.toValue(ch));
                            messageLength++;
                        }
                        Log2.error(TAG, new String(messageCodes, 0, messageLength));
                        return null;
                    }

                    Handler workerHandler = new Handler(looper);
                    worker = new KeyedWorker(workerHandler);
                    // Stored only after the looper exists, so every worker in the map had a live
                    // handler at creation.
                    this.workers.put(name, worker);
                }

                return worker;
            }
        } catch (Throwable t) {
            // Checked exceptions from the reflective steps leave unchecked, though the method
            // declares none.
            throw sneakyThrow(t);
        }
    }

    public CallbackFuture<Boolean> post(Object key, Runnable runnable) {
        // A delay of -1 makes KeyedWorker post immediately.
        return this.postDelayed(key, runnable, -1L);
    }

    public <T> CallbackFuture<T> submit(Object key, Callable<T> callable) {
        return this.submitDelayed(key, callable, -1L);
    }

    public synchronized CallbackFuture<Boolean> postDelayed(Object key, Runnable runnable, long delay) {
        KeyedWorker worker = this.getWorker(key, true);
        // The result is null when getWorker found no looper or when the worker's handler rejected
        // the message.
        if(worker != null) {
            return worker.schedule(runnable, delay);
        }
        Log2.error(TAG, "");
        return null;
    }

    public synchronized <T> CallbackFuture<T> submitDelayed(Object key, Callable<T> callable, long delay) {
        KeyedWorker worker = this.getWorker(key, true);
        if(worker != null) {
            return worker.submit(callable, delay);
        }
        Log2.error(TAG, "");
        return null;
    }

    public synchronized TaskScheduler quit(Object key, boolean safe) throws Throwable {
        KeyedWorker worker = this.workers.get(key);
        // A worker is forgotten only when quit2 actually quit it. With safe true and work queued,
        // or on the looper quit2 refuses to stop, it stays and keeps accepting tasks.
        if(worker != null && worker.quit2(safe)) {
            this.workers.remove(key);
        }

        return this;
    }

    public synchronized TaskScheduler setPriority(Object key, int threadPriority) {
        // Stored even when no worker exists yet, so the next creation for this key uses it.
        this.priorities.put(key, threadPriority);
        KeyedWorker worker = this.getWorker(key, false);
        if(worker != null) {
            worker.setPriority(threadPriority);
        }

        return this;
    }

    public synchronized void clear() throws Throwable {
        Iterator<Map.Entry<Object, KeyedWorker>> iterator = this.workers.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<Object, KeyedWorker> entry = iterator.next();
            // quit2(false) discards queued work, and the entry is removed even when quit2 returns
            // false. An exception from quit2 ends the loop, leaving later workers and all
            // priorities in place.
            entry.getValue().quit2(false);
            iterator.remove();
        }

        this.priorities.clear();
    }

    @Override
    public void run() {
        try {
            synchronized(this) {
                // Keys are copied first because workers are removed inside the loop, so iteration
                // runs over a fixed set.
                HashSet keys = new HashSet(this.workers.keySet());
                long now = System.currentTimeMillis();
                Iterator iterator = keys.iterator();

                while(iterator.hasNext()) {
                    Object key = iterator.next();
                    KeyedWorker worker = this.workers.get(key);
                    // For example, lastUsed 10000 and now 75000 give 65000 > 60000, so the worker
                    // qualifies; a gap of exactly 60000 does not.
                    if(worker != null && now - worker.lastUsed > IDLE_TIMEOUT) {
                        Log2.debug(TAG, ShortDecoder.decode("", (short) (GreenMask.get() ^ 0xffffc3b9)) + key + MixedDecoder.decode("",
                                (short) (GreyMask.get() ^ 0xffff8ddb), (short) (GreyMask.get() ^ 0xffffa671)));
                        // quit2(true) refuses while the worker still has queued messages, so an
                        // idle but loaded worker survives until a later sweep.
                        if(worker.quit2(true)) {
                            Log.d(TAG, KeyTable.unscramble("", (short) (PinkMask.get() ^ 0xfffff8c9)) + key);
                            this.workers.remove(key);
                        }
                    }
                }

                // Reflective call on the handler that repeats this check after the idle timeout
                Handler scheduleHandler = this.handler;
                // Class, parameter type and method name for the closing reflective call are
                // decoded here, each with its own formula and mask-derived keys.
                short classKey = (short) (TealMask.get() ^ 0xffffd3c8);
                short classStep = (short) (TealMask.get() ^ 0xfffff4cc);
                int[] classCodes = new int[18];
                CodeCursor classCursor = new CodeCursor("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int ch = classCursor.next();
                    CharCodec codec = CharCodec.of(ch);
                    classCodes[classLength] = codec.toChar(codec.toValue(ch) - (classLength * classStep ^ classKey));
                    classLength++;
                }
                Class<?> targetClass = Class.forName(new String(classCodes, 0, classLength));
                short typeKey = (short) (GreyMask.get() ^ 0xffff986c);
                short typeStep = (short) (GreyMask.get() ^ 0xffffe032);
                int[] typeCodes = new int[18];
                CodeCursor typeCursor = new CodeCursor("");
                int typeLength = 0;
                while (typeCursor.hasNext()) {
                    int ch = typeCursor.next();
                    CharCodec codec = CharCodec.of(ch);
                    int value = codec.toValue(ch);
                    short[] masks = KeyTable.MASKS;
                    typeCodes[typeLength] = codec.toChar((masks[typeLength % masks.length] ^ typeKey + typeKey + typeLength * typeStep) + value);
                    typeLength++;
                }
                Class[] parameterTypes = new Class[]{Class.forName(new String(typeCodes, 0, typeLength)), long.class};
                // The same arguments as the constructor's call: this scheduler and the timeout.
                Object[] arguments = new Object[]{this, IDLE_TIMEOUT};
                Method method = targetClass.getMethod(MixedDecoder.decodeSingle("", (short) (PinkMask.get() ^ 0xfffff828)), parameterTypes);
                try {
                    method.setAccessible(true);
                    method.invoke(scheduleHandler, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        } catch (Throwable t) {
            // Any failure in the sweep or the reflective call is rethrown unchecked on the
            // scheduler thread.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logs the thread's name after fixed text together with the throwable; it doesn't rethrow
        // or restart anything.
        Log2.error(TAG, "" + thread.getName(), ex);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(t), so the compiler
        // sees the branch end.
        throw (T) thrown;
    }
}
