/*
 * Starts AppUpgradeProcessorService when a package-replaced broadcast reaches this receiver. The
 * LockSafeBroadcastReceiver base decides whether handleReceive runs now or the intent is queued
 * while the app is locked or the sdk failed to start.
 */
package com.jalvidor.common.app;

import android.content.Context;
import android.content.Intent;

import com.jalvidor.common.app.locked.LockSafeBroadcastReceiver;
import com.jalvidor.common.app.locked.RebroadcastIntent;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.service.AppUpgradeProcessorService;

import annotation.NonNull;

import logging.Logger;

/**
 * Hands package-replaced broadcasts, original or aliased, to {@link AppUpgradeProcessorService}.
 */
public class AppUpgradeReceiver extends LockSafeBroadcastReceiver {
    public final String logTag = LogTags.prefixTag("AppupRecvr");

    public AppUpgradeReceiver() {
        super();
    }

    @Override
    public void handleReceive(@NonNull final Context context, @NonNull final Intent intent) {
        final String action = intent.getAction();
        Logger.info(logTag, "AppUpgrader received broadcast with action = " + action);

        // Both the alias and the system action are accepted. Through onReceive the action already
        // arrives as the system one, because toBoxerIntent maps the alias back.
        if (RebroadcastIntent.ACTION_MY_PACKAGE_REPLACED.equals(action) ||
                Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            AppUpgradeProcessorService.start(context);
        }
    }
}
