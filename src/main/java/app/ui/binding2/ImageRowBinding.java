/*
 * Binds the image_row layout: a RelativeLayout root holding a title AWTextView between a left and
 * a right ImageView. inflate builds the tree and passes it to bind. bind casts the root, then
 * fetches the three children in order, stopping with NullPointerException at the first ID it
 * cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.ui.widget.AWTextView;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageRowBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout rootLayout;

  /**
   * Same object as rootLayout; bind fills both from the root.
   */
  @n0_2
  public final RelativeLayout contentLayout;

  @n0_2
  public final AWTextView titleText;

  @n0_2
  public final ImageView leftIcon;

  @n0_2
  public final ImageView rightIcon;

  public ImageRowBinding(@n0_2 RelativeLayout rootLayout, @n0_2 RelativeLayout contentLayout,
      @n0_2 AWTextView titleText, @n0_2 ImageView leftIcon, @n0_2 ImageView rightIcon) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @n0_2
  public static ImageRowBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ImageRowBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so a parent is only used for layout parameters unless attachToParent is
    // true, and then it must not be null.
    View root = inflater.inflate(R.layout.image_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ImageRowBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // The root cast runs first, so a root of the wrong type throws ClassCastException before any
      // child is looked up.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.image_row_title;
      AWTextView titleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Example: if the title exists but the left icon does not, id still holds
      // image_row_left_icon at the break, and the right icon is never searched.
      id = R.id.image_row_left_icon;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.image_row_right_icon;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // rootLayout is passed for both root and content fields.
      return new ImageRowBinding(rootLayout, rootLayout, titleText, leftIcon,
          rightIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
