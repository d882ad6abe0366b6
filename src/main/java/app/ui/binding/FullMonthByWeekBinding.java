/*
 * Binds the full_month_by_week layout: a LinearLayout root holding an included day-name header, a
 * MonthListView and a month name label. bind resolves children in the order day_names, list,
 * month_name, and converts the header include into a FullMonthHeaderBinding. It throws a
 * NullPointerException naming the first id it does not find.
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

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.month.MonthListView;
import com.jalvidor.email.R;

public final class FullMonthByWeekBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FullMonthHeaderBinding dayNames;

  @NonNull
  public final MonthListView list;

  @NonNull
  public final LinearLayout month;

  @NonNull
  public final AWTextView monthName;

  public FullMonthByWeekBinding(@NonNull LinearLayout rootView,
      @NonNull FullMonthHeaderBinding dayNames, @NonNull MonthListView list,
      @NonNull LinearLayout month, @NonNull AWTextView monthName) {
    this.rootView = rootView;
    this.dayNames = dayNames;
    this.list = list;
    this.month = month;
    this.monthName = monthName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullMonthByWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullMonthByWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.full_month_by_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullMonthByWeekBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.day_names;
      View dayNames = ViewBindings.findChildViewById(rootView, id);
      if (dayNames == null) {
        break missingId;
      }
      // The include root is wrapped right away, so the dayNames field gives typed access to the
      // header's own children.
      FullMonthHeaderBinding dayNamesBinding = FullMonthHeaderBinding.bind(dayNames);

      // The list uses the platform id android.R.id.list rather than an app id, so a missing list
      // reports a name from the android package.
      id = android.R.id.list;
      MonthListView list = (MonthListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // month is the root cast again, not a separate child, so it exists whenever the root is a
      // LinearLayout.
      LinearLayout month = (LinearLayout) rootView;

      id = R.id.month_name;
      AWTextView monthName = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (monthName == null) {
        break missingId;
      }

      // rootView and month are the same object in the resulting binding.
      return new FullMonthByWeekBinding((LinearLayout) rootView, dayNamesBinding, list, month,
          monthName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
