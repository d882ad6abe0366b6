/*
 * Handler that passes each message to the fragment's pptDelayHandleMessage. It holds the fragment
 * only weakly, so queued messages don't keep it alive; messages that arrive after it is collected
 * are dropped.
 */
package com.privenex.document.slide;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class PPTDelayHandler extends Handler {
    public final WeakReference fragmentRef;

    public PPTDelayHandler(PPTMainFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        PPTMainFragment ownerFragment = (PPTMainFragment) this.fragmentRef.get();

        if (ownerFragment != null) {
            ownerFragment.pptDelayHandleMessage(msg);
        }
    }
}
