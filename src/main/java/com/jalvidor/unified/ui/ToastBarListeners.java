/*
 * Keeps a synchronized set of toast bar listeners. On each visibility change it calls every
 * listener with the total animated distance, using onToastBarShown or onToastBarHidden according
 * to the show flag. Adding the same listener twice keeps just one entry.
 */
package com.jalvidor.unified.ui;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import v.k1_2;
import v.n0_2;

/**
 * Tracks listeners that are notified when the toast bar is shown or hidden.
 */

public class ToastBarListeners {
    public interface ToastBarListener {
        void onToastBarShown(final float totalAnimatedDistance);
        void onToastBarHidden(final float totalAnimatedDistance);
    }

    @k1_2
    public final Set<ToastBarListener> listeners;

    public ToastBarListeners() {
        listeners = Collections.synchronizedSet(new HashSet<>());
    }

    public void addListener(@n0_2 final ToastBarListener listener) {
        listeners.add(listener);
    }

    public void notifyToastBarVisibilityChanged(final boolean show, final float totalAnimatedDistance) {
        // A synchronized set must be locked by hand while it is iterated. Without the lock, a
        // concurrent add or remove could throw ConcurrentModificationException.
        synchronized (listeners) {
            for (final ToastBarListener listener : listeners) {
                if (show) {
                    listener.onToastBarShown(totalAnimatedDistance);
                } else {
                    listener.onToastBarHidden(totalAnimatedDistance);
                }
            }
        }
    }

    public void removeListener(@n0_2 final ToastBarListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
