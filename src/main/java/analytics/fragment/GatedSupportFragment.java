/*
 * Wraps androidx Fragment so that each main lifecycle callback, including both onAttach overloads,
 * is final. Each one routes to an overridable *Compat hook when isFeatureEnabled returns false,
 * and to the framework method otherwise. The flag is queried per callback through the public
 * isFeatureEnabled, which subclasses or tests may override to pin a path. Default hooks only
 * delegate to super, so the two paths differ only where a subclass overrides a hook and in
 * stateSaved handling. The class is abstract and is the base that SupportAnalyticsFragment builds
 * on.
 */
package analytics.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import annotation2.Keep2;
import annotation2.Nullable;
import annotation2.VisibleForTesting;

import app.di4.AppComponent;

public abstract class GatedSupportFragment extends Fragment {
    /**
     * True from onSaveInstanceState until onResumeCompat clears it; the flag-on resume never
     * resets it.
     */
    public boolean stateSaved = false;

    @VisibleForTesting
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @VisibleForTesting
    public void onAttachCompat(final Context context) {
        super.onAttach(context);
    }

    @SuppressWarnings("deprecation")
    @VisibleForTesting
    public void onAttachActivityCompat(final Activity activity) {
        // Separate hook for the deprecated Activity overload, kept apart from onAttachCompat so
        // each overload can be overridden on its own.
        super.onAttach(activity);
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
    public final void onAttach(final Context context) {
        if (!isFeatureEnabled()) {
            onAttachCompat(context);
        } else {
            super.onAttach(context);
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

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        if (!isFeatureEnabled()) {
            onCreateCompat(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The compat branch returns early, so the framework onCreateView is skipped unless
        // onCreateViewCompat calls it, as its default does.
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
        // Recorded before delegating, and on both paths, because this override is not gated.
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
        // Reset after super.onResume, so a resumed fragment reads as unsaved; only this compat
        // hook does the reset.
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
