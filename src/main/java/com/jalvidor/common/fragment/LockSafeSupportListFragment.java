/*
 * Wraps each ListFragment lifecycle callback in a final override that checks isLocked() and, while
 * the app is unlocked, forwards to the matching overridable *Safe method; while it is locked, only
 * the ListFragment base callback runs and subclass setup is skipped. The default *Safe
 * implementations call the same base callback, so subclasses that override them must call super to
 * keep the lifecycle intact. The lock state is read again on every callback, so callbacks of one
 * fragment can take different branches if the lock changes between them. stateSaved is set in
 * onSaveInstanceState, cleared in onResumeSafe and read through wasStateSaved.
 */
package com.jalvidor.common.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.ListFragment;

import app.di4.AppComponent;

/**
 * A {@link ListFragment} that routes its lifecycle callbacks to the overridable *Safe methods
 * only while the app is not locked. While it is locked, only the base implementation runs.
 */
public abstract class LockSafeSupportListFragment extends ListFragment {

    /**
     * Whether the state has been saved.
     */
    public boolean stateSaved = false;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        if (!isLocked()) {
            onActivityCreatedSafe(savedInstanceState);
        } else {
            super.onActivityCreated(savedInstanceState);
        }
    }

    /**
     * @see {@link ListFragment#onAttach(Activity)}
     */
    @CallSuper
    public void onAttachActivitySafe(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * onAttach(Activity) is deprecated in the base class; this override still gates it, separately
     * from the Context overload, so each attach path checks the lock on its own.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(final Activity activity) {
        if (!isLocked()) {
            onAttachActivitySafe(activity);
        } else {
            super.onAttach(activity);
        }
    }

    /**
     * @see {@link ListFragment#onAttach(Context)}
     */
    @TargetApi(23)
    @CallSuper
    public void onAttachSafe(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onAttach(final Context context) {
        // A subclass that needs attach-time setup on the unlocked path overrides onAttachSafe or
        // onAttachActivitySafe, never onAttach, which is final.
        if (!isLocked()) {
            onAttachSafe(context);
        } else {
            super.onAttach(context);
        }
    }

    /**
     * @see {@link ListFragment#onCreate(Bundle)}
     */
    @CallSuper
    public void onCreateSafe(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (!isLocked()) {
            onCreateSafe(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * @see {@link ListFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // When locked, the base ListFragment view is returned, so a subclass layout from
        // onCreateViewSafe is never inflated in that state.
        if (!isLocked()) {
            return onCreateViewSafe(inflater, container, savedInstanceState);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * @see {@link ListFragment#onResume()}
     */
    @CallSuper
    public void onResumeSafe() {
        super.onResume();
        // Cleared after super.onResume and only on the unlocked path; a resume while locked leaves
        // stateSaved true from the last save.
        this.stateSaved = false;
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
        // Set before delegating, so wasStateSaved already reports true to anything the base save
        // triggers; it stays true until the next unlocked resume.
        this.stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * @see {@link ListFragment#onStart()}
     */
    @CallSuper
    public void onStartSafe() {
        super.onStart();
    }

    @Override
    public final void onStart() {
        if (!isLocked()) {
            onStartSafe();
        } else {
            super.onStart();
        }
    }

    /**
     * Public and non-final, so a subclass or test double can replace the lock check; the real
     * version asks the app component's locked-state manager on each call.
     */
    @VisibleForTesting
    public boolean isLocked() {
        return AppComponent.getInstance().getLockedStateManager().isLocked();
    }

    /**
     * @see {@link ListFragment#onViewCreated(View, Bundle)}
     */
    public void onViewCreatedSafe(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
     * Returns the flag kept by onSaveInstanceState and onResumeSafe; it starts false before any
     * save.
     */
    public boolean wasStateSaved() {
        return this.stateSaved;
    }

    /**
     * @see {@link ListFragment#onActivityCreated(Bundle)}
     */
    @CallSuper
    public void onActivityCreatedSafe(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
