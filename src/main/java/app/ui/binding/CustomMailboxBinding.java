/*
 * Binds the add-custom-mailbox layout, whose root is itself an AddEditCustomMailboxView, and
 * exposes the ListView inside it. inflate inflates detached, optionally attaches, then calls bind,
 * which requires a child with the platform id android.R.id.list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import annotation2.NonNull;
import annotation2.Nullable;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.AddEditCustomMailboxView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomMailboxBinding implements ViewBinding {
  @NonNull
  public final AddEditCustomMailboxView rootView;

  @NonNull
  public final ListView list;

  public CustomMailboxBinding(@NonNull AddEditCustomMailboxView rootView,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public AddEditCustomMailboxView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMailboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMailboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_custom_mailbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMailboxBinding bind(@NonNull View rootView) {
    // Uses the framework's android.R.id.list rather than an app id, so the layout must declare
    // that platform id for the lookup to succeed.
    ListView list = ViewBindings.findChildViewById(rootView, android.R.id.list);
    if (list == null) {
      String missingId = rootView.getResources().getResourceName(android.R.id.list);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The root cast ties this binding to layouts whose root element is an
    // AddEditCustomMailboxView.
    return new CustomMailboxBinding((AddEditCustomMailboxView) rootView, list);
  }
}
