/*
 * Abstract data binding for the screen_list layout, holding its barrier, button, text view,
 * RecyclerView and ConstraintLayout root as fields set once in the constructor. The static inflate
 * overloads end in ViewDataBinding.inflateInternal and the bind overloads in ViewDataBinding.bind,
 * both with ResourceIds.Layout.screen_list. The shorter forms fill in DataBindingUtil's default
 * component and, for inflate without a parent, a null parent and no attachment. No bindable
 * variable is declared here, so a subclass only keeps the views.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ScreenListBinding extends ViewDataBinding {


    @NonNull
    public final Barrier barrier;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView textView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * localFieldCount is the number of observable fields a subclass registers;
     * ScreenListBindingImpl passes 0.
     */
    public ScreenListBinding(Object bindingComponent, View root, int localFieldCount,
                                Barrier barrier, Button button, TextView textView,
                                androidx.recyclerview.widget.RecyclerView recyclerView, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.button = button;
        this.textView = textView;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static ScreenListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ScreenListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ScreenListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding created for screen_list; the cast throws ClassCastException if the
        // inflated layout is bound to another type.
        return (ScreenListBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout.screen_list, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ScreenListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ScreenListBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout.screen_list, null, false, component);
    }

    public static ScreenListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ScreenListBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view tree instead of creating one, with the same cast
        // condition as inflate.
        return (ScreenListBinding)bind(component, view, ResourceIds.Layout.screen_list);
    }
}
