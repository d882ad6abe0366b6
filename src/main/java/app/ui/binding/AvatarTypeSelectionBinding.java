/*
 * Wraps avatar_type_selection_layout, a LinearLayout root with one ListView, as typed fields. Both
 * inflate overloads funnel into bind, which finds the list by id and returns a binding. When the
 * list is absent, bind throws a NullPointerException naming the id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarTypeSelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ListView listView;

  public AvatarTypeSelectionBinding(@NonNull LinearLayout rootView, @NonNull ListView listView) {
    this.root = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvatarTypeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params. The
    // attach step that follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.avatar_type_selection_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarTypeSelectionBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // The id is set before the lookup so the failure branch can report it.
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type fails with ClassCastException.
      return new AvatarTypeSelectionBinding((LinearLayout) rootView, listView);
    }
    // Reached only through the break above, with id still R.id.list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
