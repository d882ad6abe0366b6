/*
 * Gives typed access to an item layout made of a RelativeLayout root and two text views, an
 * account label and a mode. Either inflate the layout with inflate, which passes the result to
 * bind, or call bind on a view inflated elsewhere; bind checks both children and throws with the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ComposeModeItemBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout root;

  @NonNull2
  public final AWTextView accountLabel;

  @NonNull2
  public final AWTextView mode;

  public ComposeModeItemBinding(@NonNull2 RelativeLayout root, @NonNull2 AWTextView accountLabel,
      @NonNull2 AWTextView mode) {
    this.root = root;
    this.accountLabel = accountLabel;
    this.mode = mode;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ComposeModeItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    // With no parent, the item is inflated detached and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ComposeModeItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compose_mode_display_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ComposeModeItemBinding bind(@NonNull2 View rootView) {
    // Each missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.account_label;
      AWTextView accountLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountLabel == null) {
        break missingId;
      }

      // Reached only if the label was found; a missing mode view stops here with its own id.
      id = R.id.mode;
      AWTextView mode = ViewBindings.findChildViewById(rootView, id);
      if (mode == null) {
        break missingId;
      }

      return new ComposeModeItemBinding((RelativeLayout) rootView, accountLabel, mode);
    }
    // Resolving the name needs the id to exist in rootView's resources, otherwise Resources throws
    // NotFoundException instead of this error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
