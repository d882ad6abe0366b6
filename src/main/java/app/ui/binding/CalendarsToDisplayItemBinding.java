/*
 * View binding for the calendars_to_display_item row: a LinearLayout with a calendar name, a
 * CalendarColorCircle and a Switch. inflate builds the view tree and hands its root to bind. bind
 * looks up all three children by id and returns the binding, or throws a NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.selectcalendars.CalendarColorCircle;
import com.jalvidor.email.R;
import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarsToDisplayItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AWTextView calendarText;

  @NonNull
  public final CalendarColorCircle colorCircle;

  @NonNull
  public final Switch syncSwitch;

  /**
   * Parameters follow the layout ids calendar, color and sync; the fields rename them to
   * calendarText, colorCircle and syncSwitch.
   */
  public CalendarsToDisplayItemBinding(@NonNull LinearLayout root,
      @NonNull AWTextView calendar, @NonNull CalendarColorCircle color,
      @NonNull Switch sync) {
    this.root = root;
    this.calendarText = calendar;
    this.colorCircle = color;
    this.syncSwitch = sync;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CalendarsToDisplayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarsToDisplayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. With attachToParent true the view is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.calendars_to_display_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarsToDisplayItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing required view breaks out with its id for the error message.
    missingId: {
      // Lookups run in this order and stop at the first null, so if both color and sync are
      // missing only color is reported.
      id = R.id.calendar;
      AWTextView calendar = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }
      id = R.id.color;
      CalendarColorCircle color = (CalendarColorCircle) ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }
      id = R.id.sync;
      Switch sync = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is another type fails here with a
      // ClassCastException.
      return new CalendarsToDisplayItemBinding((LinearLayout) rootView, calendar, color, sync);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
