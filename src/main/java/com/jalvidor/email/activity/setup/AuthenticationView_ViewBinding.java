/*
 * Looks up the authentication header, password and OAuth views inside a view hierarchy, stores
 * them on an AuthenticationView's fields, and clears those fields on unbind. The one-argument
 * constructor searches the target's own hierarchy, and the two-argument one searches a given
 * source view. Any override of unbind must call this version, and unbind works only once per
 * binding.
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

public class AuthenticationView_ViewBinding implements Unbinder {
  private AuthenticationView target;

  @UiThread
  public AuthenticationView_ViewBinding(AuthenticationView target) {
    this(target, target);
  }

  @UiThread
  public AuthenticationView_ViewBinding(AuthenticationView target, View source) {
    this.target = target;

    // The header is optional. With no view for this id, the field is set to null instead of
    // failing. The four lookups below throw IllegalStateException naming the field.
    target.mAuthenticationHeader = Utils.findOptionalViewAsType(source, R.id.authentication_header, "field 'mAuthenticationHeader'", TextView.class);
    target.mPasswordWrapper = Utils.findRequiredView(source, R.id.password_wrapper, "field 'mPasswordWrapper'");
    target.mOAuthWrapper = Utils.findRequiredView(source, R.id.oauth_wrapper, "field 'mOAuthWrapper'");
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", PasswordEditText.class);
    target.mOAuthLabel = Utils.findRequiredViewAsType(source, R.id.oauth_label, "field 'mOAuthLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthenticationHeader = null;
    target.mPasswordWrapper = null;
    target.mOAuthWrapper = null;
    target.mPasswordEdit = null;
    target.mOAuthLabel = null;
  }
}
