package app.lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.NonNull;

/**
 * A {@link BusEvent} whose ids are the event codes declared in this class.
 */
public class TypedBusEvent extends BusEvent {

    /**
     * Marks the event codes declared in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventKind {}

    public TypedBusEvent(int id) {
        super(id);
    }

    public TypedBusEvent(int id, @NonNull Object object) {
        super(id, object);
    }

    /**
     * EventKind has SOURCE retention, so it is discarded at compile time and invisible to
     * reflection.
     */
    public static final int CODE_A = 111;

    public static final int CODE_B = 112;


}
