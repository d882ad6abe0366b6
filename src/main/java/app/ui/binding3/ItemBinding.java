/*
 * Abstract data binding for the item layout, exposing its LinearLayout root and a bindable
 * LongCardViewModel. The static inflate overloads end in ViewDataBinding.inflateInternal and the
 * bind overloads in ViewDataBinding.bind, both with ResourceIds.Layout.item; the shorter forms
 * fill in DataBindingUtil's default component and, for inflate without a parent, a null parent and
 * no attachment. Subclasses implement setItem, while getItem only returns the field.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.pelmetra.core.ResourceIds;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cards.ui.LongCardViewModel;

public abstract class ItemBinding extends ViewDataBinding {


    /**
     * Holds the last value passed to setItem; it is null until one is set.
     */
    @Bindable
    public LongCardViewModel item;

    @NonNull
    public final LinearLayout rootLayout;

    public ItemBinding(Object bindingComponent, View root, int localFieldCount,
                          LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }

    public abstract void setItem(@Nullable LongCardViewModel item);
    @Nullable
    public LongCardViewModel getItem() { return item; }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the inflated item layout is bound to an ItemBinding subclass; any
        // other result throws ClassCastException.
        return (ItemBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout.item, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ItemBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout.item, null, false, component);
    }

    public static ItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view tree that already exists instead of inflating one; the cast has the same
        // condition as in inflate.
        return (ItemBinding)bind(component, view, ResourceIds.Layout.item);
    }
}
