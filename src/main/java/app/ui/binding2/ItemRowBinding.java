/*
 * Binds the item_row layout: a FrameLayout root containing an icon LinearLayout with an ImageView,
 * a title TextView, and a subtitle LinearLayout with its TextView. inflate builds the tree and
 * bind looks up five children by ID. bind throws NullPointerException naming the first one
 * missing, so every field of a returned binding is set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilor.contentuiframework.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRowBinding implements ViewBinding {
  @n0_2
  public final FrameLayout frameRoot;

  @n0_2
  public final LinearLayout iconLayout;

  @n0_2
  public final TextView titleText;

  /**
   * Not a separate view: bind passes the root here as well, so it equals frameRoot.
   */
  @n0_2
  public final FrameLayout frameContainer;

  @n0_2
  public final ImageView iconImage;

  @n0_2
  public final LinearLayout subtitleLayout;

  @n0_2
  public final TextView subtitleText;

  public ItemRowBinding(@n0_2 FrameLayout frameRoot, @n0_2 LinearLayout iconLayout,
      @n0_2 TextView titleText, @n0_2 FrameLayout frameContainer,
      @n0_2 ImageView iconImage, @n0_2 LinearLayout subtitleLayout,
      @n0_2 TextView subtitleText) {
    this.frameRoot = frameRoot;
    this.iconLayout = iconLayout;
    this.titleText = titleText;
    this.frameContainer = frameContainer;
    this.iconImage = iconImage;
    this.subtitleLayout = subtitleLayout;
    this.subtitleText = subtitleText;
  }

  @Override
  @n0_2
  public FrameLayout getRoot() {
    return frameRoot;
  }

  @n0_2
  public static ItemRowBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ItemRowBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters while detached. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ItemRowBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // Lookups run icon layout, title, icon, subtitle layout, subtitle, and the message reports
      // whichever ID fails first.
      id = R.id.item_row_icon_layout;
      LinearLayout iconLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.item_row_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This cast sits between the second and third lookups. A root that is not a FrameLayout
      // therefore throws ClassCastException only after the icon layout and title were found, and
      // before the rest are tried.
      FrameLayout frameRoot = (FrameLayout) rootView;

      id = R.id.item_row_icon;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.item_row_subtitle_layout;
      LinearLayout subtitleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (subtitleLayout == null) {
        break missingId;
      }

      id = R.id.item_row_subtitle;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // frameRoot fills both the root and the container slot of the constructor.
      return new ItemRowBinding(frameRoot, iconLayout, titleText,
          frameRoot, iconImage, subtitleLayout, subtitleText);
    }
    // getResourceName yields package:type/entry. For example, a missing subtitle text reports the
    // item_row_subtitle entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
