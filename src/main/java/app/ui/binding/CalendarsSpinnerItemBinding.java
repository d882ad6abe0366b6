/*
 * Binds the calendars spinner item layout, exposing its account name and calendar name text views
 * as fields next to a LinearLayout root. inflate builds the view tree and passes it to bind, which
 * looks up both texts by ID and throws a NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarsSpinnerItemBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final AWTextView accountName;

  @NonNull2
  public final AWTextView calendarName;

  public CalendarsSpinnerItemBinding(@NonNull2 LinearLayout root, @NonNull2 AWTextView accountName,
      @NonNull2 AWTextView calendarName) {
    this.root = root;
    this.accountName = accountName;
    this.calendarName = calendarName;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static CalendarsSpinnerItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static CalendarsSpinnerItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only shapes the root's layout params; when attachToParent is
    // true the view is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.calendars_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static CalendarsSpinnerItemBinding bind(@NonNull2 View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the throw below.
    int id;
    missingId: {
      id = R.id.account_name;
      AWTextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.calendar_name;
      AWTextView calendarName = ViewBindings.findChildViewById(rootView, id);
      if (calendarName == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout fails here with a
      // ClassCastException.
      return new CalendarsSpinnerItemBinding((LinearLayout) rootView, accountName, calendarName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
