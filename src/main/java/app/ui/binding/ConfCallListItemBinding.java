/*
 * Gives typed access to the conference code text inside a call list row whose root is a
 * RelativeLayout. inflate creates the row and bind finds the single child, or throws naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfCallListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AWTextView confCode;

  public ConfCallListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AWTextView confCode) {
    this.root = rootView;
    this.confCode = confCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConfCallListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is neither attached nor given layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfCallListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conf_call_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfCallListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so a missing conf_code is the only case that reaches the
      // exception below.
      id = R.id.conf_code;
      AWTextView confCode = ViewBindings.findChildViewById(rootView, id);
      if (confCode == null) {
        break missingId;
      }

      return new ConfCallListItemBinding((RelativeLayout) rootView, confCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
