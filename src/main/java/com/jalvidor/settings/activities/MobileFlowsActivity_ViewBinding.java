/*
 * Connects MobileFlowsActivity's four view fields to views in its layout, and routes each checked
 * change of the switch to onToggleMobileFlows. The one-argument constructor searches the window's
 * decor view, so it needs the content view to be set already; each lookup throws if an id is
 * missing or the view has the wrong type. unbind undoes all of it.
 */
package com.jalvidor.settings.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class MobileFlowsActivity_ViewBinding implements Unbinder {
  private MobileFlowsActivity target;

  /**
   * Kept so unbind can still detach the listener after the target's field has been nulled.
   */
  private View enableConnectorsSwitchView;

  @x0
  public MobileFlowsActivity_ViewBinding(MobileFlowsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public MobileFlowsActivity_ViewBinding(final MobileFlowsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.enable_mobile_flows, "field 'enableConnectorsSwitch' and method 'onToggleMobileFlows'");
    target.enableConnectorsSwitch = Utils.castView(view, R.id.enable_mobile_flows, "field 'enableConnectorsSwitch'", SwitchCompat.class);
    enableConnectorsSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onToggleMobileFlows(p1);
      }
    });
    target.offlineNoticeContainer = Utils.findRequiredViewAsType(source, R.id.offline_notice, "field 'offlineNoticeContainer'", ViewGroup.class);
    target.availableConnectorsTextView = Utils.findRequiredViewAsType(source, R.id.available_connectors_label, "field 'availableConnectorsTextView'", TextView.class);
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progress_container, "field 'progressContainer'", ViewGroup.class);
  }

  @Override
  @i_2
  public void unbind() {
    MobileFlowsActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enableConnectorsSwitch = null;
    target.offlineNoticeContainer = null;
    target.availableConnectorsTextView = null;
    target.progressContainer = null;

    ((CompoundButton) enableConnectorsSwitchView).setOnCheckedChangeListener(null);
    enableConnectorsSwitchView = null;
  }
}
