/*
 * Binds HeaderSwitchView's switch on top of the title, summary and icon bound by the HeaderView
 * binding it extends.
 */
package com.jalvidor.settings.views;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.internal.Utils;

import com.jalvidor.R;

public class HeaderSwitchView_ViewBinding extends HeaderView_ViewBinding {
  private HeaderSwitchView target;

  @UiThread
  public HeaderSwitchView_ViewBinding(HeaderSwitchView target, View source) {
    super(target, source);

    this.target = target;

    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.header_switch, "field 'mSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    HeaderSwitchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The switch is cleared before the parent binding clears its own fields, and a repeated unbind
    // throws before either happens.
    target.mSwitch = null;

    super.unbind();
  }
}
