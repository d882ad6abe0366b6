/*
 * Abstract data-binding class for the reminder type picker: a label, a RadioGroup of options and a
 * divider. Every static inflate and bind overload reaches the data-binding runtime with the
 * reminder_type_radio_group layout id and casts the returned binding to this type. Overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioGroup;

import com.jalvidor.email.R;

public abstract class ReminderTypeRadioGroupBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The runtime supplies the views it found. reminderTypeOptionsRadioGroup is stored as
     * typesRadioGroup, and the other views keep their names.
     */
    public ReminderTypeRadioGroupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.lanrilor.ui.widget.AWTextView reminderTypeLabel, RadioGroup reminderTypeOptionsRadioGroup, View typesRadioGroupDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reminderTypeLabel = reminderTypeLabel;
        this.typesRadioGroup = reminderTypeOptionsRadioGroup;
        this.typesRadioGroupDivider = typesRadioGroupDivider;
    }
    @androidx.annotation.NonNull()
    public final com.lanrilor.ui.widget.AWTextView reminderTypeLabel;
    @androidx.annotation.NonNull()
    public final RadioGroup typesRadioGroup;
    @androidx.annotation.NonNull()
    public final View typesRadioGroupDivider;

    @androidx.annotation.NonNull
    public static ReminderTypeRadioGroupBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Routes through the component overload with no parent, so the group comes back detached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ReminderTypeRadioGroupBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default component filled in.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static ReminderTypeRadioGroupBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        // Fails with ClassCastException if the runtime's binding for this layout id is not a
        // subclass of this type.
        return (ReminderTypeRadioGroupBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.reminder_type_radio_group, root, attachToRoot, bindingComponent);
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static ReminderTypeRadioGroupBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        return (ReminderTypeRadioGroupBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.reminder_type_radio_group, null, false, bindingComponent);
    }

    public static ReminderTypeRadioGroupBinding bind(@androidx.annotation.NonNull View RootView) {
        // Binds a view tree that is already inflated, instead of creating a new one.
        return bind(RootView, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ReminderTypeRadioGroupBinding bind(@androidx.annotation.NonNull View RootView, @androidx.annotation.Nullable Object bindingComponent) {
        return (ReminderTypeRadioGroupBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, RootView, R.layout.reminder_type_radio_group);
    }
}
