package app.lifecycle;

import androidx.annotation.NonNull;

import com.jalvidor.calendar.CalendarEventModel.Attendee;

import java.util.List;

/**
 * A bus event of the calendar invitee screens, told apart by its type: 300 carries the attendees
 * chosen on the availability screen ({@link Payload}), 301 asks the open attendee dialogs to
 * close.
 */
public class ErrorEvent extends BusEvent {

    public ErrorEvent(int type) {
        super(type);
    }

    public ErrorEvent(int type, @NonNull Payload payload) {
        super(type, payload);
    }

    /**
     * The attendees of an event being edited, with the modification info of that edit so that
     * receivers can tell which edit they belong to.
     */
    public static class Payload {

        public final int modificationInfo;

        @NonNull
        public final List<Attendee> attendees;

        public Payload(int modificationInfo, @NonNull List<Attendee> attendees) {
            this.modificationInfo = modificationInfo;
            this.attendees = attendees;
        }
    }
}
