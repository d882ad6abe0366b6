/*
 * Runs certificate pin refreshes in the background through one of two paths. The auto discovery
 * chain goes from auto discovery to the trust service URL from device services, then to the trust
 * service; the other path is the single device services handler. Each path is scheduled on its own
 * ThrottleTask, both on one executor, and returns a Future with the boolean result. Both fetch
 * methods synchronize on the service, so the two kinds of fetch never overlap. The device services
 * path falls back to auto discovery when no pins are stored for the connection's host.
 */
package com.lanrilor.solleno.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.lanrilor.solleno.PinningState;
import com.lanrilor.solleno.SSLPinningContext;
import com.lanrilor.solleno.repository.CertListByHostIDSpec;
import com.lanrilor.solleno.repository.CertPinRepository;
import com.lanrilor.solleno.repository.CertificateRecord;
import com.lanrilor.solleno.repository.HostRecord;
import com.lanrilor.solleno.repository.HostSpecification;
import com.lanrilor.task.ThrottleTask;
import com.lanrilor.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SSLPinningTrustService
{

    private static final String TAG = "SSLPinningTrustService";

    private final Context context;
    private final PinningState state;
    private final SSLPinningContext pinningContext;

    /**
     * Both throttled tasks below run on this one executor.
     */
    private final ThrottleTask.ThrottleExecutor executor = new ThrottleTask.ThrottleExecutor("TrustService", 10);

    private final ThrottleTask<Object, Object, Boolean> adPinsTask = new ThrottleTask(executor, 5000, 30 * 60 * 1000)
    {
        @Override
        protected Object doInBackground(Object[] objects) throws Exception
        {
            // The raw-typed task hands its arguments to fetch, which ignores them.
            return fetch(objects);
        }

        protected Boolean fetch(Object... args) throws Exception
        {
            Logger.debug(TAG, "fetching pins from auto discovery");
            return fetchFromAutoDiscovery();
        }
    };

    private final ThrottleTask<Object, Object, Boolean> dsPinsTask = new ThrottleTask(executor, 5000, 30 * 60 * 1000)
    {
        @Override
        protected Object doInBackground(Object[] objects) throws Exception
        {
            return fetch(objects);
        }

        protected Boolean fetch(Object... args) throws Exception
        {
            Logger.debug(TAG, "fetching pins from device services");
            return fetchFromDeviceServices();
        }
    };

    public SSLPinningTrustService(Context context, PinningState state)
    {
        this.context = context;
        // The context must also implement SSLPinningContext or this cast throws
        // ClassCastException; it supplies the app HMAC and the pin repository.
        this.pinningContext = (SSLPinningContext) this.context;
        this.state = state;
    }

    public Future<Boolean> refreshFromAutoDiscovery()
    {
        return adPinsTask.schedule();
    }

    private synchronized boolean fetchFromAutoDiscovery()
    {
        BaseSolleNoHandler handler = createAdHandlerChain();

        boolean result = handler.handle(state);
        // Once the failed flag reads true it is left as is; while it is false it takes this run's
        // result.
        if (!state.isSolleNoFailed())
        {
            state.setSolleNoFailed(result);
        }
        Logger.info(TAG, "fetching from AD pinning result = " + result);
        return result;
    }

    @NonNull
    private BaseSolleNoHandler createAdHandlerChain()
    {
        return new ADPinnedPublicKeyHandler(
                new RetrieveTrustServiceUrlFromDSHandler(
                        new TSPinnedPublicKeyHandler(null)
                )
        );
    }

    public Future<Boolean> refreshFromDeviceServices()
    {
        return dsPinsTask.schedule();
    }

    private synchronized boolean fetchFromDeviceServices()
    {
        boolean result;
        if (state.getConnection() != null && !TextUtils.isEmpty(pinningContext.getAppHmac()))
        {
            List<String> pins = loadStoredPins(state.getConnection().getHost());
            // An empty list means no pins are stored for this host, so the full auto discovery
            // chain runs instead of the conditional request. The lock is reentrant, so the nested
            // synchronized call does not block.
            if (pins.isEmpty())
            {
                result = fetchFromAutoDiscovery();
            }
            else
            {
                BaseSolleNoHandler handler = createDsHandler();
                result = handler.handle(state);
            }
        }
        else
        {
            // Without a connection or an app HMAC no request is built and the refresh reports
            // false.
            result = false;
        }
        Logger.info(TAG, "fetching from DS pinning result = " + result);
        return result;
    }

    @NonNull
    private BaseSolleNoHandler createDsHandler()
    {
        return new DSPinnedPublicKeyHandler(context, pinningContext.getAppHmac());
    }

    /**
     * Refreshes the pins from auto discovery when the host is the current connection's host, otherwise from
     * device services.
     *
     * @param host - host name to refresh the pins for
     */
    public void refreshForHost(String host)
    {
        // Host names are compared case-insensitively. With no connection the device services path
        // is taken, which then returns false. The returned Futures are not kept.
        if (matchesCurrentHost(host))
        {
            refreshFromAutoDiscovery();
        }
        else
        {
            refreshFromDeviceServices();
        }
    }

    protected boolean matchesCurrentHost(String host)
    {
        return state.getConnection() != null && host.equalsIgnoreCase(state.getConnection().getHost());
    }

    @NonNull
    private List<String> loadStoredPins(final String host)
    {
        // Collections.emptyList is immutable; a new list is created only when certificates exist.
        List<String> pins = Collections.emptyList();
        CertPinRepository repo = pinningContext.getRepository();
        List<HostRecord> hosts = repo.queryHosts(new HostSpecification(host));
        if (hosts.size() > 0)
        {
            // Only the first matching host record is used; its id selects the certificate rows
            // whose pins are collected in query order.
            long id = hosts.get(0).id;
            List<CertificateRecord> recs = repo.queryCertificates(new CertListByHostIDSpec(id));
            if (recs.size() > 0)
            {
                pins = new ArrayList<>(recs.size());
                for (CertificateRecord cr : recs)
                {
                    pins.add(cr.pin);
                }
            }
        }
        return pins;
    }
}
