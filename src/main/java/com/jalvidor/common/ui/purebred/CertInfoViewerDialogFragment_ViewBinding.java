/*
 * Binds the single ListView of a CertInfoViewerDialogFragment from the given root view and clears
 * it on unbind, which fails if called a second time.
 */
package com.jalvidor.common.ui.purebred;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public final class CertInfoViewerDialogFragment_ViewBinding implements Unbinder {
  private CertInfoViewerDialogFragment target;

  @UiThread
  public CertInfoViewerDialogFragment_ViewBinding(CertInfoViewerDialogFragment target,
      View source) {
    this.target = target;

    // A failed lookup throws IllegalStateException, so the layout must contain cert_info_list as a
    // ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.cert_info_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    CertInfoViewerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
