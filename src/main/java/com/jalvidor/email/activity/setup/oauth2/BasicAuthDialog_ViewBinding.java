/*
 * Connects a BasicAuthDialog to the views inside a source view. It looks up the error text, the
 * user and password inputs and the OK button, and stores them in the dialog's fields. Debounced
 * clicks on the OK and cancel buttons are routed to the dialog's submit and cancel methods. The
 * two clicked views are kept here so unbind can detach their listeners. unbind may run only once,
 * and afterwards the dialog's view fields are null.
 */
package com.jalvidor.email.activity.setup.oauth2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;
import com.google.android.material.textfield.TextInputEditText;

public final class BasicAuthDialog_ViewBinding implements Unbinder {
  private BasicAuthDialog target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also stored in the
   * dialog's okBtn field.
   */
  private View okButtonView;

  private View cancelButtonView;

  @UiThread
  public BasicAuthDialog_ViewBinding(final BasicAuthDialog target, View source) {
    this.target = target;

    View view;
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_msg, "field 'errorText'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.auth_user, "field 'userName'", TextInputEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.auth_pass, "field 'password'", TextInputEditText.class);
    // Looked up as a plain View first because one lookup serves both the okBtn field and the click
    // handler; castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.auth_ok, "field 'okBtn' and method 'onCredsSubmitted$LanriLorBoxer_playstoreRelease'");
    target.okBtn = Utils.castView(view, R.id.auth_ok, "field 'okBtn'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCredsSubmitted$LanriLorBoxer_playstoreRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_cancel, "method 'onCancelled$LanriLorBoxer_playstoreRelease'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelled$LanriLorBoxer_playstoreRelease();
      }
    });
  }

  @Override
  public void unbind() {
    BasicAuthDialog target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorText = null;
    target.userName = null;
    target.password = null;
    target.okBtn = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
