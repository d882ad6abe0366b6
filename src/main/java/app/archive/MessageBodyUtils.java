/*
 * Turns message parts into display bodies and calendar invite content. extractBodies sorts each
 * part's text by its quoted-part header and MIME type into inline, quoted and intro buffers, which
 * appendText joins with newlines. It then copies the non-empty buffers into a BodyParts and
 * derives a display snippet, from HTML first. parseCalendarInvite reads only the first event of
 * the first calendar part with the biweekly reader. It flattens selected event properties into
 * key/value content through a CalendarEventBuilder and also marks replies and cancellations. Both
 * methods are static and keep no state between calls.
 */
package app.archive;

import android.net.Uri;
import android.text.TextUtils;

import biweekly.ICalVersion;
import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.io.WriteContext;
import biweekly.io.scribe.property.RecurrenceRuleScribe;
import biweekly.io.text.ICalReader;
import biweekly.property.Organizer;
import biweekly.property.RecurrenceRule;
import biweekly.property.Status;
import biweekly.property.ValuedProperty;
import biweekly.util.Duration;
import biweekly.util.ICalDate;
import biweekly.util.ICalDateFormat;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.emailcommon.mail.MessagingException;

import app.logging11.Logger2;
import app.mail.body.AppointmentIdParser;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.emailcommon.internet.MimeUtility;

import annotation2.Nullable;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import android.support.v4.util.SimpleArrayMap;

public class MessageBodyUtils
{
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailUtils";

    /**
     * Result of parseCalendarInvite: content is the builder's text for the first event, isReply is
     * set when the calendar METHOD is REPLY, and isCancelled when the event status is cancelled.
     */
    public static final class CalendarInvite2
    {
        public String content;
        public boolean isReply;
        public boolean isCancelled;
    }

    /**
     * Filled by extractBodies; each text field stays null when no part supplied non-empty text for
     * it.
     */
    public static final class BodyParts
    {
        /**
         * The text preferably of the message for display. This will be derived from the HTML
         * version of the message if present; otherwise, from the plain text version.
         */
        public String displayText;
        /**
         * HTML version of this message.
         */
        public String htmlText;
        /**
         * Plain text version of this message.
         */
        public String plainText;
        /**
         * HTML version of the quoted (replied or forwarded) part of this message.
         */
        public String forwardedHtmlText;
        /**
         * Plain text version of the quoted (replied or forwarded) part of this message.
         */
        public String forwardedPlainText;
        /**
         * Text that appears before the quoted block.
         */
        public String introText;
        /**
         * This is a flag explicitly marking if a message is a reply
         */
        public boolean isQuotedReply;

        /**
         * This is a flag explicitly marking if a message is a forward
         */
        public boolean isQuotedForward;
    }

    /**
     * Adds text2 to text1 with a newline between them, reusing text1 when it exists. A null text2
     * returns text1 unchanged, even when that is null. A null text1 starts a new buffer, and an
     * empty text1 gets no leading newline. For example "a" plus "b" gives "a\nb", while null plus
     * "b" gives "b".
     */
    public static StringBuffer appendText(StringBuffer text1, String text2)
    {
        if (text2 == null)
        {
            return text1;
        }
        if (text1 == null)
        {
            return new StringBuffer(text2);
        }
        if (text1.length() > 0)
        {
            text1.append('\n');
        }
        text1.append(text2);
        return text1;
    }

