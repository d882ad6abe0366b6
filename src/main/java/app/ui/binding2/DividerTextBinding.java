/*
 * Binds the divider_text layout: a LinearLayout holding a top and a bottom divider view around a
 * title TextView. inflate produces the tree and bind collects the three children by ID, checking
 * each for null before the next lookup.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilor.contentuiframework.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DividerTextBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootLayout;

  /**
   * Typed as plain View, so bind needs no cast and any view class can serve as a divider.
   */
  @n0_2
  public final View topDivider;

  @n0_2
  public final View bottomDivider;

  @n0_2
  public final TextView titleText;

  public DividerTextBinding(@n0_2 LinearLayout rootLayout, @n0_2 View topDivider,
      @n0_2 View bottomDivider, @n0_2 TextView titleText) {
    this.rootLayout = rootLayout;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.titleText = titleText;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @n0_2
  public static DividerTextBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static DividerTextBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, then added by hand only when asked. A null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.divider_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static DividerTextBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // Lookups run top divider, bottom divider, title. If both the top divider and the title are
      // absent, only the top divider's ID is reported, because the first break ends the block.
      id = R.id.divider_top;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.divider_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout fails only after all three
      // children were found.
      return new DividerTextBinding((LinearLayout) rootView, topDivider, bottomDivider, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
