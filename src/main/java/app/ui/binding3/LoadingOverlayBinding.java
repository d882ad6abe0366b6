/*
 * Holds direct references to the views of the loading_overlay layout: a ConstraintLayout root, a
 * Guideline, two icons and a ProgressBar. inflateView inflates the layout, optionally adds it to a
 * parent, and then passes it to bindView. bindView looks up each required child by id and builds
 * the binding only when all four are found. Otherwise it throws a NullPointerException that names
 * the first missing id.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.lanrilor.pelmetra.core.ResourceIds;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.ui.viewbinding.ViewBinding;
import app.ui.viewbinding.ViewBindings;

public final class LoadingOverlayBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout rootLayout;

  @NonNull2
  public final Guideline horizontalGuide;

  @NonNull2
  public final AppCompatImageView startIcon;

  @NonNull2
  public final AppCompatImageView endIcon;

  @NonNull2
  public final ProgressBar progressBar;

  public LoadingOverlayBinding(@NonNull2 ConstraintLayout rootLayout,
      @NonNull2 Guideline horizontalGuide, @NonNull2 AppCompatImageView startIcon,
      @NonNull2 AppCompatImageView endIcon, @NonNull2 ProgressBar progressBar) {
    this.rootLayout = rootLayout;
    this.horizontalGuide = horizontalGuide;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bindView cast from the inflated root.
    return rootLayout;
  }

  @NonNull2
  public static LoadingOverlayBinding inflateView(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflateView(inflater, null, false);
  }

  @NonNull2
  public static LoadingOverlayBinding inflateView(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout parameters. Attaching is
    // then done explicitly below, and the returned root is always the overlay itself rather than
    // the parent.
    View root = inflater.inflate(ResourceIds.Layout2.loading_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindView(root);
  }

  @NonNull2
  public static LoadingOverlayBinding bindView(@NonNull2 View rootView) {
    int id;
    // Each lookup records the id it wanted and breaks out of this labelled block as soon as one
    // view is absent. This skips construction and jumps to the throw below. For example, if
    // start_icon is missing, id becomes start_icon and end_icon is never looked up.
    missingId: {
      Guideline horizontalGuide = (Guideline) ViewBindings.find(rootView, ResourceIds.Id.horizontal_guide);
      if (horizontalGuide == null) {
        id = ResourceIds.Id.horizontal_guide;
        break missingId;
      }

      AppCompatImageView startIcon = (AppCompatImageView) ViewBindings.find(rootView, ResourceIds.Id.start_icon);
      if (startIcon == null) {
        id = ResourceIds.Id.start_icon;
        break missingId;
      }

      AppCompatImageView endIcon = (AppCompatImageView) ViewBindings.find(rootView, ResourceIds.Id.end_icon);
      if (endIcon == null) {
        id = ResourceIds.Id.end_icon;
        break missingId;
      }

      ProgressBar progressBar = (ProgressBar) ViewBindings.find(rootView, ResourceIds.Id.progress_bar);
      if (progressBar == null) {
        id = ResourceIds.Id.progress_bar;
        break missingId;
      }

      // Reached only when all four views were found. The root itself must be a ConstraintLayout
      // for the cast to succeed.
      return new LoadingOverlayBinding((ConstraintLayout) rootView, horizontalGuide, startIcon,
          endIcon, progressBar);
    }
    // Turns the numeric id into its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
