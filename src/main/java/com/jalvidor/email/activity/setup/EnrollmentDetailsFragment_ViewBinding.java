/*
 * Fills an EnrollmentDetailsFragment's server URL field, group id field and watermark stub from a
 * source view, and nulls them again on unbind.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class EnrollmentDetailsFragment_ViewBinding implements Unbinder {
  private EnrollmentDetailsFragment target;

  @UiThread
  public EnrollmentDetailsFragment_ViewBinding(EnrollmentDetailsFragment target, View source) {
    this.target = target;

    target.serverUrl = Utils.findRequiredViewAsType(source, R.id.server_url, "field 'serverUrl'", EditText.class);
    target.groupId = Utils.findRequiredViewAsType(source, R.id.group_id, "field 'groupId'", EditText.class);
    target.watermark = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'watermark'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnrollmentDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields. This makes a second unbind call throw instead of
    // silently doing nothing, and the binding keeps no reference to the fragment afterwards.
    this.target = null;

    target.serverUrl = null;
    target.groupId = null;
    target.watermark = null;
  }
}
