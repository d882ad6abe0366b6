/*
 * Handler that passes each message to the activity's handleSlideShowMessage. It holds the activity
 * only weakly, so pending messages don't keep it alive; once the activity is collected, messages
 * are dropped.
 */
package com.privenex.document.slide;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class SlideShowMessageHandler extends Handler {
    public final WeakReference activityRef;

    public SlideShowMessageHandler(SlideShowActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        SlideShowActivity ownerActivity = (SlideShowActivity) this.activityRef.get();

        if (ownerActivity != null) {
            ownerActivity.handleSlideShowMessage(msg);
        }
    }
}
