/*
 * Checks whether the auto-discovery and device services hosts can be reached and whether their
 * pins are accepted. checkConnectivity asks NetworkReachability for the network status through a
 * callback, then queues a task. Only on a reachable network does that task send one request to
 * each host and map the response code to a Reachability value. The returned list gives the
 * auto-discovery entry first, then device services. Each request runs with the in-SSL-check flag
 * of PinningState set on its thread, and finally blocks clear it.
 */
package com.lanrilor.solleno;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.lanrilor.solleno.service.ADPinnedPublicKeyMessage;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.MDMStatusV2Message;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.task.CallbackFuture;
import com.lanrilor.task.IFutureSuccessCallback;
import com.lanrilor.task.TaskQueue;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

class SSLPinningConnectivity {
    /**
     * A weak reference to the application context, so this object does not keep it alive;
     * checkDeviceServices reads it when the task runs.
     */
    private final WeakReference<Context> contextRef;
    private final NetworkReachability reachability;

    SSLPinningConnectivity(@NonNull Context context){
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.reachability = new NetworkReachability(context);
    }

    @NonNull
    synchronized CallbackFuture<List<SSLPinningStatus>> checkConnectivity(@NonNull final String apiUrl) {
        // Starts as UNREACHABLE. The task reads whatever the reachability callback has stored by
        // the time it runs, so a status not yet delivered counts as UNREACHABLE.
        final AtomicReference<NetworkReachability.Status> statusRef
                = new AtomicReference<>(NetworkReachability.Status.UNREACHABLE);
        reachability.checkReachability(apiUrl, new IFutureSuccessCallback<NetworkReachability.Status>() {
            @Override
            public void onSuccess(NetworkReachability.Status result) {
                statusRef.set(result);
            }
        });
        // The task is submitted under the apiUrl key. The host requests run inside this Callable,
        // so the in-SSL-check flag is set on the thread that runs it.
        return TaskQueue.getInstance().submit(apiUrl, new Callable<List<SSLPinningStatus>>() {
            @Override
            public List<SSLPinningStatus> call() throws Exception {
                final String dsHost = getDeviceServicesHost();
                final String adsHost = getAutoDiscoveryHost();
                final NetworkReachability.Status status = statusRef.get();
                final SSLPinningStatus.Reachability adsStatus, dsStatus;
                switch (status) {
                    // In the captive and unreachable cases neither host is contacted, and both
                    // entries get the same status.
                    case CONNECTED_UNREACHABLE: // communication resolved to a captive portal
                        adsStatus = dsStatus = SSLPinningStatus.Reachability.CAPTIVE;
                        break;
                    case REACHABLE_VIA_LOCAL_AREA_NETWORK:
                    case REACHABLE_VIA_CARRIER_DATA_NETWORK:
                        // Auto-discovery is checked before device services. An exception from
                        // either one escapes call(), and no list is produced.
                        adsStatus = checkAutoDiscovery();
                        dsStatus = checkDeviceServices(dsHost);
                        break;
                    case UNREACHABLE:
                    default:
                        adsStatus = dsStatus = SSLPinningStatus.Reachability.UNREACHABLE;
                }
                final List<SSLPinningStatus> statusList = new ArrayList<>(2);
                statusList.add(new SSLPinningStatus(adsHost, SSLPinningStatus.HostType.AUTO_DISCOVERY, adsStatus));
                statusList.add(new SSLPinningStatus(dsHost, SSLPinningStatus.HostType.DEVICE_SERVICES, dsStatus));
                return statusList;
            }
        });
    }

    private SSLPinningStatus.Reachability checkAutoDiscovery() {
        final SSLPinningManager pinningManager = SDKContextManager.getInstance().getSSLPinningManager();
        // The auto-discovery request is built from the host held by the SDK pinning manager.
        final String host = pinningManager.getHost();
        final ADPinnedPublicKeyMessage message = new ADPinnedPublicKeyMessage(host);
        SSLPinningStatus.Reachability adsStatus;
        try {
            PinningState.setInSslCheck(true);
            message.send();
            // Codes 555 and 557 count as UNREACHABLE; any other code is judged only by whether the
            // response carried a valid pin.
            switch (message.getResponseStatusCode()) {
                case 555:
                    adsStatus = SSLPinningStatus.Reachability.UNREACHABLE;
                    break;
                case 557:
                    adsStatus = SSLPinningStatus.Reachability.UNREACHABLE;
                    break;
                default:
                    adsStatus = message.hasValidPin() ? SSLPinningStatus.Reachability.REACHABLE_VALID : SSLPinningStatus.Reachability.REACHABLE_INVALID;
                    break;
            }
        } catch (MalformedURLException e) {
            // Rethrown unchecked so it escapes the Callable; the finally block still clears the
            // flag.
            throw new IllegalArgumentException("malformed url", e);
        }finally {
            PinningState.setInSslCheck(false);
        }
        return adsStatus;
    }

    private String getDeviceServicesHost() {
        SDKContext context = SDKContextManager.getInstance();
        SharedPreferences preferences = context.getPreferences();
        // Returns an empty string when no device services host has been stored.
        String dsHost = preferences.getString("host",
                "");
        return dsHost;
    }

    private String getAutoDiscoveryHost(){
        // Takes the host part of the fixed auto-discovery URL; it only labels the result entry.
        return Uri.parse(ADPinnedPublicKeyMessage.AUTO_DISCOVERY_URL).getHost();
    }

    private SSLPinningStatus.Reachability checkDeviceServices(String dsHost) {
        SSLPinningStatus.Reachability dsStatus;
        final SDKContext sdkContext = SDKContextManager.getInstance();
        final SharedPreferences preferences = sdkContext.getPreferences();
        final String hmacToken = preferences.getString("hmacToken", "");
        final Context context = contextRef.get();
        final String udid = LanriLorDevice.getAwDeviceUid(context);
        // The HMAC key is the bytes of the stored token, which are empty when no token is stored;
        // the group is the app package name.
        final HMACHeader header = new HMACHeader.Builder().setKey(hmacToken.getBytes()).setGroup(context.getPackageName()).setDeviceUID(udid).build();
        final MDMStatusV2Message message = new MDMStatusV2Message("", udid, dsHost, header);
        try {
            PinningState.setInSslCheck(true);
            message.send();
            // Read after the send, so it reflects the pinning state once the request has finished.
            final boolean sslEnabled = sdkContext.getSSLPinningManager().isPinned();
            // A 200 gives REACHABLE_VALID when the manager reports pins and REACHABLE_NA
            // otherwise; 559 gives REACHABLE_INVALID; any other code gives UNREACHABLE.
            switch (message.getResponseStatusCode()) {
                case 200:
                    dsStatus = sslEnabled ? SSLPinningStatus.Reachability.REACHABLE_VALID
                            : SSLPinningStatus.Reachability.REACHABLE_NA;
                    break;
                case 559:
                    dsStatus = SSLPinningStatus.Reachability.REACHABLE_INVALID;
                    break;
                default:
                    dsStatus = SSLPinningStatus.Reachability.UNREACHABLE;
                    break;
            }
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url", e);
        }finally {
            PinningState.setInSslCheck(false);
        }
        return dsStatus;
    }
}
