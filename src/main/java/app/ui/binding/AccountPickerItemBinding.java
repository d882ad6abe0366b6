/*
 * Holds typed references to the views of the account picker row so callers need not look them up
 * again. Either inflate overload builds the row and passes its root to bind. bind finds five child
 * views by ID and returns a binding that holds them plus the ConstraintLayout root. If any child
 * is absent, bind throws rather than returning a partly filled binding, and every field is final
 * and set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountPickerItemBinding implements ViewBinding {
  @v.n0_2
  public final ConstraintLayout rootView;

  @v.n0_2
  public final AWTextView accountPickerItemEmailView;

  @v.n0_2
  public final ImageView accountPickerItemIconView;

  @v.n0_2
  public final ImageView accountPickerSelectionView;

  @v.n0_2
  public final View itemDivider;

  @v.n0_2
  public final View itemDividerEnd;

  public AccountPickerItemBinding(@v.n0_2 ConstraintLayout rootView,
      @v.n0_2 AWTextView accountPickerItemEmailTV, @v.n0_2 ImageView accountPickerItemIconIV,
      @v.n0_2 ImageView accountPickerSelectionIV, @v.n0_2 View itemDivider,
      @v.n0_2 View itemDividerEnd) {
    this.rootView = rootView;
    this.accountPickerItemEmailView = accountPickerItemEmailTV;
    this.accountPickerItemIconView = accountPickerItemIconIV;
    this.accountPickerSelectionView = accountPickerSelectionIV;
    this.itemDivider = itemDivider;
    this.itemDividerEnd = itemDividerEnd;
  }

  @Override
  @v.n0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static AccountPickerItemBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static AccountPickerItemBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only supplies layout parameters, and the view is
    // added to it below when requested. When attachToParent is true, parent must be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.account_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static AccountPickerItemBinding bind(@v.n0_2 View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so breaking out of this labeled block
    // leaves id naming the first missing view in check order. For example, if the icon is absent,
    // id is accountPickerItemIconIV, because the email view was already found.
    missingId: {
      AWTextView accountPickerItemEmailTV = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.accountPickerItemEmailTV);
      id = R.id.accountPickerItemEmailTV;
      if (accountPickerItemEmailTV == null) {
        break missingId;
      }
      ImageView accountPickerItemIconIV = (ImageView) ViewBindings.findChildViewById(rootView, R.id.accountPickerItemIconIV);
      id = R.id.accountPickerItemIconIV;
      if (accountPickerItemIconIV == null) {
        break missingId;
      }
      ImageView accountPickerSelectionIV = (ImageView) ViewBindings.findChildViewById(rootView, R.id.accountPickerSelectionIV);
      id = R.id.accountPickerSelectionIV;
      if (accountPickerSelectionIV == null) {
        break missingId;
      }
      View itemDivider = ViewBindings.findChildViewById(rootView, R.id.itemDivider);
      id = R.id.itemDivider;
      if (itemDivider == null) {
        break missingId;
      }
      View itemDividerEnd = ViewBindings.findChildViewById(rootView, R.id.itemDividerEnd);
      id = R.id.itemDividerEnd;
      if (itemDividerEnd == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new AccountPickerItemBinding((ConstraintLayout) rootView, accountPickerItemEmailTV,
          accountPickerItemIconIV, accountPickerSelectionIV, itemDivider, itemDividerEnd);
    }
    // Converts the numeric ID into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
