package app.calendar.event;

import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.exchange.adapter.AvailabilityInfo;

import ucc.k_2;
import ucc.l_2;

/**
 * Interface for getting the availability info related to an event.
 */
public interface AvailabilityListener {

    /**
     * Updates the availability info for the given event.
     * @param model {@link CalendarEventModel}
     * @param info {@link AvailabilityInfo}
     */
    void update(@k_2 CalendarEventModel model, @l_2 AvailabilityInfo info);

    /*
     * Get the availability information related to an event
     */
    @l_2
    AvailabilityInfo getAvailabilityInfo();
}
