/*
 * Binds a group membership editor row whose root is a GroupMembershipView containing one button,
 * group_list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.contacts.editor.GroupMembershipView;
import com.jalvidor.email.R;

public final class GroupMembershipBinding implements ViewBinding {
  @NonNull
  public final GroupMembershipView rootView;

  @NonNull
  public final Button groupList;

  public GroupMembershipBinding(@NonNull final GroupMembershipView rootView,
      @NonNull final Button groupList) {
    this.rootView = rootView;
    this.groupList = groupList;
  }

  @Override
  @NonNull
  public GroupMembershipView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true the root is added afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_group_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMembershipBinding bind(@NonNull View rootView) {
    int id;
    // Only one child is required; if it is absent, the break leads to a NullPointerException
    // naming that id. A root that is not a GroupMembershipView fails the cast with
    // ClassCastException instead.
    missingId: {
      id = R.id.group_list;
      Button groupList = ViewBindings.findChildViewById(rootView, id);
      if (groupList == null) {
        break missingId;
      }

      return new GroupMembershipBinding((GroupMembershipView) rootView, groupList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
