/*
 * Checks how security levels map from console strings and to and from stored integers, with
 * UNKNOWN for anything unrecognised.
 */
package com.lanrilor.net.securechannel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The secure channel's level as the console names it and as the device stores it. */
public class SecurityLevelTest {

    @Test
    public void namesAndStoredNumbersGiveTheLevelAndAnythingElseIsUnknown() {
        assertEquals(SecurityLevel.SIGN_AND_ENCRYPT, SecurityLevel.fromString("signEncrypt"));
        // Two spellings are accepted for the same level.
        assertEquals(SecurityLevel.SIGN_AND_ENCRYPT, SecurityLevel.fromString("sign_and_encrypt"));
        assertEquals(SecurityLevel.NONE, SecurityLevel.fromString("None"));
        assertEquals(SecurityLevel.UNKNOWN, SecurityLevel.fromString("encrypt"));
        // Every level must survive a round trip through its integer.
        for (SecurityLevel level : SecurityLevel.getAll()) {
            assertEquals(level, SecurityLevel.fromInt(SecurityLevel.toInt(level)));
        }
        assertEquals(SecurityLevel.UNKNOWN, SecurityLevel.fromInt(7));
        // A null level is stored as 0.
        assertEquals(0, SecurityLevel.toInt(null));
    }
}
