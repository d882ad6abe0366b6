/*
 * Gives typed access to the widget_item layout: a color image, three text views and a row
 * container under a FrameLayout root. inflateView builds the tree and passes its root to bindView.
 * bindView looks up the children by id in a fixed order and throws a NullPointerException naming
 * the first missing id. The root is exposed twice, as rootView and as contentLayout, which are the
 * same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView colorView;

  /**
   * Refers to the same FrameLayout as rootView, as bindView passes the root for both.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView whenText;

  @NonNull
  public final TextView whereText;

  @NonNull
  public final FrameLayout widgetRow;

  public WidgetItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView colorView,
      @NonNull FrameLayout contentLayout, @NonNull TextView titleText, @NonNull TextView whenText,
      @NonNull TextView whereText, @NonNull FrameLayout widgetRow) {
    this.rootView = rootView;
    this.colorView = colorView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.whenText = whenText;
    this.whereText = whereText;
    this.widgetRow = widgetRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemBinding inflateView(@NonNull LayoutInflater inflater) {
    // No parent means no layout params and no attachment.
    return inflateView(inflater, null, false);
  }

  @NonNull
  public static WidgetItemBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root, so it can be added to the parent
    // by hand and still handed to bindView.
    View root = inflater.inflate(R.layout.widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindView(root);
  }

  @NonNull
  public static WidgetItemBinding bindView(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      // The color view is found under the agenda_item_color id.
      id = R.id.agenda_item_color;
      ImageView colorView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      // The root layout doubles as the content container.
      FrameLayout contentLayout = (FrameLayout) rootView;

      // title comes from another module's R class, so that id is resolved there rather than in
      // this app's R.
      id = com.ws1.wha.R.id.title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.when;
      TextView whenText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (whenText == null) {
        break missingId;
      }

      id = R.id.where;
      TextView whereText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (whereText == null) {
        break missingId;
      }

      // widget_row is looked up as a child, so it is a separate FrameLayout from the root.
      id = R.id.widget_row;
      FrameLayout widgetRow = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetRow == null) {
        break missingId;
      }

      // contentLayout fills both the rootView and contentLayout arguments, so getRoot returns that
      // same FrameLayout.
      return new WidgetItemBinding(contentLayout, colorView, contentLayout, titleText,
          whenText, whereText, widgetRow);
    }
    // getResourceName converts the failing id to its resource name; a missing when view, for
    // example, reports that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
