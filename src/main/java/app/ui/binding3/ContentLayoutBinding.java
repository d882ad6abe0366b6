/*
 * Abstract data-binding class for the content_layout layout, holding a spacer view and three
 * nested bindings for the content, side and footer parts. Every static inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or bind with ResourceIds.Layout2.content_layout and
 * casts the result to this type. The overloads without a component argument fill in
 * DataBindingUtil's default component. No bindable variables are declared here.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class ContentLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final View spacer;
    /**
     * These hold binding objects rather than views, so the nested layouts' own views are reached
     * through them.
     */
    @NonNull
    public final ProgressActionsBinding contentBinding;
    @NonNull
    public final BannerSingleLineBinding sideBinding;
    @NonNull
    public final ProgressButtonsBinding footerBinding;

    public ContentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View spacer
        , ProgressActionsBinding contentBinding
        , BannerSingleLineBinding sideBinding
        , ProgressButtonsBinding footerBinding
    ) {
        // _localFieldCount goes to ViewDataBinding, which sizes its tracking of observed fields
        // from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.contentBinding = contentBinding;
        this.sideBinding = sideBinding;
        this.footerBinding = footerBinding;
    }

    @NonNull
    public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the Object-component overload, which inflates with no parent and
        // attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only when the binding built for content_layout is a subclass of this
        // type; otherwise a ClassCastException is thrown here.
        return ((ContentLayoutBinding) ViewDataBinding
                .inflateInternal(inflater, ResourceIds.Layout2.content_layout, root, attachToRoot, bindingComponent));
    }
    @Deprecated
    @NonNull
    public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {

        return ((ContentLayoutBinding) ViewDataBinding
                .inflateInternal(inflater, ResourceIds.Layout2.content_layout, null, false, bindingComponent));

    }
    public static ContentLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }
    @Deprecated
    public static ContentLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // For a view that is already inflated; the layout id tells the framework which binding
        // class to build for it.
        return ((ContentLayoutBinding) bind(bindingComponent, view, ResourceIds.Layout2.content_layout));
    }
}
