/*
 * Declares the binding for the bottom navigation layout, exposing its root ConstraintLayout and
 * the BottomNavigationView, with no bindable variables. Each inflate and bind overload that takes
 * no component fills in DataBindingUtil's default. Those calls pass ResourceIds.Layout2.bottomNav
 * to ViewDataBinding, which creates the concrete binding.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class BottomNavBinding extends ViewDataBinding {
  @v.n0_2
  public final ConstraintLayout rootLayout;

  @v.n0_2
  public final BottomNavigationView bottomNavigation;

  /**
   * Both views arrive already located in the inflated tree; BottomNavBindingImpl passes them from
   * its bindings array.
   */
  public BottomNavBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, BottomNavigationView bottomNavigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.bottomNavigation = bottomNavigation;
  }

  @v.n0_2
  public static BottomNavBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @v.n0_2
  public static BottomNavBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @v.n0_2
  @Deprecated
  public static BottomNavBinding inflate(@v.n0_2 LayoutInflater inflater, @v.p0_2 ViewGroup root,
      boolean attachToRoot, @v.p0_2 Object component) {
    // With attachToRoot true the inflated layout is added to root; with false root only supplies
    // layout parameters.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.bottomNav, root, attachToRoot, component);
  }

  @v.n0_2
  @Deprecated
  public static BottomNavBinding inflate(@v.n0_2 LayoutInflater inflater, @v.p0_2 Object component) {
    // Same as the form above, with no parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.bottomNav, null, false, component);
  }

  public static BottomNavBinding bind(@v.n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomNavBinding bind(@v.n0_2 View view, @v.p0_2 Object component) {
    // The cast is valid only when view is the root of a bottomNav layout.
    return (BottomNavBinding)bind(component, view, ResourceIds.Layout2.bottomNav);
  }
}
