/*
 * Wraps the root LinearLayout of the account_settings_outgoing_fragment layout, which exposes no
 * child views by id. Both inflate overloads end in bind, which only checks the root for null and
 * casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;
import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

public final class AccountSettingsOutgoingFragmentBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  public AccountSettingsOutgoingFragmentBinding(@NonNull2 LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static AccountSettingsOutgoingFragmentBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AccountSettingsOutgoingFragmentBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching. The view is added by hand below only when requested, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.account_settings_outgoing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AccountSettingsOutgoingFragmentBinding bind(@NonNull2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new AccountSettingsOutgoingFragmentBinding((LinearLayout) rootView);
  }
}
