/*
 * Binds the protection-info dialog's five text fields from an inflated layout so the fragment can
 * fill in the name, owner, description, permissions and restrictions. unbind nulls all five and
 * the stored target. A second call throws, so each binding instance is unbound exactly once.
 */
package com.jalvidor.irm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class IRMInfoFragment_ViewBinding implements Unbinder {
  private IRMInfoFragment target;

  @UiThread
  public IRMInfoFragment_ViewBinding(IRMInfoFragment target, View source) {
    this.target = target;

    // Every lookup is required. One missing id or wrong view type fails the whole binding before
    // the remaining fields are set.
    target.description = Utils.findRequiredViewAsType(source, R.id.irm_info_details, "field 'description'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.irm_info_name, "field 'name'", TextView.class);
    target.owner = Utils.findRequiredViewAsType(source, R.id.irm_info_owner, "field 'owner'", TextView.class);
    target.permissions = Utils.findRequiredViewAsType(source, R.id.irm_info_permission, "field 'permissions'", TextView.class);
    target.restrictions = Utils.findRequiredViewAsType(source, R.id.irm_info_restriction, "field 'restrictions'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IRMInfoFragment target = this.target;
    // A null target marks an unbind that already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.name = null;
    target.owner = null;
    target.permissions = null;
    target.restrictions = null;
  }
}
