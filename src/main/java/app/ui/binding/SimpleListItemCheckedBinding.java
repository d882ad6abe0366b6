/*
 * Gives typed access to the simple_list_item_checked layout, whose root is itself the
 * CheckedTextView, so root and text1 hold that same view. bind needs no child lookups, so it has
 * no missing-id path.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvidor.common.ui.CheckedTextView;
import com.jalvidor.email.R;

public final class SimpleListItemCheckedBinding implements ViewBinding {
  @NonNull
  public final CheckedTextView root;

  @NonNull
  public final CheckedTextView text1;

  public SimpleListItemCheckedBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.root = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return root;
  }

  @NonNull
  public static SimpleListItemCheckedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleListItemCheckedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_list_item_checked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleListItemCheckedBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException with the message rootView; apart from a wrong root
    // type, this is the only way bind fails.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast, not searched for, so text1 and root are the same object. A root of another
    // type throws ClassCastException.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new SimpleListItemCheckedBinding((CheckedTextView) rootView, text1);
  }
}
