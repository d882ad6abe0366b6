/*
 * Binds the detail_row layout: a RelativeLayout root holding title, subtitle and value
 * AWTextViews, plus a leading and a trailing ImageView. inflate builds the view tree and hands it
 * to bind. bind casts the root first, then finds five children in a fixed order. It throws
 * NullPointerException on the first one that is absent, so the constructor only ever receives
 * found views.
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

public final class DetailRowBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout rootLayout;

  /**
   * Not a separate view: bind passes the root here too, so this field and rootLayout are one
   * RelativeLayout.
   */
  @n0_2
  public final RelativeLayout contentLayout;

  @n0_2
  public final AWTextView titleText;

  @n0_2
  public final ImageView iconImage;

  @n0_2
  public final AWTextView subtitleText;

  @n0_2
  public final AWTextView valueText;

  @n0_2
  public final ImageView trailingIcon;

  public DetailRowBinding(@n0_2 RelativeLayout rootLayout,
      @n0_2 RelativeLayout contentLayout, @n0_2 AWTextView titleText,
      @n0_2 ImageView iconImage, @n0_2 AWTextView subtitleText,
      @n0_2 AWTextView valueText, @n0_2 ImageView trailingIcon) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.trailingIcon = trailingIcon;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @n0_2
  public static DetailRowBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static DetailRowBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.detail_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static DetailRowBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even when every child exists.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.detail_row_title;
      AWTextView titleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // row_icon and row_action_icon have no detail_row prefix and are also required by
      // OverlayRowBinding.bind. Renaming either ID breaks both bindings.
      id = R.id.row_icon;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.detail_row_subtitle;
      AWTextView subtitleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.detail_row_value;
      AWTextView valueText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.row_action_icon;
      ImageView trailingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      // The root is passed twice, filling both rootLayout and contentLayout.
      return new DetailRowBinding(rootLayout, rootLayout, titleText,
          iconImage, subtitleText, valueText, trailingIcon);
    }
    // getResourceName returns the package:type/entry form. For example, a missing value view
    // yields a message ending in id/detail_row_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
