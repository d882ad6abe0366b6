/*
 * Binds a template row's name and description text views into its view holder and clears them on
 * unbind. Once unbound, the binding rejects further unbind calls by throwing
 * IllegalStateException.
 */
package com.jalvidor.irm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class IRMTemplatesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IRMTemplatesAdapter.ViewHolder target;

  @UiThread
  public IRMTemplatesAdapter$ViewHolder_ViewBinding(IRMTemplatesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both ids are required in the row layout. A missing one fails when the holder is created.
    target.templateName = Utils.findRequiredViewAsType(source, R.id.name, "field 'templateName'", TextView.class);
    target.templateDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'templateDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IRMTemplatesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templateName = null;
    target.templateDescription = null;
  }
}
