/*
 * Binds the all_in_one layout, whose root is a CalendarSwipeRefreshLayout holding two FrameLayout
 * panes. inflate creates the layout and passes its root to bind. bind requires both panes by id
 * and throws with the missing id's name if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvidor.calendar.view.CalendarSwipeRefreshLayout;
import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AllInOneBinding implements ViewBinding {
  @NonNull
  public final CalendarSwipeRefreshLayout rootView;

  @NonNull
  public final FrameLayout calendarView;

  @NonNull
  public final FrameLayout mainPane;

  /**
   * Refers to the same object as rootView, since bind uses the root view as the refresh indicator.
   */
  @NonNull
  public final CalendarSwipeRefreshLayout refreshIndicator;

  public AllInOneBinding(@NonNull CalendarSwipeRefreshLayout rootView,
      @NonNull FrameLayout calendarView, @NonNull FrameLayout mainPane,
      @NonNull CalendarSwipeRefreshLayout refreshIndicator) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.mainPane = mainPane;
    this.refreshIndicator = refreshIndicator;
  }

  @Override
  @NonNull
  public CalendarSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllInOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllInOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent only on request; a null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.all_in_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllInOneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when both panes are missing the error names calendar_view.
      id = R.id.calendar_view;
      FrameLayout calendarView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.main_pane;
      FrameLayout mainPane = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainPane == null) {
        break missingId;
      }

      // No id lookup happens here: the root must itself be a CalendarSwipeRefreshLayout, or this
      // cast throws ClassCastException.
      CalendarSwipeRefreshLayout refreshIndicator = (CalendarSwipeRefreshLayout) rootView;

      return new AllInOneBinding((CalendarSwipeRefreshLayout) rootView, calendarView, mainPane,
          refreshIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
