/*
 * Abstract data-binding class for the calendar picker screen, holding the app bar, the calendars
 * list, an included toolbar binding and a watermark view. Every static inflate and bind overload
 * ends in the data-binding runtime with the activity_calendar_picker layout id, and the runtime's
 * result is cast to this type. The shorter overloads only fill in DataBindingUtil's default
 * component.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.R;

public abstract class CalendarPickerBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The runtime passes in views it has already found in the layout. Each argument is stored
     * unchanged in the final field for the same role, with appBarLayout stored as appBar.
     */
    public CalendarPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout, RecyclerView calendarsRecyclerView, RedesignedEventToolbarBinding toolBar, com.jalvidor.unified.ui.WatermarkView watermarkView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBarLayout;
        this.calendarsRecyclerView = calendarsRecyclerView;
        this.toolBar = toolBar;
        this.watermarkView = watermarkView;
    }
    @androidx.annotation.NonNull()
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @androidx.annotation.NonNull()
    public final RecyclerView calendarsRecyclerView;
    @androidx.annotation.NonNull()
    public final RedesignedEventToolbarBinding toolBar;
    @androidx.annotation.NonNull()
    public final com.jalvidor.unified.ui.WatermarkView watermarkView;

    @androidx.annotation.NonNull
    public static CalendarPickerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Goes through the two-argument overload, so the result has no parent and is not attached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static CalendarPickerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static CalendarPickerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        // The cast relies on the runtime producing a subclass of this type for
        // activity_calendar_picker, and any other layout id here would fail the cast.
        return (CalendarPickerBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_calendar_picker, root, attachToRoot, bindingComponent);
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static CalendarPickerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        return (CalendarPickerBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_calendar_picker, null, false, bindingComponent);
    }

    public static CalendarPickerBinding bind(@androidx.annotation.NonNull View RootView) {
        return bind(RootView, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CalendarPickerBinding bind(@androidx.annotation.NonNull View RootView, @androidx.annotation.Nullable Object bindingComponent) {
        // Binds a view tree of this layout that is already inflated, instead of inflating a new
        // one.
        return (CalendarPickerBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, RootView, R.layout.activity_calendar_picker);
    }
}
