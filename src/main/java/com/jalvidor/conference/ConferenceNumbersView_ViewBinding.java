/*
 * Binds the scroller, container and show button of a ConferenceNumbersView, and routes taps on
 * that button to its showMoreLessClickListener method. The one-argument constructor uses the view
 * itself as the lookup root. The button's View is also kept in this binding, so unbind can detach
 * the click listener as well as clear the target's fields.
 */
package com.jalvidor.conference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class ConferenceNumbersView_ViewBinding implements Unbinder {
  private ConferenceNumbersView target;

  /**
   * Kept here because unbind clears the target reference before it removes the listener.
   */
  private View showButtonView;

  @UiThread
  public ConferenceNumbersView_ViewBinding(ConferenceNumbersView target) {
    this(target, target);
  }

  @UiThread
  public ConferenceNumbersView_ViewBinding(final ConferenceNumbersView target, View source) {
    this.target = target;

    View view;
    target.mScroller = Utils.findRequiredViewAsType(source, R.id.conference_scroller, "field 'mScroller'", ViewGroup.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.conference_container, "field 'mContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.show_button, "field 'mShowButton' and method 'showMoreLessClickListener'");
    target.mShowButton = Utils.castView(view, R.id.show_button, "field 'mShowButton'", TextView.class);
    showButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // rapid taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreLessClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConferenceNumbersView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScroller = null;
    target.mContainer = null;
    target.mShowButton = null;

    showButtonView.setOnClickListener(null);
    showButtonView = null;
  }
}
