package com.jalvidor.common.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import app.di4.AppComponent;

import logging.Logger;

/**
 * A {@link Fragment} that routes its lifecycle callbacks to the overridable *Safe methods only
 * while the app is not locked. While it is locked, only the base implementation runs.
 */
public abstract class LockSafeSupportFragment extends Fragment {

    /**
     * Log tag for the watermark review warning in onCreateSafe.
     */
    public static final String SECURE_TAG = "Secure Activity";
    /**
     * Whether the state has been saved.
     */
    public boolean stateSaved = false;

    /**
     * Final so subclasses cannot skip the lock check; they override onActivityCreatedSafe instead.
     * The lock is read again at every callback, so if it changes between callbacks a fragment can
     * get some Safe callbacks and miss others.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        if (!isLocked()) {
            onActivityCreatedSafe(savedInstanceState);
        } else {
            super.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public final void onAttach(Context activity) {
        if (!isLocked()) {
            onAttachSafe(activity);
        } else {
            super.onAttach(activity);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (!isLocked()) {
            onCreateSafe(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        if (!isLocked()) {
            return onCreateViewSafe(inflater, container, savedInstanceState);
        } else {
            // While locked, no subclass view is inflated and the base result is returned.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public final void onResume() {
        if (!isLocked()) {
            onResumeSafe();
        } else {
            super.onResume();
        }
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before super runs. Only onResumeSafe clears it, so a resume while locked leaves it
        // true.
        this.stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        if (!isLocked()) {
            onStartSafe();
        } else {
            super.onStart();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (!isLocked()) {
            onViewCreatedSafe(view, savedInstanceState);
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * @see {@link Fragment#onActivityCreated(Bundle)}
     */
    @CallSuper
    public void onActivityCreatedSafe(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * @see {@link Fragment#onAttach(Context)}
     */
    @TargetApi(23)
    @CallSuper
    public void onAttachSafe(Context context) {
        super.onAttach(context);
    }

    /**
     * @see {@link Fragment#onCreate(Bundle)}
     */
    @CallSuper
    public void onCreateSafe(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check sits in the Safe path only, so no warning is logged for a fragment created
        // while locked.
        if (!isReviewedForWatermark()) {
            Logger.warn(SECURE_TAG, "This fragment is not reviewed for watermark: "
                            + getClass().getCanonicalName());
        }
    }

    /**
     * @see {@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * @see {@link Fragment#onResume()}
     */
    @CallSuper
    public void onResumeSafe() {
        super.onResume();
        // Cleared after super.onResume, so wasStateSaved reports false once the fragment has
        // resumed while unlocked.
        this.stateSaved = false;
    }

    /**
     * @see {@link Fragment#onStart()}
     */
    @CallSuper
    public void onStartSafe() {
        super.onStart();
    }

    /**
     * @see {@link Fragment#onViewCreated(View, Bundle)}
     */
    public void onViewCreatedSafe(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns <code>true</code> if the state of this fragment has been saved.
     */
    public boolean wasStateSaved() {
        return this.stateSaved;
    }

    @VisibleForTesting
    public boolean isLocked() {
        // Not cached; each lifecycle callback asks the lock manager again.
        return AppComponent.getInstance().getLockedStateManager().isLocked();
    }

    /**
     * All subclasses of this type must be reviewed to make sure that they properly place
     * the watermark. Return <code>true</code> once reviewed; otherwise a warning is logged
     * when the fragment is created.
     * @return <code>true</code> if the fragment has been reviewed for watermarking
     */
    public abstract boolean isReviewedForWatermark();
}
