/*
 * Holds a list of mailbox search hits, each pairing a mailbox key with an appointment event
 * builder.
 */
package com.jalvidor.exchange.provider;

import app.mail.body.AppointmentIdParser;

import java.util.ArrayList;

public class MailboxSearchResult {

    public ArrayList<MailBoxSearchData> results = new ArrayList<>();

    public static class MailBoxSearchData {

        AppointmentIdParser.CalendarEventBuilder packedString = new AppointmentIdParser.CalendarEventBuilder();
        public long mailboxKey = 0L;

    }
}
