/*
 * Wires three views of an AuthCertPickerFragment layout into the fragment's fields, and clears
 * them again. The constructor looks up each view by id under the given root and stores it on the
 * target. unbind nulls the same fields and may run only once per binding.
 */
package com.jalvidor.common.ui.purebred;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public final class AuthCertPickerFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the binding as already spent.
   */
  private AuthCertPickerFragment target;

  @UiThread
  public AuthCertPickerFragment_ViewBinding(AuthCertPickerFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is absent or the view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.auth_cert_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressIndicatorView = Utils.findRequiredView(source, R.id.progress_indicator_view, "field 'progressIndicatorView'");
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextButton'", Button.class);
  }

  @Override
  public void unbind() {
    AuthCertPickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressIndicatorView = null;
    target.nextButton = null;
  }
}
