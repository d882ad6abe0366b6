/*
 * Binds two password fields plus an OAuth group and button from a SignInFragment's layout, and
 * clears them on unbind.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  @UiThread
  public SignInFragment_ViewBinding(SignInFragment target, View source) {
    this.target = target;

    target.mImapPasswordText = Utils.findRequiredViewAsType(source, R.id.imap_password, "field 'mImapPasswordText'", EditText.class);
    target.mRegularPasswordText = Utils.findRequiredViewAsType(source, R.id.regular_password, "field 'mRegularPasswordText'", EditText.class);
    // The group and button are bound as plain View with no type check, so any view with these ids
    // is accepted. Only the two password fields must be EditText.
    target.mOAuthGroup = Utils.findRequiredView(source, R.id.oauth_group, "field 'mOAuthGroup'");
    target.mOAuthButton = Utils.findRequiredView(source, R.id.sign_in_with_google, "field 'mOAuthButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInFragment target = this.target;
    // A repeated unbind throws here, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImapPasswordText = null;
    target.mRegularPasswordText = null;
    target.mOAuthGroup = null;
    target.mOAuthButton = null;
  }
}
