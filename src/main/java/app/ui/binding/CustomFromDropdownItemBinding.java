/*
 * Binds one dropdown row that shows an account's address and name, both as text views under a
 * LinearLayout root. bind looks up the two children in order and stops at the first missing one,
 * throwing with its resource name. The binding is built only when both are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomFromDropdownItemBinding implements ViewBinding {
  @v.n0_2
  public final LinearLayout rootView;

  @v.n0_2
  public final AWTextView spinnerAccountAddress;

  @v.n0_2
  public final AWTextView spinnerAccountName;

  public CustomFromDropdownItemBinding(@v.n0_2 LinearLayout rootView,
      @v.n0_2 AWTextView spinnerAccountAddress, @v.n0_2 AWTextView spinnerAccountName) {
    this.rootView = rootView;
    this.spinnerAccountAddress = spinnerAccountAddress;
    this.spinnerAccountName = spinnerAccountName;
  }

  @Override
  @v.n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static CustomFromDropdownItemBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Standalone inflation: no parent supplies layout params and the view is not attached.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static CustomFromDropdownItemBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so it can be skipped; a true attachToParent with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.custom_from_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static CustomFromDropdownItemBinding bind(@v.n0_2 View rootView) {
    int id;
    // Lookup order is address, then name. If both are missing, only the address is reported,
    // because the block exits at the first null.
    missingId: {
      AWTextView spinnerAccountAddress = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.spinner_account_address);
      id = R.id.spinner_account_address;
      if (spinnerAccountAddress == null) {
        break missingId;
      }
      AWTextView spinnerAccountName = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.spinner_account_name);
      id = R.id.spinner_account_name;
      if (spinnerAccountName == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CustomFromDropdownItemBinding((LinearLayout) rootView, spinnerAccountAddress,
          spinnerAccountName);
    }
    // Uses whichever ID was stored last, so the message names the view that failed its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
