/*
 * Forwards each delivered message to ToastManager's static dispatcher while the manager is still
 * reachable. Once it has been collected, messages are dropped silently.
 */
package com.privenex.common.toast;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class ToastHandler extends Handler {
    // Weak so the handler does not keep the manager alive
    public final WeakReference<ToastManager> ref;

    public ToastHandler(ToastManager toastManager) {
        this.ref = new WeakReference<>(toastManager);
    }

    @Override
    public final void handleMessage(Message message) {
        ToastManager toastManager = (ToastManager)this.ref.get();
        if(toastManager != null) {
            ToastManager.dispatchMessage(toastManager, message);
        }

    }

}
