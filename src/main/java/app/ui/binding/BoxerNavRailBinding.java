/*
 * Wraps the boxer_nav_rail layout, whose root is itself the NavigationRailView, so bind needs no
 * child lookup and never reports a missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.email.R;
import com.google.android.material.navigationrail.NavigationRailView;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class BoxerNavRailBinding implements ViewBinding {
  @n0_2
  public final NavigationRailView rootView;

  @n0_2
  public final NavigationRailView bottomNav;

  public BoxerNavRailBinding(@n0_2 NavigationRailView rootView,
      @n0_2 NavigationRailView bottomNav) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
  }

  @Override
  @n0_2
  public NavigationRailView getRoot() {
    return rootView;
  }

  @n0_2
  public static BoxerNavRailBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static BoxerNavRailBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView attaches root when asked.
    View root = inflater.inflate(R.layout.boxer_nav_rail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static BoxerNavRailBinding bind(@n0_2 View rootView) {
    // A null root fails here with the message rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bottomNav is the root view cast again, so both fields refer to the same object.
    NavigationRailView bottomNav = (NavigationRailView) rootView;

    return new BoxerNavRailBinding((NavigationRailView) rootView, bottomNav);
  }
}
