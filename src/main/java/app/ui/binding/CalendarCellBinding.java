/*
 * Wraps a calendar cell whose layout root is itself a DateTextView, so the binding holds only that
 * root and returns it typed from getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.calendar.view.DateTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;

public final class CalendarCellBinding implements ViewBinding {
  @v.n0_2
  public final DateTextView rootView;

  public CalendarCellBinding(@v.n0_2 DateTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @v.n0_2
  public DateTextView getRoot() {
    return rootView;
  }

  @v.n0_2
  public static CalendarCellBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Standalone inflation: no parent supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static CalendarCellBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static CalendarCellBinding bind(@v.n0_2 View rootView) {
    // A null root throws with the message "rootView"; any view that is not a DateTextView fails at
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CalendarCellBinding((DateTextView) rootView);
  }
}
