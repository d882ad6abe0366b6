/*
 * Gives typed access to the views of the actionbar_account_spinner_title layout: a
 * ConstraintLayout root that holds an account address text view and a dropdown arrow image. The
 * inflate overloads build the view tree and pass it to bind. bind looks up each required child by
 * id and either returns a binding or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class ActionbarAccountSpinnerTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AWTextView accountAddress;

  @NonNull
  public final ImageView dropdownArrow;

  public ActionbarAccountSpinnerTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AWTextView accountAddress, @NonNull ImageView dropdownArrow) {
    this.root = rootView;
    this.accountAddress = accountAddress;
    this.dropdownArrow = dropdownArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActionbarAccountSpinnerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is built without parent layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarAccountSpinnerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the call return the layout's own root, which is what bind needs.
    // Attaching is done separately below, so attachToParent set to true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.actionbar_account_spinner_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarAccountSpinnerTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks out of this block. A full match returns from
    // inside the block, so the code after it runs only when a view is missing.
    missingId: {
      AWTextView accountAddress = ViewBindings.findChildViewById(rootView, R.id.account_address);
      if (accountAddress == null) {
        id = R.id.account_address;
        break missingId;
      }
      ImageView dropdownArrow = ViewBindings.findChildViewById(rootView, R.id.dropdown_arrow);
      if (dropdownArrow == null) {
        id = R.id.dropdown_arrow;
        break missingId;
      }
      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActionbarAccountSpinnerTitleBinding((ConstraintLayout) rootView, accountAddress,
          dropdownArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
