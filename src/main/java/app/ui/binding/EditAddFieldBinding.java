/*
 * Binds the edit add field layout, whose only exposed view is its FrameLayout root; no children
 * are looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

public final class EditAddFieldBinding implements ViewBinding {
  @NonNull2
  public final FrameLayout root;

  public EditAddFieldBinding(@NonNull2 FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull2
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull2
  public static EditAddFieldBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EditAddFieldBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_add_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static EditAddFieldBinding bind(@NonNull2 View rootView) {
    // With no child lookups that could fail, this null check is the only validation, and it throws
    // with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with a ClassCastException if the layout's top element is not a FrameLayout.
    return new EditAddFieldBinding((FrameLayout) rootView);
  }
}
