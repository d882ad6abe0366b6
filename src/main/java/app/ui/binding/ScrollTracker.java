/*
 * Binds the name_edit_expansion_view layout, a frame root with one required ImageView, into a
 * holder. inflate always inflates detached, attaches manually when asked, then calls bind. bind
 * throws NullPointerException with the resource name if expansion_view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import annotation2.NonNull;
import annotation2.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollTracker implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView expansionView;

  public ScrollTracker(@NonNull FrameLayout rootView, @NonNull ImageView expansionView) {
    this.root = rootView;
    this.expansionView = expansionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScrollTracker inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollTracker inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed only for layout parameters; the view is added below, and that step needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.name_edit_expansion_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollTracker bind(@NonNull View rootView) {
    // A missing view breaks out with its id so its resource name can be reported.
    int id;
    missingId: {
      // The search covers the root's descendants, so a root that itself carried this id would not
      // satisfy it.
      ImageView expansionView = ViewBindings.findChildViewById(rootView, R.id.expansion_view);
      if (expansionView == null) {
        id = R.id.expansion_view;
        break missingId;
      }

      // Fails with ClassCastException if the root is not a FrameLayout.
      return new ScrollTracker((FrameLayout) rootView, expansionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
