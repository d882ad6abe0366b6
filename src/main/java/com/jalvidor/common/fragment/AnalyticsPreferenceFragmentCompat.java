/*
 * Abstract preference-screen base that implements analytics tracking by casting its current
 * context to AnalyticsTracker on every call. The tracker check sits in onAttachUnlocked, which the
 * lock-safe base runs only while the lock is not engaged. When locked, a context that is not a
 * tracker attaches unchecked and fails later with ClassCastException on the first tracking call.
 * PreferenceEvent builders return their built events through trackEvent.
 */
package com.jalvidor.common.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.analytics.AnalyticsTracker;
import analytics.AnalyticsEvent;

public abstract class AnalyticsPreferenceFragmentCompat
        extends LockSafePreferenceFragmentCompat implements AnalyticsTracker {

    private AnalyticsTracker getProvider() {
        // Evaluated on every call; it yields null after detach, and any forwarding method then
        // throws NullPointerException.
        return (AnalyticsTracker) getContext();
    }

    @Override
    public void onAttachUnlocked(Context context) {
        super.onAttachUnlocked(context);

        // Runs only on the unlocked attach path; locked attaches skip this check.
        if (!(context instanceof AnalyticsTracker)) {
            throw new IllegalArgumentException("AnalyticsFragment expects AnalyticsContextProvider");
        }
    }

    @Override
    public void trackScreenView(@NonNull String uiId) {
        getProvider().trackScreenView(uiId);
    }

    /**
     * userFlow("x") builds with action "UserFlow" and target "x"; event and impression use their
     * own labels.
     */
    public @NonNull PreferenceEvent userFlow(@NonNull String targetId) {
        return new PreferenceEvent("UserFlow", targetId);
    }

    public @NonNull PreferenceEvent event(@NonNull String targetId) {
        return new PreferenceEvent("Event", targetId);
    }

    public @NonNull PreferenceEvent impression(@NonNull String targetId) {
        return new PreferenceEvent("Impression", targetId);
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
    public @NonNull AnalyticsEvent.Builder newEvent(@NonNull String userAction, @NonNull String targetId) {
        return getProvider().newEvent(userAction, targetId);
    }

    @Override
    public void trackEvent(@NonNull AnalyticsEvent event) {
        // Like the other forwarders, this requires an attached tracker context.
        getProvider().trackEvent(event);
    }

    /**
     * Inner builder so that track() can reach the enclosing fragment; the overridden adders keep
     * the PreferenceEvent type through chains.
     */
    public class PreferenceEvent extends AnalyticsEvent.Builder {

        public PreferenceEvent(@NonNull String ui) {
            super(ui);
        }

        public PreferenceEvent(@NonNull String userAction, @NonNull String ui) {
            super(userAction, ui);
        }

        @Override
        @NonNull
        public PreferenceEvent addProperty(@NonNull String name, @NonNull Object value) {
            return (PreferenceEvent) super.addProperty(name, value);
        }

        @Override
        @NonNull
        public PreferenceEvent addAttribute(@NonNull String name, @NonNull Object value) {
            return (PreferenceEvent) super.addAttribute(name, value);
        }

        public void track() {
            // Builds the event and forwards it via the enclosing fragment's trackEvent.
            AnalyticsPreferenceFragmentCompat.this.trackEvent(build());
        }
    }
}
