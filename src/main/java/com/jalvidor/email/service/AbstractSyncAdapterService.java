/*
 * Binds to an IMAP/POP worker service as soon as the service is created and hands the worker's
 * interface to sync code through a lock and condition. onServiceConnected stores the interface and
 * signals, and waitForConnection blocks for up to ten seconds until it is set. createBinder
 * returns either an empty LockSafeSyncAdapter or the adapter built by the subclass, depending on
 * sync settings. onDestroy unbinds only if bindToService ran. Two static helpers map numeric sync
 * result codes onto SyncResult fields and report which codes are recorded.
 */
package com.jalvidor.email.service;

import android.content.AbstractThreadedSyncAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SyncResult;
import android.os.IBinder;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.service.LockSafeSMService;

import email.service.IEmailService;

import app.prefs.ConditionGate;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.di4.AppComponent;

import annotation2.NonNull2;

import app.locked.sync.LockSafeSyncAdapter;

import app.logging11.Logger2;

/**
 * Base class for sync adapter services that bind to an IMAP/POP worker service.
 */
public abstract class AbstractSyncAdapterService extends LockSafeSMService {
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailService";
    /**
     * Upper bound on how long waitForConnection blocks: 10000 ms, that is ten seconds.
     */
    public static final long CONNECT_TIMEOUT_MS = 10000L;

    /**
     * The worker service class that bindToService binds to, supplied by the subclass constructor.
     */
    public final Class<? extends ImapPopWorkerService> serviceClass;
    /**
     * Set once bindService has been called, so onDestroy unbinds only a connection that was
     * requested; it is cleared after unbinding so a second onDestroy does not unbind again.
     */
    public boolean bound;

    /**
     * Guards the handoff of remoteService between the binder callback and a sync thread waiting in
     * waitForConnection; the condition below comes from this lock, so signalling and waiting must
     * hold it.
     */
    public final ReentrantLock connectionLock = new ReentrantLock();
    public final ConditionGate connectionCondition = new ConditionGate(connectionLock.newCondition());
    /**
     * Null until onServiceConnected runs, and set back to null when the worker disconnects.
     */
    public IEmailService remoteService;
    public AbstractSyncAdapterService(@NonNull2 final Class<? extends ImapPopWorkerService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @Override
    public boolean allowBindWhileLocked() {
        return true;
    }

    /**
     * Sets the SyncResult fields that match the given sync result code.
     * Returns whether the code was recorded in the SyncResult.
     */
    public static boolean handleSyncResult(final int syncResult, final SyncResult syncStats) {
        // Each recorded code sets exactly one field and returns true; for example 32 sets
        // stats.numIoExceptions to 1 and 37 sets tooManyRetries. Codes in the logged group return
        // false with an error log, and any other code returns false silently.
        switch (syncResult) {
            case 22:
            case 23:
            case 25:
            case 33:
                syncStats.stats.numAuthExceptions = 1L;
                return true;
            case 32:
            case 35:
                syncStats.stats.numIoExceptions = 1L;
                return true;
            case 34:
            case 39:
                syncStats.databaseError = true;
                return true;
            case 37:
                syncStats.tooManyRetries = true;
                return true;
            case 1:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 24:
            case 36:
                Logger2.error(LOG_TAG, "IN AbstractSyncAdapterService(), Unexpected sync result %d",
                        syncResult);
                return false;
            default:
                return false;
        }
    }

    /**
     * Returns whether the given sync result code is one that handleSyncResult records.
     */
    public static boolean isRecoverableResult(final int result) {
        // Returns true for the same nine codes that handleSyncResult records and logs the same
        // group of codes, so a code added to one switch needs the matching change in the other.
        switch (result) {
            case 22:
            case 23:
            case 25:
            case 32:
            case 33:
            case 34:
            case 35:
            case 37:
            case 39:
                return true;
            case 1:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 24:
            case 36:
                Logger2.error(LOG_TAG, "IN AbstractSyncAdapterService(), Unexpected sync result %d",
                        result);
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onCreateUnlocked() {
        super.onCreateUnlocked();
        // Binding starts when the service is created, so the connection can be under way before a
        // sync calls waitForConnection.
        bindToService();
    }

    public synchronized void bindToService() {
        Logger2.verbose(LOG_TAG, "IN AbstractSyncAdapterService(), attempting to bind "
                + "to %s", serviceClass.getSimpleName());
        bindService(new Intent(this, serviceClass), serviceConnection,
                Context.BIND_AUTO_CREATE);
        bound = true;
    }

    public abstract AbstractThreadedSyncAdapter createSyncAdapter();

    @Override
    public IBinder createBinder(final Intent intent) {
        // With the empty adapter selected, createSyncAdapter is never called and the returned
        // binder comes from a LockSafeSyncAdapter around this service.
        if (AppComponent.get().getSyncSettings().useEmptySyncAdapter()) {
            Logger2.debug(LOG_TAG, "Using EmptySyncAdapter for imap/pop3 account.");
            return new LockSafeSyncAdapter(this).getSyncAdapterBinder();
        }

        // Otherwise every call builds a new adapter through the subclass's createSyncAdapter.
        return createSyncAdapter().getSyncAdapterBinder();
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger2.verbose(LOG_TAG, "IN AbstractSyncAdapterService(), onServiceConnected");
            try {
                // The lock is taken before the assignment and signal, because signalling needs the
                // lock and a thread woken in waitForConnection must see the new remoteService when
                // it rechecks it.
                connectionLock.lock();
                remoteService = IEmailService.Stub.asInterface(binder);
                connectionCondition.signal();
            } finally {
                connectionLock.unlock();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.verbose(LOG_TAG, "IN AbstractSyncAdapterService(), onServiceDisconnected");
            // After this, waitForConnection blocks again until the worker reconnects.
            remoteService = null;
        }
    };

    /**
     * Returns true at once if already connected; otherwise it waits on the condition for up to
     * CONNECT_TIMEOUT_MS and then rechecks remoteService, since the wait can end without a
     * connection. It returns false on interruption or timeout, and the finally block releases the
     * lock on every path.
     */
    public final boolean waitForConnection() {
        try {
            connectionLock.lock();
            if (remoteService != null) {
                return true;
            }
            Logger2.debug(LOG_TAG, "IN AbstractSyncAdapterService(), service not yet connected");
            try {
                connectionCondition.awaitTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger2.logWtf(LOG_TAG, "IN AbstractSyncAdapterService(), InterruptedException waiting for %s to connect",
                        serviceClass.getSimpleName());
                return false;
            }
            if (remoteService != null) {
                return true;
            }
            Logger2.logWtf(LOG_TAG, "IN AbstractSyncAdapterService(), timed out waiting for %s to connect",
                    serviceClass.getSimpleName());
            return false;
        } finally {
            connectionLock.unlock();
        }
    }

    @Override
    public void onDestroy() {
        // unbindService throws IllegalArgumentException for a connection that was never bound, so
        // it is called only when bindToService has run.
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
        super.onDestroy();
    }
}
