/*
 * Binds the add_custom_mailbox_row layout into a holder of final fields: it either inflates the
 * layout or takes an already inflated root, then looks up the one required text view. Callers
 * either call inflate, which ends in bind, or call bind directly on an existing view. Both paths
 * throw NullPointerException naming the resource when the child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddCustomMailboxRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AWTextView addCustomBoxButton;

  public AddCustomMailboxRowBinding(@NonNull LinearLayout rootView,
      @NonNull AWTextView addCustomBoxButton) {
    this.root = rootView;
    this.addCustomBoxButton = addCustomBoxButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddCustomMailboxRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCustomMailboxRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed even though attachment is deferred, so the inflater can take layout
    // parameters from it; with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.add_custom_mailbox_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCustomMailboxRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so its resource name can be reported.
    int id;
    missingId: {
      AWTextView addCustomBoxButton = ViewBindings.findChildViewById(rootView, R.id.add_custom_box_button);
      if (addCustomBoxButton == null) {
        id = R.id.add_custom_box_button;
        // Breaking out skips the return below, so control falls through to the resource-name
        // lookup for this id.
        break missingId;
      }

      return new AddCustomMailboxRowBinding((LinearLayout) rootView, addCustomBoxButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
