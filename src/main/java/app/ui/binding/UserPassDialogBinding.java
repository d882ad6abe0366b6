/*
 * Binds a username and password dialog under a LinearLayout root: two text input fields, an error
 * message view, and cancel and OK buttons. inflate creates it detached and optionally attaches it.
 * bind finds the five children by id in a fixed order and throws a NullPointerException naming the
 * first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilor.ui.widget.AWTextInputEditText;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserPassDialogBinding implements ViewBinding {
  @n0_2
  public final LinearLayout root;
  @n0_2
  public final Button authCancel;
  /**
   * authOk is a Button class from a separate UI components package, not the platform Button used
   * by authCancel, so code written against one type does not take the other.
   */
  @n0_2
  public final com.lanrilor.pelmetra.ui.components.Button authOk;
  @n0_2
  public final AWTextInputEditText authPass;
  @n0_2
  public final AWTextInputEditText authUser;
  @n0_2
  public final TextView errorMsg;

  public UserPassDialogBinding(@n0_2 LinearLayout rootView, @n0_2 Button authCancel,
      @n0_2 com.lanrilor.pelmetra.ui.components.Button authOk,
      @n0_2 AWTextInputEditText authPass, @n0_2 AWTextInputEditText authUser,
      @n0_2 TextView errorMsg) {
    this.root = rootView;
    this.authCancel = authCancel;
    this.authOk = authOk;
    this.authPass = authPass;
    this.authUser = authUser;
    this.errorMsg = errorMsg;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return root;
  }

  @n0_2
  public static UserPassDialogBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static UserPassDialogBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView builds the same tree as attaching
    // directly, but the returned view stays the dialog root that bind expects.
    View root = inflater.inflate(R.layout.user_pass_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static UserPassDialogBinding bind(@n0_2 View rootView) {
    int id;
    // Lookups run cancel, OK, password, user, then error message; when several are missing, the
    // message names the first in this order.
    missingId: {
      id = R.id.auth_cancel;
      Button authCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (authCancel == null) {
        break missingId;
      }

      id = R.id.auth_ok;
      com.lanrilor.pelmetra.ui.components.Button authOk = (com.lanrilor.pelmetra.ui.components.Button) ViewBindings.findChildViewById(rootView, id);
      if (authOk == null) {
        break missingId;
      }

      id = R.id.auth_pass;
      AWTextInputEditText authPass = (AWTextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (authPass == null) {
        break missingId;
      }

      id = R.id.auth_user;
      AWTextInputEditText authUser = (AWTextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (authUser == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      return new UserPassDialogBinding((LinearLayout) rootView, authCancel, authOk, authPass,
          authUser, errorMsg);
    }
    // The numeric id is turned into its resource name so the exception names the view instead of a
    // number; this runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
