/*
 * Wraps a layout whose root is itself a GridView with no bound children, so bind needs no id
 * lookups and only casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBinding;

public final class DateGridBinding implements ViewBinding {
  @NonNull2
  public final GridView root;

  public DateGridBinding(@NonNull2 GridView root) {
    this.root = root;
  }

  @Override
  @NonNull2
  public GridView getRoot() {
    return root;
  }

  @NonNull2
  public static DateGridBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static DateGridBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_grid_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static DateGridBinding bind(@NonNull2 View rootView) {
    // With no children to look up, this explicit check is the only guard against a null view; a
    // non-null view that is not a GridView fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DateGridBinding((GridView) rootView);
  }
}
