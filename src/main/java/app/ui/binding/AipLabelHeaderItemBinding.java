/*
 * Abstract data-binding class for the aip_label_header_item layout that exposes its labelName text
 * view and a bindable UiLabel item. Subclasses implement setItem, while this class only keeps
 * mItem and returns it from getItem. The inflate and bind overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads, which hand this
 * layout id to the ViewDataBinding helpers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.classification.ui.LabelListAdapter;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class AipLabelHeaderItemBinding extends ViewDataBinding {

    @Bindable
    public LabelListAdapter.UiLabel mItem;

    @NonNull2
    public final AWTextView labelName;

    public AipLabelHeaderItemBinding(Object _bindingComponent, View _root,
                                     int _localFieldCount, AWTextView labelName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelName = labelName;
    }

    public abstract void setItem(@Nullable LabelListAdapter.UiLabel item);

    @Nullable
    public LabelListAdapter.UiLabel getItem() {
        // Returns whatever was last stored in mItem, which is null until something assigns it.
        return mItem;
    }

    @NonNull2
    public static AipLabelHeaderItemBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull2
    public static AipLabelHeaderItemBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and attachToRoot is false, so the inflated root is never attached by
        // this overload.
        return ViewDataBinding
                .inflateInternal(inflater, R.layout.aip_label_header_item, null, false, component);
    }

    @NonNull2
    public static AipLabelHeaderItemBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull2
    public static AipLabelHeaderItemBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToRoot, @Nullable Object component) {
        // Unlike the view-binding classes, attachToRoot is passed straight through, so attaching
        // to root is left to the inflater.
        return ((AipLabelHeaderItemBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.aip_label_header_item, root, attachToRoot, component));
    }

    public static AipLabelHeaderItemBinding bind(@NonNull2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AipLabelHeaderItemBinding bind(@NonNull2 View view, @Nullable Object component) {
        // Calls the static ViewDataBinding.bind with component first and view second; the cast
        // assumes the view was inflated from aip_label_header_item.
        return (AipLabelHeaderItemBinding) bind(component, view, R.layout.aip_label_header_item);
    }
}
