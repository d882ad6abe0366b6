/*
 * Holds typed references to the views of the alert_item layout, whose root is a LinearLayout.
 * inflate creates the tree and hands it to bind. bind looks up five child views by id in a fixed
 * order and builds the binding only when all are found; otherwise it throws, naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlertItemBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final View colorSquare;

  @n0_2
  public final AWTextView eventTitle;

  @n0_2
  public final ImageView repeatIcon;

  @n0_2
  public final AWTextView when;

  @n0_2
  public final AWTextView where;

  public AlertItemBinding(@n0_2 LinearLayout rootView, @n0_2 View colorSquare,
      @n0_2 AWTextView eventTitle, @n0_2 ImageView repeatIcon, @n0_2 AWTextView when,
      @n0_2 AWTextView where) {
    this.rootView = rootView;
    this.colorSquare = colorSquare;
    this.eventTitle = eventTitle;
    this.repeatIcon = repeatIcon;
    this.when = when;
    this.where = where;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static AlertItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static AlertItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can give root the parent's
    // layout params while attaching stays under the check below. With attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.alert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static AlertItemBinding bind(@n0_2 View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // Each lookup sets id before it runs, so at the break id holds the first absent view. For
    // example, if event_title is missing, the error names event_title, and repeat_icon, when and
    // where are never checked.
    missingId: {
      id = R.id.color_square;
      View colorSquare = ViewBindings.findChildViewById(rootView, id);
      if (colorSquare == null) {
        break missingId;
      }

      id = R.id.event_title;
      AWTextView eventTitle = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.repeat_icon;
      ImageView repeatIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (repeatIcon == null) {
        break missingId;
      }

      id = R.id.when;
      AWTextView when = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (when == null) {
        break missingId;
      }

      id = R.id.where;
      AWTextView where = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (where == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AlertItemBinding((LinearLayout) rootView, colorSquare, eventTitle, repeatIcon, when,
          where);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
