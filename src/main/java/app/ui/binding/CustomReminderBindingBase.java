/*
 * Declares the data-binding base for the custom reminder layout: it keeps the label, edit button
 * and radio button views plus a bindable RemindersViewModel. Inflation and binding go through
 * ViewDataBinding with the custom_reminder_layout id, which yields the concrete subclass; the
 * short overloads fill in DataBindingUtil's default component. Assigning the model is left to that
 * subclass's setViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;
import calendar.reminders.RemindersViewModel;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

public abstract class CustomReminderBindingBase extends ViewDataBinding {
  @NonNull2
  public final AWTextView customReminderLabel;

  @NonNull2
  public final AWTextView editCustomReminderButton;

  @NonNull2
  public final MaterialRadioButton selectedCustomReminderRadioButton;

  @Bindable
  public RemindersViewModel viewModel;

  public CustomReminderBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AWTextView customReminderLabel, AWTextView editCustomReminderButton,
      MaterialRadioButton selectedCustomReminderRadioButton) {
    // The binding component, root and field count go to ViewDataBinding; this class itself only
    // stores the three view references.
    super(_bindingComponent, _root, _localFieldCount);
    this.customReminderLabel = customReminderLabel;
    this.editCustomReminderButton = editCustomReminderButton;
    this.selectedCustomReminderRadioButton = selectedCustomReminderRadioButton;
  }

  public abstract void setViewModel(@Nullable RemindersViewModel viewModel);

  @Nullable
  public RemindersViewModel getViewModel() {
    return viewModel;
  }

  @NonNull2
  public static CustomReminderBindingBase inflate(@NonNull2 LayoutInflater inflater) {
    // Delegates to the component overload with no parent, so the view is neither attached nor
    // given parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static CustomReminderBindingBase inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  @Deprecated
  public static CustomReminderBindingBase inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomReminderBindingBase>inflateInternal(inflater, R.layout.custom_reminder_layout, root, attachToRoot, component);
  }

  @NonNull2
  @Deprecated
  public static CustomReminderBindingBase inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomReminderBindingBase>inflateInternal(inflater, R.layout.custom_reminder_layout, null, false, component);
  }

  public static CustomReminderBindingBase bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomReminderBindingBase bind(@NonNull2 View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the binding mapped to custom_reminder_layout for this view; the
    // cast requires that binding to extend this class.
    return (CustomReminderBindingBase) ViewDataBinding.bind(component, view, R.layout.custom_reminder_layout);
  }
}
