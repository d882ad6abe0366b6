/*
 * Abstract fragment base that implements analytics tracking by casting its current context to
 * AnalyticsTracker on every call instead of storing a reference. onAttachSafe rejects a context
 * that is not a tracker, so a misconfigured host fails when it attaches. The nested FragmentEvent
 * builder sends itself back through trackEvent. While detached, trackEvent drops events quietly;
 * the other forwarding methods dereference the null context.
 */
package com.jalvidor.common.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.analytics.AnalyticsTracker;
import analytics.AnalyticsEvent;

public abstract class AnalyticsFragment extends LockSafeSupportFragment
        implements AnalyticsTracker {

    private AnalyticsTracker getProvider() {
        // Looked up on each call. It returns null once getContext() is null and throws
        // ClassCastException for a context that is not a tracker.
        return (AnalyticsTracker) getContext();
    }

    @Override
    public void onAttachSafe(Context context) {
        super.onAttachSafe(context);

        // Failing here reports a wrong host at attach time instead of on the first tracking call.
        if (!(context instanceof AnalyticsTracker)) {
            throw new IllegalArgumentException("AnalyticsFragment expects AnalyticsContextProvider");
        }
    }

    @Override
    public void trackScreenView(@NonNull String uiId) {
        getProvider().trackScreenView(uiId);
    }

    /**
     * userFlow("x") gives a builder with action "UserFlow" and target "x"; event and impression
     * change only the label.
     */
    public @NonNull FragmentEvent userFlow(@NonNull String targetId) {
        return new FragmentEvent("UserFlow", targetId);
    }

    public @NonNull FragmentEvent event(@NonNull String targetId) {
        return new FragmentEvent("Event", targetId);
    }

    public @NonNull FragmentEvent impression(@NonNull String targetId) {
        return new FragmentEvent("Impression", targetId);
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
        AnalyticsTracker tracker = getProvider();
        // Unlike the other forwarding methods, events are dropped silently when no context is
        // attached.
        if (tracker != null) {
            tracker.trackEvent(event);
        }
    }

    /**
     * Inner class so that track() reaches this fragment's trackEvent; the overridden adders return
     * FragmentEvent to keep chains typed.
     */
    public class FragmentEvent extends AnalyticsEvent.Builder {

        public FragmentEvent(@NonNull String ui) {
            super(ui);
        }

        public FragmentEvent(@NonNull String userAction, @NonNull String ui) {
            super(userAction, ui);
        }

        @Override
        @NonNull
        public FragmentEvent addProperty(@NonNull String name, @NonNull Object value) {
            return (FragmentEvent) super.addProperty(name, value);
        }

        @Override
        @NonNull
        public FragmentEvent addAttribute(@NonNull String name, @NonNull Object value) {
            return (FragmentEvent) super.addAttribute(name, value);
        }

        public void track() {
            // Builds the event and hands it to the fragment, which forwards it only when a context
            // is present.
            AnalyticsFragment.this.trackEvent(build());
        }
    }
}