    /**
     * Collects the text of the viewable parts into the inline HTML and plain text bodies, the
     * quoted (replied or forwarded) bodies and the intro text.
     *
     * @throws com.jalvidor.emailcommon.mail.MessagingException
     */
    public static BodyParts extractBodies(final List<Part> messageAttachments)
            throws MessagingException
    {
        final BodyParts bodyParts = new BodyParts();
        // The buffers stay null until some part contributes text; the checks after the loop depend
        // on that.
        StringBuffer inlineHtml = null;
        StringBuffer inlinePlain = null;
        StringBuffer forwardHtml = null;
        StringBuffer forwardPlain = null;
        StringBuffer intro = null;

        // The charset map is built once from all parts and shared by every getTextBody call.
        final SimpleArrayMap<CaseInsensitiveString, String> attachmentHeaders =
                MimeUtility.buildCharsetMap(messageAttachments);

        for (final Part a : messageAttachments)
        {
            final String text = MimeUtility.getTextBody(a, attachmentHeaders);
            // Only the first value of the quoted-part header is used; a missing or empty header
            // makes the part ordinary inline text.
            final String[] quotedPartHeader = a.getHeaderValues("X-Android-Body-Quoted-Part");
            final String quotedPartPos = quotedPartHeader != null && quotedPartHeader.length > 0
                    ? quotedPartHeader[0] : null;
            // Any MIME type other than text/html, compared ignoring case, goes into the plain-text
            // buffers.
            final boolean isHtml = "text/html".equalsIgnoreCase(a.getMimeType());

            if (quotedPartPos != null)
            {
                // These flags are overwritten by each part that carries the header, so after the
                // loop they reflect the last such part.
                bodyParts.isQuotedReply = QUOTED_REPLY.equalsIgnoreCase(quotedPartPos);
                bodyParts.isQuotedForward = QUOTED_FORWARD.equalsIgnoreCase(quotedPartPos);
                boolean isIntro = QUOTED_INTRO.equalsIgnoreCase(quotedPartPos);

                // Reply and forward parts share the forwarded buffers; an intro part goes to its
                // own buffer, and any other header value falls through to the inline handling
                // below.
                if (bodyParts.isQuotedReply || bodyParts.isQuotedForward)
                {
                    if (isHtml)
                    {
                        forwardHtml = appendText(forwardHtml, text);
                    }
                    else
                    {
                        forwardPlain = appendText(forwardPlain, text);
                    }
                    continue;
                }
                else if (isIntro)
                {
                    intro = appendText(intro, text);
                    continue;
                }
            }

            if (isHtml)
            {
                inlineHtml = appendText(inlineHtml, text);
            }
            else
            {
                inlinePlain = appendText(inlinePlain, text);
            }
        }

        // prefer HTML for display; if we have HTML text, use it
        if (!TextUtils.isEmpty(inlineHtml))
        {
            bodyParts.htmlText = inlineHtml.toString();
            // When inline HTML exists, the snippet is built from it, and the plain-text branch
            // below does not replace it.
            bodyParts.displayText = RecipientFormatter.snippetFromHtml(bodyParts.htmlText);
        }

        // Keep plain text if it's there
        if (!TextUtils.isEmpty(inlinePlain))
        {
            bodyParts.plainText = inlinePlain.toString();

            // only use plain text for display if we don't have HTML text
            if (TextUtils.isEmpty(bodyParts.displayText))
            {
                // plainText is kept even when HTML supplied the display text; only the source of
                // the snippet changes.
                bodyParts.displayText = RecipientFormatter.snippetFromPlainText(bodyParts.plainText);
            }
        }

        // The quoted and intro fields stay null when their buffer was never created or is empty,
        // for example when every contributing part had empty text.
        if (forwardHtml != null && forwardHtml.length() != 0)
        {
            bodyParts.forwardedHtmlText = forwardHtml.toString();
        }

        if (forwardPlain != null && forwardPlain.length() != 0)
        {
            bodyParts.forwardedPlainText = forwardPlain.toString();
        }

        if (intro != null && intro.length() != 0)
        {
            bodyParts.introText = intro.toString();
        }

        return bodyParts;
    }

