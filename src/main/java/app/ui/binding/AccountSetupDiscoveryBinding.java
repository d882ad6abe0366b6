/*
 * Holds typed references to the views of the account setup discovery layout: a root LinearLayout,
 * two SecureEditText fields and a PasswordEditText. The inflate methods build the layout and pass
 * it to bind. bind looks up each child by resource ID in a fixed order and builds the holder only
 * when all three are found. The first missing ID stops the lookup and is reported by its resource
 * name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountSetupDiscoveryBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final SecureEditText accountName;

  @NonNull2
  public final SecureEditText email;

  @NonNull2
  public final PasswordEditText password;

  public AccountSetupDiscoveryBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 SecureEditText accountName, @NonNull2 SecureEditText email,
      @NonNull2 PasswordEditText password) {
    this.root = rootView;
    this.accountName = accountName;
    this.email = email;
    this.password = password;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static AccountSetupDiscoveryBinding bind(@NonNull2 View rootView) {
    // Holds the ID currently being looked up, so after a break out of the labelled block it still
    // names the view that was missing.
    int id;
    missingId: {
      id = R.id.account_name;
      SecureEditText accountName = (SecureEditText) ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.email;
      SecureEditText email = (SecureEditText) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.password;
      PasswordEditText password = (PasswordEditText) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // The cast assumes the bound view is the layout's LinearLayout root; a root of any other
      // type fails here with a ClassCastException.
      return new AccountSetupDiscoveryBinding((LinearLayout) rootView, accountName, email, password);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull2
  public static AccountSetupDiscoveryBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AccountSetupDiscoveryBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that bind always receives the layout's own root rather
    // than the parent. Attaching is done separately below, and it needs a non-null parent whenever
    // attachToParent is true.
    final View root = inflater.inflate(R.layout.account_setup_discovery_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
