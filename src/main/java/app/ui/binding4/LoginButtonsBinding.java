/*
 * Binds a LinearLayout row with two AppCompatButton children, stored as loginButton and
 * fingerPrintButton. inflate creates the tree from its layout id and passes it to bind. bind
 * requires both children and casts the root to LinearLayout.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginButtonsBinding implements ViewBinding {
  @n0_2
  public final LinearLayout root;

  @n0_2
  public final AppCompatButton loginButton;

  @n0_2
  public final AppCompatButton fingerPrintButton;

  public LoginButtonsBinding(@n0_2 LinearLayout rootView, @n0_2 AppCompatButton awsdkLogin,
      @n0_2 AppCompatButton fingerPrintIcon) {
    this.root = rootView;
    this.loginButton = awsdkLogin;
    this.fingerPrintButton = fingerPrintIcon;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return root;
  }

  @n0_2
  public static LoginButtonsBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static LoginButtonsBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, but the parent still supplies layout
    // params. The view is added only if attachToParent is true.
    View root = inflater.inflate(ResourceIds.Layout2.t0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static LoginButtonsBinding bind(@n0_2 View rootView) {
    // A missing child view leaves the block with its id set.
    int id;
    missingId: {
      id = ResourceIds.Id.M1;
      AppCompatButton awsdkLogin = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (awsdkLogin == null) {
        break missingId;
      }

      // Reached only after M1 was found, so when both buttons are absent the error names M1.
      id = ResourceIds.Id.V5;
      AppCompatButton fingerPrintIcon = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintIcon == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type fails with ClassCastException only
      // after both lookups succeed.
      return new LoginButtonsBinding((LinearLayout) rootView, awsdkLogin, fingerPrintIcon);
    }
    String missingId2 = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId2));
    return null;
  }
}
