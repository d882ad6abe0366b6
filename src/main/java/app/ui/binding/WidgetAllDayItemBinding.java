/*
 * Holds typed references to the views of a widget all-day item layout. The inflate overloads
 * inflate that layout, optionally add it to a parent, and pass the root to bind. bind looks up
 * three children and takes contentLayout to be the root itself. At the first missing child it
 * throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetAllDayItemBinding implements ViewBinding {
  @v.n0_2
  public final FrameLayout rootView;

  @v.n0_2
  public final ImageView agendaItemColor;

  /**
   * Refers to the same object as rootView, because bind sets both from the root.
   */
  @v.n0_2
  public final FrameLayout contentLayout;

  @v.n0_2
  public final TextView titleText;

  @v.n0_2
  public final FrameLayout widgetRow;

  public WidgetAllDayItemBinding(@v.n0_2 FrameLayout rootView,
      @v.n0_2 ImageView agendaItemColor, @v.n0_2 FrameLayout contentLayout,
      @v.n0_2 TextView titleText, @v.n0_2 FrameLayout widgetRow) {
    this.rootView = rootView;
    this.agendaItemColor = agendaItemColor;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.widgetRow = widgetRow;
  }

  @Override
  @v.n0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static WidgetAllDayItemBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static WidgetAllDayItemBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; when attachToParent is true a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.widget_all_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static WidgetAllDayItemBinding bind(@v.n0_2 View rootView) {
    // id holds the view being looked up, reported if that view is missing
    int id;
    // Labeled block: a null result breaks out with id still naming the view being sought, and
    // success returns from inside.
    missingId: {
      id = R.id.agenda_item_color;
      ImageView agendaItemColor = ViewBindings.findChildViewById(rootView, id);
      if (agendaItemColor == null) {
        break missingId;
      }

      // Taken from the root without an id check; a root that is not a FrameLayout throws
      // ClassCastException here, after agenda_item_color has already been found.
      FrameLayout contentLayout = (FrameLayout) rootView;

      // The title id comes from another package's R class, unlike the other ids, which come from
      // this module's R.
      id = com.ws1.wha.R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // widget_row is looked up as a child even though its type matches the root, so it must be a
      // distinct descendant with that id.
      id = R.id.widget_row;
      FrameLayout widgetRow = ViewBindings.findChildViewById(rootView, id);
      if (widgetRow == null) {
        break missingId;
      }

      return new WidgetAllDayItemBinding((FrameLayout) rootView, agendaItemColor, contentLayout,
          titleText, widgetRow);
    }
    // Reached only after a break; getResourceName gives the package:type/name form of id, which
    // can also come from the other package's R class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
