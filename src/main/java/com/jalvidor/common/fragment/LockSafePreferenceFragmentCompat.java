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
import androidx.preference.PreferenceFragmentCompat;

import app.di4.AppComponent;

/**
 * This is a PreferenceFragmentCompat that routes its lifecycle callbacks to the overridable
 * "Unlocked" hooks only while the lock is not engaged. Otherwise only the base implementation runs.
 */
public abstract class LockSafePreferenceFragmentCompat extends PreferenceFragmentCompat {

    public boolean stateSaved = false;

    /**
     * @see #onResume()
     */
    @CallSuper
    public void onResumeUnlocked() {
        super.onResume();
        stateSaved = false;
    }

    /**
     * @see #onStart()
     */
    @CallSuper
    public void onStartUnlocked() {
        super.onStart();
    }

    @VisibleForTesting
    public boolean isLockActive() {
        return AppComponent.getInstance().getLockedStateManager().isLocked();
    }

    public boolean wasStateSaved() {
        return stateSaved;
    }

    /**
     * @see #onAttach(Context)
     */
    @TargetApi(23)
    @CallSuper
    public void onAttachUnlocked(Context context) {
        super.onAttach(context);
    }

    /**
     * @see #onCreate(Bundle)
     */
    @CallSuper
    public void onCreateUnlocked(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @see #onAttach(Activity)
     */
    @CallSuper
    public void onAttachUnlocked(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    public View onCreateViewUnlocked(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onViewCreatedUnlocked(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Calls {@link #onActivityCreatedUnlocked(Bundle)} if the lock is not engaged.
     * Otherwise, only the base implementation runs.
     *
     * {@inheritDoc}
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        if (!isLockActive()) {
            onActivityCreatedUnlocked(savedInstanceState);
        } else {
            super.onActivityCreated(savedInstanceState);
        }
    }

    /**
     * Calls {@link #onAttachUnlocked(Activity)} if the lock is not engaged.
     * Otherwise, only the base implementation runs.
     *
     * {@inheritDoc}
     */
    @Override
    public final void onAttach(Activity activity) {
        if (!isLockActive()) {
            onAttachUnlocked(activity);
        } else {
            super.onAttach(activity);
        }
    }

    /**
     * Calls {@link #onAttachUnlocked(Context)} if the lock is not engaged.
     * Otherwise, only the base implementation runs.
     *
     * {@inheritDoc}
     */
    @Override
    public final void onAttach(Context context) {
        if (!isLockActive()) {
            onAttachUnlocked(context);
        } else {
            super.onAttach(context);
        }
    }

    /**
     * Calls {@link #onCreateUnlocked(Bundle)} if the lock is not engaged.
     * Otherwise, only the base implementation runs.
     *
     * {@inheritDoc}
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (!isLockActive()) {
            onCreateUnlocked(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Calls {@link #onCreateViewUnlocked(LayoutInflater, ViewGroup, Bundle)} if the lock
     * is not engaged. Otherwise, the base implementation's view is returned.
     *
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (!isLockActive()) {
            return onCreateViewUnlocked(inflater, container, savedInstanceState);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * Calls {@link #onResumeUnlocked()} if the lock is not engaged.
     * Otherwise, only the base implementation runs.
     */
    @Override
    public final void onResume() {
        if (!isLockActive()) {
            onResumeUnlocked();
        } else {
            super.onResume();
        }
    }

    /**
     * Always records that the state was saved before calling the base implementation.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Calls {@link #onStartUnlocked()} if the lock is not engaged. Otherwise, only the base
     * implementation runs.
     */
    @Override
    public final void onStart() {
        if (!isLockActive()) {
            onStartUnlocked();
        } else {
            super.onStart();
        }
    }

    /**
     * Calls {@link #onViewCreatedUnlocked(View, Bundle)} if the lock is not engaged.
     * Otherwise, only the base implementation runs.
     *
     * {@inheritDoc}
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        if (!isLockActive()) {
            onViewCreatedUnlocked(view, savedInstanceState);
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * @see #onActivityCreated(Bundle)
     */
    @CallSuper
    public void onActivityCreatedUnlocked(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
