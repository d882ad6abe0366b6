/*
 * Binds the username field, password field and watermark stub of an EnrollmentCredentialsFragment
 * from a given root view. On unbind it nulls them again, so the fragment stops referencing those
 * views.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class EnrollmentCredentialsFragment_ViewBinding implements Unbinder {
  private EnrollmentCredentialsFragment target;

  @UiThread
  public EnrollmentCredentialsFragment_ViewBinding(EnrollmentCredentialsFragment target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another type. A layout lacking any of these three views fails here, at construction.
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", PasswordEditText.class);
    target.watermark = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'watermark'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnrollmentCredentialsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.password = null;
    target.watermark = null;
  }
}
