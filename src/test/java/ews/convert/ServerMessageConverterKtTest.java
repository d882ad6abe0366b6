/*
 * Calls two conversion functions directly. One turns a time string plus an optional zone into
 * epoch milliseconds or null. The other maps a meeting message kind to a flag value or null.
 */
package ews.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.availability.DateTimeTimeZoneTORTERO;

import com.jalvidor.msprotocols.models.MeetingMessageTypeTORTERO;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A server message's meeting times and meeting kind as the mail store keeps them. */
@RunWith(RobolectricTestRunner.class)
public class ServerMessageConverterKtTest {
    /** 2024-07-01T09:00:00Z. */
    private static final long NINE_UTC = 1719824400000L;

    @Test
    public void meetingTimesAreReadInTheirZoneOrUtcAndUnreadableOnesAreDropped() {
        // 11:00 in the Berlin zone, two hours ahead of UTC on that day, equals NINE_UTC. The
        // second case has no zone, so it is read as UTC; it also shows that both seven-digit
        // fractional seconds and no fraction are accepted.
        assertEquals(Long.valueOf(NINE_UTC), ServerMessageConverterKtKt.toNullableEpochMillis(
                new DateTimeTimeZoneTORTERO("2024-07-01T11:00:00.0000000", TimeZone.getTimeZone("Europe/Berlin"))));
        assertEquals(Long.valueOf(NINE_UTC), ServerMessageConverterKtKt.toNullableEpochMillis(
                new DateTimeTimeZoneTORTERO("2024-07-01T09:00:00", null)));
        // Text that is not a local date-time, or no text at all, yields null instead of an
        // exception.
        assertNull(ServerMessageConverterKtKt.toNullableEpochMillis(new DateTimeTimeZoneTORTERO("1 July", null)));
        assertNull(ServerMessageConverterKtKt.toNullableEpochMillis(new DateTimeTimeZoneTORTERO(null, null)));
    }

    @Test
    public void meetingRequestsCancellationsAndAnswersGetTheirFlags() {
        // The results are boxed because the functions can return null, as they do for None.
        assertEquals(Integer.valueOf(4), ServerMessageConverterKtKt.toFlags(MeetingMessageTypeTORTERO.MeetingRequest));
        assertEquals(Integer.valueOf(8), ServerMessageConverterKtKt.toFlags(MeetingMessageTypeTORTERO.MeetingCancelled));
        assertEquals(Integer.valueOf(512), ServerMessageConverterKtKt.toFlags(MeetingMessageTypeTORTERO.MeetingDeclined));
        assertNull(ServerMessageConverterKtKt.toFlags(MeetingMessageTypeTORTERO.None));
    }
}
