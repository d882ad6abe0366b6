/*
 * Binds R.layout.content_toolbar, whose root is a Toolbar holding a title, a subtitle and an icon.
 * inflate inflates the tree, attaches it only on request, and passes the root to bind. bind
 * resolves the three children in that order, then stores the root Toolbar as both rootView and
 * secondaryToolbar, or throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.lanrilor.contentuiframework.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
  @n0_2
  public final Toolbar rootView;

  @n0_2
  public final AppCompatImageView iconImage;

  @n0_2
  public final Toolbar secondaryToolbar;

  @n0_2
  public final TextView subtitleText;

  @n0_2
  public final TextView titleText;

  /**
   * titleText and subtitleText share a type, so swapping them positionally compiles but binds the
   * wrong views. bind passes the same instance for rootView and secondaryToolbar.
   */
  public ToolbarBinding(@n0_2 Toolbar rootView, @n0_2 TextView titleText,
      @n0_2 TextView subtitleText, @n0_2 AppCompatImageView iconImage,
      @n0_2 Toolbar secondaryToolbar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.secondaryToolbar = secondaryToolbar;
  }

  @Override
  @n0_2
  public Toolbar getRoot() {
    return rootView;
  }

  @n0_2
  public static ToolbarBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ToolbarBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind gets the Toolbar rather than the parent.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.content_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ToolbarBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // This cast comes after all lookups, so a missing child is reported before a non-Toolbar
      // root can raise ClassCastException.
      Toolbar secondaryToolbar = (Toolbar) rootView;

      return new ToolbarBinding(secondaryToolbar, titleText, subtitleText, iconImage,
          secondaryToolbar);
    }
    // If only the icon is missing, id is R.id.icon_image, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
