package app.lifecycle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The int-to-long map that the mail notifications keep their per-account times in, kept sorted by key. */
public class SparseLongArrayTest {

    @Test
    public void keysStaySortedThroughPutsAppendsAndDeletes() {
        SparseLongArray times = new SparseLongArray(1);
        times.put(9, 900L);
        times.put(2, 200L);
        times.append(5, 500L);
        times.append(12, 1200L);
        times.put(5, 550L);
        times.delete(9);
        assertEquals(3, times.size());
        assertEquals(2, times.keyAt(0));
        assertEquals(5, times.keyAt(1));
        assertEquals(12, times.keyAt(2));
        assertEquals(550L, times.get(5));
        assertEquals(-1L, times.get(9, -1L));
        assertEquals(~2, times.indexOfKey(7));
    }
}
