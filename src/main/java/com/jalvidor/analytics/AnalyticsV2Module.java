/*
 * Dagger module that binds AnalyticsV2 as a singleton. When BoxerApplication reports analytics
 * disabled, it binds the shared noOpAnalytics; otherwise it builds a MixpanelAnalyticsV2 from the
 * injected Context and InsecurePreferences.
 */
package com.jalvidor.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalvidor.app.BoxerApplication;
import com.jalvidor.email.prefs.InsecurePreferences;

import dagger.Provides;

import java.util.List;

import javax.inject.Singleton;

@dagger.Module
public class AnalyticsV2Module {

    /**
     * Ignores every call, so callers can track without checking whether analytics is on.
     */
    private static final AnalyticsV2 noOpAnalytics = new AnalyticsV2() {
        @Override
        public void track(@NonNull AnalyticsContext context) {
        }

        @Override
        public void setTags(@NonNull List<String> tags) {
        }

        @Override
        public void setProperty(@NonNull String property, @NonNull Object value) {
        }
    };

    @Provides @Singleton
    static AnalyticsV2 provideAnalytics(@NonNull Context context, @NonNull InsecurePreferences preferences) {

        final AnalyticsV2 analytics;

        if(BoxerApplication.isAnalyticsDisabled()) {
            analytics = noOpAnalytics;
        } else {
            analytics = new MixpanelAnalyticsV2(context, preferences);
        }

        return analytics;
    }
}
