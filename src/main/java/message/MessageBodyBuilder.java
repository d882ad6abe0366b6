package message;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalvidor.email.calendar.CalendarInviteSender;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

import app.mail.body.AppointmentIdParser;
import app.mail.body.CalendarPropertyNames;

/**
 * Builds the mail that answers a meeting request (accept, tentative, decline), for the accounts
 * that send their meeting responses as mail.
 */
public final class MessageBodyBuilder {

    private MessageBodyBuilder() {
    }

    /**
     * Builds the response mail for the meeting behind {@code id}, as the EAS meeting responder
     * builds its reply: {@link CalendarInviteSender#buildMessageForEvent}.
     *
     * @param flags the message flags of the response (64 accepted, 128 declined, 256 tentative)
     * @param uid the meeting's calendar UID ({@link #getEventUid})
     * @return the mail, or null when no event stands behind the id
     */
    @Nullable
    public static EmailContent.Message buildMeetingResponse(Context context, long id, int flags,
            @Nullable String uid, Account account) {
        return CalendarInviteSender.buildMessageForEvent(context, id, flags, uid, account);
    }

    /**
     * The calendar UID of the meeting request message {@code messageId}: its eventUid column, else
     * the UID of its stored meeting data; null when the message is gone or carries none.
     */
    @Nullable
    public static String getEventUid(Context context, Account account, long messageId) {
        final EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, messageId);
        if (message == null) {
            return null;
        }
        if (!TextUtils.isEmpty(message.uid)) {
            return message.uid;
        }
        return new AppointmentIdParser(message.meetingInfo).getValue(CalendarPropertyNames.UID);
    }
}
