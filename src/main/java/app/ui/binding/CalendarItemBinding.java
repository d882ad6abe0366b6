/*
 * Holder for a calendar item: a RelativeLayout with account and calendar name text views and a
 * plain View named color. bind resolves the three children in that order and throws
 * NullPointerException with the resource name at the first absence, then casts the root. inflate
 * and inflateWithParent create the row from R.layout.calendar_item and pass it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for calendar_item.xml.
 */
public final class CalendarItemBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout root;

  @NonNull2
  public final AWTextView accountName;

  @NonNull2
  public final AWTextView calendarName;

  /**
   * Declared as a plain View, so bind stores whichever view carries the color id without a cast;
   * any View subclass in the layout is accepted.
   */
  @NonNull2
  public final View color;

  public CalendarItemBinding(@NonNull2 RelativeLayout rootParam,
      @NonNull2 AWTextView accountNameParam, @NonNull2 AWTextView calendarNameParam,
      @NonNull2 View colorParam) {
    root = rootParam;
    accountName = accountNameParam;
    calendarName = calendarNameParam;
    color = colorParam;
  }

  @Override
  @NonNull2 public RelativeLayout getRoot() {
    return root;
  }

  @NonNull2
  public static CalendarItemBinding bind(@NonNull2 View rootView) {
    AWTextView account_nameParam;
    AWTextView calendar_nameParam;
    View colorParam;

    int i = R.id.account_name;
    account_nameParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (account_nameParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.calendar_name;
    calendar_nameParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (calendar_nameParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.color;
    // Unlike the two lookups above, this one has no cast, so this step can fail only when the id
    // is absent.
    colorParam = ViewBindings.findChildViewById(rootView, i);
    if (colorParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    RelativeLayout rootParam = (RelativeLayout) rootView;
    return new CalendarItemBinding(rootParam, account_nameParam, calendar_nameParam, colorParam);
  }

  @NonNull2
  public static CalendarItemBinding inflate(@NonNull2 LayoutInflater inflaterParam) {
    return inflateWithParent(inflaterParam, null, false);
  }

  @NonNull2
  public static CalendarItemBinding inflateWithParent(@NonNull2 LayoutInflater inflaterParam,
      @Nullable2 ViewGroup parentParam, boolean attachToParentParam) {
    // With attachToRoot false the inflater returns the inflated layout itself rather than the
    // parent, which bind needs. Attach true needs parentParam to be non-null.
    View rootParam2 = inflaterParam.inflate(R.layout.calendar_item,
        parentParam, false);
    if (attachToParentParam) {
        parentParam.addView(rootParam2);
    }
    return bind(rootParam2);
  }
}
