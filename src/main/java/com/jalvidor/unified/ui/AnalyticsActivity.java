/*
 * Sends analytics events from an activity to the app-wide analytics service from AppComponent, and
 * picks the activity's theme at creation. onCreateSecure records the resolver's default theme
 * before calling the base class, so isThemeChanged can later compare against it. Subclasses decide
 * through usesCustomTheme whether the resolver's base theme is applied. Events are built with the
 * library builder or the inner builder, whose send() routes them back through this activity's
 * track.
 */
package com.jalvidor.unified.ui;

import android.os.Bundle;

import analytics.AnalyticsEvent;
import analytics2.AnalyticsContextProvider;
import com.jalvidor.analytics.AnalyticsTracker;
import annotation2.NonNull;
import app.di4.AppComponent;
import com.jalvidor.common.activity.SecureActivity;

/**
 * {@link SecureActivity} that captures {@link analytics.AnalyticsEvent}s.
 */
public abstract class AnalyticsActivity extends SecureActivity
        implements AnalyticsContextProvider, AnalyticsTracker {

    /**
     * Default theme resource captured in onCreateSecure; stays 0 until then, and isThemeChanged
     * compares against it.
     */
    public int themeId;

    /**
     * Each log method pairs a fixed type label with the given name, so logUserFlow("signup") sends
     * an event of type "UserFlow" named "signup".
     */
    @Override
    public void logUserFlow(@NonNull final String userFlowEvent) {
        trackEvent("UserFlow", userFlowEvent);
    }

    @Override
    public void logImpression(@NonNull final String impressionEvent) {
        trackEvent("Impression", impressionEvent);
    }

    @Override
    public void logEvent(@NonNull final String event) {
        trackEvent("Event", event);
    }

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        final ThemeResolver themeResolver = AppComponent.getInstance().getThemeResolver();

        // NOTE: This is needed to be able to verify if the theme has been changed.
        this.themeId = themeResolver.getDefaultThemeRes();

        // Activities without a custom theme get the base theme from the resolver
        if (!usesCustomTheme()) {
            // Runs before super.onCreateSecure so the theme is set before the base class carries
            // out its creation steps.
            setTheme(themeResolver.getBaseThemeRes());
        }
        super.onCreateSecure(savedInstanceState);
    }


    /**
     * @return {@code true} if this activity applies non-common theme,
     *        {@code false} if this activity relies on the common theme
     *        coming from {@link ThemeResolver}.
     */
    public abstract boolean usesCustomTheme();

    /**
     * Returns the library builder, not the inner subclass, so events from here have no send() and
     * must be passed to track.
     */
    @Override
    @NonNull
    public AnalyticsEvent.AnalyticsEventBuilder newEventBuilder(@NonNull final String type, @NonNull final String eventName) {
        return new AnalyticsEvent.AnalyticsEventBuilder(type, eventName);
    }

    /**
     * The screen, target, trackEvent(AnalyticsEvent) and send() paths all end here, so overriding
     * track redirects every one of them.
     */
    @Override
    public void track(@NonNull final AnalyticsEvent analyticsContext) {
        AppComponent.getInstance().getAnalytics().track(analyticsContext);
    }

    @Override
    public void trackEvent(@NonNull final AnalyticsEvent event) {
        track(event);
    }

    @Override
    @NonNull
    public AnalyticsEvent.Builder newEvent(@NonNull final String userAction, @NonNull final String targetId) {
        return new AnalyticsEvent.Builder(userAction, targetId);
    }

    /**
     * The screen-view, screen-exit and target methods all build an event whose action is a
     * constant from an implemented interface and whose target is the given id.
     */
    @Override
    public void trackScreenView(@NonNull final String uiId) {
        track(newEvent(TYPE_SCREEN_VIEW, uiId).build());
    }

    @Override
    public void trackScreenExit(@NonNull final String uiId) {
        track(newEvent(TYPE_SCREEN_EXIT, uiId).build());
    }

    @Override
    public void trackTarget(@NonNull final String targetId) {
        track(newEvent(TYPE_TARGET, targetId).build());
    }

    /**
     * True when the resolver's current default differs from the one recorded at creation, e.g.
     * recorded theme A and now B gives true; before onCreateSecure runs, it compares against 0.
     */
    public boolean isThemeChanged() {

        return this.themeId != AppComponent.getInstance().getThemeResolver().getDefaultThemeRes();
    }

    /**
     * Unlike the other paths, this calls the app analytics directly and skips track, so an
     * overriding track does not see events from the log methods.
     */
    public final void trackEvent(@NonNull final String type, @NonNull final String eventName) {
        AppComponent.getInstance().getAnalytics().track(newEventBuilder(type, eventName).build());
    }

    /**
     * These factories return the inner builder tied to this activity, so callers can chain
     * properties and finish with send().
     */
    @NonNull
    public AnalyticsEventBuilder newUserFlowEvent(@NonNull final String userFlowName) {
        return new AnalyticsEventBuilder("UserFlow", userFlowName);
    }

    @NonNull
    public AnalyticsEventBuilder newEventEvent(@NonNull final String eventName) {
        return new AnalyticsEventBuilder("Event", eventName);
    }

    @NonNull
    public AnalyticsEventBuilder newImpressionEvent(@NonNull final String impressionName) {
        return new AnalyticsEventBuilder("Impression", impressionName);
    }

    /**
     * Not static: each instance holds its enclosing activity, which send() uses.
     */
    public class  AnalyticsEventBuilder
            extends analytics.AnalyticsEvent.AnalyticsEventBuilder {

        @Deprecated
        public AnalyticsEventBuilder(@NonNull String type) {
            super(type);
        }

        public AnalyticsEventBuilder(@NonNull String type, @NonNull String eventType) {
            super(type, eventType);
        }

        /**
         * Casts the parent's result back to this subtype so chained calls keep send(); the cast
         * holds as long as the parent returns the same builder.
         */
        @Override
        @NonNull
        public  AnalyticsActivity.AnalyticsEventBuilder addProperty(@NonNull String name, @NonNull Object property) {
            return (AnalyticsActivity.AnalyticsEventBuilder)super.addProperty(name, property);
        }

        /**
         * Adds the provided property.
         *
         * @param name the name of the property
         * @param property the property to log
         * @return this builder
         */
        @Override
        @Deprecated
        @NonNull
        public  AnalyticsActivity.AnalyticsEventBuilder addPropertyDeprecated(@NonNull String name, @NonNull Object property) {
            return (AnalyticsActivity.AnalyticsEventBuilder)super.addPropertyDeprecated(name, property);
        }

        @Override
        @Deprecated
        @NonNull
        public AnalyticsActivity.AnalyticsEventBuilder setName(@NonNull final String name) {
            return (AnalyticsActivity.AnalyticsEventBuilder)super.setName(name);
        }
        /**
         * Sends the built event through the activity's tracker.
         */
        public void send() {
            // Builds the event and passes it to the owning activity's track, which can be
            // overridden.
            AnalyticsActivity.this.track(build());
        }
    }
}
