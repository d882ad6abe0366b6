/*
 * Binds the custom mailbox list edit layout, whose root is a CustomMailboxListEditView holding a
 * ListView with the platform list id. inflate creates the view tree and passes it to bind. bind
 * then either builds the binding or throws an exception naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.CustomMailboxListEditView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomMailboxListEditBinding implements ViewBinding {
  @NonNull2
  public final CustomMailboxListEditView root;

  @NonNull2
  public final ListView list;

  public CustomMailboxListEditBinding(
      @NonNull2 CustomMailboxListEditView rootArg,
      @NonNull2 ListView listArg) {
    root = rootArg;
    list = listArg;
  }

  @Override
  @NonNull2
  public CustomMailboxListEditView getRoot() {
    return root;
  }

  @NonNull2
  public static CustomMailboxListEditBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static CustomMailboxListEditBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView does that below. parent must be non-null
    // whenever attachToParent is true.
    android.view.View root = inflater.inflate(R.layout.custom_mailbox_list_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static CustomMailboxListEditBinding bind(@NonNull2 android.view.View rootView) {
    int id;
    missingId: {
      // The list is found by the platform id android.R.id.list, not by an app id, so the layout
      // must declare it with exactly that id.
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, android.R.id.list);
      if (list == null) {
        // id is assigned only on this failure path, right before the break, so it is set whenever
        // the error line runs.
        id = android.R.id.list;
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a CustomMailboxListEditView.
      return new CustomMailboxListEditBinding((CustomMailboxListEditView) rootView, list
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
