package com.lanrilor.sdk.p2p;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lanrilor.util.AppUtil;

import app.channel.Channel;
import app.channel.SessionUtils;
import com.lanrilor.util.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Abstract base class for SDK-to-SDK communication. Exchanges data between SDK apps.
 */
public abstract class AbstractP2PChannel implements P2PChannel, Channel
{
    /**
     * Exchanges one kind of data between SDK apps using two protocols. Version 1 uses broadcasts
     * through P2PReceiver and P2PService. Version 2 uses P2PProvider. Subclasses decide what is
     * local data, how it is saved and which bundle wins.
     */
    private static final String logTag = "AbstractP2PChannel";

    /**
     * Represents ability to use implementation of the protocol defined in {@link P2PService} (version 1)
     */
    public static final int VERSION_1 = 1;

    /**
     * Represents ability to use implementation of the protocol defined in {@link P2PProvider} (version 2)
     */
    public static final int VERSION_2 = 2;

    /**
     * Returns the {@link SharedPreferences} used to store data received from SDK sharing components.
     *
     * @param context Context in which to operate
     * @return SharedPreferences for the P2P component
     */
    @NonNull
    public static SharedPreferences getP2PPreferences(@NonNull Context context)
    {
        return context.getSharedPreferences("p2pfile", Context.MODE_MULTI_PROCESS);
    }

    final protected Context appContext;
    final protected Looper looper;
    private final Handler handler;
    /**
     * Used as a set: the value is always null. Keys are held weakly, so a listener with no other
     * strong reference can vanish without removeListener being called.
     */
    private final WeakHashMap<P2PListener, Object> listeners = new WeakHashMap<P2PListener, Object>();

    /**
     * Constructor
     *
     * @param applicationContext Application context in which to operate
     * @param looper             Looper in which to operate
     */
    public AbstractP2PChannel(Context applicationContext, Looper looper)
    {
        // Keeps only the application-level context, so a channel built from a shorter-lived
        // context does not hold on to it.
        this.appContext = applicationContext.getApplicationContext();
        this.looper = looper;
        // Bound to the channel's looper; fireDataResponse posts here so listeners always run on
        // that looper.
        this.handler = new Handler(looper);
    }

    /**
     * Checks with {@link ServiceSecurity} whether the caller is permitted to proceed
     *
     * @param context    Context in which to operate
     * @param permission Permission string signifying allowed access
     * @return {@code true} if the calling application is trusted
     */
    @Override
    public boolean checkServiceSecurity(Context context, String permission)
    {
        return ServiceSecurity.hasPermission(permission, context);
    }

    /**
     * Notifies the P2P service of another SDK app. (P2P Protocol Version: 1)
     *
     * @param from Component of the service awaking this service
     * @param to   Component of the service this service should awake
     */
    @Override
    public void notifyService(ComponentName from, ComponentName to)
    {
        P2PService.notifyMergeReceipt(appContext, from, to, getSourceKey());
    }

    /**
     * Notifies all other SDK-embedded apps of change in the data.
     *
     * @see com.lanrilor.sdk.p2p.P2PChannel#pushData
     */
    @Override
    public void pushData()
    {
        Bundle localData = null;
        try
        {
            // Waits at most 2 seconds for local data. If interrupted, nothing goes to providers,
            // but the version 1 push below still runs.
            localData = fetchLocalData(2, TimeUnit.SECONDS);
            P2PProvider.pushToPeers(appContext, localData, this, P2PUtils.getProviderPackages(appContext));
        }
        catch (InterruptedException e)
        {
            Logger.error("Channel", "Unable to get local data for push", e);
        }
        // Version 1 broadcasts are sent only when this app's target SDK is below O.
        if(!isOreoOrLater())
            P2PReceiver.pushData(appContext, getSourceKey(), getServiceComponent(appContext));
    }

    /**
     * Pushes to one protocol version only. Version 1 is skipped when targeting O or later, and
     * version 2 goes only to providers targeting API 26 or later. Any other version value does
     * nothing.
     */
    private void pushDataForVersion(int version){
        if (version == AbstractP2PChannel.VERSION_1 && !isOreoOrLater()) {
            Logger.error("Channel", "push data to v1 apps ");
            P2PReceiver.pushData(appContext, getSourceKey(), getServiceComponent(appContext));
        } else if (version == AbstractP2PChannel.VERSION_2) {
            Bundle localData = null;
            try {
                localData = fetchLocalData(2, TimeUnit.SECONDS);
                P2PProvider.pushToPeers(appContext, localData, this, P2PUtils.filterProviderPackages(appContext));
            } catch (InterruptedException e) {
                Logger.error("Channel", "Unable to get local data for push", e);
            }
        }
    }

