/*
 * Binds the fragment's three view fields by id to views under the given root view and clears them
 * again on unbind. Each lookup fails with an error naming the field if the id is missing or the
 * view has the wrong type.
 */
package com.jalvidor.email.activity.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public class ManagedOauthAccountSetupStartFragment_ViewBinding implements Unbinder {
  private ManagedOauthAccountSetupStartFragment target;

  @UiThread
  public ManagedOauthAccountSetupStartFragment_ViewBinding(
      ManagedOauthAccountSetupStartFragment target, View source) {
    this.target = target;

    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", AWTextView.class);
    target.watermarkView = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'watermarkView'", ViewStub.class);
    target.signInButton = Utils.findRequiredViewAsType(source, R.id.signInButton, "field 'signInButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagedOauthAccountSetupStartFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing an
    // already unbound fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailTextView = null;
    target.watermarkView = null;
    target.signInButton = null;
  }
}