    /**
     * Reads the first calendar part and builds the invite content from its first event.
     */
    @Nullable
    public static CalendarInvite2 parseCalendarInvite(final List<Part> calendarParts)
            throws MessagingException, IOException
    {
        // A null or empty list returns null, the same result as a part with no body, unreadable
        // data or no events.
        if (calendarParts == null || calendarParts.size() < 1)
        {
            return null;
        }

        // Extra calendar parts are only logged; they are never read.
        if (calendarParts.size() > 1)
        {
            Logger2.warn(LOG_TAG, "Message encountered with %i calendar invite parts",
                    calendarParts.size());
        }

        final Part firstPart = calendarParts.get(0);
        ICalendar iCalendar = null;
        // A part without a body skips parsing and reaches the final null return.
        if (firstPart.getBody() != null)
        {
            final ICalReader reader =
                    new ICalReader(firstPart.getBody().getInputStream());
            try
            {
                // Only the first calendar object in the stream is read.
                iCalendar = reader.readNext();
            }
            catch (AssertionError | ClassCastException ae)
            {
                // These parse failures are logged and swallowed, leaving iCalendar null so the
                // method returns null; an IOException from reading still reaches the caller.
                Logger2.errorWithThrowable(LOG_TAG, ae, "Assertion Error has occurred due improper timestamp data");
            }
            catch (NullPointerException npe)
            {
                Logger2.errorWithThrowable(LOG_TAG, npe, "Error reading calendar data");
            }
            finally
            {
                // The reader is closed whether parsing succeeded or not, and close may itself
                // throw IOException.
                reader.close();
            }

            if (iCalendar != null && iCalendar.getEvents().size() > 0)
            {
                final CalendarInvite2 appt = new CalendarInvite2();

                final ValuedProperty method = iCalendar.getMethod();
                if (method != null)
                {
                    // The METHOD value is compared with REPLY ignoring case; any other method, or
                    // none, leaves isReply false.
                    if (REPLY_METHOD.equalsIgnoreCase((String) method.getValue()))
                    {
                        appt.isReply = true;
                    }
                }

                // Only the first event is used, even when the calendar holds several.
                final VEvent event = iCalendar.getEvents().get(0);
                final AppointmentIdParser.CalendarEventBuilder builder =
                        new AppointmentIdParser.CalendarEventBuilder();
                ValuedProperty value = event.getUid();
                if (value != null)
                {
                    // Each property is put only when present, so a missing property leaves its key
                    // out of the content.
                    builder.put("UID", (String) value.getValue());
                }

                value = event.getSequence();
                if (value != null)
                {
                    // SEQUENCE is stored as decimal text, so 3 becomes "3".
                    builder.put("SEQUENCE",
                            ((Integer) value.getValue()).toString());
                }

                Status statusValue = event.getStatus();
                if (statusValue != null && statusValue.isCancelled())
                {
                    appt.isCancelled = true;
                }

                value = event.getSummary();
                if (value != null)
                {
                    builder.put("TITLE", (String) value.getValue());
                }

                value = event.getLocation();
                if (value != null)
                {
                    builder.put("LOC", (String) value.getValue());
                }

                Organizer organizerValue = event.getOrganizer();
                if (organizerValue != null)
                {
                    String email = organizerValue.getEmail();
                    // With no organizer email but a URI, the scheme-specific part is used, so a
                    // mailto: URI yields the text after the colon.
                    if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(organizerValue.getUri()))
                    {
                        email = Uri.parse(organizerValue.getUri()).getSchemeSpecificPart();
                    }

                    // ORGMAIL is put even when neither an email nor a URI was found, in which case
                    // the value passed is empty or null.
                    builder.put("ORGMAIL", email);
                }

                value = event.getDateTimeStamp();
                if (value != null)
                {
                    Date stamp = (Date) value.getValue();
                    // DTSTAMP, DTSTART, DTEND and RECURRENCEID are all written in the same
                    // extended UTC time format.
                    builder.put("DTSTAMP", ICalDateFormat.UTC_TIME_EXTENDED.format(stamp));
                }

                ValuedProperty dateStartValue = event.getDateStart();
                if (dateStartValue != null)
                {
                    ICalDate start = (ICalDate) dateStartValue.getValue();
                    builder.put("DTSTART", ICalDateFormat.UTC_TIME_EXTENDED.format(start));
                    // A start with no time part marks an all-day event by putting ALLDAY "1".
                    if (!start.hasTime())
                    {
                        builder.put("ALLDAY", "1");
                    }
                }

                ValuedProperty dateEndValue = event.getDateEnd();
                if (dateEndValue != null)
                {
                    ICalDate end = (ICalDate) dateEndValue.getValue();
                    builder.put("DTEND", ICalDateFormat.UTC_TIME_EXTENDED.format(end));
                }
                else if (dateStartValue != null)
                {
                    // Without DTEND, the end comes from the start: start plus DURATION when one is
                    // given, so a 10:00 start with a one-hour duration gives 11:00, or otherwise
                    // the start itself, a zero-length event. With neither a start nor an end, no
                    // DTEND is put.
                    ValuedProperty duration = event.getDuration();
                    if (duration != null)
                    {
                        Date start = (Date) dateStartValue.getValue();
                        Duration dur = (Duration) duration.getValue();
                        Date end = dur.add(start);
                        builder.put("DTEND", ICalDateFormat.UTC_TIME_EXTENDED.format(end));
                    }
                    else
                    {
                        ICalDate s = (ICalDate) dateStartValue.getValue();
                        builder.put("DTEND", ICalDateFormat.UTC_TIME_EXTENDED.format(s));
                    }
                }

                // value now holds the recurrence id property, which the INSTANCETYPE choice below
                // checks again.
                value = event.getRecurrenceId();
                if (value != null)
                {
                    ICalDate recurrenceId = (ICalDate) value.getValue();
                    builder.put("RECURRENCEID",
                            ICalDateFormat.UTC_TIME_EXTENDED.format(recurrenceId));
                }

                final RecurrenceRule recurrenceRule = event.getRecurrenceRule();
                if (recurrenceRule != null)
                {
                    // The rule is written as iCalendar 2.0 text using the calendar's own timezone
                    // information.
                    final WriteContext c =
                            new WriteContext(ICalVersion.V2_0, iCalendar.getTimezoneInfo(), null);
                    builder.put("RRULE",
                            new RecurrenceRuleScribe()
                                    .writeText(recurrenceRule, c));
                    // INSTANCETYPE is 1 with a recurrence rule, 2 with only a recurrence id, and 0
                    // otherwise. The rule is checked first, so an event with both gets 1.
                    builder.put("INSTANCETYPE", String.valueOf(1));
                }
                else if (value != null)
                {
                    builder.put("INSTANCETYPE", String.valueOf(2));
                }
                else
                {
                    builder.put("INSTANCETYPE", String.valueOf(0));
                }

                // content is the builder's string form of every key put above.
                appt.content = builder.toString();
                return appt;
            }
        }
        return null;
    }

    /**
     * Compared ignoring case with the calendar's METHOD value.
     */
    public static final String REPLY_METHOD = "REPLY";
    //——— Quoted text handling ————————————————————————————————————————————————————————————————————————————————————————————————————————————————

    public static final String QUOTED_REPLY = "quoted-reply";
    /**
     * Together with QUOTED_REPLY and QUOTED_INTRO, these are the quoted-part header values
     * extractBodies recognizes, ignoring case; any other value is treated as inline text.
     */
    public static final String QUOTED_FORWARD = "quoted-forward";
    public static final String QUOTED_INTRO = "quoted-intro";
}
