/*
 * Abstract list-fragment base that implements analytics tracking by casting its current context to
 * AnalyticsTracker on every call. onAttachSafe throws IllegalArgumentException for a context that
 * is not a tracker. Each forwarding method, trackEvent included, dereferences the looked-up
 * context directly, so all of them need the fragment to be attached. ListEvent builders route
 * their built events back through trackEvent.
 */
package com.jalvidor.common.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.analytics.AnalyticsTracker;
import analytics.AnalyticsEvent;

public abstract class AnalyticsListFragment extends LockSafeSupportListFragment
        implements AnalyticsTracker {

    private AnalyticsTracker getProvider() {
        // Re-evaluated per call; it is null when detached, and a context that is not a tracker
        // throws ClassCastException.
        return (AnalyticsTracker) getContext();
    }

    @Override
    public void onAttachSafe(Context context) {
        super.onAttachSafe(context);

        // Rejects the host at attach time so that the casts in getProvider match what was checked
        // here.
        if (!(context instanceof AnalyticsTracker)) {
            throw new IllegalArgumentException("AnalyticsFragment expects AnalyticsContextProvider");
        }
    }

    @Override
    public void trackScreenView(@NonNull String uiId) {
        getProvider().trackScreenView(uiId);
    }

    /**
     * userFlow("x") creates a builder with action "UserFlow" and target "x"; event and impression
     * swap only the label.
     */
    public @NonNull ListEvent userFlow(@NonNull String targetId) {
        return new ListEvent("UserFlow", targetId);
    }

    public @NonNull ListEvent event(@NonNull String targetId) {
        return new ListEvent("Event", targetId);
    }

    public @NonNull ListEvent impression(@NonNull String targetId) {
        return new ListEvent("Impression", targetId);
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
        // There is no null guard here, so calling it with getContext() null throws
        // NullPointerException.
        getProvider().trackEvent(event);
    }

    /**
     * Inner builder whose adders return ListEvent, so a chain such as
     * event("x").addProperty(...).track() compiles.
     */
    public class ListEvent extends AnalyticsEvent.Builder {

        public ListEvent(@NonNull String ui) {
            super(ui);
        }

        public ListEvent(@NonNull String userAction, @NonNull String ui) {
            super(userAction, ui);
        }

        @Override
        @NonNull
        public ListEvent addProperty(@NonNull String param, @NonNull Object value) {
            return (ListEvent) super.addProperty(param, value);
        }

        @Override
        @NonNull
        public ListEvent addAttribute(@NonNull String param, @NonNull Object value) {
            return (ListEvent) super.addAttribute(param, value);
        }

        public void track() {
            // Builds the event and sends it through this fragment's trackEvent, which needs an
            // attached context.
            AnalyticsListFragment.this.trackEvent(build());
        }
    }
}
