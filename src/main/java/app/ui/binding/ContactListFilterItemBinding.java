/*
 * Binds the contact_list_filter_item layout, whose top view is a ContactListFilterView, to typed
 * references for its two text views, icon and radio button. inflate builds the tree and calls
 * bind, which resolves each child by id in a fixed order. bind then either returns the filled
 * holder or throws a NullPointerException carrying the resource name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.contacts.list.ContactListFilterView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactListFilterItemBinding implements ViewBinding {
  @NonNull2
  public final ContactListFilterView rootView;

  @NonNull2
  public final AWTextView accountType;

  @NonNull2
  public final AWTextView accountUserName;

  @NonNull2
  public final ImageView icon;

  @NonNull2
  public final RadioButton radioButton;

  public ContactListFilterItemBinding(@NonNull2 ContactListFilterView rootView,
      @NonNull2 AWTextView accountType, @NonNull2 AWTextView accountUserName,
      @NonNull2 ImageView icon, @NonNull2 RadioButton radioButton) {
    this.rootView = rootView;
    this.accountType = accountType;
    this.accountUserName = accountUserName;
    this.icon = icon;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull2
  public ContactListFilterView getRoot() {
    return rootView;
  }

  @NonNull2
  public static ContactListFilterItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ContactListFilterItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated item root as the returned view while still letting parent
    // supply LayoutParams.
    View root = inflater.inflate(R.layout.contact_list_filter_item, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ContactListFilterItemBinding bind(@NonNull2 View rootView) {
    // The id of each lookup is kept here, so a break leaves the failing id behind for the message.
    int id;
    missingId: {
      id = R.id.accountType;
      AWTextView accountType = ViewBindings.findChildViewById(rootView, id);
      if (accountType == null) {
        break missingId;
      }

      id = R.id.accountUserName;
      AWTextView accountUserName = ViewBindings.findChildViewById(rootView, id);
      if (accountUserName == null) {
        break missingId;
      }

      // The icon id is taken from the com.ws1.wha R class, unlike the other three, which come from
      // the app's R.
      id = com.ws1.wha.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a tree whose top view is not a
      // ContactListFilterView.
      return new ContactListFilterItemBinding((ContactListFilterView) rootView, accountType,
          accountUserName, icon, radioButton);
    }
    // Example: with accountType and accountUserName found but no icon, id holds the com.ws1.wha
    // icon id, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
