/*
 * Exercises the key holder's lifecycle: what closing does to the bytes, whether a copy is
 * independent, and which inputs count as invalid.
 */
package db.keys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Database key material: wiped when closed, copies independent, blank keys refused. */
public class ByteKeyTest {

    @Test
    public void closingWipesTheBytesButNotThoseOfACopy() {
        byte[] bytes = {1, 2, 3};
        ByteKey key = new ByteKey(bytes);
        ByteKey copy = new ByteKey(key);

        key.close();

        assertFalse(key.isValid());
        // The caller's own array is zeroed, so the key holds that array itself.
        assertArrayEquals(new byte[] {0, 0, 0}, bytes);
        assertTrue(copy.isValid());
        assertArrayEquals(new byte[] {1, 2, 3}, copy.get());
    }

    @Test
    public void emptyOrAllZeroKeysAreNotValid() {
        assertFalse(new ByteKey(new byte[0]).isValid());
        assertFalse(new ByteKey(new byte[] {0, 0}).isValid());
        // The cast selects the byte[] constructor. A bare null would match both it and the copy
        // constructor and would not compile.
        assertFalse(new ByteKey((byte[]) null).isValid());
    }
}
