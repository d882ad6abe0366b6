package com.lanrilor.solleno;

import androidx.annotation.NonNull;

import app.solleno.PinningState;

import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The pinning manager that the SDK context hands the solleno callers (SDKContext.getSSLPinningManager):
 * their view of the context's pinning state (app.solleno.PinningState, SDKContext.getEventDispatcher()).
 * The refreshes run on one background thread. A failed pin check is enforced whenever pins are stored
 * for the console host (PinningState.hasFailures): SSLPinningTrustManager calls onCertificateTrusted on
 * its failure path before it asks hasPinningFailed, so the callbacks keep no state of their own.
 */
public class DefaultSSLPinningManager implements SSLPinningManager, SSLPinningManagerCallbacks {

    private final PinningState pinningState;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DefaultSSLPinningManager(@NonNull PinningState pinningState) {
        this.pinningState = pinningState;
    }

    /** The device services (console) host whose pins are kept. */
    @Override
    public String getHost() {
        return pinningState.getHostname();
    }

    @Override
    public void clearPins() {
        pinningState.clear();
    }

    @Override
    public boolean hasPinningFailed() {
        return pinningState.hasFailures();
    }

    /** Whether a pinned host's answers are validated against the pins. */
    @Override
    public boolean isValid() {
        return pinningState.shouldValidate();
    }

    /** Whether SSL pinning is on. */
    @Override
    public boolean isPinned() {
        return pinningState.isPinningEnabled();
    }

    /** Fetches the console host's pins (auto discovery); true once they are fetched. */
    @Override
    public Future<Boolean> refreshPinsAsync() {
        return executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pinningState.fetchInitialPins();
            }
        });
    }

    /** Fetches the pins' state from the device services; true only when it is fetched and true. */
    @Override
    public Future<Boolean> refreshStatusAsync() {
        return executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE.equals(pinningState.getBypassState());
            }
        });
    }

    @Override
    public void onPinningReset() {
    }

    @Override
    public void onCertificateTrusted(String hostName, X509Certificate cert) {
    }

    @Override
    public void onCertificateFailed(String hostName, X509Certificate cert) {
    }
}
