/*
 * Gives a DialogFragment a switch on seven lifecycle callbacks. Each final override reads
 * AppComponent's feature flag at call time; when the flag is off it hands control to the matching
 * public *Compat method, otherwise straight to the framework method. Subclasses change behaviour
 * only by overriding the *Compat methods, since the callbacks themselves are final. The default
 * *Compat methods just call the framework super method, so with no overrides both paths do the
 * same work apart from the stateSaved bookkeeping. Because the flag is read anew in each callback,
 * a change mid-lifecycle can send earlier and later callbacks down different paths.
 */
package analytics.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import annotation2.NonNull2;
import annotation2.Nullable;
import annotation2.VisibleForTesting;

import app.di4.AppComponent;

// When the feature check is off, lifecycle callbacks are routed to the overridable *Compat hooks.
public class GatedFragment extends DialogFragment {
    /**
     * Set true by onSaveInstanceState and cleared only in onResumeCompat, so resuming resets it
     * just on the flag-off path; isInstanceStateSaved reads it.
     */
    public boolean stateSaved = false;

    @VisibleForTesting
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    @VisibleForTesting
    public void onAttachCompat(final Context context) {
        super.onAttach(context);
    }

    @VisibleForTesting
    public void onCreateCompat(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateViewCompat(@NonNull2 final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        if (!AppComponent.getInstance().getFeature()
                .isEnabled()) {
            onActivityCreatedCompat(savedInstanceState);
        } else {
            super.onActivityCreated(savedInstanceState);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(final Context context) {
        if (!AppComponent.getInstance().getFeature()
                .isEnabled()) {
            onAttachCompat(context);
        } else {
            super.onAttach(context);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        if (!AppComponent.getInstance().getFeature()
                .isEnabled()) {
            onCreateCompat(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Unlike the void callbacks, this one must pass the chosen path's View back to the framework,
     * so each branch returns its result.
     */
    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (!AppComponent.getInstance().getFeature()
                .isEnabled()) {
            return onCreateViewCompat(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onResume() {
        if (!AppComponent.getInstance().getFeature()
                .isEnabled()) {
            onResumeCompat();
        } else {
            super.onResume();
        }
    }

    @VisibleForTesting
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Set before super, so it is already true while the framework writes its state. This
        // method is not gated, so it runs on both paths.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        if (!AppComponent.getInstance().getFeature()
                .isEnabled()) {
            onStartCompat();
        } else {
            super.onStart();
        }
    }

    @Override
    public final void onViewCreated(@NonNull2 final View view, final Bundle savedInstanceState) {
        if (!AppComponent.getInstance().getFeature()
                .isEnabled()) {
            onViewCreatedCompat(view, savedInstanceState);
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @VisibleForTesting
    public void onResumeCompat() {
        super.onResume();
        // Cleared after super.onResume, so the fragment counts as unsaved again once it is
        // resumed; on the flag-on path onResume goes straight to the framework and never clears
        // it.
        stateSaved = false;
    }

    @VisibleForTesting
    public void onStartCompat() {
        super.onStart();
    }

    public void onViewCreatedCompat(@NonNull2 final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public boolean isInstanceStateSaved() {
        return stateSaved;
    }
}
