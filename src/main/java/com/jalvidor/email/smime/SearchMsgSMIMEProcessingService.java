/*
 * Separate instance of the S/MIME processing service for search results, whose queue drain can be
 * stopped. A cancel intent sets an atomic flag that processQueue checks between messages. Requests
 * are enqueued against this class, so they land in its own queue.
 */
package com.jalvidor.email.smime;

import android.content.Context;
import android.content.Intent;

import com.jalvidor.common.logging.LogTags;

import java.util.concurrent.atomic.AtomicBoolean;

import app.di4.AppComponent;

import annotation2.Keep2;
import annotation2.NonNull;

import smime.MdmPolicyUtils;

import static logging.Logger.LOGD;

/**
 * Implementation of {@link SMIMEProcessingService} used for search results whose processing
 * can be cancelled.
 */
public class SearchMsgSMIMEProcessingService extends SMIMEProcessingService {
    @Keep2
    public static final String ACTION_CANCEL = "cancel";
    public static final String TAG = LogTags.prefixTag("SMIME/SrchSSvc");

    /**
     * Only ever set to true here, so it stays set for the life of this service instance.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public SearchMsgSMIMEProcessingService() {
        super("SearchSMIMEProcessingService");
    }

    public static void enqueue(@NonNull Context context, long messageID, long timestamp, int priority) {
        LOGD(TAG, "request messageID:%s, timestamp:%s, priority:%s", messageID, timestamp, priority);
        Intent i = new Intent(context, SearchMsgSMIMEProcessingService.class);
        i.putExtra(EXTRA_MESSAGE_ID, messageID);
        i.putExtra(EXTRA_MESSAGE_TIMESTAMP, timestamp);
        i.putExtra(EXTRA_PRIORITY, priority);
        AppComponent.get().serviceLauncher().startService(context, i);
    }

    public static void requestCancel(@NonNull Context context) {
        Intent i = new Intent(context, SearchMsgSMIMEProcessingService.class);
        i.setAction(ACTION_CANCEL);
        AppComponent.get().serviceLauncher().startService(context, i);
    }

    @Override
    public boolean isIntentAccepted(@NonNull Intent intent) {
        // The MDM check runs first, so a cancel request is ignored while MDM is disabled.
        if (!MdmPolicyUtils.isMdmEnabled()) {
            return false;
        }
        if (ACTION_CANCEL.equals(intent.getAction())) {
            cancelled.set(true);
            // Returning false keeps the cancel intent out of the queue, since
            // super.isIntentAccepted is not reached.
            return false;
        }

        return super.isIntentAccepted(intent);
    }

    @Override
    public boolean isCancelled() {
        return cancelled.get();
    }
}
