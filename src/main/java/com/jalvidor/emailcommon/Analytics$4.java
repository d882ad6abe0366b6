/*
 * Background thread started by trackSignup that records a new signup. It clears the one-time-setup
 * flag and sets the $created and Platform People properties. It then stamps last-day-used with the
 * current time and tracks "$signup" with no properties. Because last-day-used becomes now, the
 * Days Used App counter in Analytics$9 cannot fire until at least two whole days have passed.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.jalvidor.common.logging.LogUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;

final class Analytics$4 extends Thread {
    final Context context;

    Analytics$4(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Analytics instance = Analytics.getInstance(context);
            if(instance != null && instance.mixpanel != null) {
                // On signup, clear flag for one-time setup.
                Analytics$AnalyticsPreferences.getInstance(context).setOneTimeSetup(false);
                MixpanelAPI mixpanel = instance.mixpanel;
                Date date = new Date();
                mixpanel.getPeople().b("$created", date.toString());
                mixpanel.getPeople().b("Platform", Analytics.getPlatformName(context));
                Analytics$AnalyticsPreferences.getInstance(context).setLastDayUsed(System.currentTimeMillis());
                mixpanel.track("$signup", null);
                Analytics$AnalyticsPreferences.getInstance(context).setOneTimeSetup(false);
            }
        } catch (Exception e) {
            LogUtils.logError(Analytics.logTag, e.getMessage());
        }

    }
}
