/*
 * Binds the views of the availability-list screen layout to typed fields. The inflate overloads
 * build the view tree from the layout resource and hand its root to bind. bind looks up each child
 * by id and constructs the binding, and getRoot returns that root for use as the screen content.
 * The app bar may be absent, but the recycler view, the included toolbar and the watermark are
 * required; a missing required view ends in a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.WatermarkView;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAvailabilityListBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout rootView;

  @NonNull2
  public final RecyclerView availabilityRecyclerView;

  /**
   * Stays null when no child with this id is found, because bind accepts its absence without a
   * check.
   */
  @Nullable
  public final AppBarLayout appBarLayout;

  /**
   * Binding of the included toolbar layout, made by passing the included view to that layout's own
   * bind.
   */
  @NonNull2
  public final RedesignedEventToolbarBinding toolbarLayout;

  @NonNull2
  public final WatermarkView watermarkView;

  public ActivityAvailabilityListBinding(@NonNull2 ConstraintLayout rootView,
      @Nullable AppBarLayout appBarLayout, @NonNull2 RecyclerView availabilityRecyclerView,
      @NonNull2 RedesignedEventToolbarBinding toolbarLayout,
      @NonNull2 WatermarkView watermarkView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.availabilityRecyclerView = availabilityRecyclerView;
    this.toolbarLayout = toolbarLayout;
    this.watermarkView = watermarkView;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static ActivityAvailabilityListBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ActivityAvailabilityListBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root layout parameters from it without attaching it;
    // attaching happens by hand below, so bind always gets the layout root, and parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_availability_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ActivityAvailabilityListBinding bind(@NonNull2 View rootView) {
    int id;
    // Each failed lookup stores its id and breaks out of this labeled block to the throw below, so
    // only the first missing view in lookup order is reported.
    missingId: {
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
      RecyclerView availabilityRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.availabilityRecyclerView);
      if (availabilityRecyclerView == null) {
        id = R.id.availabilityRecyclerView;
        break missingId;
      }
      View toolbarLayout = ViewBindings.findChildViewById(rootView, R.id.toolbarLayout);
      if (toolbarLayout == null) {
        id = R.id.toolbarLayout;
        break missingId;
      }
      RedesignedEventToolbarBinding toolbarLayoutBinding = RedesignedEventToolbarBinding.bind(toolbarLayout);
      WatermarkView watermarkView = (WatermarkView) ViewBindings.findChildViewById(rootView, R.id.watermarkView);
      if (watermarkView == null) {
        id = R.id.watermarkView;
        break missingId;
      }
      // Fails with ClassCastException if the given view is not a ConstraintLayout.
      return new ActivityAvailabilityListBinding((ConstraintLayout) rootView, appBarLayout, availabilityRecyclerView, toolbarLayoutBinding, watermarkView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
