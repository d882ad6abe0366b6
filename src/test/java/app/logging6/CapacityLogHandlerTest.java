/*
 * Tests CapacityLogHandler's rollover in a temporary folder. createActiveFile opens the active
 * file. Each moveToNext renames the active file to a numbered closed file and opens the next
 * active file, deleting the oldest closed files once the folder holds more than its limit.
 * FileLogSchema2 takes the folder, a base name and the sizes 100 and 250.
 */
package app.logging6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log files rolled over by number, the oldest dropped once the folder holds more than its limit. */
@RunWith(RobolectricTestRunner.class)
public class CapacityLogHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void write100Bytes(File file) throws Exception {
        Files.write(file.toPath(), new byte[100]);
    }

    private String[] names() {
        // list() returns names in no set order, so they are sorted before being compared with a
        // fixed array.
        String[] names = folder.getRoot().list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void closedFilesAreNumberedAndTheOldestGoOverTheTotalLimit() throws Exception {
        CapacityLogHandler handler = new CapacityLogHandler(
                new FileLogSchema2(folder.getRoot().getPath(), "app", 100, 250));
        File active = handler.createActiveFile();
        assertEquals("0_app_current.txt", active.getName());
        // Each pass fills the active file with 100 bytes and rolls it over; moveToNext returns the
        // path of the file it closed, numbered 0, 1 and 2 in turn.
        for (int i = 0; i < 3; i++) {
            write100Bytes(handler.findActiveFile());
            assertEquals(new File(folder.getRoot(), i + "_app.txt").getPath(), handler.moveToNext());
        }
        // After three rollovers, 300 closed bytes exceed 250, so 0_app.txt was removed; the active
        // file carries the next number, 3.
        assertArrayEquals(new String[] {"1_app.txt", "2_app.txt", "3_app_current.txt"}, names());
    }

    @Test
    public void anEmptyFileIsDroppedInsteadOfKept() throws Exception {
        CapacityLogHandler handler = new CapacityLogHandler(
                new FileLogSchema2(folder.getRoot().getPath(), "app", 100, 250));
        handler.createActiveFile();
        // A never-written active file is deleted on rollover instead of being numbered; moveToNext
        // returns null and leaves no new active file behind.
        assertNull(handler.moveToNext());
        assertArrayEquals(new String[0], names());
    }
}
