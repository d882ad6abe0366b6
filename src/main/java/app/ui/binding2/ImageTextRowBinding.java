/*
 * Binds layout o, a LinearLayout holding one text view under id W0 and one image view under id M1;
 * inflate creates the tree, and bind checks both ids in that order before building the binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final ImageView imageIcon;

  public ImageTextRowBinding(@NonNull LinearLayout rootView, @NonNull TextView textLabel,
      @NonNull ImageView imageIcon) {
    this.rootView = rootView;
    this.textLabel = textLabel;
    this.imageIcon = imageIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters, but the root is attached by hand afterwards, so bind
    // always receives the layout root.
    View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one leaves the block and is reported below.
    int id;
    missingId: {
      // W0 is checked first, so a tree lacking both children reports W0 only.
      id = com.lanrilor.contentuiframework.R.id.W0;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.M1;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      return new ImageTextRowBinding((LinearLayout) rootView, textLabel, imageIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
