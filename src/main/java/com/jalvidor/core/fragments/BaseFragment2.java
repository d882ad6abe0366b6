package com.jalvidor.core.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.jalvidor.common.fragment.LockSafeSupportFragment;

/**
 * A fragment whose lifecycle runs only while the app is unlocked ({@link LockSafeSupportFragment}),
 * under the hook names onFragmentAttach / onFragmentCreate / onFragmentCreateView.
 */
public abstract class BaseFragment2 extends LockSafeSupportFragment {

    @Override
    public final void onAttachSafe(Context context) {
        onFragmentAttach(context);
    }

    @Override
    public final void onCreateSafe(Bundle savedInstanceState) {
        onFragmentCreate(savedInstanceState);
    }

    @Override
    public final View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return onFragmentCreateView(inflater, container, savedInstanceState);
    }

    /** {@link LockSafeSupportFragment#onAttachSafe(Context)} */
    @CallSuper
    public void onFragmentAttach(Context context) {
        super.onAttachSafe(context);
    }

    /** {@link LockSafeSupportFragment#onCreateSafe(Bundle)} */
    @CallSuper
    public void onFragmentCreate(Bundle savedInstanceState) {
        super.onCreateSafe(savedInstanceState);
    }

    /** {@link LockSafeSupportFragment#onCreateViewSafe(LayoutInflater, ViewGroup, Bundle)} */
    public View onFragmentCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateViewSafe(inflater, container, savedInstanceState);
    }

    /** Whether the fragment is a screen of its own. */
    public abstract boolean isStandalone();
}
