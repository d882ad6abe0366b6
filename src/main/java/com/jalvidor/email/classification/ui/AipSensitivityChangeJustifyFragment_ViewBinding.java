/*
 * Wires three option views of an AipSensitivityChangeJustifyFragment (does-not-apply, incorrect
 * and other) to one handler, onOptionSelected$LanriLorBoxer_playstoreRelease. The handler receives
 * the clicked view, so the fragment can tell the options apart. No fragment fields are assigned;
 * the views are held here only so unbind can detach their listeners. A second unbind throws.
 */
package com.jalvidor.email.classification.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public final class AipSensitivityChangeJustifyFragment_ViewBinding implements Unbinder {
  private AipSensitivityChangeJustifyFragment target;

  private View optionDoesNotApplyView;

  private View optionIncorrectView;

  private View optionOtherView;

  @UiThread
  public AipSensitivityChangeJustifyFragment_ViewBinding(final AipSensitivityChangeJustifyFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if its option is missing, so all three views must exist in the bound
    // layout.
    view = Utils.findRequiredView(source, R.id.option_does_not_apply, "method 'onOptionSelected$LanriLorBoxer_playstoreRelease'");
    optionDoesNotApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked option view, passed on unchanged.
        target.onOptionSelected$LanriLorBoxer_playstoreRelease(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_incorrect, "method 'onOptionSelected$LanriLorBoxer_playstoreRelease'");
    optionIncorrectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelected$LanriLorBoxer_playstoreRelease(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_other, "method 'onOptionSelected$LanriLorBoxer_playstoreRelease'");
    optionOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelected$LanriLorBoxer_playstoreRelease(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AipSensitivityChangeJustifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is cleared before its reference is dropped, so the views stop calling into the
    // released fragment.
    optionDoesNotApplyView.setOnClickListener(null);
    optionDoesNotApplyView = null;
    optionIncorrectView.setOnClickListener(null);
    optionIncorrectView = null;
    optionOtherView.setOnClickListener(null);
    optionOtherView = null;
  }
}
