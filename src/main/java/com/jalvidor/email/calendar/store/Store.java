/*
 * Defines the calendar contract that CalDavStore implements: validation, sync-info and full-event
 * fetches, calendar listing, and pushing local changes with a Result for each event. forAccount
 * chooses the concrete store from the account type. It returns a Gmail or Yahoo store, and null
 * for any other type, so callers must check the result.
 */
package com.jalvidor.email.calendar.store;

import android.content.Context;
import android.os.Bundle;

import com.jalvidor.email.calendar.dav.CalDavCalendar;
import app.calendar.ical.CalDavEvent;
import app.calendar.ical.TextPair;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import caldav.GmailCalDavStore;
import caldav.YahooCalDavStore;

public abstract class Store {

    /**
     * Outcome for one event from applyChanges; there, AUTH_ERROR and IO_ERROR also mean that the
     * events after this one were not attempted.
     */
    public enum Result {
        SUCCESS,
        IO_ERROR,
        AUTH_ERROR,
        OTHER_ERROR
    }

    public static Store forAccount(final Account account, final Context context) {
        if (account.isType(Account.Type.GMAIL)) {
            return new GmailCalDavStore(context, account);
        } else if (account.isType(Account.Type.YAHOO)) {
            return new YahooCalDavStore(context, account);
        }
        return null;
    }

    /*
     * CalDAV-related interface
     */
    public abstract Bundle validate() throws MessagingException;

    // Fetches the etag and href of each event in the given time frame
    public abstract Collection<TextPair> fetchSyncInfo(final CalDavCalendar calendar, final Date rangeStart)
            throws MessagingException;

    public abstract Collection<CalDavEvent> fetchEvents(final CalDavCalendar calendar, final Collection<String> hrefs)
            throws MessagingException;

    public abstract Collection<CalDavCalendar> listCalendars(final String hrefIn)
            throws MessagingException;

    public abstract Map<Long, Result> applyChanges(final CalDavCalendar calendar, final Collection<CalDavEvent> insertedUpdated,
                                                   final Collection<CalDavEvent> deleted);
}
