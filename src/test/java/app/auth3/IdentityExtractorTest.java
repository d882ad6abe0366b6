/*
 * Checks IdentityExtractor. extractIdentity reads the claims in the middle part of a dotted
 * sign-in token and returns the first claim value that is an email address, trimmed.
 * normalizeUserId keeps a user id only when it is an address.
 */
package app.auth3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's address taken from a sign-in id_token (or user id), accepted only when it is one. */
@RunWith(RobolectricTestRunner.class)
public class IdentityExtractorTest {

    /**
     * Builds a three-part token whose middle part is the given JSON in unpadded URL-safe Base64.
     * The outer parts are fixed texts.
     */
    private static String token(String claimsJson) {
        String payload = Base64.encodeToString(claimsJson.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return "eyJhbGciOiJub25lIn0." + payload + ".c2ln";
    }

    @Test
    public void theFirstClaimThatHoldsAnAddressWins() {
        // preferred_username comes before upn here and is returned trimmed, while "name" holds no
        // address and is passed over.
        assertEquals("jane.doe@example.com", IdentityExtractor.INSTANCE.extractIdentity(
                token("{\"name\":\"Jane\",\"preferred_username\":\" jane.doe@example.com \","
                        + "\"upn\":\"jd@corp.example.com\"}")));
        // An email claim that is not an address is skipped in favour of the next claim.
        assertEquals("jd@corp.example.com", IdentityExtractor.INSTANCE.extractIdentity(
                token("{\"email\":\"not an address\",\"upn\":\"jd@corp.example.com\"}")));
    }

    @Test
    public void tokensWithoutAnAddressOrThatAreMalformedGiveNone() {
        assertNull(IdentityExtractor.INSTANCE.extractIdentity(token("{\"name\":\"Jane\"}")));
        // A two-part token, a middle part that yields no address, and blank text each give null.
        assertNull(IdentityExtractor.INSTANCE.extractIdentity("header.payload"));
        assertNull(IdentityExtractor.INSTANCE.extractIdentity("a.bm90IGpzb24.c"));
        assertNull(IdentityExtractor.INSTANCE.extractIdentity(" "));
    }

    @Test
    public void aUserIdCountsOnlyWhenItIsAnAddress() {
        assertEquals("jdoe@example.com", IdentityExtractor.INSTANCE.normalizeUserId(" jdoe@example.com "));
        assertNull(IdentityExtractor.INSTANCE.normalizeUserId("S-1-5-21-1004"));
        assertNull(IdentityExtractor.INSTANCE.normalizeUserId(null));
    }
}
