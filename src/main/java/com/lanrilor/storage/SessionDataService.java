package com.lanrilor.storage;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.RestrictTo;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.zenvero.SessionData;

import com.lanrilor.event.GetSessionDataWorker;
import com.lanrilor.event.SetSessionDataWorker;

import app.util2.BundleUtilityKt;
import app.util2.Logger2;

import java.util.concurrent.TimeUnit;

import annotation2.NonNull2;
import annotation2.Nullable2;
import annotation2.VisibleForTesting2;

/**
 * Facade for the session data storage. Reads and writes are enqueued as work requests and
 * the replies are delivered to a {@link DataCallbackHandler} through a {@link Messenger}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SessionDataService
{

    /**
     * Tag used for logging.
     */
    public static final String LOG_TAG = "SessionDataStrServ";

    /**
     * Name of the Data callback passed to the {@link Bundle} that will keep the API level name
     * for the session data.
     */
    public static final String KEY_NAME = "name";

    /**
     * Name of the Session Data Bundle to be sent and received through the Message exchange system.
     */
    public static final String KEY_DATA = "data";

    /**
     * Message type that will be used for the {@link DataCallbackHandler}.
     */

    public static final int WHAT_DATA = 1;

    /**
     * Delegate instance that actually does the storage.Per process basis
     */
    public static final SessionData delegate = new SessionData();

    /**
     * Delegates to {@link SessionData#markRetrievalPending()}.
     */
    public static void ensureInitialized()
    {
        delegate.markRetrievalPending();
    }
    /**
     * Returns the data map held by the delegate.
     */
    public static Bundle getData()
    {
        return delegate.getDataCopy();
    }

    public static void setData(final Bundle dataMap)
    {
        delegate.finishRetrieval(dataMap);
    }


    public static WorkRequest enqueueGet(@NonNull2 Context context,
                                         @NonNull2 String name,
                                         @NonNull2 DataCallbackHandler callback)
    {
        Logger2.info(LOG_TAG, "getData " + name + " : " + callback);

        WorkRequest workRequest = null;
        OneTimeWorkRequest getter2;
        // Check if the callback is set
        if(callback == null) Logger2.warn(LOG_TAG,
                "Get Data is deferred as callback is not set");
        else
        {
            // Prepare the get data worker
            Data.Builder builder = new Data.Builder();
            builder.putString(KEY_NAME, name);
            getter2 = new OneTimeWorkRequest
                    .Builder(GetSessionDataWorker.class)
                    .setInputData(builder.build())
                    .build()
                ;

            // Prepare the completion observer
            final WorkManager instance = WorkManager.getInstance(context);

            SessionWorkObserver.observe(context, getter2, callback, instance);
            Logger2.info(LOG_TAG, "Enqueue GET " + getter2.getId());
            instance.enqueueUniqueWork("getter_" + name, ExistingWorkPolicy.REPLACE, getter2);
            workRequest = getter2;
        }
        return workRequest;
    }


    public static SessionDataService client = null;

    public static SessionDataService getInstance()
    {
        if (client == null) client = new SessionDataService();
        return client;

    }

    public static void enqueueSet(@NonNull2 Context context,
                                  @NonNull2 String name,
                                  @Nullable2 Bundle data_)
    {
        Logger2.info(LOG_TAG, "setData " + name);
        Data.Builder builder = new Data.Builder();
        builder.putString(KEY_NAME, name);
        if (data_!= null)
        {
            builder.putAll(BundleUtilityKt.bundleToMap(data_));

        }
        final OneTimeWorkRequest setter = new OneTimeWorkRequest
                .Builder(SetSessionDataWorker.class)
                .setInputData(builder.build())
                .build();

        Logger2.info(LOG_TAG, "Enqueue SET " + setter.getId());
        WorkManager.getInstance(context).enqueueUniqueWork("setter_" + name, ExistingWorkPolicy.REPLACE, setter);
    }


    @VisibleForTesting2
    public static void  setInstance(SessionDataService client)
    {
        SessionDataService.client = client;
    }



    /**
     * Returns the session data with the specified name, blocking the current thread until
     * the data is retrieved or the timeout passes; null if no data was found.
     * @param name of the Session Data
     * @param timeout of the waiting  thread operation
     * @param timeUnit for the timeout
     * @return the data or null when it's not found
     */
    @Nullable2
    public Bundle awaitData(@NonNull2 String name, int timeout, @NonNull2 TimeUnit timeUnit)
            throws InterruptedException
    {
        return delegate.getBundle(name, timeout, timeUnit);
    }

    /**
     * Checks whether a request for session data can be answered right away.
     * @return the answer of the delegate
     */
    public boolean hasData()
    {
        return delegate.hasData();
    }

    public void restoreFromAlarm(Context context)
    {
        Logger2.info(LOG_TAG, "onGetData");

        // Try to restore the storage again
        if(!hasData())
        {
            Logger2.debug(LOG_TAG, "onGetData: data map is empty");

            // Data failed to restore from memory, try the alarms
            PendingIntent pending = SessionDataStorageWorkerReceiver.getScheduledIntent(context);
            if(pending != null)
            {
                Logger2.debug(LOG_TAG, "onGetData: retrieving data map from alarm manager");

                SessionDataStorageWorkerReceiver.fireAlarm(context, pending);
            }
        }
    }

    public void storeAndSync(Context context, final String name, final Bundle data)
    {
        Logger2.info(LOG_TAG, "onSetData");

        try
        {
            delegate.putBundle(name, data, 10, TimeUnit.SECONDS);
        }
        catch(InterruptedException ie)
        {
            Logger2.error(LOG_TAG, "onSetData: could not set data " + name, ie);
        }

        // Push this data to the alarm manager.
        syncToAlarm(context);
    }

    /**
     * Schedules or cancels the alarm that keeps the current data map.
     */
    public final void syncToAlarm(Context context)
    {
        SessionDataStorageWorkerReceiver.scheduleAlarm(context, getData());
    }

    public void replyData(final String name, @Nullable2 Bundle data,
                          final DataCallbackHandler callback)
    {
        final Message any = new Message();

        // Messaging fields, set the type
        any.what = WHAT_DATA;

        // Set the data
        final Bundle bundle = new Bundle(1);
        if(data != null)
        {
            bundle.putString(KEY_NAME, name);
            bundle.putParcelable(KEY_DATA, data);
        }
        any.setData(bundle);

        // Send it through the messenger
        final Messenger messenger = new Messenger(callback);
        try
        {
            messenger.send(any);
        }
        catch(RemoteException e)
        {
            Logger2.error(LOG_TAG, "could not send data back to messenger", e);
        }
    }

    /**
     * Handler that receives the session data replies.
     */
    public static class DataCallbackHandler
            extends Handler
    {

        public DataCallbackHandler() {
        }

        public DataCallbackHandler(final Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg)
        {
            if(msg.what != WHAT_DATA) return;
            Logger2.debug(LOG_TAG, "get data message received");

            final Bundle bundle = msg.getData();
            onData(bundle.getString(KEY_NAME), (Bundle) bundle.getParcelable(KEY_DATA));
        }

        public void onData(final String name, final Bundle data)
        {
        }
    }

}
