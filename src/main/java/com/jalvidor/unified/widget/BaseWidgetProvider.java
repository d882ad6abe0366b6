package com.jalvidor.unified.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Base of the app's home screen widget providers.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    /**
     * Asks every widget provider of this app to redraw all of its widgets, for instance after the
     * accounts changed. Each provider that has widgets on the home screen gets an
     * {@link AppWidgetManager#ACTION_APPWIDGET_UPDATE} with their ids; the intent carries the
     * app's content mime type, the type under which the widgets list the app's mail.
     */
    public static void updateAllWidgets(@NonNull Context context, @NonNull String mimeType) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager == null) {
            return;
        }
        for (AppWidgetProviderInfo info : appWidgetManager.getInstalledProviders()) {
            if (info.provider == null
                    || !context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(info.provider);
            if (appWidgetIds == null || appWidgetIds.length == 0) {
                continue;
            }
            final Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(info.provider);
            intent.setType(mimeType);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            context.sendBroadcast(intent);
        }
    }
}
