package app.calendar.event;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.category.EventCategory;

/**
 * Provides shared logic to group attendee rows of a cursor by key.
 */

public final class AttendeeGrouper {

    /**
     * Adds the category of the cursor's current row to the list stored under the row's key,
     * creating that list when needed.
     *
     * @param data   lists of categories by key.
     * @param cursor positioned on the attendee row to add.
     */
    public static void groupAttendeesByKey(Map<String, List<EventCategory>> data, Cursor cursor) {
        // Column 5 is the grouping key, so rows with equal keys share one list.
        final String key = cursor.getString(5);
        List<EventCategory> values;
        if (data.containsKey(key)) {
            values = data.get(key);
        } else {
            values = new ArrayList<>();
            data.put(key, values);
        }
        // A key already mapped to a null list keeps that null, and the row is dropped.
        if (values != null) {
            // Columns 2 and 3 are passed to EventCategory.fromIndex in that order.
            values.add(EventCategory.fromIndex(cursor.getString(2),
                    cursor.getInt(3)));
        }
    }
}
