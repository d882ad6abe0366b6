/*
 * Binds DefaultCalendarFragment's list view to its mRecyclerView field when built, and clears that
 * field on unbind. The fragment receives this object from ButterKnife.bind in onCreateViewSafe and
 * calls unbind from onDestroyView, so the field is valid only between those two lifecycle calls.
 */
package com.jalvidor.settings.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife {@link Unbinder} implementation for the {@link DefaultCalendarFragment}
 */
public class DefaultCalendarFragment_ViewBinding implements Unbinder {

    /**
     * {@link DefaultCalendarFragment} object for which {@link butterknife.ButterKnife} provides
     * this implementation.
     */
    private DefaultCalendarFragment fragment;

    @UiThread
    public DefaultCalendarFragment_ViewBinding(final DefaultCalendarFragment defaultCalendarFragment,
            final View view) {

        this.fragment = defaultCalendarFragment;
        defaultCalendarFragment.mRecyclerView =
                Utils.findRequiredViewAsType(view, android.R.id.list, "field 'mRecyclerView'",
                        RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        final DefaultCalendarFragment defaultCalendarFragment = fragment;

        // A null fragment means unbind already ran, so a second call throws instead of quietly
        // succeeding.
        if (defaultCalendarFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // itself lives on.
        defaultCalendarFragment.mRecyclerView = null;
    }
}
