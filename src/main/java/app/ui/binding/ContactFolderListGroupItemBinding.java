/*
 * Binds the contact_folder_list_group_item layout: a RelativeLayout root with a check box and a
 * group-name text view. inflate builds the tree and passes it to bind. bind resolves both children
 * by id, reports the first one absent by its resource name, and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactFolderListGroupItemBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout root;

  @NonNull2
  public final CheckBox checkbox;

  @NonNull2
  public final AWTextView groupName;

  public ContactFolderListGroupItemBinding(@NonNull2 RelativeLayout rootView,
      @NonNull2 CheckBox checkbox, @NonNull2 AWTextView groupName) {
    this.root = rootView;
    this.checkbox = checkbox;
    this.groupName = groupName;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ContactFolderListGroupItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ContactFolderListGroupItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the view is added with addView rather
    // than by the inflater.
    View root = inflater.inflate(R.layout.contact_folder_list_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ContactFolderListGroupItemBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      // The check box uses the platform id android.R.id.checkbox, not an app id, so the layout
      // must declare it as @android:id/checkbox for this lookup to succeed.
      id = android.R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.group_name;
      AWTextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // A root other than RelativeLayout fails the cast with ClassCastException.
      return new ContactFolderListGroupItemBinding((RelativeLayout) rootView, checkbox, groupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
