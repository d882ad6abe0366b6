/*
 * Abstract data binding for the redesigned_edit_event_bottom_bar layout, exposing one Button as
 * actionButton and declaring no bindable variables. Overloads without a component argument fill in
 * DataBindingUtil's default component. They then reach ViewDataBinding's bind or inflateInternal
 * with that layout id and cast the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;

public abstract class RedesignedEditEventBottomBarBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;

    /**
     * The button parameter is stored as actionButton; localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    public RedesignedEditEventBottomBarBinding(Object bindingComponent, View root, int localFieldCount, Button button) {
        super(bindingComponent, root, localFieldCount);
        actionButton = button;
    }

    public static RedesignedEditEventBottomBarBinding bind(@NonNull View view) {
        return RedesignedEditEventBottomBarBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RedesignedEditEventBottomBarBinding bind(@NonNull View view, @Nullable Object component) {
        // Static ViewDataBinding.bind returns the binding for the view's layout; a view from
        // another layout makes this cast fail.
        return (RedesignedEditEventBottomBarBinding)RedesignedEditEventBottomBarBinding.bind(component, view, R.layout.redesigned_edit_event_bottom_bar);
    }

    @NonNull
    public static RedesignedEditEventBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
        return RedesignedEditEventBottomBarBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RedesignedEditEventBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return RedesignedEditEventBottomBarBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RedesignedEditEventBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot is handed to inflateInternal, so when it is true the inflated view is added
        // to root inside this call.
        return (RedesignedEditEventBottomBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.redesigned_edit_event_bottom_bar, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static RedesignedEditEventBottomBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and unattached, so the root gets no container layout params.
        return (RedesignedEditEventBottomBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.redesigned_edit_event_bottom_bar, null, false, component);
    }
}
