/*
 * Binds the toolbar and the MeetingButtonsView of a MeetingLinkDialerFragment from the supplied
 * root. It nulls both on unbind, which throws if called again.
 */
package com.jalvidor.conference;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public final class MeetingLinkDialerFragment_ViewBinding implements Unbinder {
  private MeetingLinkDialerFragment target;

  @UiThread
  public MeetingLinkDialerFragment_ViewBinding(MeetingLinkDialerFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    // The view with this id must be a MeetingButtonsView instance, or the type check throws
    // IllegalStateException.
    target.meetingButtonsView = Utils.findRequiredViewAsType(source, R.id.meeting_btn_view, "field 'meetingButtonsView'", MeetingButtonsView.class);
  }

  @Override
  public void unbind() {
    MeetingLinkDialerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.meetingButtonsView = null;
  }
}
