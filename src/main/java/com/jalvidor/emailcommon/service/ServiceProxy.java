package com.jalvidor.emailcommon.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Debug;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogUtils;

/**
 * This abstract class handles the creation of a proxied connection to a remote service, and
 * then calls the remote service when the connection is established.  Because the noted call
 * can be interrupted, we provide the means to wait for the task to finish, similar to wait()
 *
 */
public abstract class ServiceProxy {
    /**
     * Off by default; nothing in this class reads it.
     */
    private static final boolean DEBUG = false;

    private final ProxyConnection connection = new ProxyConnection();

    private final @NonNull Intent intent;
    private final @NonNull Context context;

    private final @NonNull String logTag;

    /**
     * Replaced by the name given to startTask.
     */
    private String name = " unnamed";
    /**
     * Read only when awaitCompletion starts waiting, so later changes affect later waits only.
     */
    private int timeoutSeconds = 45;
    private boolean taskSet = false;

    public static final String FORCE_SHUTDOWN = "ServiceProxy.FORCE_SHUTDOWN";

    /**
     * Our ProxyConnection manages the binding to and unbinding from the service.  It works in
     * conjunction with the interface ProxyTask.
     */
    @VisibleForTesting
    public class ProxyConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder binder) {
            // With no binder the task never runs, nothing unbinds and nothing notifies, so a
            // waiter is released only by its timeout.
            if (binder == null) {
                LogUtils.d(logTag, "Null binder specified in ServiceProxy");
                return;
            }

            onServiceBound(binder);

            // onServiceConnected is delivered on the main thread, so the remote call runs on a
            // worker thread to avoid blocking it.
            runInThread(() -> {
                try {
                    task.execute();
                } catch (RemoteException e) {
                    LogUtils.e(logTag, e, "RemoteException thrown running mTask!");
                } finally {
                    // Unbinding sits in finally so the service is released even when the task
                    // throws RemoteException. A failed unbind is only logged, so the waiter is
                    // still notified.
                    try {
                        context.unbindService(getConnection());
                    } catch (RuntimeException e) {
                        LogUtils.e(logTag, e, "RuntimeException when trying to unbind from service");
                    }
                }

                // We are done, set unbound to true
                unbound = true;

                // Say we're done!
                synchronized (getConnection()) {
                    getConnection().notify();
                }
            });
        }

        /**
         * Nothing to clean up here; unbinding is done by the worker thread once the task has
         * finished.
         */
        @Override
        public void onServiceDisconnected(final ComponentName name) {
        }

        /**
         * Executes a runnable in a background thread.  We expose this functionality so
         * tests can disable this async behavior.
         */
        @VisibleForTesting
        protected void runInThread(@NonNull Runnable runnable) {
            (new Thread(runnable)).start();
        }
    }

    /**
     * ProxyTask is the interface we use to call into the remote service
     */
    public interface ProxyTask {
        void execute() throws RemoteException;
    }

    // The Task to be executed by proxy
    private ProxyTask task;

    // The time at which we started the task
    private long startTime;

    // Turns to true after the task has run and the service was unbound
    private boolean unbound = false;

    /**
     * Construct a ServiceProxy from the passed in Context and Intent via inheritance
     * @param _context the Context we should use for binding/unbinding
     * @param _intent the Intent that describes the Service we wish to bind to
     */
    public ServiceProxy(@NonNull final Context _context, @NonNull final Intent _intent) {
        context = _context;
        intent = _intent;
        logTag = getClass().getSimpleName();

        if (Debug.isDebuggerConnected()) {
            // Quadruples the timeout while a debugger is attached, e.g. 45 s becomes 180 s. A
            // later setTimeout call replaces this value.
            timeoutSeconds <<= 2;
        }
    }

    /**
     * Set the timeout for task execution. By default, this value is 45 seconds. This method
     * must be called before the task is executed
     * @param secs seconds
     * @return this
     */
    public @NonNull ServiceProxy setTimeout(final int secs) {
        timeoutSeconds = secs;
        return this;
    }

    public int getTimeout() {
        return timeoutSeconds;
    }

    /**
     * Executes a task in the background. The caller must manage whether or not to wait for completion
     */
    protected void startTask(@NonNull final ProxyTask proxyTask, @NonNull final String name) throws IllegalStateException
    {
        // Each ServiceProxy binds and runs exactly one task; a second call throws even after the
        // first task has finished.
        if (taskSet) {
            throw new IllegalStateException("Cannot call setTask twice on the same ServiceProxy.");
        }
        taskSet = true;

        this.name = name;

        task = proxyTask;
        startTime = System.currentTimeMillis();

        // Bind to the service; onServiceConnected will be called when this is complete
        context.bindService(intent, getConnection(), Context.BIND_AUTO_CREATE);
    }

    protected void awaitCompletion() {
        // wait() blocks for up to the full timeout, which must never happen on the main looper
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("This cannot be called on the main thread.");
        }

        synchronized (getConnection()) {
            System.currentTimeMillis();
            try {
                // Returns either on notify or when the timeout elapses, and the caller cannot tell
                // which. The 1000L keeps the product in long arithmetic.
                getConnection().wait(timeoutSeconds * 1000L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Start a task to execute in the background. This method does not return until the task is
     * completed.
     */
    protected void executeAndWait(@NonNull final ProxyTask proxyTask, @NonNull final String name) {
        // The monitor is held from before binding until wait() releases it. The worker must take
        // the same monitor to notify, so its notify cannot arrive before this thread is waiting.
        synchronized (getConnection()) {
            startTask(proxyTask, name);
            awaitCompletion();
        }
    }

    @NonNull @VisibleForTesting
    protected ProxyConnection getConnection() {
        return connection;
    }

    /**
     * Call the remote service's methods via the passed-in IBinder; invoked
     * when onServiceConnected is called
     * @param binder the IBinder as delivered by onServiceConnected
     */
    public abstract void onServiceBound(IBinder binder);
}
