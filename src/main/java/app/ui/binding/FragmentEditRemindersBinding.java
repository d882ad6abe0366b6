package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import calendar.reminders.RemindersViewModel;

/**
 * A binding class for the {@code fragment_edit_reminders} layout.
 */
public abstract class FragmentEditRemindersBinding extends ViewDataBinding {

    /**
     * The {@code add_custom_reminder_button} ID of this layout.
     */
    @NonNull2
    public final View addCustomReminderButton;

    /**
     * The {@code custom_reminder} ID of this layout.
     */
    @NonNull2
    public final CustomReminderBindingBase customReminder;

    /**
     * The {@code custom_reminder_barrier} ID of this layout.
     */
    @NonNull2
    public final Barrier customReminderBarrier;

    /**
     * The {@code divider} ID of this layout.
     */
    @NonNull2
    public final View divider;

    /**
     * The {@code edit_reminders_scroll_view} ID of this layout.
     */
    @NonNull2
    public final ScrollView editRemindersScrollView;

    /**
     * The {@code reminder_time_options_radio_group} ID of this layout.
     */
    @NonNull2
    public final RadioGroup reminderTimeOptionsRadioGroup;

    /**
     * The {@code type_radio_group_layout} ID of this layout.
     */
    @NonNull2
    public final ReminderTypeRadioGroupBinding typeRadioGroupLayout;

    /**
     * Backing field for the bound reminder model. It is null until set, and getReminder returns it
     * unchanged.
     */
    @Bindable
    public RemindersViewModel reminder;

    /**
     * customReminder and typeRadioGroupLayout are nested bindings for included layouts, not plain
     * views. The rest are views resolved before this constructor runs.
     */
    public FragmentEditRemindersBinding(Object _bindingComponent, View _root,
                                        int _localFieldCount, View addCustomReminderButton,
                                        CustomReminderBindingBase customReminder,
                                        Barrier customReminderBarrier, View divider,
                                        ScrollView editRemindersScrollView,
                                        RadioGroup reminderTimeOptionsRadioGroup,
                                        ReminderTypeRadioGroupBinding typeRadioGroupLayout) {
        // Component, root and _localFieldCount go to the superclass first. The fields below are
        // assigned only afterwards.
        super(_bindingComponent, _root, _localFieldCount);
        this.addCustomReminderButton = addCustomReminderButton;
        this.customReminder = customReminder;
        this.customReminderBarrier = customReminderBarrier;
        this.divider = divider;
        this.editRemindersScrollView = editRemindersScrollView;
        this.reminderTimeOptionsRadioGroup = reminderTimeOptionsRadioGroup;
        this.typeRadioGroupLayout = typeRadioGroupLayout;
    }

    /**
     * Implemented by the concrete binding class. A null model is allowed.
     */
    public abstract void setReminder(@Nullable RemindersViewModel reminder);

    @Nullable
    public RemindersViewModel getReminder() {
        return reminder;
    }

    /**
     * Inflate the layout without a parent.
     * @param layoutInflater the layout inflater.
     * @return the inflated binding.
     */
    @NonNull2
    public static FragmentEditRemindersBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
        // Delegates to the deprecated overload with the default component. All inflate variants
        // end in inflateInternal with fragment_edit_reminders.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate the layout into view {@code parent}.
     * @param layoutInflater the layout inflater.
     * @param parent the parent ViewGroup in which the view should be inserted.
     * @param attachToParent whether to attach to parent.
     * @return the inflated binding.
     */
    @NonNull2
    public static FragmentEditRemindersBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeps the caller's parent and attach flag and only adds the default component.
        return inflate(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate the layout into view {@code parent}.
     * @param layoutInflater the layout inflater.
     * @param parent the parent ViewGroup in which the view should be inserted.
     * @param attachToParent whether to attach to parent.
     * @param bindingComponent the binding component.
     * @return the inflated binding.
     */
    @Deprecated
    @NonNull2
    public static FragmentEditRemindersBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent,
                                                       @Nullable Object bindingComponent) {
        // The layout ID here must match the one in bind. Otherwise inflated views and bound views
        // would come from different layouts.
        return ViewDataBinding.<FragmentEditRemindersBinding>inflateInternal(layoutInflater,
                R.layout.fragment_edit_reminders, parent, attachToParent, bindingComponent);
    }

    /**
     * Inflate the layout without a parent.
     * @param layoutInflater the layout inflater.
     * @param bindingComponent the binding component.
     * @return the inflated binding.
     */
    @Deprecated
    @NonNull2
    public static FragmentEditRemindersBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                       @Nullable Object bindingComponent) {
        // No parent and no attach, so the root's layout params are not taken from any container.
        return ViewDataBinding.<FragmentEditRemindersBinding>inflateInternal(layoutInflater,
                R.layout.fragment_edit_reminders, null, false, bindingComponent);
    }

    /**
     * Binds an already inflated view using the default component.
     */
    public static FragmentEditRemindersBinding bind(@NonNull2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing view.
     * @param view the view to bind to.
     * @param bindingComponent optional custom binding component
     * @return the binding.
     */
    @Deprecated
    public static FragmentEditRemindersBinding bind(@NonNull2 View view,
                                                    @Nullable Object bindingComponent) {
        // The view must come from fragment_edit_reminders. A binding of another class fails this
        // cast with ClassCastException.
        return (FragmentEditRemindersBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.fragment_edit_reminders);
    }
}
