/*
 * Connects OptOutOfOptimizationActivity's toolbar and step-two text fields to the layout, and
 * sends clicks on the continue and not-now buttons to onContinue and onCancelled. The click
 * listeners debounce, so a quick repeat click is dropped rather than running the handler twice.
 * Lookups throw when an id is missing, and unbind nulls the fields and detaches both listeners.
 */
package com.jalvidor.settings.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.x0;

public final class OptOutOfOptimizationActivity_ViewBinding implements Unbinder {
  private OptOutOfOptimizationActivity target;

  /**
   * The button views are kept only so unbind can remove their listeners; the target has no fields
   * for them.
   */
  private View continueButtonView;

  private View notNowButtonView;

  @x0
  public OptOutOfOptimizationActivity_ViewBinding(OptOutOfOptimizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public OptOutOfOptimizationActivity_ViewBinding(final OptOutOfOptimizationActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.followStep2TextView = Utils.findRequiredViewAsType(source, R.id.follow_step_2, "field 'followStep2TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'onContinue'");
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.not_now_button, "method 'onCancelled'");
    notNowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelled();
      }
    });
  }

  @Override
  public void unbind() {
    OptOutOfOptimizationActivity target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.followStep2TextView = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    notNowButtonView.setOnClickListener(null);
    notNowButtonView = null;
  }
}
