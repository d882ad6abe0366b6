/*
 * Tests Redactor's masking of email addresses, both bare and inside URL query values, and its
 * static switch that lets values through unmasked.
 */
package app.logging11;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** Personal data stripped from values before they reach the log. */
public class RedactorTest {

    @After
    public void restore() {
        // setEnabled changes static state shared across tests, so it is reset after each one.
        Redactor.setEnabled(false);
    }

    @Test
    public void emailAddressesKeepOnlyTheEdgesOfTheirLocalPart() {
        assertEquals("jo***an@example.com", Redactor.redactEmail("jonathan@example.com"));
        // A two-character local part still gets the mask between its first and last characters,
        // which makes the output longer than the input.
        assertEquals("a***b@example.com", Redactor.redactEmail("ab@example.com"));
        // This value has no address in it, so it comes back unchanged.
        assertEquals("no address", Redactor.redactEmail("no address"));
    }

    @Test
    public void queryValuesThatHoldAnAddressAreMasked() {
        assertEquals("https://mail.example.com/sync?user=jo***an@example.com&folder=inbox",
                Redactor.redactNullableToken(
                        "https://mail.example.com/sync?user=jonathan@example.com&folder=inbox"));
    }

    @Test
    public void enabledLetsValuesThroughAsTheyAre() {
        Redactor.setEnabled(true);
        assertEquals("jonathan@example.com", Redactor.redactEmail("jonathan@example.com"));
    }
}
