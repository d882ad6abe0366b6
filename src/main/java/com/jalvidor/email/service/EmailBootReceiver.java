/*
 * Logs each broadcast this receiver gets and passes it, together with the broadcast's current
 * result code, to EmailBroadcastProcessorService, which does the real handling.
 */
package com.jalvidor.email.service;

import android.content.Context;
import android.content.Intent;

import com.jalvidor.common.app.locked.LockSafeBroadcastReceiver;
import com.jalvidor.common.logging.LogTags;

import androidx.annotation.NonNull;

import logging.LogUtils;

public class EmailBootReceiver extends LockSafeBroadcastReceiver {
    public static final String TAG = LogTags.prefixTag("EmailBoot");

    @Override
    public void handleReceive(@NonNull final Context context, @NonNull final Intent intent) {
        LogUtils.d(TAG, "onReceive: a=%s %s", intent.getAction(), intent.toString());
        // Forwards getResultCode() so the processor sees the result already set on this broadcast.
        EmailBroadcastProcessorService.processBroadcastIntent(context, intent, getResultCode());
    }
}
