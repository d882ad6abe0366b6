/*
 * Dialog fragment that forwards every analytics call to a tracker taken from the context it
 * attaches to, and offers event builders that send themselves back through that same path. The
 * tracker is stored in provider by onAttachUnlocked, which the lock-safe base calls only while the
 * lock is not engaged and which keeps the context only if it implements AnalyticsTracker. Every
 * forwarding method therefore needs provider to have been set first; while it is null they throw
 * NullPointerException.
 */
package com.jalvidor.common.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.analytics.AnalyticsTracker;
import analytics.AnalyticsEvent;

public class AnalyticsDialogFragment extends LockSafeDialogFragment implements AnalyticsTracker {

    /**
     * Null until onAttachUnlocked sees a tracker context; it is public, so it can also be assigned
     * from outside.
     */
    public AnalyticsTracker provider;

    public final @NonNull AnalyticsTracker getProvider() {
        return provider;
    }

    @Override
    public @NonNull AnalyticsEvent.Builder newEvent(@NonNull String userAction, @NonNull String targetId) {
        return getProvider().newEvent(userAction, targetId);
    }

    @Override
    public void trackScreenView(@NonNull String uiId) {
        getProvider().trackScreenView(uiId);
    }

    /**
     * The first builder argument is the user action, so userFlow("x") yields action "UserFlow"
     * with target "x"; event and impression differ only in that label.
     */
    public @NonNull TrackingEvent userFlow(@NonNull String targetId) {
        return new TrackingEvent("UserFlow", targetId);
    }

    public @NonNull TrackingEvent event(@NonNull String targetId) {
        return new TrackingEvent("Event", targetId);
    }

    public @NonNull TrackingEvent impression(@NonNull String targetId) {
        return new TrackingEvent("Impression", targetId);
    }

    @Override
    public void trackTarget(@NonNull String targetId) {
        getProvider().trackTarget(targetId);
    }

    @Override
    public void trackScreenExit(@NonNull String uiId) {
        getProvider().trackScreenExit(uiId);
    }

    @Override
    public void trackEvent(@NonNull AnalyticsEvent event) {
        getProvider().trackEvent(event);
    }

    @Override
    public void onAttachUnlocked(Context context) {
        super.onAttachUnlocked(context);
        // A context that is not a tracker is ignored without error, leaving provider as it was;
        // the other Analytics fragments throw instead.
        if (context instanceof AnalyticsTracker) {
            provider = (AnalyticsTracker) context;
        }
    }

    /**
     * Non-static so that track() can reach the enclosing fragment; the overrides narrow the return
     * type so chained calls keep TrackingEvent and track() stays callable at the end of a chain.
     */
    public class TrackingEvent extends AnalyticsEvent.Builder {

        public TrackingEvent(@NonNull String ui) {
            super(ui);
        }

        public TrackingEvent(@NonNull String userAction, @NonNull String ui) {
            super(userAction, ui);
        }

        @Override
        @NonNull
        public TrackingEvent addProperty(@NonNull String name, @NonNull Object value) {
            // The cast assumes the base call returns this same builder.
            return (TrackingEvent) super.addProperty(name, value);
        }

        @Override
        @NonNull
        public TrackingEvent addAttribute(@NonNull String name, @NonNull Object value) {
            return (TrackingEvent) super.addAttribute(name, value);
        }

        public void track() {
            // Builds the event and routes it through the fragment's own trackEvent, and from there
            // to provider.
            AnalyticsDialogFragment.this.trackEvent(build());
        }
    }
}
