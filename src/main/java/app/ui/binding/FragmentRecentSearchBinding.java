/*
 * Binds the recent search fragment layout: a FrameLayout root with an empty-state view and a
 * RecyclerView list. inflate builds the tree, and bind looks up empty and then list by ID,
 * throwing a NullPointerException with the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRecentSearchBinding implements ViewBinding {
  @NonNull2
  public final FrameLayout root;

  /**
   * Looked up before list, so when both are absent the error names the empty ID.
   */
  @NonNull2
  public final EmptyStateView empty;

  @NonNull2
  public final RecyclerView list;

  public FragmentRecentSearchBinding(@NonNull2 FrameLayout root, @NonNull2 EmptyStateView empty,
      @NonNull2 RecyclerView list) {
    this.root = root;
    this.empty = empty;
    this.list = list;
  }

  @Override
  @NonNull2
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull2
  public static FragmentRecentSearchBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static FragmentRecentSearchBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching happens in the next step and only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_recent_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static FragmentRecentSearchBinding bind(@NonNull2 View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the throw below.
    int id;
    missingId: {
      id = R.id.empty;
      EmptyStateView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // The list is found by the app's own list ID, so the layout must use R.id.list rather
      // than the platform list ID.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed, so a wrong root class
      // surfaces as a ClassCastException rather than the missing-view message.
      return new FragmentRecentSearchBinding((FrameLayout) rootView, empty, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
