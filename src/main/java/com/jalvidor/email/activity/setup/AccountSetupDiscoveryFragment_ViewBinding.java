/*
 * Looks up the discovery fragment's email, password and account-name inputs by id and assigns them
 * into the fragment's fields. unbind nulls those fields so the fragment holds no views after
 * teardown.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AccountSetupDiscoveryFragment_ViewBinding implements Unbinder {
  private AccountSetupDiscoveryFragment target;

  @UiThread
  public AccountSetupDiscoveryFragment_ViewBinding(AccountSetupDiscoveryFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class. The quoted
    // text labels the field in that error.
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailView'", EditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", PasswordEditText.class);
    target.mAccountNameView = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'mAccountNameView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSetupDiscoveryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailView = null;
    target.mPasswordView = null;
    target.mAccountNameView = null;
  }
}
