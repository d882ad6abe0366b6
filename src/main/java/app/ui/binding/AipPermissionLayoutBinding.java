/*
 * Data binding for the aip_permission_layout layout, exposing an illustration image, title and
 * subtitle text views and a RecyclerView, plus a bindable viewModel slot holding an
 * AipPermissionDialogFragment. Creation follows a single funnel: the bind and inflate overloads
 * fill in the default component and end in the base class's bind or inflateInternal with the fixed
 * layout id, then cast. The viewModel is read through getViewModel and written through the
 * abstract setViewModel, so a concrete subclass decides what setting it does to the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.AipPermissionDialogFragment;

public abstract class AipPermissionLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView illustration;

    @NonNull
    public final AWTextView subtitle;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final AWTextView titleView;

    @Bindable
    public AipPermissionDialogFragment viewModel;

    /**
     * Constructor parameters run illustration, recyclerView, subtitle, titleView, which is not the
     * field order, so positional calls must follow this list.
     */
    public AipPermissionLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView illustration
        , androidx.recyclerview.widget.RecyclerView recyclerView, AWTextView subtitle, AWTextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.illustration = illustration;
        this.recyclerView = recyclerView;
        this.subtitle = subtitle;
        this.titleView = titleView;
    }

    public static AipPermissionLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AipPermissionLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (AipPermissionLayoutBinding)bind(component, view, R.layout.aip_permission_layout);
    }

    @NonNull
    public static AipPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AipPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AipPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AipPermissionLayoutBinding)inflateInternal(inflater, R.layout.aip_permission_layout, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AipPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (AipPermissionLayoutBinding)inflateInternal(inflater, R.layout.aip_permission_layout, null, false, component);
    }

    /**
     * Only reads the field, so it returns null when nothing has been set.
     */
    @Nullable
    public AipPermissionDialogFragment getViewModel() {
        return this.viewModel;
    }

    public abstract void setViewModel(@Nullable AipPermissionDialogFragment viewModel);
}
