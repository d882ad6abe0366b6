/*
 * Forwards each availability list a LiveData emits to the wrapped VSDayView through its
 * setAvailability method.
 */
package com.jalvidor.calendar.visualscheduler;

import androidx.lifecycle.Observer;

import availability.AvailabilitySlot;

import java.util.List;

public final class AvailabilityObserver<T> implements Observer {
    public final VSDayView view;

    public final void onChanged(List<AvailabilitySlot> availability) {
        VSDayView dayView = this.view;
        dayView.setAvailability(availability);
    }

    @Override
    public void onChanged(Object value) {
        // Raw Observer callbacks arrive untyped, so the value is cast to a list and handed to the
        // typed overload.
        onChanged((List) value);
    }

    public AvailabilityObserver(VSDayView view) {
        this.view = view;
    }
}
