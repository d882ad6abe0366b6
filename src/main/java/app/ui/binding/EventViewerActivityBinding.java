/*
 * Wraps the multiple_ics_event_viewer_activity layout, which has a ConstraintLayout root, an app
 * bar, a recycler view and an included toolbar. bind checks the required children in a fixed order
 * and wraps the included toolbar in its own MultiIcsEventActivityToolbarBinding. It throws with
 * the resource name of the first id it cannot find. rootContainer is the root itself, so rootView
 * and rootContainer always refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.R;
import com.google.android.material.appbar.AppBarLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventViewerActivityBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout rootView;

  @NonNull2
  public final AppBarLayout appBarLayout;

  @NonNull2
  public final MultiIcsEventActivityToolbarBinding customToolbar;

  @NonNull2
  public final RecyclerView recyclerView;

  @NonNull2
  public final ConstraintLayout rootContainer;

  public EventViewerActivityBinding(@NonNull2 ConstraintLayout rootView,
      @NonNull2 AppBarLayout appBarLayout, @NonNull2 MultiIcsEventActivityToolbarBinding customToolbar,
      @NonNull2 RecyclerView recyclerView, @NonNull2 ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.customToolbar = customToolbar;
    this.recyclerView = recyclerView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static EventViewerActivityBinding inflate(@NonNull2 LayoutInflater inflater) {
    return EventViewerActivityBinding.inflate(inflater, null, false);
  }

  @NonNull2
  public static EventViewerActivityBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below, and a true attachToParent
    // with a null parent throws.
    View root = inflater.inflate(R.layout.multiple_ics_event_viewer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return EventViewerActivityBinding.bind(root);
  }

  @NonNull2
  public static EventViewerActivityBinding bind(@NonNull2 View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Checks run in the order appBarLayout, custom_toolbar, recyclerView. id is reassigned
      // before each check, so the error always names the first one missing.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.custom_toolbar;
      View customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }
      // The nested bind can throw on its own if the included toolbar lacks one of its required
      // views, before recyclerView is checked.
      MultiIcsEventActivityToolbarBinding binding_customToolbar = MultiIcsEventActivityToolbarBinding.bind(customToolbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup is made for rootContainer; it is the root cast to ConstraintLayout.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new EventViewerActivityBinding((ConstraintLayout) rootView, appBarLayout,
          binding_customToolbar, recyclerView, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
