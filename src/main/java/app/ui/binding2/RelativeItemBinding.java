/*
 * Binds R.layout.relative_item, a RelativeLayout row exposing sixteen view fields besides
 * rootView: images, a check box, text views, two progress bars, layouts and a separator. inflate
 * inflates the tree, attaches it to the parent only on request, and passes the root to bind. bind
 * looks up fifteen children by id in a fixed order and takes the root itself as rightLayout. It
 * then returns the full binding or throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.ui.widget.AWTextView;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the relative_item row. rightLayout and rootView are the same RelativeLayout instance.
 */
public final class RelativeItemBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final CheckBox checkBox;

  @n0_2
  public final ImageView imageView;

  @n0_2
  public final RelativeLayout leftLayout;

  @n0_2
  public final AWTextView captionText;

  @n0_2
  public final ImageView badgeImage;

  @n0_2
  public final AWTextView detailText;

  @n0_2
  public final AppCompatImageView iconImage;

  @n0_2
  public final LinearLayout infoLayout;

  @n0_2
  public final ProgressBar loadingBar;

  @n0_2
  public final AWTextView noteText;

  @n0_2
  public final ProgressBar progressBar;

  @n0_2
  public final RelativeLayout rightLayout;

  @n0_2
  public final View separatorView;

  @n0_2
  public final AWTextView subtitleText;

  @n0_2
  public final AWTextView hintText;

  @n0_2
  public final AWTextView titleText;

  /**
   * Seventeen parameters in lookup order, not field order. Six AWTextView, three RelativeLayout,
   * two ImageView and two ProgressBar parameters share types, so a positional swap compiles but
   * binds the wrong view.
   */
  public RelativeItemBinding(@n0_2 RelativeLayout rootView, @n0_2 AppCompatImageView iconImage,
      @n0_2 CheckBox checkBox, @n0_2 RelativeLayout leftLayout,
      @n0_2 RelativeLayout rightLayout, @n0_2 View separatorView,
      @n0_2 ProgressBar progressBar, @n0_2 AWTextView titleText,
      @n0_2 ImageView imageView, @n0_2 AWTextView subtitleText,
      @n0_2 AWTextView captionText, @n0_2 ImageView badgeImage,
      @n0_2 AWTextView detailText, @n0_2 LinearLayout infoLayout,
      @n0_2 AWTextView hintText, @n0_2 AWTextView noteText,
      @n0_2 ProgressBar loadingBar) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.checkBox = checkBox;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.separatorView = separatorView;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.imageView = imageView;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.badgeImage = badgeImage;
    this.detailText = detailText;
    this.infoLayout = infoLayout;
    this.hintText = hintText;
    this.noteText = noteText;
    this.loadingBar = loadingBar;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static RelativeItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static RelativeItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated RelativeLayout. Attaching below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.relative_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static RelativeItemBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.z;
      // Each lookup searches the root's descendants. A cast failure throws ClassCastException,
      // which is not caught and so never produces the missing-id message.
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.A;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.I;
      RelativeLayout leftLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      // rightLayout needs no lookup, so id is not updated here. The cast throws ClassCastException
      // unless the root is a RelativeLayout, and it runs before the eleven remaining lookups.
      RelativeLayout rightLayout = (RelativeLayout) rootView;

      id = R.id.T;
      // Accepted as a plain View, so any view type carrying this id passes.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.i0;
      // progressBar and loadingBar are separate lookups under different ids, so both must exist in
      // the layout.
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.F0;
      AWTextView titleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.G0;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.H0;
      AWTextView subtitleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.X0;
      AWTextView captionText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.d1;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.u1;
      AWTextView detailText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.e2;
      LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.l2;
      AWTextView hintText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.r2;
      AWTextView noteText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.x2;
      ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // The root fills two slots, first as rootView and fifth as rightLayout.
      return new RelativeItemBinding(rightLayout, iconImage, checkBox, leftLayout, rightLayout,
          separatorView, progressBar, titleText, imageView, subtitleText, captionText,
          badgeImage, detailText, infoLayout, hintText, noteText, loadingBar);
    }
    // Lookups run in a fixed order, so when several views are missing only the first is reported.
    // For example, if both R.id.T and R.id.x2 are absent, id is R.id.T here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
