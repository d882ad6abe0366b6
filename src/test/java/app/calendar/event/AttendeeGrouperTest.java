/*
 * Checks AttendeeGrouper.groupAttendeesByKey, which the caller runs once per cursor row. Each call
 * adds that row's category to the list kept under the row's account email in a shared map.
 */
package app.calendar.event;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import app.category.EventCategory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collecting the rows of the account event-category table into one category list per account. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeGrouperTest {

    @Test
    public void rowsOfTheSameAccountShareOneListInQueryOrder() {
        // The rows mix two accounts so that the first and third land in one list, in cursor order.
        MatrixCursor cursor = new MatrixCursor(
                new String[] {"_id", "uuid", "displayName", "color", "accountId", "accountEmail"});
        cursor.addRow(new Object[] {1, "u1", "Work", 1, 7, "jdoe@example.com"});
        cursor.addRow(new Object[] {2, "u2", "Home", 2, 8, "jane@example.org"});
        cursor.addRow(new Object[] {3, "u3", "Travel", 4, 7, "jdoe@example.com"});

        // The map is created once before the loop because each call adds to it instead of starting
        // a new one.
        Map<String, List<EventCategory>> byAccount = new HashMap<>();
        while (cursor.moveToNext()) {
            AttendeeGrouper.groupAttendeesByKey(byAccount, cursor);
        }

        assertEquals(Arrays.asList(EventCategory.fromIndex("Work", 1), EventCategory.fromIndex("Travel", 4)),
                byAccount.get("jdoe@example.com"));
        assertEquals(Collections.singletonList(EventCategory.fromIndex("Home", 2)),
                byAccount.get("jane@example.org"));
        assertEquals(2, byAccount.size());
    }
}
