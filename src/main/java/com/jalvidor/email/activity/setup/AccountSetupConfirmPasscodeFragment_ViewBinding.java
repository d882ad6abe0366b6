/*
 * Binds the confirm-passcode fragment's two passcode fields and its match indicator image to the
 * layout through Butter Knife, and clears them again on unbind. A missing id or a wrong view type
 * makes the constructor throw.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;
import com.jalvidor.email.view.PasscodesMatchImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AccountSetupConfirmPasscodeFragment_ViewBinding implements Unbinder {
  private AccountSetupConfirmPasscodeFragment target;

  @UiThread
  public AccountSetupConfirmPasscodeFragment_ViewBinding(AccountSetupConfirmPasscodeFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType both looks up the id and casts to the given class, so a changed view
    // type in the layout surfaces here as an exception.
    target.mPasscodeView = Utils.findRequiredViewAsType(source, R.id.passcode, "field 'mPasscodeView'", PasswordEditText.class);
    target.mConfirmPasscodeView = Utils.findRequiredViewAsType(source, R.id.confirm_passcode, "field 'mConfirmPasscodeView'", PasswordEditText.class);
    target.mPasscodeIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.passcode_indicator, "field 'mPasscodeIndicatorImageView'", PasscodesMatchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSetupConfirmPasscodeFragment target = this.target;
    // Throws on a second unbind, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasscodeView = null;
    target.mConfirmPasscodeView = null;
    target.mPasscodeIndicatorImageView = null;
  }
}
