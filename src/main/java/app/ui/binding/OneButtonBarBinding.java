/*
 * Gives typed access to the one_button_button_bar layout: a LinearLayout root that contains one
 * Button with the id first_button. inflate builds the tree and passes it to bind, which returns
 * the binding or throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

public final class OneButtonBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button firstButton;

  public OneButtonBarBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton) {
    this.root = rootView;
    this.firstButton = firstButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OneButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root has no parent layout params until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneButtonBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.one_button_button_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneButtonBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      Button firstButton = ViewBindings.findChildViewById(rootView, R.id.first_button);
      if (firstButton == null) {
        id = R.id.first_button;
        break missingId;
      }
      // The cast assumes the layout root is a LinearLayout; a different root type throws
      // ClassCastException.
      return new OneButtonBarBinding((LinearLayout) rootView, firstButton);
    }
    // Reached only after a break; it turns the missing numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
