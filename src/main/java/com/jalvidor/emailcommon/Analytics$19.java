/*
 * Records an ask-friends prompt impression and keeps a persistent count of how often it was seen
 * in AnalyticsPreferences. trackAskFriendsPrompt calls run() directly, so this work runs on the
 * caller's thread. The counter is written before the event is built, so a later failure still
 * leaves it advanced.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

final class Analytics$19 extends Thread {
    final Context context;

    Analytics$19(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Analytics instance = Analytics.getInstance(context);
            if(instance != null && instance.mixpanel != null) {
                JSONObject properties = new JSONObject();
                Analytics$AnalyticsPreferences preferences = Analytics$AnalyticsPreferences.getInstance(context);
                final int timeSeen = preferences.getTimesSeen();
                // We increment unconditionally
                preferences.setTimesSeen(timeSeen + 1);
                properties.put("Kingdom", "Viral");
                properties.put("Phylum", "Invites");
                properties.put("Genus", "Ask Friends Prompt");
                // We start counting from 1
                properties.put("Times Seen", timeSeen + 1);
                instance.mixpanel.track("Impression", properties);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }
}
