/*
 * Overrides calendar sync parsing for Lotus Notes servers in two places: how an attendee's status
 * is recorded and how an allowed-response value is mapped. The constructor passes every argument
 * to CalendarSyncParser unchanged.
 */
package com.jalvidor.exchange.adapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import java.io.IOException;
import java.io.InputStream;

/**
 * Calendar sync parser for Lotus Notes EAS servers, containing overrides that work with
 * the Notes server version.
 */
public class LotusCalendarSyncParser extends CalendarSyncParser {


    public LotusCalendarSyncParser(final Context context,
                                 final ContentResolver resolver,
                                 final InputStream in, final Mailbox mailbox,
                                 final Account account,
                                 final android.accounts.Account amAccount,
                                 long calendarId) throws IOException {
        super(context, resolver, in, mailbox, account, amAccount,
                calendarId);
    }

    @Override
    protected
    void setAttendeeStatus(@NonNull final CalendarOperations ops, @NonNull final ContentValues cv,
                            @Nullable final String email, final long eventId, final int status) {
        // Every call writes selfAttendeeStatus into cv as a decimal string, including for the
        // account owner.
        cv.put("selfAttendeeStatus", String.valueOf(status));
        // Only record the status for attendees other than the account owner
        if (email == null || !email.equalsIgnoreCase(account.emailAddress)) {
            // The owner match ignores case, and a null email is treated as another attendee. If
            // eventId is negative, the property is added through ops. If it is 0 or more, for
            // example 42, the property on event 42 is updated.
            if (eventId < 0) {
                ops.addExtendedProperty("userAttendeeStatus", Integer.toString(status));
            } else {
                ops.updateExtendedProperty("userAttendeeStatus", Integer.toString(status), eventId);

            }
        }
    }

    @Override
    int mapStatus( final int allowed) {
        // Only 2 maps to itself. Any other input, such as 0, 1 or 5, gives 3.
        return (allowed != 2)
                ? 3 : 2;
    }
}
