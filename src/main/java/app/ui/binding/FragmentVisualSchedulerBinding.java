/*
 * Abstract data binding for the fragment_visual_scheduler layout, exposing two FrameLayout
 * containers, datePickerView and mainCalendarView, and declaring no bindable variables. Each bind
 * or inflate overload that takes no component fills in DataBindingUtil's default component. It
 * then delegates to a deprecated overload, which calls ViewDataBinding's bind or inflateInternal
 * with the layout id and casts the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;

public abstract class FragmentVisualSchedulerBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout datePickerView;
    @NonNull
    public final FrameLayout mainCalendarView;

    public FragmentVisualSchedulerBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout datePickerView, FrameLayout mainCalendarView) {
        // localFieldCount goes unchanged to ViewDataBinding; the two containers are stored as
        // given.
        super(bindingComponent, root, localFieldCount);
        this.datePickerView = datePickerView;
        this.mainCalendarView = mainCalendarView;
    }

    public static FragmentVisualSchedulerBinding bind(@NonNull View view) {
        return FragmentVisualSchedulerBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentVisualSchedulerBinding bind(@NonNull View view, @Nullable Object component) {
        // Calls the static ViewDataBinding.bind through the subclass name; it returns the binding
        // for the view's layout, so a view from another layout makes the cast fail.
        return (FragmentVisualSchedulerBinding)FragmentVisualSchedulerBinding.bind(component, view, R.layout.fragment_visual_scheduler);
    }

    @NonNull
    public static FragmentVisualSchedulerBinding inflate(@NonNull LayoutInflater inflater) {
        return FragmentVisualSchedulerBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVisualSchedulerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return FragmentVisualSchedulerBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentVisualSchedulerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Unlike the ViewBinding classes here, attaching is left to inflateInternal, so
        // attachToRoot true adds the inflated view to root inside this call.
        return (FragmentVisualSchedulerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_visual_scheduler, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentVisualSchedulerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root gets no layout params from a container.
        return (FragmentVisualSchedulerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_visual_scheduler, null, false, component);
    }
}
