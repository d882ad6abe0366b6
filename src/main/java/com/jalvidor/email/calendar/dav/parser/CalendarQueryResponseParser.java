/*
 * Collects per-resource results from a CalDAV multistatus report in one of two modes fixed at
 * construction. DavParser walks the XML and calls back here. An expected response start creates a
 * fresh holder, href and getetag end tags fill it, and the response end tag files it by href. In
 * FULL mode the calendar-data text is handed to DavUtils with the user's email to fill a
 * CalDavEvent; in SYNC_INFO mode only href and etag are kept. Only the getter matching the mode
 * may be called, and the results are filled during parse(), so they are empty before it runs.
 */
package com.jalvidor.email.calendar.dav.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.email.calendar.dav.CalDavEvent;
import com.jalvidor.email.calendar.dav.DavUtils;
import com.jalvidor.email.calendar.dav.EventSyncInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A parser for CalDAV calendar query responses, returning either event sync info or full
 * event details.
 */
public class CalendarQueryResponseParser extends DavParser {

    /**
     * The parser only supports two modes of operation - parsing basic event sync info or parsing
     * full event details.
     */
    public enum Mode {
        FULL,
        SYNC_INFO
    }

    /**
     * Set once; it decides which holder and result map are used and which getter is allowed.
     */
    private final Mode mMode;

    /**
     * Passed to DavUtils.populateEventFromIcalData along with each event's calendar data.
     */
    private final String mUserEmail;

    /**
     * Keyed by href; used only in SYNC_INFO mode.
     */
    private final Map<String, EventSyncInfo> mSyncInfoResults = new HashMap<>();

    /**
     * Keyed by href; used only in FULL mode.
     */
    private final Map<String, CalDavEvent> mEventResults = new HashMap<>();

    /**
     * Holder for the response being parsed in FULL mode. It is created at the response start tag
     * and set back to null once filed.
     */
    private CalDavEvent mCurrentEvent;

    /**
     * SYNC_INFO counterpart of mCurrentEvent, with the same lifetime.
     */
    private EventSyncInfo mCurrentInfo;

    public CalendarQueryResponseParser(@NonNull final InputStream in,
                                       @NonNull final Mode mode,
                                       @NonNull final String userEmail)
            throws DavParseException {
        super(in);

        mMode = mode;
        mUserEmail = userEmail;
    }

    /**
     * Returns a collection of {@link EventSyncInfo} entries if the parser has been instantiated
     * in {@link Mode#SYNC_INFO} mode.
     * @throws IllegalStateException if the parser is not in {@link Mode#SYNC_INFO} mode.
     */
    @NonNull
    public Collection<EventSyncInfo> getEventSyncInfos() {
        if (Mode.SYNC_INFO != mMode) {
            throw new IllegalStateException("Call valid for SYNC_INFO mode only");
        }

        // values() is a live view of the map, not a copy.
        return mSyncInfoResults.values();
    }

    /**
     * Returns a collection of events if the parser has been instantiated in {@link Mode#FULL} mode.
     * @throws IllegalStateException if the parser is not in {@link Mode#FULL} mode.
     */
    @NonNull
    public Collection<CalDavEvent> getFullEvents() {
        if (Mode.FULL != mMode) {
            throw new IllegalStateException("Call valid for FULL mode only");
        }

        return mEventResults.values();
    }

    /**
     * Only href and propstat under response, status and prop under propstat, and getetag and
     * calendar-data under prop are processed. DavParser discards the text of every other element.
     */
    @Override
    boolean isElementExpectedForParent(@NonNull final String element,
                                       @Nullable final String parent) {
        boolean result = false;
        if (null == parent) {
            result = "multistatus".equals(element);
        } else {
            switch (parent) {
                case "multistatus":
                    result = "response".equals(element);
                    break;
                case "response":
                    result = "href".equals(element)
                            || "propstat".equals(element);
                    break;
                case "propstat":
                    result = "status".equals(element)
                            || "prop".equals(element);
                    break;
                case "prop":
                    result = "getetag".equals(element)
                            || "calendar-data".equals(element);
                    break;
            }
        }

        return result;
    }

    @Override
    void onStartTag(@NonNull final String tag, final boolean expected)
            throws DavParseException {

        if (expected) {
            switch (tag) {
                case "response":
                    switch (mMode) {
                        case FULL:
                            mCurrentEvent = new CalDavEvent();
                            break;
                        case SYNC_INFO:
                            mCurrentInfo = new EventSyncInfo();
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    void onEndTag(@NonNull final String tag, final boolean expected)
            throws DavParseException {

        if (expected) {
            switch (tag) {
                // href and etag values are read from the text DavParser saved for the element that
                // is just closing.
                case "href":
                    switch (mMode) {
                        case FULL:
                            mCurrentEvent.setHref(getParserText());
                            break;
                        case SYNC_INFO:
                            mCurrentInfo.href= getParserText();
                            break;
                    }
                    break;
                case "getetag":
                    switch (mMode) {
                        case FULL:
                            mCurrentEvent.setEtag(getParserText());
                            break;
                        case SYNC_INFO:
                            mCurrentInfo.etag = getParserText();
                            break;
                    }
                    break;
                case "response":
                    switch (mMode) {
                        case FULL:
                            // If two responses carry the same href, the first stays and later ones
                            // are dropped. For example, responses for /cal/a.ics, /cal/a.ics and
                            // /cal/b.ics yield two entries.
                            if (!mEventResults.containsKey(mCurrentEvent.getHref())) {
                                mEventResults.put(mCurrentEvent.getHref(), mCurrentEvent);
                            }
                            mCurrentEvent = null;
                            break;
                        case SYNC_INFO:
                            if (!mSyncInfoResults.containsKey(mCurrentInfo.href)) {
                                mSyncInfoResults.put(mCurrentInfo.href, mCurrentInfo);
                            }
                            mCurrentInfo = null;
                            break;
                    }
                    // falls through
                case "calendar-data":
                    // Only FULL mode parses event bodies; calendar-data in a SYNC_INFO report is
                    // ignored. An IOException from the iCalendar parsing is wrapped, so callers
                    // see a single DavParseException type.
                    if (Mode.FULL == mMode) {
                        try {
                            DavUtils.populateEventFromIcalData(mCurrentEvent, getParserText(),
                                    mUserEmail);
                        } catch (IOException e) {
                            throw new DavParseException(e);
                        }
                    }
                    break;
            }
        }
    }
}
