package com.jalvidor.common.calendar.dav;

/**
 * Common class containing ETag and URL info needed for event syncing
 */
public class EventSyncInfo {

    /**
     * Plain mutable holder; both fields are null until assigned.
     */
    public String etag;
    public String url;
}
