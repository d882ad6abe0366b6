/*
 * View binding for the teaser right-edge layout, which is a single ImageView. bind checks the root
 * for null and stores that same view as both rootView and teaserRightEdge.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import annotation.NonNull2;
import annotation.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;

public final class TeaserRightEdgeBinding implements ViewBinding {
  @NonNull2
  public final ImageView rootView;

  @NonNull2
  public final ImageView teaserRightEdge;

  public TeaserRightEdgeBinding(@NonNull2 ImageView rootView,
      @NonNull2 ImageView teaserRightEdge) {
    this.rootView = rootView;
    this.teaserRightEdge = teaserRightEdge;
  }

  @Override
  @NonNull2
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull2
  public static TeaserRightEdgeBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static TeaserRightEdgeBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below attaches it when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.teaser_right_edge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static TeaserRightEdgeBinding bind(@NonNull2 View rootView) {
    // Null is rejected here because the binding has no child lookup that would catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with a ClassCastException if the layout's root is not an ImageView.
    ImageView imageView = (ImageView) rootView;
    return new TeaserRightEdgeBinding((ImageView) rootView, imageView);
  }
}
