/*
 * Abstract data-binding class for the detail_row layout, exposing a title, subtitle and value
 * text, two image views and a nested TextBlockBinding, plus a bindable CardModel variable. setItem
 * is left abstract, so a concrete binding decides how the model reaches the views; getItem only
 * returns the stored field. The static inflate and bind overloads all resolve to
 * ViewDataBinding.inflateInternal or bind with ResourceIds.Layout2.detail_row, using
 * DataBindingUtil's default component when none is given.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;
import app.shortcard.CardModel;

public abstract class DetailRowBinding2 extends ViewDataBinding {

    // views
    @NonNull
    public final TextView title;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final AppCompatImageView actionIcon;
    /**
     * A nested binding for an included layout, not a plain view; its views are reached through
     * this object.
     */
    @NonNull
    public final TextBlockBinding includedBinding;
    @NonNull
    public final TextView value;
    // variables
    @Bindable
    public CardModel mItem;

    public DetailRowBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextView title
        , AppCompatImageView icon
        , TextView subtitle
        , AppCompatImageView actionIcon
        , TextBlockBinding includedBinding
        , TextView value
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.actionIcon = actionIcon;
        this.includedBinding = includedBinding;
        this.value = value;
    }
    /**
     * Abstract here, so the concrete binding stores the model and triggers its own rebind.
     */
    public abstract void setItem(@Nullable CardModel Item);

    @Nullable
    public CardModel getItem() {
        return mItem;
    }

    @NonNull
    public static DetailRowBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DetailRowBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DetailRowBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // Casting throws ClassCastException if the binding made for detail_row is not a subclass
        // of this type.
        return ((DetailRowBinding2) ViewDataBinding
                .inflateInternal(inflater, ResourceIds.Layout2.detail_row, root, attachToRoot, bindingComponent));
    }
    @Deprecated
    @NonNull
    public static DetailRowBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {

        return ((DetailRowBinding2) ViewDataBinding
                .inflateInternal(inflater, ResourceIds.Layout2.detail_row, null, false, bindingComponent));

    }
    /**
     * Uses the default component, as the single-argument inflate overloads do.
     */
    public static DetailRowBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }
    @Deprecated
    public static DetailRowBinding2 bind(@NonNull View view, @Nullable Object bindingComponent) {
        return ((DetailRowBinding2) bind(bindingComponent, view, ResourceIds.Layout2.detail_row));
    }
}
