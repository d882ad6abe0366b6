/*
 * Binds the conf_dial_number_row layout, a RelativeLayout with one edit ImageButton, to typed
 * fields. inflate loads the layout and passes its root to bind, which fails with the missing id's
 * name if the button is not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfDialNumberRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton editConfNumber;

  public ConfDialNumberRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton editConfNumber) {
    this.rootView = rootView;
    this.editConfNumber = editConfNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfDialNumberRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfDialNumberRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only when asked; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.conf_dial_number_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfDialNumberRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only id assigned in bind, so a missing-view error from this method always
      // names edit_conf_number.
      id = R.id.edit_conf_number;
      ImageButton editConfNumber = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (editConfNumber == null) {
        break missingId;
      }

      // The root is not looked up by id; it must itself be a RelativeLayout, or the cast throws.
      return new ConfDialNumberRowBinding((RelativeLayout) rootView, editConfNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
