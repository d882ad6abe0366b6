package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.R;

/**
 * Data binding for activity_calendar_picker (CalendarsPickerActivity), exposing its list of
 * calendars as calendarsRecyclerView. The class is abstract, so a subclass supplies the binding
 * logic.
 */
public abstract class ActivityCalendarPickerBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView calendarsRecyclerView;

    public ActivityCalendarPickerBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView calendarsRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.calendarsRecyclerView = calendarsRecyclerView;
    }

    public static ActivityCalendarPickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCalendarPickerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_calendar_picker.
        return (ActivityCalendarPickerBinding) bind(component, view, R.layout.activity_calendar_picker);
    }

    @NonNull
    public static ActivityCalendarPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCalendarPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCalendarPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return (ActivityCalendarPickerBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_calendar_picker, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityCalendarPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityCalendarPickerBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_calendar_picker, null, false, component);
    }
}
