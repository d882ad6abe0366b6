/*
 * Inflates or binds the attachment preview layout and exposes its two image views, a default image
 * and a tile image, under a RelativeLayout root. The single-argument inflate passes no parent and
 * no attachment. The three-argument form inflates detached and adds the view itself, then both
 * hand the root to bind for the id lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttachmentPreviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView attachmentDefaultImage;

  @NonNull
  public final ImageView attachmentTileImage;

  public AttachmentPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView attachmentDefaultImage, @NonNull ImageView attachmentTileImage) {
    this.rootView = rootView;
    this.attachmentDefaultImage = attachmentDefaultImage;
    this.attachmentTileImage = attachmentTileImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that bind receives the inflated layout root rather than the
    // parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.attachment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentPreviewBinding bind(@NonNull View rootView) {
    // id of the view looked up last, reported when it is missing
    int id = R.id.attachment_default_image;
    ImageView attachmentDefaultImage = ViewBindings.findChildViewById(rootView, R.id.attachment_default_image);
    if (attachmentDefaultImage != null) {
      id = R.id.attachment_tile_image;
      ImageView attachmentTileImage = ViewBindings.findChildViewById(rootView, R.id.attachment_tile_image);
      if (attachmentTileImage != null) {
        return new AttachmentPreviewBinding((RelativeLayout) rootView, attachmentDefaultImage,
            attachmentTileImage);
      }
    }
    // Only reached when a lookup failed; if the default image is missing, id is still
    // R.id.attachment_default_image and the tile image is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
