/*
 * Mutable holder pairing an href string with an etag string.
 */
package com.jalvidor.email.calendar.dav;

public class EventSyncInfo {
    public String href;
    public String etag;
}
