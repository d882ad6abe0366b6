/*
 * Holds a calendar row: a LinearLayout root with a CalendarColorCircle and a CheckedTextView
 * title. The inflate overloads inflate default_calendar_row_item and then call bind. bind looks up
 * the two children in that order and builds the holder, or throws a NullPointerException naming
 * the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.calendar.selectcalendars.CalendarColorCircle;
import com.jalvidor.common.ui.CheckedTextView;
import com.jalvidor.email.R;

public final class DefaultCalendarRowItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Set from the constructor parameter named color, which matches the lookup by R.id.color.
   */
  @NonNull
  public final CalendarColorCircle colorCircle;

  @NonNull
  public final CheckedTextView title;

  public DefaultCalendarRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarColorCircle color, @NonNull CheckedTextView title) {
    this.rootView = rootView;
    this.colorCircle = color;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultCalendarRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultCalendarRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.default_calendar_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultCalendarRowItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.color;
      CalendarColorCircle color = (CalendarColorCircle) ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      // The title id comes from a different R class than the color id, so the layout's title view
      // must carry that same id to be found.
      id = com.ws1.wha.R.id.title;
      CheckedTextView title = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DefaultCalendarRowItemBinding((LinearLayout) rootView, color, title);
    }
    // getResourceName resolves the failing id together with its package, so the message shows
    // which resource package the missing id belongs to.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
