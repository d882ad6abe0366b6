/*
 * Declares the data binding for the custom reminder edit screen. It holds the views and the nested
 * radio group binding that the generated subclass resolves, plus a bindable reminders view model.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with the same layout id, and both
 * bind overloads go through ViewDataBinding's bind with that id, so the data binding library picks
 * the concrete subclass rather than this class constructing it. Overloads without a component
 * argument fill it in with DataBindingUtil.getDefaultComponent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextInputEditText;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import calendar.reminders.RemindersViewModel;

public abstract class FragmentEditCustomReminderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout hourLabelTextInput;

  @NonNull
  public final AppCompatSpinner intervalSpinner;

  @NonNull
  public final AWTextInputEditText timeEditText;

  @NonNull
  public final FrameLayout timeLabelTextInput;

  @NonNull
  public final AWTextView timePicker;

  @NonNull
  public final FrameLayout timeTextInput;

  @NonNull
  public final ImageView spinnerIcon;

  @NonNull
  public final ReminderTypeRadioGroupBinding typeRadioGroupLayout;

  /**
   * Written by the subclass's implementation of setViewModel. getViewModel returns this field as
   * is, and it may be null.
   */
  @Bindable
  public RemindersViewModel viewModel;

  public FragmentEditCustomReminderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout hourLabelTextInput, AppCompatSpinner intervalSpinner,
      AWTextInputEditText timeEditText, FrameLayout timeLabelTextInput, AWTextView timePicker,
      FrameLayout timeTextInput, ImageView spinnerIcon,
      ReminderTypeRadioGroupBinding typeRadioGroupLayout) {
    // _bindingComponent, _root and _localFieldCount go to ViewDataBinding unchanged. The view
    // fields are stored afterwards and, being final, are never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.hourLabelTextInput = hourLabelTextInput;
    this.intervalSpinner = intervalSpinner;
    this.timeEditText = timeEditText;
    this.timeLabelTextInput = timeLabelTextInput;
    this.timePicker = timePicker;
    this.timeTextInput = timeTextInput;
    this.spinnerIcon = spinnerIcon;
    this.typeRadioGroupLayout = typeRadioGroupLayout;
  }

  public abstract void setViewModel(@Nullable RemindersViewModel viewModel);

  @Nullable
  public RemindersViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragmentEditCustomReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEditCustomReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditCustomReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The caller's root and attachToRoot are passed straight to the library, which inflates the
    // layout and returns the binding for it.
    return ViewDataBinding.<FragmentEditCustomReminderBinding>inflateInternal(inflater, R.layout.fragment_edit_custom_reminder, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentEditCustomReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEditCustomReminderBinding>inflateInternal(inflater, R.layout.fragment_edit_custom_reminder, null, false, component);
  }

  public static FragmentEditCustomReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditCustomReminderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static bind inherited from ViewDataBinding returns a general binding, so the result is
    // cast. The layout id tells it which binding to build.
    return (FragmentEditCustomReminderBinding)bind(component, view, R.layout.fragment_edit_custom_reminder);
  }
}
