/*
 * Forwards results from the SDK token channel, which is the application wrapper's AppSettings, to
 * a set of SsoListeners. The channel listener is attached when the first SsoListener is added and
 * detached when the set becomes empty, so the channel is watched only while there are listeners. A
 * successful init, passkey init or passphrase rotation result calls onAvailable on each registered
 * listener. Failed results only log, and data or token changes only log or do nothing. The set is
 * guarded by its own monitor, and notification works on a copy taken under that lock.
 */
package com.jalvidor.sdk;

import android.content.ComponentName;

import component.AppSettings;

import com.jalvidor.app.BoxerApplication;
import com.jalvidor.common.logging.LogTags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.Logger;

import com.jalvidor.common.app.AWApplicationWrapper;
import security.SsoListener;

import app.passcode.Token;

/**
 * Listens to the SDK token channel and notifies the registered {@link SsoListener}s
 * once the channel was initialized or its passkey was rotated successfully.
 */
public class SSOManager {

    public static final String TAG = LogTags.prefixTag("SSOManager");
    @v.n0_2
    public final AppSettings tokenChannel;

    @v.n0_2
    public final Set<SsoListener> listeners = new HashSet<>();

    /**
     * Listen for SDK channels to propagate further on key exchange event
     */
    public final AppSettings.SettingsListener sdkListener = new AppSettings.SettingsListener() {

        @Override
        public void onBytesResult(Boolean isInitialized, byte[] salt) {
            Logger.info(TAG, "SDK Listener triggered, attempt to init channel with passkey %s", isInitialized? "succeeded" : "failed");
            onChannelInitResult(isInitialized);
        }

        @Override
        public void onResult(Boolean isInitialized) {
            Logger.info(TAG, "SDK Listener triggered, attempt to init channel %s", isInitialized?"succeeded":"failed");
            onChannelInitResult(isInitialized);
        }

        @Override
        public void onPassphraseResult(Boolean isRotated, byte[] salt) {
            Logger.info(TAG, "SDK Listener triggered, attempt to rotate passkey %s", isRotated?"succeeded":"failed");
            onChannelInitResult(isRotated);
        }

        @Override
        public void onDataChanged(ComponentName componentName, AppSettings appSettings, Token token) {
            Logger.info(TAG, "SDK Listener triggered, new token found.");
        }

        public void onTokenChanged(AppSettings appSettings, Token token, Token token1) {
            // nothing to do
        }
    };

    public SSOManager(@v.n0_2 AWApplicationWrapper awApplicationWrapper) {
        this.tokenChannel = awApplicationWrapper.getAppSettings();
    }

    public final void onChannelInitResult(boolean initResult) {
        // A false result is dropped without notifying anyone, so listeners hear only about
        // success.
        if (initResult) {
            BoxerApplication.logBreadcrumb("About to bcast sdk initialized from SDKSharedPcodeMgr though sdk is not init'd");
            notifyListeners();
        }
    }

    public final void notifyListeners() {
        List<SsoListener> snapshot;
        synchronized (listeners) {
            // The set is copied under the lock and the listeners are called after the lock is
            // released. This lets a listener add or remove listeners from onAvailable without a
            // ConcurrentModificationException or a deadlock on the set's monitor.
            snapshot = new ArrayList<>(listeners);
        }
        for (SsoListener listener : snapshot) {
            if (listener != null) {
                listener.onAvailable();
            }
        }
    }

    public void addListener(@v.n0_2 SsoListener listener) {
        synchronized (listeners) {
            // HashSet.add returns false for a duplicate, so adding the same listener twice neither
            // grows the set nor attaches the channel listener again.
            if (listeners.add(listener)) {
                if (listeners.size() == 1) {
                    tokenChannel.addListener(sdkListener);
                }
            }
        }
    }

    public void removeListener(@v.n0_2 SsoListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            // Removing a listener that is not in the set still reaches this check. If the set is
            // already empty, the channel listener is removed again.
            if (listeners.isEmpty()) {
                tokenChannel.removeListener(sdkListener);
            }
        }
    }
}
