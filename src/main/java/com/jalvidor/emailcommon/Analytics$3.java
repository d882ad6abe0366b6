/*
 * Background thread started by trackUpgradeClick. It matches Analytics$2 except for the genus
 * "Upgrade Click" and the Google Analytics action upgrade_click. Account properties go to
 * mixpanel.a before the impression is queued through trackImpressionAsync, and that impression is
 * sent from a further thread. The EasyTracker event is sent even when isAllowed fails.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.jalvidor.common.logging.LogUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import org.json.JSONObject;

final class Analytics$3 extends Thread {
    final Context context;

    Analytics$3(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if(Analytics.isAllowed()) {
                Analytics instance = Analytics.getInstance(this.context);
                if(instance != null && instance.mixpanel != null) {
                    JSONObject properties = Analytics.buildAccountProperties(this.context,
                            Analytics.getAccounts(this.context));
                    instance.mixpanel.a(properties);
                    instance.trackImpressionAsync(this.context, "Conversion",
                            "Upgrade", null, "Email",
                            "Upgrade Click", null);
                }
            }

            EasyTracker.getInstance(this.context).send(MapBuilder.createEvent("conversion", "upgrade_click", "email", 0L).build());
        } catch (Exception e) {
            LogUtils.logError(Analytics.logTag, e.getMessage());
        }

    }
}