    /**
     * Processes Bundles and decides whether to reject or override
     * the current data with the one received.
     *
     * @param responderComponent The component sharing data
     * @param data               The data shared
     * @param version            Can either be V1 or V2. Shows the P2P framework version the responder component is using for exchanging data
     * @return True if the received data was preferred over the local data, false if the responder's data was rejected
     */
    @Override
    synchronized public boolean mergeData(@NonNull ComponentName responderComponent, Bundle data, int version)
    {
        // Synchronized, so merges from several responders run one at a time against the same local
        // data.
        boolean dataSaved = false;
        if (data == null || responderComponent == null)
        {
            Logger.debug("Channel", "Empty data or sender empty, return");
        } else if (appContext.getApplicationContext().getPackageName().equals(responderComponent.getPackageName())) {
            // Responses from this app's own package are passed straight to listeners and are never
            // merged or saved.
            fireDataResponse(responderComponent, data, version);
        } else {
            Bundle localData = null;
            try
            {
                // Waits up to 10 seconds. If interrupted, localData stays null and isPreferred and
                // areBundlesEqual are given null as the local side.
                localData = fetchLocalData(10, TimeUnit.SECONDS);
            }
            catch (InterruptedException e)
            {
                Logger.warning("Channel", "mergeData: interrupted trying to fetch local data", e);
            }
            if(isPreferred(data, localData))
            {
                if(saveData(data))
                {
                    // Re-shares a real change with the protocol the sender did not use. A version
                    // 2 sender triggers a version 1 push, and any other version triggers a version
                    // 2 push. Nothing is pushed when saveData returns false.
                    pushDataForVersion((version == VERSION_2)? VERSION_1 : VERSION_2);
                }
                // Runs and reports true whenever the data is preferred, even if saveData saved
                // nothing.
                onDataAccepted(data);
                fireDataResponse(responderComponent, data, version);
                dataSaved = true;
            }
            else if (areBundlesEqual(data, localData))
            {
                fireDataResponse(responderComponent, data, version);
            }
            else
            {
                // The local data won, so listeners receive it instead of the responder's bundle.
                fireDataResponse(responderComponent, localData, version);
            }
        }
        return dataSaved;
    }

    /**
     * Returns true when newData should replace existingData. existingData may be null after an
     * interrupted or empty local fetch.
     */
    protected abstract boolean isPreferred(Bundle newData, Bundle existingData);

