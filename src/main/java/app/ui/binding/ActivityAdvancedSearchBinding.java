/*
 * Wraps the inflated advanced search layout, a LinearLayout holding a toolbar and a frame, so
 * callers reach those views through typed final fields instead of id lookups. inflate and
 * inflateWithParent build the view tree and hand it to bind, which finds both children, throws if
 * one is absent and then constructs the holder. bind can also be called directly on a view
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for activity_advanced_search.xml.
 */
public final class ActivityAdvancedSearchBinding implements ViewBinding {
  /**
   * This is the same object getRoot returns; bind sets it by casting the view it was given, not by
   * an id lookup.
   */
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final Toolbar advancedSearchToolbar;

  @NonNull2
  public final FrameLayout fragment;

  public ActivityAdvancedSearchBinding(@NonNull2 LinearLayout rootParam,
      @NonNull2 Toolbar advancedSearchToolbarParam, @NonNull2 FrameLayout fragmentParam) {
    root = rootParam;
    advancedSearchToolbar = advancedSearchToolbarParam;
    fragment = fragmentParam;
  }

  @Override
  @NonNull2 public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ActivityAdvancedSearchBinding bind(@NonNull2 View rootView) {
    Toolbar advanced_search_toolbarParam;
    FrameLayout fragmentParam;

    // i is reused for each id so the exception message can name the resource that was not found.
    int i = R.id.advanced_search_toolbar;
    advanced_search_toolbarParam = (Toolbar) ViewBindings.findChildViewById(rootView, i);
    if (advanced_search_toolbarParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.fragment;
    fragmentParam = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
    if (fragmentParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    LinearLayout rootParam = (LinearLayout) rootView;
    return new ActivityAdvancedSearchBinding(rootParam, advanced_search_toolbarParam, fragmentParam);
  }

  @NonNull2
  public static ActivityAdvancedSearchBinding inflate(@NonNull2 LayoutInflater inflaterParam) {
    return inflateWithParent(inflaterParam, null, false);
  }

  @NonNull2
  public static ActivityAdvancedSearchBinding inflateWithParent(
      @NonNull2 LayoutInflater inflaterParam, @Nullable2 ViewGroup parentParam,
      boolean attachToParentParam) {
    // Passing the parent with attachToRoot false lets the inflater apply the parent's layout
    // params without adding the view, and the returned view is the inflated root rather than the
    // parent. Adding happens below only when asked, so attach true needs a non-null parent.
    View rootParam2 = inflaterParam.inflate(R.layout.activity_advanced_search,
        parentParam, false);
    if (attachToParentParam) {
        parentParam.addView(rootParam2);
    }
    return bind(rootParam2);
  }
}
