/*
 * Inflates or binds the calendar picker header, whose ConstraintLayout root must contain an
 * AWTextView with id account_name. Inflation goes through bind, so a missing account name view
 * raises a NullPointerException naming that resource instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarPickerHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AWTextView accountName;

  public CalendarPickerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AWTextView accountName) {
    this.rootView = rootView;
    this.accountName = accountName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarPickerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarPickerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then attached by hand; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.calendar_picker_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarPickerHeaderBinding bind(@NonNull View rootView) {
    AWTextView accountName = ViewBindings.findChildViewById(rootView, R.id.account_name);
    if (accountName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.account_name);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The root cast means this binding only fits views whose root is a ConstraintLayout; any other
    // root throws ClassCastException.
    return new CalendarPickerHeaderBinding((ConstraintLayout) rootView, accountName);
  }
}
