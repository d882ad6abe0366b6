/*
 * Binds the fragment_two_pane_placeholder layout: a FrameLayout root holding one required
 * EmptyStateView. inflate creates the layout and calls bind. bind throws if the view with id
 * two_pane_placeholder_empty_view is absent, so placeholderEmptyView is always set on a
 * constructed binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoPanePlaceholderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EmptyStateView placeholderEmptyView;

  /**
   * The constructor parameter is named twoPanePlaceholderEmptyView but is stored in the field
   * placeholderEmptyView.
   */
  public TwoPanePlaceholderBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyStateView twoPanePlaceholderEmptyView) {
    this.rootView = rootView;
    this.placeholderEmptyView = twoPanePlaceholderEmptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoPanePlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoPanePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters. addView then attaches the root, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_two_pane_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoPanePlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Being the single lookup, this id is the one named in the exception whenever the break is
      // taken.
      id = R.id.two_pane_placeholder_empty_view;
      EmptyStateView placeholderEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderEmptyView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new TwoPanePlaceholderBinding((FrameLayout) rootView, placeholderEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
