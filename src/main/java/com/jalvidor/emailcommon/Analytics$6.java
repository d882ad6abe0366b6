/*
 * Background thread started by trackAccountSetup that sends a Mixpanel "Event" for an
 * account-setup step. It first passes freshly built account properties to mixpanel.a. It then
 * builds an FTUE / Account Setup event with the caller's order, genus and reason. Errors are
 * logged under Analytics.logTag.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.jalvidor.common.logging.LogUtils;

import org.json.JSONObject;

final class Analytics$6 extends Thread {
    final Context context;
    final String order;
    final String genus;
    final String reason;

    Analytics$6(Context context, String order, String genus, String reason) {
        this.context = context;
        this.order = order;
        this.genus = genus;
        this.reason = reason;
    }

    @Override
    public void run() {
        try {
            Analytics instance = Analytics.getInstance(context);
            if(instance != null && instance.mixpanel != null) {
                JSONObject eventProperties = new JSONObject();
                JSONObject accountProperties = Analytics.buildAccountProperties(context,
                        Analytics.getAccounts(context));
                instance.mixpanel.a(accountProperties);
                eventProperties.put("Kingdom", "FTUE");
                // Putting null removes the key under org.json, so Phylum never appears here; a
                // null order, genus or reason is left out the same way.
                eventProperties.put("Phylum", null);
                eventProperties.put("Class", "Account Setup");
                eventProperties.put("Order", order);
                eventProperties.put("Genus", genus);
                eventProperties.put("Reason", reason);
                instance.mixpanel.track("Event", eventProperties);
            }
        } catch (Exception e) {
            LogUtils.logError(Analytics.logTag, e.getMessage());
        }

    }
}
