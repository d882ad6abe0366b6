/*
 * Refreshes certificate pins for the device services host through autodiscovery, and queues pin
 * fetches for four rules hosts taken from the CDD manager's config, as one step of the SDK handler
 * chain. handle skips the work when no device services URL is set. It also skips it when pins were
 * fetched before and the `_ad_pins` time stamp is still within the pinning refresh interval. The
 * autodiscovery request reports back through onSuccess or onFailed, which either continue the
 * chain or pass the error to the callback given at construction.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.core.security.cdd.Manager;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.entity.PinSource;
import com.lanrilor.storage.entity.PinVersion;

import app.lanrilor.chain.ManagedChainHost;
import pinning.PinningState;
import solleno.HostRecord;
import app.preferences.secure.SDKContextHolder;
import sec.ServiceLocator;
import li.PinStore;
import app.task.BackgroundTaskQueue;
import app.pinning.SSLPinningTrustService;
import app.util2.Logger2;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConsoleSolleNoHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback
{
    public ManagedChainHost configuration;
    public SDKDataModel sdkDataModel;
    public AwSdkContextManager.SdkCallback callBack;
    public final static String LOG_TAG = "ConsoleSolleNoH";
    /**
     * Key under which the model records when autodiscovery pins were last refreshed; read by
     * isExpired and written by markRefreshed.
     */
    public static final String AD_PINS_KEY = "_ad_pins";

    public ConsoleSolleNoHandler(ManagedChainHost configuration,AwSdkContextManager.SdkCallback callback)
    {
        this.configuration = configuration;
        this.callBack = callback;
    }

    /**
     * Registers each autodiscovery host in the pin store if missing and fetches its pins.
     */
    public static void pinAutodiscoveryHosts(List<URI> autodiscoveryHosts,
                                              PinStore pinStore,
                                              SSLPinningTrustService service) {
        // Each host record is inserted at most once, keyed by host name, but pins are requested on
        // every call whether or not the record already existed.
        for (URI host : autodiscoveryHosts) {
            if (pinStore.findHost(host.getHost()) == null) {
                pinStore.insert(new HostRecord(host.getHost(), PinSource.AUTODISCOVERY, PinVersion.V2));
            }
            Logger2.debug(LOG_TAG, "Fetch from AD.. for this url " + host.getHost());
            service.fetchFromAD(host.getHost());
        }
    }

    /**
     * Builds the four rules URIs on the calling thread so that a malformed one is caught and
     * logged here, then pins them on the background queue. One bad URI skips all four, because the
     * list is built in a single expression.
     */
    public final void fetchCddPins() {
        Logger2.debug(LOG_TAG, "Fetch CDD Pins called");
        final PinStore pinStore = ServiceLocator.get(PinStore.class);
        final SSLPinningTrustService service = ServiceLocator.get(SSLPinningTrustService.class);
        try {
            final List<URI> autodiscoveryHosts = ObjectLists.listOf(
                    new URI(Manager.INSTANCE.getConfig().getWs1SdkRulesLocation()),
                    new URI(Manager.INSTANCE.getConfig().getNonWs1SdkRulesLocation()),
                    new URI(Manager.INSTANCE.getConfig().getWs1FedRampRulesLocation()),
                    new URI(Manager.INSTANCE.getConfig().getNonWs1FedRampRulesLocation()));

            // The store and service are looked up before queueing, so the background task uses the
            // instances resolved at this point.
            BackgroundTaskQueue.enqueueRunnable(() -> pinAutodiscoveryHosts(autodiscoveryHosts, pinStore, service));
        } catch (URISyntaxException e) {
            Logger2.warn(LOG_TAG, "CDD Invalid URL", e);
        }
    }

    @Override
    public void handle(SDKDataModel sdkDataModel)
    {
        this.sdkDataModel = sdkDataModel;
        reportProgress(sdkDataModel);
        if(TextUtils.isEmpty(sdkDataModel.getDeviceServicesUrl()))
        {
            handleNextHandler(sdkDataModel);
            return;
        }
        long refreshInterval = com.lanrilor.solleno.PinningState.getRefreshIntervalMillis();
        PinningState pinningState = SDKContextHolder.getSDKContext().getPinningState();
        // Both conditions are needed to skip: the fetched flag and an unexpired time stamp.
        if(pinningState.hasFetched() && !sdkDataModel.isExpired(AD_PINS_KEY, refreshInterval, TimeUnit.MILLISECONDS))
        {
            handleNextHandler(sdkDataModel); // Autodiscovery pins have not yet expired
            return;
        }
        try
        {
            // Now fetch from AD
            pinningState.setFetched(true);
            mSdkContextHelper.fetchPinsFromAutoDiscovery(0, configuration.getContext(),sdkDataModel.getDeviceServicesUrl(), this);
            // CDD pins are queued right after the autodiscovery request starts, whatever its
            // outcome; this line is not reached if fetchPinsFromAutoDiscovery throws.
            fetchCddPins();
        }
        catch(LanriLorSDKException exc)
        {
            onFailed(exc);
        }

    }

    @Override
    public void onFailed(final LanriLorSDKException exc)
    {
        final Context context = ServiceLocator.get(Context.class);
        // No network, or a pinning failure while strict pinning is off, is tolerated and the chain
        // continues; any other error is logged and ends the chain through the callback.
        if(exc.getStatusCode() == SDKStatusCode.SDK_CONTEXT_NO_NETWORK ||
                (exc.getStatusCode() == SDKStatusCode.SDK_CERT_PINNING_FAILED && !com.lanrilor.solleno.PinningState.isStrictPinning(context)  ))
        {
            handleNextHandler(sdkDataModel);
        }
        else
        {
            Logger2.error(LOG_TAG, "exception while trying to cert pin console host ", exc);
            callBack.onFailed(exc);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result)
    {
        // Only a Boolean TRUE result stamps the refresh time; with any other result the chain
        // still continues, but the stamp stays expired and the next pass fetches again.
        if(result == Boolean.TRUE)
        {
            sdkDataModel.markRefreshed(AD_PINS_KEY);
        }
        handleNextHandler(sdkDataModel);
    }
}
