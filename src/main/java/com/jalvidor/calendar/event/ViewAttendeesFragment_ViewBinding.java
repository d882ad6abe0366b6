/*
 * Binds a ViewAttendeesFragment's toolbar, availability view, attendee list and invitee title to
 * children of its inflated layout, and nulls them on unbind. The fragment creates this through
 * ButterKnife.bind and calls unbind from onDestroyView. A second unbind throws because the target
 * reference is cleared first.
 */
package com.jalvidor.calendar.event;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.AccessibilityTextView;

public class ViewAttendeesFragment_ViewBinding implements Unbinder {
  private ViewAttendeesFragment target;

  @UiThread
  public ViewAttendeesFragment_ViewBinding(ViewAttendeesFragment target, View source) {
    this.target = target;

    // All four lookups are required, so the view_attendees layout must hold every id with a
    // matching type or construction fails naming the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.availabilityView = Utils.findRequiredViewAsType(source, R.id.attendee_container, "field 'availabilityView'", AttendeeAvailabilityView.class);
    target.attendeesView = Utils.findRequiredViewAsType(source, R.id.long_attendee_list, "field 'attendeesView'", AttendeesView.class);
    target.availabilityViewTitle = Utils.findRequiredViewAsType(source, R.id.invitees_title, "field 'availabilityViewTitle'", AccessibilityTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAttendeesFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.availabilityView = null;
    target.attendeesView = null;
    target.availabilityViewTitle = null;
  }
}
