/*
 * Runs the invitation parser on short texts and checks the three lists in its result: dial
 * strings, meeting codes and passcodes. The region argument decides which numbers count as local.
 * The sender-aware entry point drops numbers quoted above the organizer's header.
 */
package conference.dialer;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Finding the dial-in numbers, meeting codes and passcodes in a meeting invitation. */
public class ConferenceDialerParserTest {

    @Test
    public void dialStringsAreFoundAndLocalNumbersComeFirst() {
        String invite = "Join by phone\n+44 20 7031 3000\n+1 650-253-0000,,123456789#\n"
                + "Meeting ID: 123 456 789\n";

        ConferenceDialerParser.Result result = new ConferenceDialerParser().parse(invite, "US");

        // The +1 number comes second in the text but is listed first, because region "US" makes it
        // local. Its ",,123456789#" suffix stays part of the dial string.
        assertEquals(Arrays.asList("+1 650-253-0000,,123456789#", "+44 20 7031 3000"),
                result.getPhoneNumbers());
        assertEquals(Collections.singletonList("123 456 789"), result.getMeetingCodes());
        assertEquals(Collections.emptyList(), result.getMeetingPasscodes());
    }

    @Test
    public void aPasscodeAfterTheMeetingCodeIsSeparated() {
        ConferenceDialerParser.Result result = new ConferenceDialerParser()
                .parse("Dial +1 650-253-0000,,123456#7890# to join", "US");

        assertEquals(Collections.singletonList("+1 650-253-0000,,123456#7890#"), result.getPhoneNumbers());
        // The digits between the first "#" and the trailing "#" become the passcode. The whole
        // dial string is still kept as one number.
        assertEquals(Collections.singletonList("7890"), result.getMeetingPasscodes());
    }

    @Test
    public void numbersQuotedAboveTheOrganizersHeaderAreIgnored() {
        String reply = "Call me on +1 650-253-0000\nFrom: Organizer <organizer@example.com>\n"
                + "Join: +44 20 7031 3000\n";

        ConferenceDialerParser.Result result = new ConferenceDialerParser()
                .parseWithSender(reply, "US", "organizer@example.com");

        // Only the number below the "From:" line with the sender's address is kept.
        assertEquals(Collections.singletonList("+44 20 7031 3000"), result.getPhoneNumbers());
    }
}
