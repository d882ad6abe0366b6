/*
 * Gives typed access to a spinner item layout whose root view is itself the item's text view,
 * either by inflating that layout or by wrapping an existing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

import androidx.viewbinding.ViewBinding;

public final class AccountSetupSpinnerItemBinding implements ViewBinding {
  @n0_2
  public final AWTextView root;

  @n0_2
  public final AWTextView text;

  public AccountSetupSpinnerItemBinding(@n0_2 AWTextView root, @n0_2 AWTextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  @n0_2
  public AWTextView getRoot() {
    return root;
  }

  @n0_2
  public static AccountSetupSpinnerItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static AccountSetupSpinnerItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies layout params. The view is
    // added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.account_setup_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static AccountSetupSpinnerItemBinding bind(@n0_2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up holding the same object, because the root is cast directly. A root of any
    // other type throws ClassCastException.
    AWTextView text = (AWTextView) rootView;
    return new AccountSetupSpinnerItemBinding((AWTextView) rootView, text);
  }
}
