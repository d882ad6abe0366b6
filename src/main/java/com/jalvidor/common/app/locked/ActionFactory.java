package com.jalvidor.common.app.locked;

import android.support.annotation.NonNull;

public class ActionFactory {

    /**
     * Not instantiable.
     */
    private ActionFactory() {}

    /**
     * Factory to dynamically create an @{@link Action} based on the given type and data.
     *
     * @param type the type of object
     * @param data the serialized intent to be reconstituted.
     */
    public static Action create(@AbstractAction.ActionType int type, @NonNull String data) {
        // Maps a persisted type back to its class. TYPE_PREFERENCES_CHANGE always becomes an
        // EmailWidgetDeleteAction. An unknown type throws, and the queue reports and skips that
        // entry.
        switch (type) {
            case AbstractAction.TYPE_SERVICE:
                return new ServiceAction(data);
            case AbstractAction.TYPE_BROADCAST:
                return new BroadcastReceiverAction(data);
            case AbstractAction.TYPE_PREFERENCES_CHANGE:
                return new EmailWidgetDeleteAction(data);
            default:
                throw new IllegalStateException("Invalid action type (" + type + ") passed in");
        }
    }
}
