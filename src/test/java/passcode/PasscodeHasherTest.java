/*
 * Pins the PBKDF2 outputs for a fixed passcode and salt, and checks the stored-string format.
 * encodeHash joins hash and salt into a versioned string that decodeHash splits back into [hash,
 * salt]. A two-part string separated by "$" is treated as legacy, and a form that cannot be read
 * decodes to null.
 */
package passcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hashing the app passcode (PBKDF2) and the stored form that tells new hashes from legacy ones. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeHasherTest {

    private static final byte[] SALT = "salty".getBytes(StandardCharsets.US_ASCII);

    private static String hex(byte[] bytes) {
        // %064x pads to 64 hex digits, keeping the leading zeros that BigInteger drops, so each
        // expected value stands for a 32-byte result. Signum 1 reads the bytes as unsigned.
        return String.format("%064x", new BigInteger(1, bytes));
    }

    @Test
    public void passcodesAreHashedWithPbkdf2OfTheRightStrength() {
        assertEquals("4fecc5f3c3ab2038289b04f596f1bb13384501108ece27edff94f8fbab6aeab1",
                hex(PasscodeHasher.pbkdf2Sha256("1234".toCharArray(), SALT)));
        // The SHA-1 variant is also expected to produce 32 bytes, more than the 20 of one SHA-1
        // digest.
        assertEquals("9cc53e645191452c79678424097fe386cdcf724109e0d84533bd80d668625621",
                hex(PasscodeHasher.pbkdf2Sha1("1234".toCharArray(), SALT)));
    }

    @Test(expected = RuntimeException.class)
    public void anEmptySaltIsRefused() {
        // A zero-length salt fails with an unchecked exception instead of hashing without salt.
        PasscodeHasher.pbkdf2Sha256("1234".toCharArray(), new byte[0]);
    }

    @Test
    public void theStoredFormGivesBackHashAndSaltAndTellsItsVersion() {
        byte[] hash = PasscodeHasher.pbkdf2Sha256("1234".toCharArray(), SALT);
        String stored = PasscodeHasher.encodeHash(hash, SALT);

        assertTrue(PasscodeHasher.isVersioned(stored));
        assertFalse(PasscodeHasher.isLegacy(stored));
        byte[][] decoded = PasscodeHasher.decodeHash(stored);
        assertArrayEquals(hash, decoded[0]);
        assertArrayEquals(SALT, decoded[1]);

        assertTrue(PasscodeHasher.isLegacy("aGFzaA==$c2FsdA=="));
        assertArrayEquals("salt".getBytes(StandardCharsets.US_ASCII),
                PasscodeHasher.decodeHash("aGFzaA==$c2FsdA==")[1]);
        // Putting "v1$" before the two legacy parts does not make a readable stored form, so
        // decoding returns null.
        assertNull(PasscodeHasher.decodeHash("v1$aGFzaA==$c2FsdA=="));
        assertNull(PasscodeHasher.decodeHash(""));
    }
}