    /**
     * Snapshots listeners under the lock, so listeners may add or remove themselves while being
     * notified. responder and data may be null: pullData sends null when no peer can answer.
     */
    public void fireDataResponse(ComponentName responder, final Bundle data, final int version)
    {
        final ArrayList<P2PListener> listenerSnapshot;
        synchronized (listeners)
        {
            listenerSnapshot = new ArrayList<P2PListener>(listeners.keySet());
        }
        final int N = listenerSnapshot.size();
        Logger.debug("Channel", "fireDataResponse: from=" + responder + ", listeners=" + N);
        if(N > 0)
        {
            if(Looper.myLooper() != looper)
            {
                // Called off the channel looper: listeners run later and this method returns
                // before they are notified.
                handler.post( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for(P2PListener listener : listenerSnapshot)
                        {
                            listener.onDataResponse(responder, AbstractP2PChannel.this, data,version);
                        }
                    }
                });
            }
            else
            {
                for(P2PListener listener : listenerSnapshot)
                {
                    listener.onDataResponse(responder, this, data,version);
                }
            }
        }
    }

    /**
     * Pull data from other SDK-embedded apps through the {@link P2PReceiver} and
     * {@link P2PProvider} of other SDK apps.
     *
     * @see com.lanrilor.sdk.p2p.P2PChannel#pullData
     */
    @Override
    public void pullData()
    {
        // by default we don't support v1 requests on O or later
        if(isOreoOrLater() || P2PUtils.getPullDataPackages(appContext).isEmpty()) {
            // Reports an empty version 1 answer, so a waiting P2PDataHelper still counts the
            // version 1 side as answered.
            Logger.error("Channel", "No v1");
            fireDataResponse(null, null, VERSION_1);
        } else {
            P2PReceiver.pullData(appContext, getSourceKey(), getServiceComponent(appContext));
        }
        List<String> packageList = P2PUtils.getProviderPackages(appContext);
        // If there is only one SDK app there is no reason for the provider to respond
        if(packageList.isEmpty() || packageList.size() == 1) {
            Logger.error("Channel", "No v2");
            fireDataResponse(null, null, VERSION_2);
        } else {
            P2PProvider.notifyPeers(appContext, this, packageList, null);
        }
    }

    /**
     * Returns the component name for starting the service.
     *
     * @param context Context in which to operate
     */
    @NonNull
    @Override
    public ComponentName getServiceComponent(@NonNull Context context)
    {
        return new ComponentName(context.getApplicationContext(), P2PService.class);
    }

    /**
     * Notifies child classes when data is
     * accepted
     *
     * @param data The data processed and accepted by the child channel.
     */
    protected void onDataAccepted(Bundle data)
    {
    }

    /**
     * Fetch data synchronously from other SDK-embedded apps. This call should not be made from UI thread.
     *
     * @param timeout     Amount of time to wait
     * @param unit        Unit of timeout
     * @param leastNumApps Maximum number of SDK-embedded apps to wait for
     * @return Valid exchanged data; return {@code null} if invalid or if time-out
     * @throws java.lang.InterruptedException
     */
    @Override
    public Bundle fetchData(int timeout, TimeUnit unit, int leastNumApps) throws InterruptedException
    {
        // The helper is registered before pullData, so the empty responses that pullData fires
        // synchronously are counted.
        final P2PDataHelper helper = new P2PDataHelper(appContext, leastNumApps, new Comparator<Bundle>()
        {
            @Override
            public int compare(Bundle b1, Bundle b2)
            {
                // Negative when b2 is preferred over b1, so the helper keeps the preferred bundle
                return  (isPreferred(b2, b1))? -1: 1;
            }
        });
        addListener(helper);
        pullData();
        try
        {
            // Returns the best response received so far, which may be null on timeout. The helper
            // is removed even on interruption.
            return helper.awaitResult(timeout, unit);
        }
        finally
        {
            removeListener(helper);
        }
    }

    /**
     * Checks if the other bundle is null, if its not null, it compares the content.
     *
     * @param us    One bundle
     * @param other Another bundle
     * @return True if theyre identical and false otherwise
     */
    @Override
    public boolean areBundlesEqual(Bundle us, Bundle other)
    {
        // Two nulls are equal. Nested bundles are compared recursively and other values with
        // equals. A null value matches only a key that also holds null in other. Equal sizes plus
        // this key check mean an extra key in either bundle makes the result false.
        if (us == null && other == null)
        {
            return true;
        }
        else if (us == null || other == null)
        {
            return false;
        }
        if (us.size() == other.size())
        {
            for (String key : us.keySet())
            {
                Object thisValue = us.get(key);
                Object otherValue = other.get(key);
                if(thisValue instanceof Bundle && otherValue instanceof Bundle) {
                    if(!areBundlesEqual((Bundle)thisValue, (Bundle) otherValue))
                    {
                        return false;
                    }
                } else if (thisValue == null)
                {
                    if(otherValue != null || !other.containsKey(key))
                    {
                        return false;
                    }
                }
                else if (!thisValue.equals(otherValue))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Adding the same listener twice keeps one entry. The caller must keep its own reference, or
     * the listener can be dropped.
     */
    public void addListener(P2PListener listener)
    {
        synchronized (listeners)
        {
            listeners.put(listener, null);
        }
    }

    public void removeListener(P2PListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    /**
     * Uses this app's target SDK, not the version the device runs.
     */
    private boolean isOreoOrLater() {
        return AppUtil.getTargetSdkVersion(appContext.getApplicationContext()) >= Build.VERSION_CODES.O;
    }

    /*
     * app.channel.Channel, the interface through which P2PProvider, P2PService and P2PReceiver
     * reach a channel: each member is this channel's own member of the same role (as
     * app.channel.BaseP2PChannel has them).
     */

    /** The local data served to a peer. */
    @Override
    public Bundle requestData(int timeout, TimeUnit units) throws InterruptedException
    {
        return fetchLocalData(timeout, units);
    }

    /** The best data of the peers, waiting for at least minimumApps of them. */
    @Override
    public Bundle requestVersionedData(int timeout, TimeUnit units, int minimumApps) throws InterruptedException
    {
        return fetchData(timeout, units, minimumApps);
    }

    /** This channel keeps no per-package data: the local data. */
    @Override
    public Bundle requestFilteredData(int timeout, TimeUnit units, String[] packageNames) throws InterruptedException
    {
        return fetchLocalData(timeout, units);
    }

    /** This channel's pull asks every peer: the best data of the peers. */
    @Override
    public Bundle requestFilteredVersionedData(int timeout, TimeUnit units, int minimumApps, String[] packageNames) throws InterruptedException
    {
        return fetchData(timeout, units, minimumApps);
    }

    @Override
    public boolean acceptsResponse(ComponentName sender, Bundle data, int version)
    {
        return mergeData(sender, data, version);
    }

    @Override
    public boolean applyData(Bundle data)
    {
        return saveData(data);
    }

    @Override
    public boolean shouldReplace(Bundle newData, Bundle localData)
    {
        return areBundlesEqual(newData, localData);
    }

    @Override
    public boolean isSyncEnabled()
    {
        return isPersistent();
    }

    @Override
    public String getId()
    {
        return getSourceKey();
    }

    @Override
    public String getName()
    {
        return getChannelName();
    }

    /** Shares the local data with the providers of the peers (version 2). */
    @Override
    public void wipe()
    {
        pushDataForVersion(VERSION_2);
    }

    @NonNull
    @Override
    public ComponentName resolveComponent(@NonNull Context context)
    {
        return getServiceComponent(context);
    }

    /** Whether the peer app has a valid SDK session (app.channel.SessionUtils). */
    @Override
    public boolean isAvailableFor(Context context, String packageName)
    {
        return SessionUtils.isAvailable(packageName, context);
    }

    /** Asks the peers for their data again. */
    @Override
    public void clearState()
    {
        pullData();
    }

    @Override
    public void onPeerChanged(ComponentName from, ComponentName to)
    {
        notifyService(from, to);
    }
}
