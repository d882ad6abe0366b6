/*
 * Wraps the recipient dropdown item layout, whose only bound view is its LinearLayout root.
 * Inflation creates the view unattached and adds it to the parent only when asked. bind checks
 * only that the root is non-null before casting it, so it has no child lookups that could fail.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jalvidor.email.R;

public final class ChipsRecipientDropdownItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  public ChipsRecipientDropdownItemBinding(@NonNull LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChipsRecipientDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipsRecipientDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chips_recipient_dropdown_item, parent, false);
    // Passing true here requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipsRecipientDropdownItemBinding bind(@NonNull View rootView) {
    // Checked by hand because @NonNull is not enforced at runtime. The message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ChipsRecipientDropdownItemBinding((LinearLayout) rootView);
  }
}
