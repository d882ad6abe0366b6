/*
 * Binds the credentials layout, exposing its LinearLayout root and two AWEditText inputs as typed
 * references. Both inflate overloads end in bind, which finds password first and then username.
 * The first view that is absent stops the lookup, and its resource name goes to
 * Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.ui.widget.AWEditText;
import com.jalvidor.email.R;
import app.util2.Preconditions2;

public final class CredentialsBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWEditText password;

  @NonNull2
  public final AWEditText username;

  public CredentialsBinding(@NonNull2 LinearLayout rootView, @NonNull2 AWEditText password,
      @NonNull2 AWEditText username) {
    this.rootView = rootView;
    this.password = password;
    this.username = username;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static CredentialsBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static CredentialsBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the manual addView below performs the attach, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout2.credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static CredentialsBinding bind(@NonNull2 View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id6.password;
      AWEditText password = (AWEditText) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // Reaching this line means password was found. If username is absent, id stays
      // R.id6.username, so the report names that entry, in the form package:id/username.
      id = R.id6.username;
      AWEditText username = (AWEditText) ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Both fields are filled only when both lookups succeeded; the cast requires the layout's
      // root to be a LinearLayout.
      return new CredentialsBinding((LinearLayout) rootView, password, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
