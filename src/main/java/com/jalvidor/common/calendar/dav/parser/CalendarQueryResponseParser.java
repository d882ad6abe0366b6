/*
 * Parses a CalDAV multistatus response into one entry per response element, keyed by href. The
 * base parser drives acceptsChild, onElementStart and onElementEnd. A response start creates an
 * empty entry, and the href, getetag and calendar-data ends fill it in. The response end stores
 * the entry and clears it. In FULL mode each entry is a CalDavEvent built from the calendar data.
 * In SYNC_INFO mode each entry is a TextPair holding only the href and the etag. Read the results
 * with the getter that matches the mode once parsing is done.
 */
package com.jalvidor.common.calendar.dav.parser;

import app.calendar.ical.CalDavEvent;
import app.calendar.ical.CalendarTypeMapper;
import app.calendar.ical.TextPair;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CalendarQueryResponseParser extends DavParser {

  public enum Mode {
    FULL,
    SYNC_INFO
  }

  public final Mode mode;
  public final String userEmail;
  /**
   * Only one of the two current entries is used, chosen by mode. It is non-null only between a
   * response start and its matching end.
   */
  public TextPair currentSyncEntry;
  public CalDavEvent currentFullEntry;
  /**
   * Keyed by href. When an href repeats, the first entry read is kept and later duplicates are
   * dropped.
   */
  public final Map<String, TextPair> syncEntries = new HashMap<>();
  public final Map<String, CalDavEvent> fullEntries = new HashMap<>();


  public CalendarQueryResponseParser(final InputStream in, final Mode mode, final String userEmail)
      throws DavParseException
  {
    super(in);
    this.mode = mode;
    this.userEmail = userEmail;
  }

  @Override
  public boolean acceptsChild(final String name, final String parent) {
    // Only the path multistatus/response/{href, propstat}/propstat/{status, prop}/prop/{getetag,
    // calendar-data} is accepted. Any other element reaches the callbacks with expected set to
    // false and is ignored.
    if (parent == null) {
      return "multistatus".equals(name);
    } else {
      switch (parent) {
        case "multistatus":
          return "response".equals(name);
        case "response":
          return "href".equals(name) || "propstat".equals(name);
        case "propstat":
          return "status".equals(name) || "prop".equals(name);
        case "prop":
          return "getetag".equals(name) || "calendar-data".equals(name);
      }
    }
    return false;
  }

  @Override
  public void onElementEnd(final String name, final boolean expected) throws DavParseException {
    if (!expected) {
      return;
    }
    switch (name) {
      case "href":
        switch (mode) {
          case FULL:
            // This relies on the enclosing response start having created currentFullEntry, which
            // the accepted path guarantees for href.
            currentFullEntry.setHref(getCurrentText());
            break;
          case SYNC_INFO:
            currentSyncEntry.first = getCurrentText();
            break;
        }
        break;
      case "getetag":
        switch (mode) {
          case FULL:
            currentFullEntry.setEtag(getCurrentText());
            break;
          case SYNC_INFO:
            currentSyncEntry.second = getCurrentText();
            break;
        }
        break;
      case "calendar-data":
        // In SYNC_INFO mode the calendar data is skipped, because only the href and etag are kept.
        switch (mode) {
          case FULL:
            try {
              CalendarTypeMapper.parseIcalEvents(currentFullEntry, getCurrentText(), userEmail);
            } catch (IOException e) {
              // The IOException is wrapped so that callers deal with a single checked exception
              // type.
              throw new DavParseException(e);
            }
            break;
        }
        break;
      case "response":
        switch (mode) {
          case FULL:
            // Example: two responses with href /a.ics store only the first event, and the second
            // is discarded.
            if (!fullEntries.containsKey(currentFullEntry.getHref())) {
              fullEntries.put(currentFullEntry.getHref(), currentFullEntry);
            }
            currentFullEntry = null;
            break;
          case SYNC_INFO:
            if (!syncEntries.containsKey(currentSyncEntry.first)) {
              syncEntries.put(currentSyncEntry.first, currentSyncEntry);
            }
            currentSyncEntry = null;
            break;
        }
        break;
    }
  }

  @Override
  public void onElementStart(final String name, final boolean expected) throws DavParseException {
    if (!expected) {
      return;
    }
    switch (name) {
      case "response": {
        switch (mode) {
          case FULL:
            currentFullEntry = new CalDavEvent();
            break;
          case SYNC_INFO:
            currentSyncEntry = new TextPair();
            break;
        }
        break;
      }
    }
  }

  public Collection<TextPair> getSyncInfoEntries() {
    // The collection returned is the map's own values view, so it reflects every entry stored so
    // far.
    if (this.mode != Mode.SYNC_INFO) {
      throw new IllegalStateException("Call valid for SYNC_INFO mode only");
    }
    return syncEntries.values();
  }

  public Collection<CalDavEvent> getFullEntries() {
    if (this.mode != Mode.FULL) {
      throw new IllegalStateException("Call valid for FULL mode only");
    }
    return fullEntries.values();
  }
}
