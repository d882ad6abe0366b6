/*
 * Connects the enter-passcode fragment to three restriction text views, the passcode input and a
 * title, each found by id and cast by Butter Knife, and releases them in unbind. Binding must run
 * after the layout is inflated, because every lookup is required and throws otherwise.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AccountSetupEnterPasscodeFragment_ViewBinding implements Unbinder {
  private AccountSetupEnterPasscodeFragment target;

  @UiThread
  public AccountSetupEnterPasscodeFragment_ViewBinding(AccountSetupEnterPasscodeFragment target,
      View source) {
    this.target = target;

    // RestrictionsTextView resolves from this package without an import. The three restriction
    // rows share that type but each has its own id.
    target.mMinLengthRestrictionsView = Utils.findRequiredViewAsType(source, R.id.passcode_min_length_restriction, "field 'mMinLengthRestrictionsView'", RestrictionsTextView.class);
    target.mPrevUseRestrictionsView = Utils.findRequiredViewAsType(source, R.id.passcode_previous_use_restriction, "field 'mPrevUseRestrictionsView'", RestrictionsTextView.class);
    target.mSpecialFormatRestrictionsView = Utils.findRequiredViewAsType(source, R.id.passcode_special_format_restrictions, "field 'mSpecialFormatRestrictionsView'", RestrictionsTextView.class);
    target.mPasscodeView = Utils.findRequiredViewAsType(source, R.id.passcode, "field 'mPasscodeView'", PasswordEditText.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSetupEnterPasscodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind call fail at the check above.
    this.target = null;

    target.mMinLengthRestrictionsView = null;
    target.mPrevUseRestrictionsView = null;
    target.mSpecialFormatRestrictionsView = null;
    target.mPasscodeView = null;
    target.titleTextView = null;
  }
}
