/*
 * Binds an AttendeeAvailabilityView's single attendeeDetails text field to its attendee_details
 * child and nulls it again on unbind. A second unbind throws.
 */
package com.jalvidor.calendar.event;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.AccessibilityTextView;

public class AttendeeAvailabilityView_ViewBinding implements Unbinder {
  private AttendeeAvailabilityView target;

  @UiThread
  public AttendeeAvailabilityView_ViewBinding(AttendeeAvailabilityView target) {
    // The view looks up the child in its own hierarchy.
    this(target, target);
  }

  @UiThread
  public AttendeeAvailabilityView_ViewBinding(AttendeeAvailabilityView target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is missing or is not an
    // AccessibilityTextView.
    target.attendeeDetails = Utils.findRequiredViewAsType(source, R.id.attendee_details, "field 'attendeeDetails'", AccessibilityTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendeeAvailabilityView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attendeeDetails = null;
  }
}
