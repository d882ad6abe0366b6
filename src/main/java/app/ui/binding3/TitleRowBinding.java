/*
 * Abstract data-binding class for the title_row layout, exposing a LinearLayout container, an icon
 * and a label, plus a bindable StatusChipModel variable. setItem is abstract; CaptionRowBinding
 * implements it by storing the model, setting a dirty bit and requesting a rebind, and its
 * executeBindings reads the model back. getItem only returns the field. The static inflate and
 * bind overloads all resolve to ViewDataBinding.inflateInternal or bind with
 * ResourceIds.Layout2.title_row, using DataBindingUtil's default component when none is given.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;
import chip.StatusChipModel;

public abstract class TitleRowBinding extends ViewDataBinding {

    // views
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView label;
    // variables
    @Bindable
    public StatusChipModel mItem;

    public TitleRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , AppCompatImageView icon
        , AppCompatTextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.label = label;
    }
    /**
     * Left abstract so the subclass can set its own dirty bit and request a rebind after storing
     * the model.
     */
    public abstract void setItem(@Nullable StatusChipModel Item);

    @Nullable
    public StatusChipModel getItem() {
        return mItem;
    }

    @NonNull
    public static TitleRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TitleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TitleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // Casting throws ClassCastException if the binding made for title_row is not a subclass of
        // this type.
        return ((TitleRowBinding) ViewDataBinding
                .inflateInternal(inflater, ResourceIds.Layout2.title_row, root, attachToRoot, bindingComponent));
    }
    @Deprecated
    @NonNull
    public static TitleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {

        return ((TitleRowBinding) ViewDataBinding
                .inflateInternal(inflater, ResourceIds.Layout2.title_row, null, false, bindingComponent));

    }
    /**
     * Uses the default component, as the single-argument inflate overloads do.
     */
    public static TitleRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }
    @Deprecated
    public static TitleRowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return ((TitleRowBinding) bind(bindingComponent, view, ResourceIds.Layout2.title_row));
    }
}
