/*
 * Binds the certificate info fragment's single listView field from an inflated layout and clears
 * it on unbind. A second unbind on the same binding throws, because the target is nulled on the
 * first call.
 */
package com.jalvidor.email.smime;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class SMIMECertificateInfoFragment_ViewBinding implements Unbinder {
  private SMIMECertificateInfoFragment target;

  @UiThread
  public SMIMECertificateInfoFragment_ViewBinding(SMIMECertificateInfoFragment target,
      View source) {
    this.target = target;

    // Fails if cert_info_list is missing from source or isn't a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.cert_info_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SMIMECertificateInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
