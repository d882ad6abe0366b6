/*
 * Binds the default_account_fragment_row_item layout, whose root is a single CheckedTextView, so
 * bind needs no child lookups and only checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.common.ui.CheckedTextView;
import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DefaultAccountRowItemBinding implements ViewBinding {
  @NonNull
  public final CheckedTextView rootView;

  /**
   * The same object as rootView, since the root view is itself the email row.
   */
  @NonNull
  public final CheckedTextView email;

  public DefaultAccountRowItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView email) {
    this.rootView = rootView;
    this.email = email;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultAccountRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultAccountRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.default_account_fragment_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultAccountRowItemBinding bind(@NonNull View rootView) {
    // With no child ids to look up, this null check is the only guard; it throws with the
    // parameter name rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a CheckedTextView; both fields then
    // receive this one view.
    CheckedTextView checkedTextView = (CheckedTextView) rootView;

    return new DefaultAccountRowItemBinding((CheckedTextView) rootView, checkedTextView);
  }
}
