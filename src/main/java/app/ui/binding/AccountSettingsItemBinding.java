/*
 * Inflates or binds the account row layout used in settings and holds typed references to its
 * email text, switch and account-type icon. Both inflate overloads funnel into bind, which looks
 * the three children up by id under the root and builds the holder. A layout edited to drop or
 * retype one of them therefore fails at bind time rather than later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import annotation2.NonNull;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountSettingsItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AWTextView accountEmail;

  @NonNull
  public final Switch accountSwitch;

  @NonNull
  public final ImageView accountTypeIcon;

  public AccountSettingsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AWTextView accountEmail, @NonNull Switch accountSwitch,
      @NonNull ImageView accountTypeIcon) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.accountSwitch = accountSwitch;
    this.accountTypeIcon = accountTypeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout params; the view is attached
    // by hand below, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_folder_list_account_item_in_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSettingsItemBinding bind(@NonNull View rootView) {
    // id of the view looked up last, reported when it is missing
    int id = R.id.account_email;
    AWTextView accountEmail = ViewBindings.findChildViewById(rootView, R.id.account_email);
    if (accountEmail != null) {
      id = R.id.account_switch;
      Switch accountSwitch = ViewBindings.findChildViewById(rootView, R.id.account_switch);
      if (accountSwitch != null) {
        id = R.id.account_type_icon;
        ImageView accountTypeIcon = ViewBindings.findChildViewById(rootView, R.id.account_type_icon);
        if (accountTypeIcon != null) {
          // Reached only when all three lookups succeeded; the root itself must be a
          // RelativeLayout or the cast throws ClassCastException.
          return new AccountSettingsItemBinding((RelativeLayout) rootView, accountEmail, accountSwitch,
              accountTypeIcon);
        }
      }
    }
    // id still holds the first lookup that came back null, e.g. a missing switch leaves id at
    // R.id.account_switch, so the message names that view and the icon is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
