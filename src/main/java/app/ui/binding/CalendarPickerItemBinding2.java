/*
 * Binds the calendar_picker_item_last layout: a ConstraintLayout root holding a name text view, a
 * color view and a radio button. Callers can inflate, which creates the view tree and hands it to
 * bind, or they can call bind on an existing tree. bind looks up each child by id and throws if
 * any is absent, so a returned binding has all four fields set.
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

public final class CalendarPickerItemBinding2 implements ViewBinding {
  @NonNull2
  public final ConstraintLayout root;

  @NonNull2
  public final AWTextView calendarName;

  @NonNull2
  public final View color;

  @NonNull2
  public final RadioButton radioButton;

  public CalendarPickerItemBinding2(@NonNull2 ConstraintLayout rootView,
      @NonNull2 AWTextView calendarName, @NonNull2 View color, @NonNull2 RadioButton radioButton) {
    this.root = rootView;
    this.calendarName = calendarName;
    this.color = color;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull2
  public static CalendarPickerItemBinding2 inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static CalendarPickerItemBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; it is added to parent afterwards
    // when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.calendar_picker_item_last, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static CalendarPickerItemBinding2 bind(@NonNull2 View rootView) {
    int id;
    // id holds the id of the lookup in progress, so a break out of this block leaves the first
    // missing view's id in it. For example, a missing color view skips the radio button lookup,
    // and the error names the color id.
    missingId: {
      id = R.id.calendar_name;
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
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      return new CalendarPickerItemBinding2((ConstraintLayout) rootView, calendarName, color,
          radioButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
