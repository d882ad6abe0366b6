/*
 * View binding for a RelativeLayout holding a top and a bottom BottomNavigationView, each located
 * by id. Inflation never lets the inflater attach; it adds the root to the parent manually when
 * asked, then delegates to bind. bind checks the top view before the bottom one and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.BottomNavigationView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomNavBinding2 implements ViewBinding {
  @NonNull2
  public final RelativeLayout rootLayout;

  @NonNull2
  public final BottomNavigationView topNavigation;

  @NonNull2
  public final BottomNavigationView bottomNavigation;

  public BottomNavBinding2(@NonNull2 RelativeLayout rootLayout,
      @NonNull2 BottomNavigationView topNavigation,
      @NonNull2 BottomNavigationView bottomNavigation) {
    this.rootLayout = rootLayout;
    this.topNavigation = topNavigation;
    this.bottomNavigation = bottomNavigation;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull2
  public static BottomNavBinding2 inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static BottomNavBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; attachment happens below and needs a non-null
    // parent.
    View root = inflater.inflate(ResourceIds.Layout2.bottomNavLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static BottomNavBinding2 bind(@NonNull2 View rootView) {
    String missingId;
    int id = ResourceIds.Id.topNavigationId;
    BottomNavigationView topNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
    if (topNavigation == null) {
      // The id's resource name makes the exception message point at the view absent from the
      // layout.
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = ResourceIds.Id.bottomNavigationId;
    BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
    if (bottomNavigation == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Both lookups succeed before this cast, so a root that is not a RelativeLayout fails here
    // with ClassCastException.
    return new BottomNavBinding2((RelativeLayout) rootView, topNavigation, bottomNavigation);
  }
}
