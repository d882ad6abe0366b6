package com.lanrilor.sdk.p2p;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.util.concurrent.TimeUnit;

/**
 * Data exchange channel between SDK applications; any data to be exchanged should be
 * saved to and retrievable from a persisting object with this interface implemented
 */
public interface P2PChannel
{
    /**
     * Fetches Bundle of an existing data object. In a synchronous call; this should not be
     * called from the UI thread.
     *
     * @param timeout timeout value until which we wait for the data to be fetched
     * @param unit TimeUnit value the timeout value represents
     * @return Bundle of existing data object
     * @throws InterruptedException
     */
    @WorkerThread
    Bundle fetchLocalData(int timeout, TimeUnit unit) throws InterruptedException;

    /**
     * Fetch data synchronously from other SDK-embedded apps. This call should not be made from UI thread.
     * @param timeout Amount of time to wait
     * @param unit Unit of timeout
     * @param minimumApps Maximum number of SDK-embedded apps to wait for
     * @return Valid exchanged data; return {@code null} if invalid or if time-out
     * @throws InterruptedException
     */
    @WorkerThread
    Bundle fetchData(int timeout, final TimeUnit unit, int minimumApps) throws InterruptedException;

    /**
     * Pushes data to other SDK-embedded apps. For notifying of data changes without pulling
     * app data
     */
    void pushData();

    /**
     * Merges data from other SDK-embedded apps if the received data is preferred based on
     * a predetermined criteria.
     *
     * @param source Component of the SDK app sharing the data
     * @param dataOwner Bundle holding the data from other SDK app
     * @param protocolVersion P2P protocol version used by the source
     * @return True if the received data was preferred, false otherwise
     */
    boolean mergeData(@NonNull ComponentName source, Bundle dataOwner, int protocolVersion);

    /**
     * See {@code AbstractP2PChannel.pullData()} for description
     */
    void pullData();

    /**
     * Checks whether the entity trying to access the service is permitted
     *
     * @param context    Context in which this runs
     * @param permission permission level required for the service
     * @return true if the entity trying to access is permitted
     */
    boolean checkServiceSecurity(Context context, String permission);

    /**
     * Save method for all reading channels which can receive
     * data, then the data must be saved. This can be an overriding
     * method too. Custom implementation can be implemented as per the application
     * requirement
     *
     * @param data The {@link Bundle} used for processing
     * @return True if the data was saved successfully and false otherwise
     */
    boolean saveData(Bundle data);

    /**
     * Check for writing channels that only data sent out will not be
     * persisted. For all reading channels which can receive
     * data, then the data must be persisted. This can be an overriding
     * method too. Custom implementation can be implemented as per the application
     *
     * @return True if these writing channels can persist data
     * false is these writing channels cannot persist data
     */
    boolean isPersistent();

    /**
     * Compares the contents (elements) of one bundle against the other
     *
     * @param bundle1 One bundle
     * @param bundle2 Another bundle
     * @return True if their contents equal otherwise false
     */
    boolean areBundlesEqual(Bundle bundle1, Bundle bundle2);


    /**
     * Notifies the service {@code to} on behalf of {@code from}.
     */
    void notifyService(ComponentName from, ComponentName to);

    /**
     * Specifies the flattened component in which the receiver service will be started.
     */
    @NonNull
    ComponentName getServiceComponent(@NonNull Context context);

    /**
     * Returns a unique key generated for this channel.
     */
    String getSourceKey();

    /**
     * Gets the name of the channel extending this abstract class.
     *
     * @return the name of the channel
     */
    String getChannelName();
}
