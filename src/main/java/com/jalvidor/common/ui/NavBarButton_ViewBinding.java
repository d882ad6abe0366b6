/*
 * Connects a NavBarButton's iconView and labelView fields to its button_logo and button_label
 * children through ButterKnife, and clears both again on unbind.
 */
package com.jalvidor.common.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.R;

public final class NavBarButton_ViewBinding implements Unbinder {
  private NavBarButton target;

  @UiThread
  public NavBarButton_ViewBinding(NavBarButton target) {
    this(target, target);
  }

  @UiThread
  public NavBarButton_ViewBinding(NavBarButton target, View source) {
    this.target = target;

    // The quoted field name labels the error raised when a required view is absent or of the wrong
    // type.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.button_logo, "field 'iconView'", NavBarButtonLogo.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.button_label, "field 'labelView'", TextView.class);
  }

  @Override
  public void unbind() {
    NavBarButton target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.labelView = null;
  }
}
