/*
 * Receives broadcasts through its LockSafeBroadcastReceiver base, logs each one under the base tag
 * and passes it on to EmailBroadcastProcessorService, keeping no state of its own.
 */
package com.jalvidor.email.service;

import android.content.Context;
import android.content.Intent;

import com.jalvidor.common.app.locked.LockSafeBroadcastReceiver;
import com.jalvidor.common.logging.LogTags;

import androidx.annotation.NonNull;

import logging.LogUtils;

/**
 * Email BroadcastReceiver that hands received broadcasts to the processor service.
 *
 */
public class EmailBroadcastSystemReceiver extends LockSafeBroadcastReceiver {

    @Override
    public void handleReceive(@NonNull final Context context, @NonNull final Intent intent) {
        LogUtils.d(LogTags.BASE_TAG, "onReceive: a=%s %s", intent.getAction(), intent.toString());
        // Passes the broadcast's current result code along with the intent.
        EmailBroadcastProcessorService.processBroadcastIntent(context, intent, getResultCode());
    }
}
