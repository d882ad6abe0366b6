/*
 * Forwards framework log output to LogUtils. Only println produces output, mapping each
 * android.util.Log priority to the matching LogUtils level; onLog and logTagged ignore their
 * input.
 */
package com.jalvidor.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.jalvidor.common.logging.LogUtils;
import com.vmware.roswell.framework.logging.LogDelegate;

/**
 * Supports optional framework logging.
 */
public class MobileFlowsLogDelegate implements LogDelegate {

    @VisibleForTesting
    static final String TAG = "MobileFlows";

    @Override
    public void onLog(int logLevel, @Nullable String category, @Nullable String message) {

    }

    @Override
    public void logTagged(@Nullable String s, @NonNull String s1, @Nullable String s2) {

    }

    @Override
    public void println(int priority, @Nullable String tag, @Nullable String message) {
        // A null message is dropped entirely, so nothing is logged at any level.
        if (message != null) {
            // A null or empty tag falls back to "MobileFlows", so every logged line carries a tag.
            if (TextUtils.isEmpty(tag)) {
                tag = TAG;
            }
            switch (priority) {
                case Log.ERROR:
                    LogUtils.error(tag, message);
                    break;
                case Log.VERBOSE:
                    LogUtils.verbose(tag, message);
                    break;
                case Log.WARN:
                    LogUtils.warn(tag, message);
                    break;
                case Log.INFO:
                    LogUtils.info(tag, message);
                    break;
                case Log.DEBUG:
                    LogUtils.debug(tag, message);
                    break;
                case Log.ASSERT:
                    LogUtils.wtf(tag, message);
                    break;
                default:
                    // Any other priority, for example 42, is still kept: it is logged as a warning
                    // whose text holds both the raw priority number and the message.
                    LogUtils.warn(tag, "Message from Roswell framework logged at unknown priority %d: %s", priority, message);
                    break;
            }
        }
    }
}
