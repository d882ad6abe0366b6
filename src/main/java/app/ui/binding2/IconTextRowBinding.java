/*
 * Binds the row layout by inflating the tree, adding it to a parent only when asked, and resolving
 * the children by id. bind checks title, icon and subtitle in that order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilor.contentuiframework.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the R.layout.m row: two texts and an icon under a LinearLayout root.
 */
public final class IconTextRowBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final ImageView iconImage;

  @n0_2
  public final TextView subtitleText;

  @n0_2
  public final TextView titleText;

  public IconTextRowBinding(@n0_2 LinearLayout rootView, @n0_2 TextView titleText,
      @n0_2 ImageView iconImage, @n0_2 TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static IconTextRowBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static IconTextRowBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the row root, and attaching happens below. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static IconTextRowBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.j0;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.k0;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.l0;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new IconTextRowBinding((LinearLayout) rootView, titleText, iconImage, subtitleText);
    }
    // With title and icon present but the subtitle missing, id is R.id.l0 here, and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
