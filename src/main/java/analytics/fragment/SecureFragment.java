/*
 * Abstract androidx Fragment base that makes each main lifecycle callback final. Per call, it
 * picks either the framework method or an overridable *Compat hook depending on isFeatureEnabled.
 * On the compat path, onCreateCompat also asks the subclass's isWatermarkReviewed and, when it
 * returns false, logs through Logger2.wtf with the concrete class name. It offers the layout-id
 * constructor that ContextAnalyticsFragment passes through. It tracks saved state in stateSaved,
 * which is set on save and cleared by onResumeCompat.
 */
package analytics.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import annotation2.Keep2;
import annotation2.LayoutRes;
import annotation2.Nullable;
import annotation2.VisibleForTesting;

import app.di4.AppComponent;
import app.logging11.Logger2;

public abstract class SecureFragment extends Fragment {

    /**
     * Log tag used for the watermark warning in onCreateCompat.
     */
    public static final String TAG = "Secure Activity";

    public boolean stateSaved = false;

    public SecureFragment() {
    }

    public SecureFragment(@LayoutRes final int contentLayoutId) {
        // Fragment's default onCreateView inflates this layout. Both paths still reach it, because
        // onCreateViewCompat calls the same super method.
        super(contentLayoutId);
    }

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
        // Runs after super.onCreate and only logs, so an unreviewed fragment still runs normally.
        // The check happens only when onCreate takes the flag-off path.
        if (!isWatermarkReviewed()) {
            Logger2.wtf(TAG, "This fragment is not reviewed for watermark: " + getClass().getCanonicalName());
        }
    }

    /**
     * Each concrete subclass must answer. Returning false produces the log line above every time
     * the fragment is created on the compat path.
     */
    public abstract boolean isWatermarkReviewed();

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
        // Set before delegating and outside the flag check, so both paths record the save.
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
        // Cleared after the framework resume, so a running fragment reads as unsaved; the flag-on
        // resume path does not clear it.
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
