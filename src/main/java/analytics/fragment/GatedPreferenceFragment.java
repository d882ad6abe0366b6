/*
 * Wraps PreferenceFragmentCompat so that each main lifecycle callback, including both onAttach
 * overloads, is final. Each one chooses between the framework method and an overridable *Compat
 * hook by calling isFeatureEnabled at that moment. Because isFeatureEnabled is itself public and
 * overridable, a subclass or test can force either path without touching AppComponent. The default
 * hooks only call the framework super method. onSaveInstanceState sets stateSaved on both paths,
 * and only onResumeCompat clears it. The class stays abstract and loads no preferences of its own.
 */
package analytics.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;

import annotation2.Keep2;
import annotation2.VisibleForTesting;

import app.di4.AppComponent;

public abstract class GatedPreferenceFragment extends PreferenceFragmentCompat {
    /**
     * True from onSaveInstanceState until the next onResumeCompat; the flag-on resume path leaves
     * it unchanged.
     */
    public boolean stateSaved = false;

    @VisibleForTesting
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    @VisibleForTesting
    public void onAttachActivityCompat(final Activity activity) {
        super.onAttach(activity);
    }

    @VisibleForTesting
    public void onAttachCompat(final Context context) {
        super.onAttach(context);
    }

    @VisibleForTesting
    public void onCreateCompat(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateViewCompat(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // When this returns false, lifecycle callbacks are routed to the overridable *Compat hooks.
    @Keep2
    public boolean isFeatureEnabled() {
        return AppComponent.getInstance().getFeature()
                .isEnabled();
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        if (!isFeatureEnabled()) {
            onActivityCreatedCompat(savedInstanceState);
        } else {
            super.onActivityCreated(savedInstanceState);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(final Activity activity) {
        if (!isFeatureEnabled()) {
            onAttachActivityCompat(activity);
        } else {
            super.onAttach(activity);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(final Context context) {
        if (!isFeatureEnabled()) {
            onAttachCompat(context);
        } else {
            super.onAttach(context);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        if (!isFeatureEnabled()) {
            onCreateCompat(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A View is returned on both paths, so subclasses that replace onCreateViewCompat decide
        // the view only when the flag is off.
        if (!isFeatureEnabled()) {
            return onCreateViewCompat(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onResume() {
        if (!isFeatureEnabled()) {
            onResumeCompat();
        } else {
            super.onResume();
        }
    }

    @VisibleForTesting
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Set before super and outside the flag check, so both paths record the save.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        if (!isFeatureEnabled()) {
            onStartCompat();
        } else {
            super.onStart();
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        if (!isFeatureEnabled()) {
            onViewCreatedCompat(view, savedInstanceState);
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @VisibleForTesting
    public void onResumeCompat() {
        super.onResume();
        // Cleared after the framework resume so that isInstanceStateSaved reports false for a
        // running fragment. Only this compat hook resets it.
        stateSaved = false;
    }

    @VisibleForTesting
    public void onStartCompat() {
        super.onStart();
    }

    public void onViewCreatedCompat(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public boolean isInstanceStateSaved() {
        return stateSaved;
    }
}
