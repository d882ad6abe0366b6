/*
 * Forwards each CalendarEvent2 a LiveData emits to the wrapped VSDayView through setNewEvent, so
 * the day view's pending new event follows its source.
 */
package com.jalvidor.calendar.visualscheduler;

import androidx.lifecycle.Observer;

import app.calendar.ui.CalendarEvent2;

public final class NewEventObserver<T> implements Observer<CalendarEvent2> {
    public final VSDayView view;

    @Override
    public final void onChanged(CalendarEvent2 event) {
        VSDayView dayView = this.view;
        dayView.setNewEvent(event);
    }

    public NewEventObserver(VSDayView view) {
        this.view = view;
    }

}
