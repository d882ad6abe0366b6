package com.jalvidor.exchange.service;

import android.content.AbstractThreadedSyncAdapter;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.app.v26support.SMService;
import com.jalvidor.common.app.v26support.ServiceCompat;

/**
 * Base of the services that host a sync adapter. The sync framework binds to such a service with
 * the action {@link #SYNC_ADAPTER_ACTION} and gets the binder of the service's sync adapter; any
 * other bind, start or create goes to the subclass's template methods. The priority the service
 * reports to {@link ServiceCompat} (foreground importance, network dependency) is its
 * {@link #getServiceConfig()}.
 */
public abstract class AbstractSyncAdapterService extends SMService {

    /** The action with which the sync framework binds to a sync adapter's service. */
    public static final String SYNC_ADAPTER_ACTION = "android.content.SyncAdapter";

    /**
     * @return the priority this service needs while it runs
     */
    @NonNull
    public abstract ServiceCompat.ServicePriorityInfo getServiceConfig();

    /**
     * @return the sync adapter this service hosts
     */
    @Nullable
    public abstract AbstractThreadedSyncAdapter getSyncAdapter();

    @NonNull
    @Override
    public ServiceCompat.ServicePriorityInfo getPriorityInfo() {
        return getServiceConfig();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onCreateService();
    }

    /**
     * Called once when the service is created, after it registered with {@link ServiceCompat}.
     */
    public void onCreateService() {
    }

    @Nullable
    @Override
    public IBinder onBind(@NonNull final Intent intent) {
        return onBindService(intent);
    }

    /**
     * Answers a bind: the sync framework's bind gets the sync adapter's binder; subclasses answer
     * their own actions and hand the rest to this method. Any other bind gets no binder.
     */
    @Nullable
    public IBinder onBindService(@NonNull final Intent intent) {
        if (SYNC_ADAPTER_ACTION.equals(intent.getAction())) {
            final AbstractThreadedSyncAdapter syncAdapter = getSyncAdapter();
            return syncAdapter != null ? syncAdapter.getSyncAdapterBinder() : null;
        }
        return null;
    }

    @Override
    public int onStartCommand(@Nullable final Intent intent, final int flags, final int startId) {
        return onStartCommandService(intent, flags, startId);
    }

    /**
     * Handles a start of the service; the result is what {@link #onStartCommand} answers (by
     * default the platform's: the service is restarted if its process is killed).
     */
    public int onStartCommandService(@Nullable final Intent intent, final int flags, final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
