/*
 * Wraps an inflated settings layout whose root is a LinearLayout and exposes only that root. Both
 * inflate overloads end in bind, which rejects null with a NullPointerException and then casts, so
 * a root of any other type fails with ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class AccountSettingsIncomingBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  public AccountSettingsIncomingBinding(@n0_2 LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static AccountSettingsIncomingBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static AccountSettingsIncomingBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without attaching the view.
    // Attaching happens below only when asked, and attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.account_settings_incoming_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static AccountSettingsIncomingBinding bind(@n0_2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AccountSettingsIncomingBinding((LinearLayout) rootView);
  }
}
