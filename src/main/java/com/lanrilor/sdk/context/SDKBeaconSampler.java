/*
 * Sends beacons either on a repeating HandlerScheduler tick or once on demand, and both paths run
 * the same callback. Each tick posts work to BackgroundTaskQueue that builds the beacon entity,
 * its callback and the secure channel configuration into fields. When that work completes, the
 * future callback hands those fields and the stored user agent to BeaconSendThread. If building
 * fails partway, a beacon is still queued with a default SecureChannelConfiguration.
 */
package com.lanrilor.sdk.context;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.bizlib.beacon.BeaconContext;
import com.lanrilor.bizlib.beacon.BeaconEntity;
import com.lanrilor.bizlib.beacon.BeaconSendThread;
import com.lanrilor.bizlib.beacon.SdkBeaconEntity;
import com.lanrilor.bizlib.beacon.SdkBeaconImpl;
import com.lanrilor.bizlib.callback.BeaconCallback;
import com.lanrilor.login.scheduler.HandlerScheduler;
import com.lanrilor.net.securechannel.SecureChannelConfiguration;
import com.lanrilor.task.BackgroundTaskQueue;
import com.lanrilor.task.IFutureCallback;
import com.lanrilor.util.Logger;
import com.lanrilor.util.ServerConnectionBuilder;

/**
 * The SDKBeaconSampler sends beacons at a set interval
 */
public class SDKBeaconSampler
{
    private static final String LOG_TAG = "SDKBeaconSampler";
    private BeaconEntity beaconEntity;
    private BeaconCallback beaconCallback;
    private SecureChannelConfiguration secureChannelConfig;
    private Context context;
    private HandlerScheduler scheduler;

    public SDKBeaconSampler(@NonNull Context context) {
        // Keeps the application context, and the BeaconContext check in the tick is made against
        // it.
        this.context = context.getApplicationContext();
    }

    private String getUserAgent() {
        // Reads the user agent from the process-wide SDK context's secure preferences, or an empty
        // string when none is stored.
        return SDKContextManager.getInstance().getSecurePreferences().getString("userAgent", "");
    }

    /**
     * Starts beacon sampling at the given interval in milliseconds
     */
    public void startSampling(final int intervalInMilliSeconds) {
        // The scheduler is created on the first call only; later calls reuse it and pass it the
        // new interval.
        if (scheduler == null) {
            scheduler = new HandlerScheduler(schedulerCallback);
        }

        Logger.debug("SDKBeaconSamplerBeacon sampler will be triggered every " + intervalInMilliSeconds + " milliseconds");

        scheduler.startImmediately(intervalInMilliSeconds);
    }

    /**
     * Sends one beacon now, outside the interval (the SDK's setMode without an interval).
     */
    public void sampleNow() {
        // Calls the tick directly on the caller's thread, but the building work is still posted to
        // the background queue.
        schedulerCallback.onTick();
    }

    private final HandlerScheduler.ICallback schedulerCallback = new HandlerScheduler.ICallback() {
        @Override
        public void onTick() {

            BackgroundTaskQueue.post(new Runnable() {
                @Override
                public void run() {
                    // If the application context implements BeaconContext, it supplies the entity
                    // and callback; otherwise the SDK defaults are used.
                    if (context instanceof BeaconContext) {
                        beaconEntity = ((BeaconContext) context).createEntity(null);
                        beaconCallback = ((BeaconContext) context).getCallback();
                    } else {
                        beaconEntity = new SdkBeaconEntity(context, null);
                        beaconCallback = new SdkBeaconImpl();
                    }

                    ServerConnectionBuilder connectionBuilder = new ServerConnectionBuilder();
                    // These fields are written on the background thread and read later by the
                    // future callbacks.
                    secureChannelConfig = connectionBuilder.getSecureChannelConfiguration(context);
                }
            }).addCallback(new IFutureCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean response) {
                    BeaconSendThread.enqueue(context, getUserAgent(), beaconCallback, beaconEntity, secureChannelConfig);
                }

                @Override
                public void onFailure(Exception e) {
                    // A failure can happen before or after the entity is built, so the entity is
                    // checked first. Because it is a field, a non-null value here may also be left
                    // over from an earlier tick.
                    if (beaconEntity != null) {
                        BeaconSendThread.enqueue(context, getUserAgent(), beaconCallback, beaconEntity, new SecureChannelConfiguration());
                    }
                }
            });
        }
    };
}
