package restrictions;

import android.view.DragEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

/**
 * Drag handling of the drop-refusing text views ("any drop handling is left to AttendeeCPAPI,
 * gated by isDropAllowed"; the views themselves never take the drop).
 */
public final class AttendeeCPAPI {

    private AttendeeCPAPI() {
    }

    /**
     * Consumes (refuses) a drop unless the gate says yes: answers true when the event
     * is a drop and the gate answers no, so nothing of it is taken in; otherwise false, nothing done.
     */
    public static boolean handleDragEvent(View view, DragEvent event, BooleanSupplier dropAllowed) {
        return event != null && event.getAction() == DragEvent.ACTION_DROP && !dropAllowed.getAsBoolean();
    }
}
