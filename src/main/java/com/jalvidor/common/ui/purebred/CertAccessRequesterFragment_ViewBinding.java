/*
 * Binds four views of a CertAccessRequesterFragment layout from the supplied root into the
 * fragment's fields: a title, a certificate list, a progress indicator and a next button. unbind
 * nulls them again and can succeed only once.
 */
package com.jalvidor.common.ui.purebred;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class CertAccessRequesterFragment_ViewBinding implements Unbinder {
  private CertAccessRequesterFragment target;

  @UiThread
  public CertAccessRequesterFragment_ViewBinding(CertAccessRequesterFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.cert_access_title, "field 'title'", AWTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.certificates_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // progressIndicatorView is looked up without a type check, so any View with this id is
    // accepted.
    target.progressIndicatorView = Utils.findRequiredView(source, R.id.progress_indicator_view, "field 'progressIndicatorView'");
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextButton'", Button.class);
  }

  @Override
  public void unbind() {
    CertAccessRequesterFragment target = this.target;
    // A second call fails here instead of nulling the fields again without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.progressIndicatorView = null;
    target.nextButton = null;
  }
}
