/*
 * Abstract data-binding class for the blocker_ui layout, exposing its ErrorState view as
 * blockedState. The bind and inflate overloads without a component argument forward to the
 * deprecated overloads with DataBindingUtil's default component. Those in turn call
 * ViewDataBinding.bind or inflateInternal with R.layout.blocker_ui and cast the result. The
 * concrete object is BlockerUiBindingImpl, whose constructor passes the view mapped for the
 * blocked_state id into this class.
 */
package com.ws1.wha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.ui.patterns.ErrorState;
import com.ws1.wha.R;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class BlockerUiBinding extends ViewDataBinding {
    @NonNull2
    public final ErrorState blockedState;

    public static BlockerUiBinding bind(@NonNull2 View view) { return bind(view, DataBindingUtil.getDefaultComponent()); }

    @NonNull2
    public static BlockerUiBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static BlockerUiBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BlockerUiBinding bind(@NonNull2 View view, @Nullable Object component) {
        return (BlockerUiBinding)ViewDataBinding.bind(component, view, R.layout.blocker_ui);
    }

    @Deprecated
    @NonNull2
    public static BlockerUiBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BlockerUiBinding)inflateInternal(inflater, R.layout.blocker_ui, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull2
    public static BlockerUiBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false for attaching, so the inflated root is returned
        // unattached.
        return (BlockerUiBinding)inflateInternal(inflater, R.layout.blocker_ui, null, false, component);
    }

    /**
     * Called by the implementation, which passes 0 for _localFieldCount because it observes no
     * fields.
     */
    public BlockerUiBinding(Object _bindingComponent, View _root, int _localFieldCount, ErrorState blockedState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blockedState = blockedState;
    }
}
