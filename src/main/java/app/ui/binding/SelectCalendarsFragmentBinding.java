/*
 * Gives typed access to a calendar selection screen: an empty-state text, a list and a manage
 * button under a LinearLayout root. The inflate overloads inflate it and call bind. bind looks up
 * the three children in order and throws naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectCalendarsFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AWTextView emptyView;

  @NonNull
  public final ListView list;

  @NonNull
  public final Button manageSyncSet;

  public SelectCalendarsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AWTextView emptyView, @NonNull ListView list, @NonNull Button manageSyncSet) {
    this.root = rootView;
    this.emptyView = emptyView;
    this.list = list;
    this.manageSyncSet = manageSyncSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelectCalendarsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root receives no parent layout parameters and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCalendarsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even when a parent is given. Attaching is done afterwards by
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.select_calendars_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCalendarsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The empty-state text uses the id empty, and the list uses the id list. If both are
      // missing, only empty is reported, because it is checked first.
      id = R.id.empty;
      AWTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.manage_sync_set;
      Button manageSyncSet = ViewBindings.findChildViewById(rootView, id);
      if (manageSyncSet == null) {
        break missingId;
      }

      // The root must be a LinearLayout. This cast runs only after all three children are found.
      return new SelectCalendarsFragmentBinding((LinearLayout) rootView, emptyView, list,
          manageSyncSet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
