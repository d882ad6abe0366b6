/*
 * Fans out token-channel results to registered SDKSharedPasscodeListener objects. The manager adds
 * its single tokenChannelListener to the app's AppSettings token channel when addListener stores
 * the first listener, and removes it when removeListener leaves the set empty. Successful channel
 * callbacks reach handleChannelResult, which notifies a snapshot of the listeners; failed results
 * and new-token events are only logged. The listeners set also serves as the lock for every
 * membership change.
 */
package com.jalvidor.sdk;

import android.content.ComponentName;
import android.support.annotation.NonNull;

import app.passcode.Token;
import component.AppSettings;
import com.jalvidor.common.app.AWApplicationWrapper;
import com.jalvidor.common.app.SDKSharedPasscodeListener;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A wrapper class to listen to SDK passcode change events before notifying all interested listeners.
 */
public class SDKSharedPasscodeManager {

    private static final String TAG = Logging.subTag("SSOManager");

    @NonNull
    private final Set<SDKSharedPasscodeListener> listeners = new HashSet<>();

    @NonNull
    private final AppSettings tokenChannel;

    public SDKSharedPasscodeManager(@NonNull final AWApplicationWrapper awApplicationWrapper) {
        tokenChannel = awApplicationWrapper.getTokenChannel();
    }

    /**
     * Add a listener who is interested in passcode changes. The token channel listener is
     * registered when the first listener is added.
     */
    public void addListener(@NonNull SDKSharedPasscodeListener toAdd) {
        synchronized (listeners) {
            // add returns false for a duplicate, and size is 1 only after the first entry, so
            // adding A registers the channel listener, while adding B, or adding A again, does
            // not.
            if (listeners.add(toAdd) && listeners.size() == 1) {
                tokenChannel.addListener(tokenChannelListener);
            }
        }
    }

    /**
     * Remove a listener. The token channel listener is unregistered once no listeners remain.
     */
    public void removeListener(@NonNull final SDKSharedPasscodeListener toRemove) {
        synchronized (listeners) {
            listeners.remove(toRemove);
            // Checked after every removal, including one that removed nothing, so the channel
            // listener is dropped whenever the set is left empty.
            if (listeners.isEmpty()) {
                tokenChannel.removeListener(tokenChannelListener);
            }
        }
    }

    private void notifyListeners() {
        final ArrayList<SDKSharedPasscodeListener> listenerList;

        synchronized (listeners) {
            // Copying under the lock lets the callbacks run without holding it, so a listener can
            // add or remove itself inside onPasscodeChanged without blocking other threads or
            // disturbing the iteration.
            listenerList = new ArrayList<>(listeners);
        }

        for (final SDKSharedPasscodeListener listener : listenerList) {
            if (listener != null) {
                listener.onPasscodeChanged();
            }
        }
    }

    /**
     * Only a successful result notifies listeners; the caller has already logged a failed one.
     */
    private void handleChannelResult(final boolean success) {
        if (success) {
            notifyListeners();
        }
    }

    /**
     * Only the three callbacks with a success flag forward to listeners. The token-found callback
     * just logs.
     */
    private final AppSettings.SettingsListener tokenChannelListener = new AppSettings.SettingsListener() {
        @Override
        public void onResult(Boolean success) {
            LogUtils.info(TAG, "SDK Listener triggered, attempt to init channel " +
                                    (success ? "succeeded" : "failed"));
            handleChannelResult(success);
        }

        @Override
        public void onDataChanged(ComponentName paramComponentName, AppSettings paramTokenChannel, Token paramToken) {
            LogUtils.info(TAG, "SDK Listener triggered, new token found.");
        }

        // The byte array is not read; only the success flag decides whether listeners hear of the
        // change.
        @Override
        public void onBytesResult(Boolean success, byte[] bytes) {
            LogUtils.info(TAG, "SDK Listener triggered, attempt to init channel with passkey "
                                    + (success ? "succeeded" : "failed"));
            handleChannelResult(success);
        }

        @Override
        public void onPassphraseResult(Boolean success, byte[] bytes) {
            LogUtils.info(TAG, "SDK Listener triggered, attempt to rotate passkey "
                                    + (success ? "succeeded" : "failed"));
            handleChannelResult(success);
        }
    };

}
