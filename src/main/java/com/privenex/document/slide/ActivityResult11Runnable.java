/*
 * Runnable that flags the fragment's surface view as launching an activity, then starts the
 * wrapped intent for a result under request code 11.
 */
package com.privenex.document.slide;

import android.content.Intent;

public final class ActivityResult11Runnable implements Runnable {
    public final PPTMainFragment fragment;
    public final Intent intent;

    public ActivityResult11Runnable(PPTMainFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final void run() {
        this.fragment.mSurfaceView.launchingActivity = true;
        this.fragment.startActivityForResult(this.intent, 11);
    }
}
