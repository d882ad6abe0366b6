/*
 * Holds typed references to the views of the actionbar_account_spinner_items layout: an address
 * text, a checkbox image, a type icon and a divider, all under a ConstraintLayout root. Callers
 * either inflate the layout, which ends in bind, or pass an already inflated root straight to
 * bind. bind finds each child by id and builds the holder, or throws if any child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import v.n0_2;
import v.p0_2;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountSpinnerItemBinding implements ViewBinding {
  @n0_2
  public final ConstraintLayout rootView;

  @n0_2
  public final AWTextView accountAddress;

  @n0_2
  public final ImageView accountCheckbox;

  @n0_2
  public final ImageView accountTypeIcon;

  /**
   * Found under R.id.view, not under an id that matches this field's name.
   */
  @n0_2
  public final View accountDivider;

  public AccountSpinnerItemBinding(@n0_2 ConstraintLayout rootView,
      @n0_2 AWTextView accountAddress, @n0_2 ImageView accountCheckbox,
      @n0_2 ImageView accountTypeIcon, @n0_2 View accountDivider) {
    this.rootView = rootView;
    this.accountAddress = accountAddress;
    this.accountCheckbox = accountCheckbox;
    this.accountTypeIcon = accountTypeIcon;
    this.accountDivider = accountDivider;
  }

  @Override
  @n0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static AccountSpinnerItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static AccountSpinnerItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding the view to it. The add happens just below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.actionbar_account_spinner_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static AccountSpinnerItemBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the exception names the
      // earliest one here: account_address before account_checkbox, and so on.
      id = R.id.account_address;
      AWTextView accountAddress = ViewBindings.findChildViewById(rootView, id);
      if (accountAddress == null) {
        break missingId;
      }

      id = R.id.account_checkbox;
      ImageView accountCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (accountCheckbox == null) {
        break missingId;
      }

      id = R.id.account_type_icon;
      ImageView accountTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeIcon == null) {
        break missingId;
      }

      id = R.id.view;
      View accountDivider = ViewBindings.findChildViewById(rootView, id);
      if (accountDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view exception, if the given root is
      // not a ConstraintLayout.
      return new AccountSpinnerItemBinding((ConstraintLayout) rootView, accountAddress,
          accountCheckbox, accountTypeIcon, accountDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
