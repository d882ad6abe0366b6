/*
 * Background thread started by trackFtue. It refreshes account properties on Mixpanel, then queues
 * an impression with Kingdom FTUE and the given action as genus. Phylum, Class, Order and Sort
 * Type are left null.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import org.json.JSONObject;

final class Analytics$5 extends Thread {
    final Context context;
    final String action;

    Analytics$5(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void run() {
        Analytics instance = Analytics.getInstance(context);
        if(instance != null && instance.mixpanel != null) {
            JSONObject properties = Analytics.buildAccountProperties(context,
                    Analytics.getAccounts(context));
            instance.mixpanel.a(properties);
            instance.trackImpressionAsync(context, "FTUE", null, null, null, action, null);
        }
    }
}
