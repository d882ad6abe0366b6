/*
 * Wraps the select_dialog_item layout, whose root view is itself the only view the holder exposes.
 * bind therefore does no ID lookup: it casts the root and uses that one object for both fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;

public final class SelectDialogItemBinding implements ViewBinding {
  @NonNull2
  public final AWTextView rootView;

  /**
   * Same object as rootView; both names refer to the one view.
   */
  @NonNull2
  public final AWTextView text1;

  public SelectDialogItemBinding(@NonNull2 AWTextView rootView, @NonNull2 AWTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull2
  public AWTextView getRoot() {
    return rootView;
  }

  @NonNull2
  public static SelectDialogItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static SelectDialogItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_dialog_item, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static SelectDialogItemBinding bind(@NonNull2 View rootView) {
    // Without this check, a null root would pass both casts, because casting null succeeds, and
    // would yield a holder with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not an AWTextView.
    AWTextView text1 = (AWTextView) rootView;

    return new SelectDialogItemBinding((AWTextView) rootView, text1);
  }
}
