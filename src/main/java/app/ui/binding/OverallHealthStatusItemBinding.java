/*
 * View binding for the overall health status item: a constraint-layout root with two guideline
 * views, two images and a status text. inflate inflates detached, attaches to the parent only on
 * request, and passes the root to bind. bind looks up the five children by id in a fixed order. At
 * the first missing child it throws a NullPointerException carrying that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation.NonNull2;
import annotation.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OverallHealthStatusItemBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout rootView;

  /**
   * Both guidelines are typed as plain View, since only the id lookup is done for them and no
   * cast.
   */
  @NonNull2
  public final View guidelineHorizontal;

  @NonNull2
  public final View guidelineVertical;

  @NonNull2
  public final ImageView healthStatusImage;

  @NonNull2
  public final ImageView healthStatusPrimaryImage;

  @NonNull2
  public final TextView healthStatusText;

  public OverallHealthStatusItemBinding(@NonNull2 ConstraintLayout rootView,
      @NonNull2 View guidelineHorizontal, @NonNull2 View guidelineVertical,
      @NonNull2 ImageView overallHealthStatusImg,
      @NonNull2 ImageView overallHealthStatusPrimaryImage,
      @NonNull2 TextView overallHealthStatusText) {
    this.rootView = rootView;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineVertical = guidelineVertical;
    this.healthStatusImage = overallHealthStatusImg;
    this.healthStatusPrimaryImage = overallHealthStatusPrimaryImage;
    this.healthStatusText = overallHealthStatusText;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static OverallHealthStatusItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static OverallHealthStatusItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because the root is added to the parent below; the
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.overall_health_status_item_view, parent, false);
    // A true flag with a null parent makes addView fail with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static OverallHealthStatusItemBinding bind(@NonNull2 View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left at the missing view's id. For
    // example, if only the primary image is absent, the message names
    // overall_health_status_primary_image.
    missingId: {
      id = R.id.guideline_horizontal;
      View guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }
      id = R.id.guideline_vertical;
      View guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }
      id = R.id.overall_health_status_img;
      // The casts throw a ClassCastException if a view with this id has a different type.
      ImageView overallHealthStatusImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (overallHealthStatusImg == null) {
        break missingId;
      }
      id = R.id.overall_health_status_primary_image;
      ImageView overallHealthStatusPrimaryImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (overallHealthStatusPrimaryImage == null) {
        break missingId;
      }
      id = R.id.overall_health_status_text;
      TextView overallHealthStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (overallHealthStatusText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new OverallHealthStatusItemBinding((ConstraintLayout) rootView, guidelineHorizontal,
          guidelineVertical, overallHealthStatusImg, overallHealthStatusPrimaryImage,
          overallHealthStatusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
