/*
 * Wraps the empty-state layout, a ScrollView root that holds one EmptyState view, and exposes both
 * as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.pelmetra.ui.patterns.EmptyState;
import com.jalvidor.email.R;

public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final EmptyState emptyState;

  public EmptyStateBinding(@NonNull ScrollView root, @NonNull EmptyState emptyState) {
    this.root = root;
    this.emptyState = emptyState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout parameters. The view is added to parent only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.empty_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block on a missing view reaches the throw, which reports that
    // id's resource name.
    missingId: {
      id = R.id.visionEmptyState;
      EmptyState visionEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (visionEmptyState == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new EmptyStateBinding((ScrollView) rootView, visionEmptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
