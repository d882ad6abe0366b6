/*
 * Declares the typed view fields and the model slot for the list_item_two_lines_checkbox layout,
 * and leaves setModel to a concrete subclass. Static inflate and bind methods create the binding,
 * or attach it to an existing view, through ViewDataBinding; the overloads without a component use
 * DataBindingUtil's default one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import ui.listitem.ListItemTwoLinesAndCheckboxUiModel;

public abstract class CalendarManagementItemBinding extends ViewDataBinding
    {

    @Bindable
    public ListItemTwoLinesAndCheckboxUiModel mModel;

    /**
     * Stores the four views handed in by the subclass; localFieldCount is passed on to
     * ViewDataBinding unchanged.
     */
    public CalendarManagementItemBinding(Object bindingComponent, View root, int localFieldCount
        , AWTextView calendarManagementDescription
        , AWTextView calendarManagementTitle
        , View divider
        , CheckBox switcher
        ) {
            super(bindingComponent, root, localFieldCount);
        this.calendarManagementDescription = calendarManagementDescription;
        this.calendarManagementTitle = calendarManagementTitle;
        this.divider = divider;
        this.switcher = switcher;
    }
    /**
     * The base class only declares this; the subclass decides how the model is stored and bound.
     */
    public abstract void setModel(@annotation2.Nullable ListItemTwoLinesAndCheckboxUiModel Model);
    /**
     * Returns the stored field as it is, which is null until a model is set.
     */
    @annotation2.Nullable
    public ListItemTwoLinesAndCheckboxUiModel getModel() {
        return mModel;
    }
    @annotation2.NonNull2
    public final AWTextView calendarManagementDescription;
    @annotation2.NonNull2
    public final AWTextView calendarManagementTitle;
    @annotation2.NonNull2
    public final View divider;
    @annotation2.NonNull2
    public final CheckBox switcher;
    /**
     * Inflates with no parent and without attaching. The cast throws ClassCastException if the
     * layout yields a binding of a different type.
     */
    @annotation2.NonNull2
    @Deprecated
    public static CalendarManagementItemBinding inflateWithComponent(@annotation2.NonNull2 LayoutInflater inflater, @annotation2.Nullable Object bindingComponent) {
        return (CalendarManagementItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_two_lines_checkbox, null, false, bindingComponent);
    }

    @annotation2.NonNull2
    public static CalendarManagementItemBinding inflate(@annotation2.NonNull2 LayoutInflater inflater) {
        // Same as inflateWithComponent, with the default component filled in.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
    @annotation2.NonNull2
    public static CalendarManagementItemBinding inflate(@annotation2.NonNull2 LayoutInflater inflater, @annotation2.Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @annotation2.NonNull2
    @Deprecated
    public static CalendarManagementItemBinding inflate(@annotation2.NonNull2 LayoutInflater inflater, @annotation2.Nullable ViewGroup root, boolean attachToRoot, @annotation2.Nullable Object bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root; otherwise root only
        // supplies layout parameters.
        return (CalendarManagementItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_two_lines_checkbox, root, attachToRoot, bindingComponent);
    }
    public static CalendarManagementItemBinding bind(@annotation2.NonNull2 View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CalendarManagementItemBinding bind(@annotation2.NonNull2 View view, @annotation2.Nullable Object bindingComponent) {
        // Casts the binding returned for this layout id, so the view must come from
        // list_item_two_lines_checkbox.
        return (CalendarManagementItemBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.list_item_two_lines_checkbox);
    }
}
