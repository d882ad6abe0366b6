/*
 * Holder for a layout that is a single MaterialRadioButton with no children, so bind only
 * null-checks and casts the view it gets. inflate and inflateWithParent create that button and
 * pass it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.email.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for reminder_option_radio_button.xml.
 */
public final class ReminderOptionRadioButtonBinding implements ViewBinding {
  @NonNull2
  public final MaterialRadioButton root;

  public ReminderOptionRadioButtonBinding(@NonNull2 MaterialRadioButton rootParam) {
    root = rootParam;
  }

  @Override
  @NonNull2 public MaterialRadioButton getRoot() {
    return root;
  }

  @NonNull2
  public static ReminderOptionRadioButtonBinding bind(@NonNull2 View rootView) {
    // There are no child lookups, so this explicit check is the only place a null view is
    // reported; the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only field comes from this cast; a view of any other class throws ClassCastException.
    MaterialRadioButton rootParam = (MaterialRadioButton) rootView;

    return new ReminderOptionRadioButtonBinding(rootParam);
  }

  @NonNull2
  public static ReminderOptionRadioButtonBinding inflate(
      @NonNull2 LayoutInflater inflaterParam) {
    return inflateWithParent(inflaterParam, null, false);
  }

  @NonNull2
  public static ReminderOptionRadioButtonBinding inflateWithParent(
      @NonNull2 LayoutInflater inflaterParam, @Nullable2 ViewGroup parentParam,
      boolean attachToParentParam) {
    View rootParam2 = inflaterParam.inflate(R.layout.reminder_option_radio_button,
        parentParam, false);
    if (attachToParentParam) {
        parentParam.addView(rootParam2);
    }
    return bind(rootParam2);
  }
}
