/*
 * Attaches the start fragment to its logo, email and password containers and inputs, watermark
 * stub, heading, privacy link text and a spacer view. Each is looked up by required id and cast
 * wherever a class is given. unbind nulls all nine fields and throws on a repeat call.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class AccountSetupStartFragment_ViewBinding implements Unbinder {
  private AccountSetupStartFragment target;

  @UiThread
  public AccountSetupStartFragment_ViewBinding(AccountSetupStartFragment target, View source) {
    this.target = target;

    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.email_container, "field 'mEmailLayout'", ViewGroup.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.password_container, "field 'mPasswordLayout'", ViewGroup.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", PasswordEditText.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailView'", EditText.class);
    // Bound as a ViewStub, so this lookup relies on the stub not yet being inflated, because
    // inflation removes the stub from the hierarchy.
    target.mWatermarkView = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'mWatermarkView'", ViewStub.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.heading, "field 'mHeader'", TextView.class);
    target.mPrivacyLink = Utils.findRequiredViewAsType(source, R.id.privacy_notice, "field 'mPrivacyLink'", TextView.class);
    // A plain View with no cast, so any view class at R.id.space satisfies it.
    target.mSpace = Utils.findRequiredView(source, R.id.space, "field 'mSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSetupStartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing first turns any second unbind into an IllegalStateException from the check above.
    this.target = null;

    target.mLogo = null;
    target.mEmailLayout = null;
    target.mPasswordLayout = null;
    target.mPasswordView = null;
    target.mEmailView = null;
    target.mWatermarkView = null;
    target.mHeader = null;
    target.mPrivacyLink = null;
    target.mSpace = null;
  }
}
