/*
 * Wraps the appwidget_day layout, a LinearLayout root with a single date TextView, and is obtained
 * through inflate or through bind on an existing root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import v.n0_2;
import v.p0_2;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DayWidgetBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final TextView dateText;

  public DayWidgetBinding(@n0_2 LinearLayout rootView, @n0_2 TextView dateText) {
    this.rootView = rootView;
    this.dateText = dateText;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static DayWidgetBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static DayWidgetBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.appwidget_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static DayWidgetBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the only required child. If the lookup returns null, id still holds R.id.date and
      // the exception reports that name.
      id = R.id.date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      return new DayWidgetBinding((LinearLayout) rootView, dateText);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message ends
    // in the package name followed by :id/date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
