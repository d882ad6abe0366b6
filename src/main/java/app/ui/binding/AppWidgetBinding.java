/*
 * Inflates the appwidget layout and binds six required child views under a LinearLayout root. bind
 * looks up each id in turn. At the first null it breaks out of the labeled block with id still
 * holding that id, and the code after the block turns it into a resource name for the exception
 * message. The holder is built only when all six lookups succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.email.R;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppWidgetBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final TextView date;

  @n0_2
  public final ListView eventsList;

  @n0_2
  public final LinearLayout header;

  @n0_2
  public final TextView lockedWidgetText;

  @n0_2
  public final LinearLayout widgetLayout;

  @n0_2
  public final TextView widgetTitle;

  /**
   * Stores views without checks; bind is the path that checks every argument for null before
   * calling here.
   */
  public AppWidgetBinding(@n0_2 LinearLayout rootView, @n0_2 TextView date,
      @n0_2 ListView eventsList, @n0_2 LinearLayout header,
      @n0_2 TextView lockedWidgetText, @n0_2 LinearLayout widgetLayout,
      @n0_2 TextView widgetTitle) {
    this.rootView = rootView;
    this.date = date;
    this.eventsList = eventsList;
    this.header = header;
    this.lockedWidgetText = lockedWidgetText;
    this.widgetLayout = widgetLayout;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static AppWidgetBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static AppWidgetBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // With false, the returned view is the layout root, not the parent, which is what bind casts
    // to LinearLayout.
    View root = inflater.inflate(R.layout.appwidget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static AppWidgetBinding bind(@n0_2 View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported. If both date and events_list are
      // absent, only date is named, because the block is left at the first failure.
      id = R.id.events_list;
      ListView eventsList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (eventsList == null) {
        break missingId;
      }

      // Unlike the other ids, header's id comes from com.ws1.wha.R. The plain R here is
      // com.jalvidor.email.R, so dropping the qualifier changes which id is looked up.
      id = com.ws1.wha.R.id.header;
      LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.locked_widget_text;
      TextView lockedWidgetText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockedWidgetText == null) {
        break missingId;
      }

      id = R.id.widget_layout;
      LinearLayout widgetLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetLayout == null) {
        break missingId;
      }

      id = R.id.widget_title;
      TextView widgetTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup succeeds. A root of another
      // type throws ClassCastException instead of the missing-view message.
      return new AppWidgetBinding((LinearLayout) rootView, date, eventsList, header,
          lockedWidgetText, widgetLayout, widgetTitle);
    }
    // This line is reached only through a break, so id is always the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
