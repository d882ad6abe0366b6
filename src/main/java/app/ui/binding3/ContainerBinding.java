/*
 * Declares the abstract data-binding type for the container layout. It holds a final reference to
 * its LinearLayout and the bindable long card view model. All inflate and bind overloads reach
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the CONTAINER layout id, use
 * DataBindingUtil's default component when none is given, and cast the result to this type.
 * setViewModel is left to the concrete subclass.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class ContainerBinding extends ViewDataBinding {

    @NonNull2
    public final LinearLayout root;

    /**
     * Meant to be set through the subclass's setViewModel. getViewModel only returns this field,
     * which is null until a model is set.
     */
    @Bindable
    public cards.ui.LongCardViewModel viewModel;

    public ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout root
    ) {
        // The local field count tells the base class how many observable slots the subclass may
        // register objects in.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }

    public abstract void setViewModel(@Nullable cards.ui.LongCardViewModel viewModel);

    @Nullable
    public cards.ui.LongCardViewModel getViewModel() {
        return viewModel;
    }

    @NonNull2
    public static ContainerBinding inflate(@NonNull2 android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static ContainerBinding inflate(@NonNull2 android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull2
    public static ContainerBinding inflate(@NonNull2 android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the layout resource does not produce a
        // ContainerBinding.
        return ((ContainerBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.lanrilor.pelmetra.core.ResourceIds.Layout2.CONTAINER, root, attachToRoot, component));
    }

    @Deprecated
    @NonNull2
    public static ContainerBinding inflate(@NonNull2 android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so no parent layout parameters are applied and the caller
        // must attach the returned root.
        return ((ContainerBinding)ViewDataBinding.inflateInternal(inflater, com.lanrilor.pelmetra.core.ResourceIds.Layout2.CONTAINER, null, false, component));
    }

    public static ContainerBinding bind(@NonNull2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContainerBinding bind(@NonNull2 View view, @Nullable Object component) {
        return ((ContainerBinding)ViewDataBinding.bind(component, view, com.lanrilor.pelmetra.core.ResourceIds.Layout2.CONTAINER));
    }
}
