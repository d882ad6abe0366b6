/*
 * Background thread that records a permission prompt. The Mixpanel "Impression" is sent only when
 * isAllowed passes and an instance exists. The Google Analytics event through trackSimpleEvent is
 * sent regardless of isAllowed, gated only by its own disabled check. Exceptions go to
 * Crashlytics.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

final class Analytics$15 extends Thread {
    final Context context;
    final String permissionName;

    Analytics$15(Context context, String permissionName) {
        this.context = context;
        this.permissionName = permissionName;
    }

    @Override
    public void run() {
        try {
            // getInstance can return null here; the check before track covers that.
            Analytics instance = Analytics.getInstance(context);
            if(Analytics.isAllowed()) {
                JSONObject properties = new JSONObject();
                properties.put("Kingdom", "status");
                properties.put("Phylum", "Prompt");
                properties.put("Order", "Email");
                properties.put("Genus", "permission_prompt");
                properties.put("Permission", permissionName);
                if(instance != null && instance.mixpanel != null) {
                    instance.mixpanel.track("Impression", properties);
                }
            }

            // Track event for Google Analytics
            Analytics.trackSimpleEvent(context, "status", "permission_prompt", permissionName);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }
}
