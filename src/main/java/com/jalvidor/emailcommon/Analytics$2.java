/*
 * Background thread started by trackUpgradePrompt for an upgrade prompt. When isAllowed passes and
 * an instance exists, it hands fresh account properties to mixpanel.a. It then queues a
 * Conversion/Upgrade impression through trackImpressionAsync, which starts yet another thread. The
 * Google Analytics conversion event is sent whether or not isAllowed passes, and any exception is
 * logged.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.jalvidor.common.logging.LogUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import org.json.JSONObject;

final class Analytics$2 extends Thread {
    final Context context;

    Analytics$2(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if(Analytics.isAllowed()) {
                Analytics instance = Analytics.getInstance(context);
                if(instance != null && instance.mixpanel != null) {
                    JSONObject properties = Analytics.buildAccountProperties(context,
                            Analytics.getAccounts(context));
                    instance.mixpanel.a(properties);
                    instance.trackImpressionAsync(context, "Conversion",
                            "Upgrade", null, "Email",
                            "Upgrade Prompt", null);
                }
            }

            EasyTracker.getInstance(context).send(MapBuilder.createEvent("conversion", "upgrade_prompt", "email", 0L).build());
        } catch (Exception e) {
            LogUtils.logError(Analytics.logTag, e.getMessage());
        }

    }
}
