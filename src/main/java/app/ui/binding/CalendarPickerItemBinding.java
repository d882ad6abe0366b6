/*
 * Binds a calendar picker row: bind looks up the name text, color view and radio button under a
 * ConstraintLayout root and builds a holder of final references to them. The inflate overloads
 * create the row from its layout and hand the root to bind; a missing child makes bind throw with
 * that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarPickerItemBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout rootView;

  @NonNull2
  public final AWTextView calendarName;

  @NonNull2
  public final View color;

  @NonNull2
  public final RadioButton radioBtn;

  public CalendarPickerItemBinding(@NonNull2 ConstraintLayout rootView,
      @NonNull2 AWTextView calendarName, @NonNull2 View color, @NonNull2 RadioButton radioBtn) {
    this.rootView = rootView;
    this.calendarName = calendarName;
    this.color = color;
    this.radioBtn = radioBtn;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static CalendarPickerItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static CalendarPickerItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static CalendarPickerItemBinding bind(@NonNull2 View rootView) {
    // id always holds the id of the lookup in progress, so breaking out of missingId reports
    // exactly which view was absent; lookups run in field order, so if several are missing,
    // calendar_name is named first.
    int id;
    missingId: {
      id = R.id.calendar_name;
      // findChildViewById searches the root's descendants, not the root itself, and its generic
      // result is cast to the assigned type, so a view of another class under this id throws
      // ClassCastException.
      AWTextView calendarName = ViewBindings.findChildViewById(rootView, id);
      if (calendarName == null) {
        break missingId;
      }

      id = R.id.color;
      View color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.radio_btn;
      RadioButton radioBtn = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn == null) {
        break missingId;
      }

      return new CalendarPickerItemBinding((ConstraintLayout) rootView, calendarName, color,
          radioBtn);
    }
    // Reached only through a break; getResourceName turns the int id into a full name such as
    // package:id/radio_btn for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
