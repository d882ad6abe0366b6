/*
 * Wraps a dropdown row whose LinearLayout root holds an account address text view. bind requires
 * that view to be present and wraps both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FromDropdownItemBinding implements ViewBinding {
  @n0_2
  public final LinearLayout root;

  @n0_2
  public final AWTextView accountAddress;

  public FromDropdownItemBinding(@n0_2 LinearLayout root,
      @n0_2 AWTextView accountAddress) {
    this.root = root;
    this.accountAddress = accountAddress;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return root;
  }

  @n0_2
  public static FromDropdownItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static FromDropdownItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false applies the parent's layout params. The
    // caller's flag alone decides whether the row is added.
    View root = inflater.inflate(R.layout.from_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static FromDropdownItemBinding bind(@n0_2 View rootView) {
    // If spinner_account_address is absent, the exception names that id. A root that is not a
    // LinearLayout, or a child that is not an AWTextView, fails at a cast instead.
    AWTextView accountAddress = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.spinner_account_address);
    if (accountAddress == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.spinner_account_address)));
    }

    return new FromDropdownItemBinding((LinearLayout) rootView, accountAddress);
  }
}
