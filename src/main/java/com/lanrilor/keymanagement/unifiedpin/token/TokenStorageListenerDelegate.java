/*
 * Holds token listeners and posts each change notification to them through the supplied Handler.
 */
package com.lanrilor.keymanagement.unifiedpin.token;

import android.os.Handler;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class TokenStorageListenerDelegate {

    /**
     * Keys are held weakly, so a listener with no other reference can drop out without
     * removeListener; values are unused.
     */
    public final WeakHashMap<TokenStorage.Listener, Object> listeners = new WeakHashMap<>();
    public final Handler handler;


    public TokenStorageListenerDelegate(Handler handler) {
        this.handler = handler;
    }

    public void notifyListeners(final Token token) {
        final ArrayList<TokenStorage.Listener> snapshot;
        synchronized (this) {
            // Copies the keys under the lock so delivery iterates a snapshot that later add or
            // remove calls cannot change mid-loop.
            snapshot = new ArrayList<>(listeners.keySet());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TokenStorage.Listener listener : snapshot) {
                    listener.onTokenChanged(null, token);
                }
            }
        });
    }


    public synchronized void addListener(TokenStorage.Listener listener) {
        listeners.put(listener, null);
    }

    public synchronized void removeListener(TokenStorage.Listener listener) {
        listeners.remove(listener);
    }

}
