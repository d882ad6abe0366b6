/*
 * Binds the overlay_row layout: a RelativeLayout root holding a FrameLayout overlay, a leading
 * icon, title and subtitle AWTextViews, and a trailing action icon. inflate creates the tree and
 * passes it to bind. bind casts the root, then fetches five children in a fixed order, throwing
 * NullPointerException at the first absent ID. As in DetailRowBinding, the root fills two fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.ui.widget.AWTextView;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OverlayRowBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout rootLayout;

  /**
   * Same RelativeLayout as rootLayout, since bind passes the root for both.
   */
  @n0_2
  public final RelativeLayout contentLayout;

  @n0_2
  public final FrameLayout overlayFrame;

  @n0_2
  public final ImageView iconImage;

  @n0_2
  public final AWTextView titleText;

  @n0_2
  public final AWTextView subtitleText;

  @n0_2
  public final ImageView actionIcon;

  public OverlayRowBinding(@n0_2 RelativeLayout rootLayout,
      @n0_2 RelativeLayout contentLayout, @n0_2 FrameLayout overlayFrame,
      @n0_2 ImageView iconImage, @n0_2 AWTextView titleText,
      @n0_2 AWTextView subtitleText, @n0_2 ImageView actionIcon) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.overlayFrame = overlayFrame;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionIcon = actionIcon;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @n0_2
  public static OverlayRowBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static OverlayRowBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.overlay_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static OverlayRowBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // Casting before the lookups makes a root of the wrong type fail first, before any child ID
      // is checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.overlay_row_frame;
      FrameLayout overlayFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      // row_icon and row_action_icon are shared with DetailRowBinding.bind, so both layouts must
      // keep views under these exact IDs.
      id = R.id.row_icon;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.overlay_row_title;
      AWTextView titleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.overlay_row_subtitle;
      AWTextView subtitleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.row_action_icon;
      ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      // rootLayout is passed twice, covering rootLayout and contentLayout.
      return new OverlayRowBinding(rootLayout, rootLayout, overlayFrame,
          iconImage, titleText, subtitleText, actionIcon);
    }
    // Example: a layout without the overlay frame stops at the first lookup, and the message ends
    // with the overlay_row_frame entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
