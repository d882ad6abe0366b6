package com.jalvidor.calendars;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The process-wide cache of the calendar accounts the calendar screens show. The settings screen
 * clears it when the "show all calendars" setting changes, so the accounts are read again.
 */
public final class CalendarAccountCache {

    private static final ConcurrentMap<Long, String> ACCOUNTS = new ConcurrentHashMap<>();

    private CalendarAccountCache() {
    }

    /** Drops every cached calendar account. */
    public static void clear() {
        ACCOUNTS.clear();
    }
}
