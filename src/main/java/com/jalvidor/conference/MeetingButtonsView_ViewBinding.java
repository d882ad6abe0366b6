/*
 * Binds the button container and the show-more TextView of a MeetingButtonsView, and sends
 * debounced taps on that button to onShowMoreButtonClicked$LanriLorBoxer_playstoreRelease on the
 * target. The one-argument constructor searches the view's own hierarchy. unbind nulls both
 * fields, detaches the listener and throws if repeated.
 */
package com.jalvidor.conference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public final class MeetingButtonsView_ViewBinding implements Unbinder {
  private MeetingButtonsView target;

  private View showMoreButtonView;

  @UiThread
  public MeetingButtonsView_ViewBinding(MeetingButtonsView target) {
    this(target, target);
  }

  @UiThread
  public MeetingButtonsView_ViewBinding(final MeetingButtonsView target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.meeting_btn_container, "field 'container'", ViewGroup.class);
    // One lookup serves both the field and the click handler, so a missing show_more_button fails
    // with a message naming both.
    view = Utils.findRequiredView(source, R.id.show_more_button, "field 'showMoreButton' and method 'onShowMoreButtonClicked$LanriLorBoxer_playstoreRelease'");
    target.showMoreButton = Utils.castView(view, R.id.show_more_button, "field 'showMoreButton'", TextView.class);
    showMoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMoreButtonClicked$LanriLorBoxer_playstoreRelease();
      }
    });
  }

  @Override
  public void unbind() {
    MeetingButtonsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.showMoreButton = null;

    // Removing the listener drops the reference to the target that the anonymous listener keeps on
    // the view.
    showMoreButtonView.setOnClickListener(null);
    showMoreButtonView = null;
  }
}
