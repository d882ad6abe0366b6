package com.jalvidor.calendar.visualscheduler;

import androidx.lifecycle.Observer;

import com.jalvidor.events.Event;

public final class NewEventObserver<T> implements Observer<Event> {
    public final VSDayView view;

    /**
     * Pushes each new event from the view model into the bound day view.
     */
    @Override
    public final void onChanged(Event event) {
        VSDayView dayView = this.view;
        dayView.setNewEvent(event);
    }

    public NewEventObserver(VSDayView view) {
        this.view = view;
    }

}
