/*
 * Fills IRMTemplatesFragment's view fields from an inflated layout and clears them again on
 * unbind. The progress bar and list are required views, while the close image is looked up as
 * optional, so a layout without it leaves mCloseButton null.
 */
package com.jalvidor.irm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class IRMTemplatesFragment_ViewBinding implements Unbinder {
  private IRMTemplatesFragment target;

  @UiThread
  public IRMTemplatesFragment_ViewBinding(IRMTemplatesFragment target, View source) {
    this.target = target;

    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progress_indicator, "field 'mProgressIndicator'", ProgressBar.class);
    target.mTemplatesList = Utils.findRequiredViewAsType(source, R.id.templates_list, "field 'mTemplatesList'", ListView.class);
    target.mCloseButton = Utils.findOptionalViewAsType(source, R.id.image_close, "field 'mCloseButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IRMTemplatesFragment target = this.target;
    // Unbinding works once: target is cleared on the first call, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressIndicator = null;
    target.mTemplatesList = null;
    target.mCloseButton = null;
  }
}
