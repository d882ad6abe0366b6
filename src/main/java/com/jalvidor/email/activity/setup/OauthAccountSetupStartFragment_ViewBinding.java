/*
 * Binds the email text, watermark stub, sign-in button and progress bar of an
 * OauthAccountSetupStartFragment from a source view, and releases them on unbind. Binding happens
 * once in the constructor. Unbind may run once, after which the binding holds no target.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class OauthAccountSetupStartFragment_ViewBinding implements Unbinder {
  private OauthAccountSetupStartFragment target;

  @UiThread
  public OauthAccountSetupStartFragment_ViewBinding(OauthAccountSetupStartFragment target,
      View source) {
    this.target = target;

    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", AWTextView.class);
    target.watermarkView = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'watermarkView'", ViewStub.class);
    target.signInButton = Utils.findRequiredViewAsType(source, R.id.signInButton, "field 'signInButton'", Button.class);
    // The id and field name differ here. A missing or wrongly typed view throws
    // IllegalStateException whose message names the field 'progressBar', not this id.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.autodiscovering_oath_endpoint_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OauthAccountSetupStartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailTextView = null;
    target.watermarkView = null;
    target.signInButton = null;
    target.progressBar = null;
  }
}
