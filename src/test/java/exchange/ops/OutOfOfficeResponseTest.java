/*
 * Round-trips the out-of-office settings through JSON. A copy is filled with setters, written with
 * toJson, and read into a fresh object with fromJson, whose boolean says whether the text could be
 * read. Which fields come back depends on the state: a scheduled reply keeps its period, an
 * enabled one does not.
 */
package exchange.ops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The out-of-office settings kept between sessions as JSON. */
@RunWith(RobolectricTestRunner.class)
public class OutOfOfficeResponseTest {

    /**
     * Uses a fixed TEXT body type, so each test varies only the wording and the enabled flag.
     */
    private static OutOfOfficeMessage message(String text, boolean enabled) {
        OutOfOfficeMessage message = new OutOfOfficeMessage();
        message.setReplyMessage(text);
        message.setReplyMessageBodyType("TEXT");
        message.setEnabled(enabled);
        return message;
    }

    @Test
    public void aScheduledReplyKeepsItsPeriodAndMessages() {
        OutOfOfficeResponse saved = new OutOfOfficeResponse();
        saved.setState(OutOfOfficeResponse.STATE_SCHEDULED);
        saved.setStartTime("2024-07-01T08:00:00.000Z");
        saved.setEndTime("2024-07-15T17:00:00.000Z");
        saved.setInternalMessage(message("Back on the 15th", true));
        // The external-known message is never set here, and it comes back as null rather than as
        // an empty message.
        saved.setExternalUnknownMessage(message("Away", false));

        OutOfOfficeResponse restored = new OutOfOfficeResponse();
        assertTrue(restored.fromJson(saved.toJson()));

        assertEquals(OutOfOfficeResponse.STATE_SCHEDULED, restored.getState());
        assertEquals("2024-07-01T08:00:00.000Z", restored.getStartTime());
        assertEquals("2024-07-15T17:00:00.000Z", restored.getEndTime());
        assertEquals("Back on the 15th", restored.getInternalMessage().getReplyMessage());
        assertTrue(restored.getInternalMessage().isEnabled());
        assertEquals("Away", restored.getExternalUnknownMessage().getReplyMessage());
        assertFalse(restored.getExternalUnknownMessage().isEnabled());
        assertNull(restored.getExternalKnownMessage());
    }

    @Test
    public void aReplyThatIsSimplyOnHasNoPeriod() {
        OutOfOfficeResponse saved = new OutOfOfficeResponse();
        saved.setState(OutOfOfficeResponse.STATE_ENABLED);
        // This start time is set on an enabled reply but is not restored. The period round-trips
        // only in the scheduled state.
        saved.setStartTime("2024-07-01T08:00:00.000Z");

        OutOfOfficeResponse restored = new OutOfOfficeResponse();
        assertTrue(restored.fromJson(saved.toJson()));
        assertEquals(OutOfOfficeResponse.STATE_ENABLED, restored.getState());
        assertNull(restored.getStartTime());
    }

    @Test
    public void unreadableSettingsAreRejected() {
        // Malformed text returns false instead of throwing.
        assertFalse(new OutOfOfficeResponse().fromJson("not json"));
    }
}
