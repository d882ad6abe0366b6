package com.lanrilor.storage;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.RestrictTo;

import com.lanrilor.sdk.AWJobIntentService;
import com.lanrilor.sdk.LanriLorSDKBaseIntentService;

import e.b.i0;
import e.b.j0;

import com.lanrilor.util.Logger;
import lib.core.storage.SessionDataMap;

import java.util.concurrent.TimeUnit;

/**
 * Job service that keeps named, non-persistent session data in memory. Data is stored with
 * {@link #storeSessionData} and handed back to a {@link SessionDataHandler} through
 * {@link #requestSessionData}. When the in-memory data is empty, it is restored through
 * {@link SessionDataStorageWorkerReceiver}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SessionDataStorageService extends AWJobIntentService
{
    private static final String TAG = "SessionDataStorageService";

    /**
     * Intent action to perform a get data.
     */
    public static final String ACTION_GET_SESSION_DATA = "com.lanrilor.storage.intent.action.GET_SESSION_DATA";

    /**
     * Intent action to perform a set data.
     */
    public static final String ACTION_SET_SESSION_DATA = "com.lanrilor.storage.intent.action.SET_SESSION_DATA";

    private static final String EXTRA_MESSENGER = "messenger";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_DATA = "data";

    /**
     * Value of Message.what that marks a reply to requestSessionData. SessionDataHandler ignores
     * every other value.
     */
    private static final int MSG_DATA_RESPONSE = 1;

    /**
     * Data map used for storage. This is shared between all instances of this class.
     */
    private static final SessionDataMap dataStore = new SessionDataMap();

    /**
     * Overriding {@link Handler} that needs to have
     * {@link SessionDataHandler#onDataReceived(String, Bundle)} overridden.
     */
    public static class SessionDataHandler extends Handler
    {
        /**
         * See {@link Handler#Handler()}.
         */
        @SuppressWarnings("unused")
        public SessionDataHandler()
        {

        }

        /**
         * See {@link Handler#Handler(Looper)}
         * @param looper the looper to run the handler on
         */
        @SuppressWarnings("unused")
        public SessionDataHandler(Looper looper)
        {
            super(looper);
        }

        /**
         * Called from {@link #handleMessage}.
         *
         * @param name the name of the data being retrieved
         * @param data the data assigned to the name argument
         */
        public void onDataReceived(String name, Bundle data)
        {

        }

        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MSG_DATA_RESPONSE)
            {
                Logger.logTaggedDebug("SessionDataStorageService", "get data message received");

                Bundle responseData = msg.getData();
                // If the key had no data, the reply bundle is empty, so both name and data arrive
                // here as null.
                onDataReceived(responseData.getString(EXTRA_NAME),
                        (Bundle)responseData.getParcelable(EXTRA_DATA));
            }
        }
    }

    /**
     * Clears all session data.
     */
    public static void clearSessionData()
    {
        // dataStore is static, so this clears the data for every instance and caller in the
        // process.
        dataStore.clear();
    }

    /**
     * Retrieves the data stored in this service.
     * @return keyed data stored by this service
     */
    public static Bundle getSessionData()
    {
        return dataStore.toBundle();
    }

    /**
     * Replaces session data map with a supplied one.
     * @param data data map to replace current data with
     */
    public static void replaceSessionData(Bundle data)
    {
        dataStore.replace(data);
    }

    /**
     * Get the component name for the {@link SessionDataStorageService}
     */
    public static ComponentName getComponentName(@i0 Context context)
    {
        return new ComponentName(context.getApplicationContext(), SessionDataStorageService.class);
    }

    /**
     * Get the session data for a key.
     *
     * @param context  Context object
     * @param key Key to get data for
     * @param handler Handler that informs the receiver when data is retrieved
     */
    public static void requestSessionData(@i0 Context context,
                                          @i0 String key,
                                          @i0 SessionDataHandler handler)
    {
        Logger.logTaggedDebug(TAG, "getData");
        Intent retrieveMessageIntent = (new Intent(ACTION_GET_SESSION_DATA))
                .setComponent(getComponentName(context));
        // The Messenger wraps the handler, so the reply is delivered on that handler's looper.
        retrieveMessageIntent.putExtra(EXTRA_MESSENGER, new Messenger(handler));
        retrieveMessageIntent.putExtra(EXTRA_NAME, key);
        // The work is only queued. This returns before the data is looked up, and the result
        // arrives later through the handler.
        LanriLorSDKBaseIntentService.enqueueService(context, retrieveMessageIntent,
                SessionDataStorageService.class);
    }

    /**
     * Store session data under a key.
     *
     * @param context  Context object
     * @param key Key to assign data to
     * @param data Data to assign to key
     */
    public static void storeSessionData(@i0 Context context,
                                        @i0 String key,
                                        @j0 Bundle data)
    {
        Logger.logTaggedDebug(TAG, "setData");
        Intent assignMessageIntent = (new Intent(ACTION_SET_SESSION_DATA))
                .setComponent(getComponentName(context));
        assignMessageIntent.putExtra(EXTRA_DATA, data);
        assignMessageIntent.putExtra(EXTRA_NAME, key);
        LanriLorSDKBaseIntentService.enqueueService(context,
                assignMessageIntent, SessionDataStorageService.class);
    }

    @Override
    public void handleAction(Intent intent)
    {
        // A null intent is ignored, and so is any action other than get or set.
        if (null == intent)
        {
            return;
        }

        String action = intent.getAction();

        if (ACTION_GET_SESSION_DATA.equals(action))
        {
            handleGetData(intent);
        }
        else if (ACTION_SET_SESSION_DATA.equals(action))
        {
            handleSetData(intent);
        }
    }

    private void handleGetData(Intent intent)
    {
        Logger.logTaggedDebug(TAG, "onGetData");
        Messenger messenger = intent.getParcelableExtra(EXTRA_MESSENGER);
        // Without a messenger there is no one to reply to, so the request is dropped.
        if (null != messenger)
        {
            // An empty map is restored from the data saved through the alarm PendingIntent, if one
            // exists. If none is found, the lookup below just waits on the empty map.
            if (!dataStore.hasData())
            {
                Logger.logTaggedDebug(TAG, "onGetData: data map is empty");
                PendingIntent pendingIntent = SessionDataStorageWorkerReceiver
                        .getScheduledIntent(this);
                if (null != pendingIntent)
                {
                    Logger.logTaggedDebug(TAG, "onGetData: retrieving data map from alarm manager");
                    SessionDataStorageWorkerReceiver.fireAlarm(this, pendingIntent);
                }
            }
            String key = intent.getStringExtra(EXTRA_NAME);
            Message message = new Message();
            message.what = MSG_DATA_RESPONSE;
            Bundle responseBundle = new Bundle(1);
            Bundle data = null;

            try
            {
                // Blocks this worker for up to 30 seconds waiting for the key. A null result or an
                // interrupt leaves the reply bundle empty.
                data = dataStore.get(key, 30, TimeUnit.SECONDS);
            }
            catch (InterruptedException e)
            {
                Logger.logTaggedException(TAG, "could not send data back to messenger", e);
            }

            if (null != data)
            {
                responseBundle.putString(EXTRA_NAME, key);
                responseBundle.putParcelable(EXTRA_DATA, data);
            }

            message.setData(responseBundle);

            try
            {
                // A reply is sent even when there is no data, so the caller's handler is called
                // either way.
                messenger.send(message);
            }
            catch (RemoteException e)
            {
                Logger.logTaggedException(TAG, "could not send data back to messenger", e);
            }
        }
    }

    private void handleSetData(Intent intent)
    {
        Logger.logTaggedDebug(TAG, "onSetData");
        Bundle data = intent.getParcelableExtra(EXTRA_DATA);
        String key = intent.getStringExtra(EXTRA_NAME);

        try
        {
            // Waits up to 10 seconds to store. If interrupted, the put is abandoned, but the map
            // is still published below.
            dataStore.put(key, data, 10, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            Logger.logTaggedException(TAG, "onSetData: could not set data " + key, e);
        }

        // After every set, a snapshot of the whole map is saved, not only the changed key. This is
        // what handleGetData restores from when the map is empty.
        publishSessionData();
    }

    private void publishSessionData()
    {
        SessionDataStorageWorkerReceiver.scheduleAlarm(this, getSessionData());
    }
}
