/*
 * Wraps a list layout framed by top and bottom shadow views, inflated into a required caller
 * container that then acts as the binding root. bind resolves the bottom shadow, the list
 * container and the top shadow by id in that order. It passes the first absent one to
 * Preconditions2.fail. The shadows are kept as plain views because no specific type is required of
 * them.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import app.R;
import app.util2.Preconditions2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the list-with-shadows layout.
 */
public final class ShadowListBinding implements ViewBinding {
  @NonNull2
  public final View rootView;

  @NonNull2
  public final View bottomShadow;

  /**
   * Typed as LinearLayout, so the cast in bind requires that class or a subclass under
   * R.id.listview.
   */
  @NonNull2
  public final LinearLayout listview;

  @NonNull2
  public final View topShadow;

  public ShadowListBinding(@NonNull2 View rootView,
                           @NonNull2 View bottomShadow,
                           @NonNull2 LinearLayout listview,
                           @NonNull2 View topShadow) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.listview = listview;
    this.topShadow = topShadow;
  }

  @NonNull2
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull2
  public static ShadowListBinding inflate(@NonNull2 LayoutInflater inflater,
                                          @NonNull2 ViewGroup parent) {
    // Checked at run time despite the annotation, because the inflated views are attached to this
    // container and bound from it.
    if (parent == null) {
      Preconditions2.fail("parent");
      return null;
    }
    // Attaches the layout's views to parent. bind then runs on parent, so getRoot returns the
    // caller's container.
    inflater.inflate(R.layout.shadow_list, parent);
    return bind(parent);
  }

  @NonNull2
  public static ShadowListBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // bottom_shadow is checked before listview and top_shadow, so it is the one named when
      // several are absent.
      id = R.id.bottom_shadow;
      // Not cast, so any view type is accepted under this id.
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.listview;
      LinearLayout listview = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      return new ShadowListBinding(rootView, bottomShadow, listview, topShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
