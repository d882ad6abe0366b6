/*
 * Binds the outgoing-server fragment's username, server and port inputs, its authentication view,
 * the require-login checkbox, and the security type spinner with its error container to the layout
 * by required id. unbind then clears each of these fields.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AccountSetupOutgoingFragment_ViewBinding implements Unbinder {
  private AccountSetupOutgoingFragment target;

  @UiThread
  public AccountSetupOutgoingFragment_ViewBinding(AccountSetupOutgoingFragment target,
      View source) {
    this.target = target;

    target.mUsernameView = Utils.findRequiredViewAsType(source, R.id.account_username, "field 'mUsernameView'", EditText.class);
    target.mAuthenticationView = Utils.findRequiredViewAsType(source, R.id.authentication_view, "field 'mAuthenticationView'", AuthenticationView.class);
    target.mServerView = Utils.findRequiredViewAsType(source, R.id.account_server, "field 'mServerView'", EditText.class);
    target.mPortView = Utils.findRequiredViewAsType(source, R.id.account_port, "field 'mPortView'", EditText.class);
    // CheckBox cast: a different view class at account_require_login throws during construction
    // rather than later in the fragment.
    target.mRequireLoginView = Utils.findRequiredViewAsType(source, R.id.account_require_login, "field 'mRequireLoginView'", CheckBox.class);
    target.mSecurityTypeView = Utils.findRequiredViewAsType(source, R.id.account_security_type, "field 'mSecurityTypeView'", Spinner.class);
    // Looked up without a type check, unlike the neighbouring fields.
    target.mUserNameViewLayout = Utils.findRequiredView(source, R.id.username_layout, "field 'mUserNameViewLayout'");
    target.mSecurityTypeErrorView = Utils.findRequiredViewAsType(source, R.id.ll_security_type_error, "field 'mSecurityTypeErrorView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSetupOutgoingFragment target = this.target;
    // Guards against a double unbind. The target reference is the only state this binding holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments mirror the constructor one for one, leaving the fragment with no view
    // references once unbind returns.
    target.mUsernameView = null;
    target.mAuthenticationView = null;
    target.mServerView = null;
    target.mPortView = null;
    target.mRequireLoginView = null;
    target.mSecurityTypeView = null;
    target.mUserNameViewLayout = null;
    target.mSecurityTypeErrorView = null;
  }
}
