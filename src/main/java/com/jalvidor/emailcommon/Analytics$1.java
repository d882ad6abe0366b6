/*
 * Watches the stats_collection setting; on each change it clears the stored analytics-disabled
 * flag, then has Analytics.applyStatsOptOut read the opt-out again.
 */
package com.jalvidor.emailcommon;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * {@link ContentObserver} for the stats_collection setting.
 */
final class Analytics$1 extends ContentObserver {
    final Context context;

    Analytics$1(Handler handler, Context appContext) {
        super(handler);
        this.context = appContext;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Clearing the flag first lets trackActivityStart send its opt-out event again if the user
        // is still opted out.
        Analytics.setAnalyticsDisabled(context, false);

        Analytics.applyStatsOptOut(context);
    }
}
