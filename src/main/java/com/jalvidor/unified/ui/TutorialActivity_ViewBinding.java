/*
 * Binds the tutorial's title, subtitle and button click to the activity, and undoes those bindings
 * in unbind.
 */
package com.jalvidor.unified.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View buttonView;

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubTitle'", TextView.class);
    // The button view is not stored on the activity; it is kept in buttonView only so that unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
    buttonView = view;
    // The debouncing listener drops rapid repeated clicks, so the activity's onClick does not run
    // several times from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;

    // Detaching the listener stops the button from calling back into the activity after unbinding.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
