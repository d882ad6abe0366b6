/*
 * Job-intent base service: each queued intent is logged and passed to handleAction, which does
 * nothing here and is overridden by subclasses such as AppIconHideService.
 */
package com.lanrilor.sdk;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import annotation2.NonNull2;

public class AWJobIntentService extends JobIntentService {
    public static final String SERVICE_NAME = "AW Background Service";

    @Override
    public void onHandleWork(@NonNull2 Intent intent) {
        Log.d(SERVICE_NAME, "handle intent for " + this);
        handleAction(intent);
    }

    @Deprecated
    public void handleAction(Intent intent) {
    }
}
