/*
 * Talks to a CalDAV server over HTTP on behalf of one account: it checks for CalDAV support,
 * discovers the user principal and the calendar home set, lists calendars, and syncs events with
 * REPORT, PUT and DELETE. Each request method builds a CustomMethodRequest against a URL from the
 * subclass's getServerUrl() or getRootUrl() and adds headers through addDavHeaders or
 * addAuthHeader. Most requests also get an XML body from CalDavXmlWriter. All requests run on one
 * lazily created shared HTTP client, and each response is closed in a finally block. For the XML
 * requests, status 200 or 207 counts as success, 401 becomes a MessagingException of type 5, any
 * other code becomes a plain MessagingException, and caught I/O failures become type 1. validate()
 * must run the discovery steps in order, because each step needs the previous result.
 */
package com.jalvidor.email.calendar.store;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.jalvidor.email.calendar.dav.CalDavCalendar;
import app.calendar.ical.CalDavEvent;
import app.calendar.ical.CalDavXmlWriter;
import app.calendar.ical.CalendarTypeMapper;
import app.calendar.ical.TextPair;

import app.logging11.Logger2;

import biweekly.util.ICalDate;
import biweekly.util.ICalDateFormat;

import com.jalvidor.common.calendar.dav.parser.CalendarQueryResponseParser;
import com.jalvidor.common.calendar.dav.parser.DavParseException;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Credential;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.HostAuthPassword;

import com.jalvidor.common.calendar.dav.parser.CalendarHomeSetResponseParser;
import com.jalvidor.email.calendar.dav.parser.UserCalendarResponseParser;
import com.jalvidor.common.calendar.dav.parser.UserPrincipalResponseParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Base class for CalDAV calendar stores.
 */
public abstract class CalDavStore extends Store {
    /** Log tag definition */
    public static final String TAG = LogTag.getLogTag() + "/Calendar";

    /** The account owning this store. */
    public final Account account;

    /** The context in which this store operates. */
    public final Context context;

    /** Created lazily by getHttpClient(). */
    public CloseableHttpClient httpClient;

    /**
     * Only stores the context and account; no network work happens until a request method runs,
     * and the HTTP client is created on first use.
     */
    public CalDavStore(final Context context, final Account account) {
        this.context = context;
        this.account = account;
    }

    /**
     * Parses the user principal URI path from an HTTP entity.
     *
     * @param entity The HTTP entity to parse.
     * @return The parsed user principal URI path, or null if there was no content to parse.
     */
    public final String parseUserPrincipal(final HttpEntity entity) throws IOException, MessagingException {
        // A missing entity yields null rather than an error; discoverUserPrincipal passes that
        // null back, and validate() treats it as no principal found.
        if (entity == null) {
            return null;
        }

        try {
            // Parse failures are wrapped as a MessagingException with no type code, while a read
            // failure from getContent passes through as IOException, which discoverUserPrincipal
            // turns into type 1.
            final UserPrincipalResponseParser parser = new UserPrincipalResponseParser(entity.getContent());
            parser.parse();

            return parser.getHref();
        } catch (final DavParseException e) {
            throw new MessagingException("Unable to parse user principal response", e);
        }
    }

    // Uploads the representation of the event to the server
    public final void uploadEvent(final CalDavCalendar calendar, final CalDavEvent event)
            throws IOException, MessagingException {
        // Declared outside the try so the finally block can close it; it stays null if building or
        // executing the request throws, and closeResponse ignores null.
        CloseableHttpResponse response = null;
        try {
            // Create/update event: PUT
            final CustomMethodRequest request = new CustomMethodRequest("PUT",
                    getServerUrl() + getEventPath(event.getHref()));
            request.addHeader("Content-Type", "text/calendar; charset=utf-8");
            addAuthHeader(request);

            // Set the iCal body of the new event
            final String iCalString = CalendarTypeMapper.toIcalString(event, null);
            request.setEntity(new StringEntity(iCalString, "UTF-8"));
            response = getHttpClient().execute(request);

            final int resultCode = response.getStatusLine().getStatusCode();
            // Any of these codes counts as a completed upload and leads to recording the event's
            // new etag.
            if (resultCode == 200 || resultCode == 201 || resultCode == 204 || resultCode == 404) {
                final Header etagHeader = response.getFirstHeader("ETag");
                if (etagHeader != null) {
                    event.setEtag(etagHeader.getValue());
                } else {
                    // No etag in the response, so fetch it with another request.
                    final Collection<String> hrefs = new ArrayList<>(Collections.singletonList(event.getHref()));
                    final Collection<TextPair> eventInfo = fetchEtags(calendar, hrefs);
                    if (eventInfo != null && eventInfo.size() == 1) {
                        event.setEtag(eventInfo.iterator().next().second);
                    }

                    // No exception is thrown if the etag is still unknown.
                }
            } else if (isUnauthorized(resultCode)) {
                // 5: authentication failed
                throw new MessagingException(5);
            } else {
                throw new MessagingException(
                        "Unexpected HTTP status code received while updating an event: " + resultCode);
            }
        } finally {
            // Runs on success and on every throw so the connection is released; if closing fails,
            // its MessagingException replaces any exception already propagating from the try.
            closeResponse(response);
        }
    }

    /**
     * Maps an href to the path appended to getServerUrl(); besides event hrefs in PUT and DELETE,
     * it also receives calendar hrefs for the REPORT requests.
     */
    public abstract String getEventPath(final String eventHref);

    /**
     * Identical to createEvent: both go through uploadEvent's PUT, and applyChanges chooses
     * between them only by whether the event's href is null.
     */
    public final void updateEvent(final CalDavCalendar calendar, final CalDavEvent event)
            throws IOException, MessagingException {
        uploadEvent(calendar, event);
    }

    /**
     * Checks that this CalDAV store is configured correctly, and that the user can successfully
     * authenticate against it.
     *
     * @return A bundle containing any error code and information needed to create a redirect uri
     * required to home set discovery.
     */
    @Override
    public Bundle validate() {
        // Always carries validate_result_code, and carries validate_houst_auth_uri only when every
        // discovery step succeeded.
        final Bundle validationResult = new Bundle();

        int resultCode;
        try {
            // Check that CalDAV scope is present
            final boolean calDavSupported = supportsCalDav();
            // The code stays 0 when CalDAV is not advertised or a discovery step returns null; it
            // becomes -1 only after all three steps succeed, and a thrown exception's type
            // replaces it in any other case.
            resultCode = 0;
            if (calDavSupported) {
                // Discover the user principal
                final String principalHref = discoverUserPrincipal();
                if (principalHref != null) {
                    // Discover user's home set URI and return
                    final String homeSetHref = discoverCalendarHome(principalHref);
                    if (homeSetHref != null) {
                        validationResult.putString("validate_houst_auth_uri", getServerUrl() + homeSetHref);
                        resultCode = -1;
                    }
                }
            }
        } catch (MessagingException e) {
            // Holds 5 for a 401 and 1 for an I/O failure; for parse errors or unexpected statuses
            // it holds the type carried by a plain MessagingException.
            resultCode = e.getExceptionType();
        }

        validationResult.putInt("validate_result_code", resultCode);
        return validationResult;
    }

    /**
     * Sends a calendar-query REPORT that asks only for getetag of VEVENTs whose time range starts
     * at rangeStart, with no end bound, and returns the entries parsed in SYNC_INFO mode.
     */
    @Override
    public Collection<TextPair> fetchSyncInfo(final CalDavCalendar calendar, final Date rangeStart)
            throws MessagingException {
        CloseableHttpResponse response = null;
        try {
            final CustomMethodRequest request = new CustomMethodRequest("REPORT",
                    getServerUrl() + getEventPath(calendar.getHref()));
            // Depth 1 makes the query cover the calendar collection's member resources as well as
            // the collection itself.
            addDavHeaders(request, 1 /* depth */);

            final CalDavXmlWriter writer = new CalDavXmlWriter();
            // The nested comp-filters select VEVENT components inside VCALENDAR objects, and the
            // time-range filter carries only a start attribute, so every event from rangeStart
            // onward matches.
            writer
                .startDocument()
                .startTag("calendar-query")
                    .startTag("prop")
                        .tag("getetag")
                    .endTag()
                    .startTag("filter")
                        .startTag("comp-filter")
                            .attribute("name", "VCALENDAR")
                            .startTag("comp-filter")
                                .attribute("name", "VEVENT")
                                .startTag("time-range")
                                    .attribute("start", formatTimeRange(rangeStart))
                                .endTag()
                            .endTag()
                        .endTag()
                    .endTag()
                .endTag()
            .endDocument();
            request.setEntity(new StringEntity(writer.toString()));
            response = getHttpClient().execute(request);

            final int resultCode = response.getStatusLine().getStatusCode();
            if (isSuccessStatus(resultCode)) {
                // This is null if the response carried no entity, because parseSyncInfo returns
                // null rather than throwing.
                final Collection<TextPair> eventEtags = parseSyncInfo(response.getEntity());
                return eventEtags;
            } else if (isUnauthorized(resultCode)) {
                throw new MessagingException(5);
            } else {
                throw new MessagingException(
                        "Unexpected HTTP status code received while fetching event sync info: " + resultCode);
            }
        } catch (final IOException e) {
            // 1: I/O error
            throw new MessagingException(1, "Unable to fetch event sync info", e);
        } finally {
            closeResponse(response);
        }
    }

    /**
     * Sends a calendar-multiget REPORT that names each requested href and asks for getetag and
     * calendar-data, so the server returns the full iCalendar data of just those events, parsed in
     * FULL mode.
     */
    @Override
    public Collection<CalDavEvent> fetchEvents(final CalDavCalendar calendar, final Collection<String> eventHrefs)
            throws MessagingException {
        CloseableHttpResponse response = null;
        try {
            final CustomMethodRequest request = new CustomMethodRequest("REPORT",
                    getServerUrl() + getEventPath(calendar.getHref()));
            addDavHeaders(request, 1 /* depth */);

            final CalDavXmlWriter writer = new CalDavXmlWriter();
            writer
                .startDocument()
                .startTag("calendar-multiget")
                    .startTag("prop")
                        .tag("getetag")
                        .tag("calendar-data")
                    .endTag();
            // Writes one href element per requested event after the prop element; an empty
            // collection produces a multiget that names no resources.
            for (final String eventHref : eventHrefs) {
                writer.tagWithText("href", eventHref);
            }
            // This endTag closes calendar-multiget; prop was already closed before the loop.
            writer
                .endTag()
            .endDocument();

            request.setEntity(new StringEntity(writer.toString()));
            response = getHttpClient().execute(request);

            final int resultCode = response.getStatusLine().getStatusCode();
            if (isSuccessStatus(resultCode)) {
                // Returns null when the response has no entity.
                return parseEvents(response.getEntity());
            } else if (isUnauthorized(resultCode)) {
                throw new MessagingException(5);
            } else {
                throw new MessagingException(
                        "Unexpected HTTP status code received while fetching full event data: " + resultCode);
            }
        } catch (final IOException e) {
            throw new MessagingException(1, "Unable to fetch full event data", e);
        } finally {
            closeResponse(response);
        }
    }

    /**
     * Unlike the other requests, calendarSetUri is used as the complete URL and is not appended to
     * getServerUrl().
     */
    @Override
    public Collection<CalDavCalendar> listCalendars(final String calendarSetUri)
            throws MessagingException {
        CloseableHttpResponse response = null;
        try {
            // PROPFIND on the calendar home set
            final CustomMethodRequest request = new CustomMethodRequest("PROPFIND", calendarSetUri);
            // Depth 1 returns the home set's child collections, each a candidate calendar
            // described by the properties requested below.
            addDavHeaders(request, 1 /* depth */);

            final CalDavXmlWriter writer = new CalDavXmlWriter();
            // Asks for the type, name, privileges, ctag, supported component set, timezone and
            // color of each child collection; UserCalendarResponseParser turns these into
            // CalDavCalendar objects.
            writer
                .startDocument()
                .startTag("propfind")
                    .startTag("prop")
                        .tag("resourcetype")
                        .tag("displayname")
                        .tag("current-user-privilege-set")
                        .tag("getctag")
                        .tag("supported-calendar-component-set")
                        .tag("calendar-timezone")
                        .tag("calendar-color")
                    .endTag()
                .endTag()
            .endDocument();

            request.setEntity(new StringEntity(writer.toString()));
            response = getHttpClient().execute(request);

            final int resultCode = response.getStatusLine().getStatusCode();
            if (isSuccessStatus(resultCode)) {
                // Returns null when the response has no entity.
                return parseCalendars(response.getEntity());
            } else if (isUnauthorized(resultCode)){
                throw new MessagingException(5);
            } else {
                throw new MessagingException(
                        "Unexpected HTTP status code received while listing user calendars: " + resultCode);
            }
        } catch (final IOException e) {
            throw new MessagingException(1, "Unable to list user calendars", e);
        } finally {
            closeResponse(response);
        }
    }

    /**
     * Pushes local inserts and updates first, then deletions, one event at a time, and records a
     * Result under each event id. An authentication failure or an IOException ends the whole run
     * at once. Any other MessagingException marks that event OTHER_ERROR and the loop continues.
     */
    @Override
    public Map<Long, Result> applyChanges(final CalDavCalendar calendar,
                                          final Collection<CalDavEvent> insertedUpdated,
                                          final Collection<CalDavEvent> deleted) {
        // Sized for every event, but events not reached after an early stop get no entry; an event
        // id that appears twice keeps only its last result.
        final Map<Long, Result> results =
                new HashMap<>(insertedUpdated.size() + deleted.size());

        // Add and update events; stop at the first authentication or I/O failure
        for (CalDavEvent calDavEvent : insertedUpdated) {
            try {
                // A null href means the event has no server resource yet, so it is created;
                // otherwise it is updated, and both paths do the same PUT.
                if (calDavEvent.getHref() == null) {
                    createEvent(calendar, calDavEvent);
                } else {
                    updateEvent(calendar, calDavEvent);
                }
                results.put(calDavEvent.getEventId(), Result.SUCCESS);
            } catch (final MessagingException e) {
                Logger2.errorWithThrowable(TAG, e, "An exception occurred while uploading CalDAV events");
                // Type 5 is an authentication failure; returning at that point skips the remaining
                // uploads and every deletion.
                if (e.getExceptionType() != 5) {
                    results.put(calDavEvent.getEventId(), Result.OTHER_ERROR);
                } else {
                    results.put(calDavEvent.getEventId(), Result.AUTH_ERROR);
                    return results;
                }
            } catch (final IOException e) {
                // An IOException from the PUT also stops the run, leaving later uploads and all
                // deletions without results.
                results.put(calDavEvent.getEventId(), Result.IO_ERROR);
                Logger2.errorWithThrowable(TAG, e, "An exception occurred while uploading CalDAV events");
                return results;
            }
        }

        // Deletions run only when no upload hit an authentication or I/O failure.
        for (CalDavEvent calDavEvent : deleted) {
            try {
                deleteEvent(calDavEvent);
                results.put(calDavEvent.getEventId(), Result.SUCCESS);
            } catch (final MessagingException e) {
                Logger2.errorWithThrowable(TAG, e, "An exception occurred while uploading CalDAV events");
                if (e.getExceptionType() == 5) {
                    results.put(calDavEvent.getEventId(), Result.AUTH_ERROR);
                    // break leads to the same return as normal completion, so later deletions are
                    // simply absent from the map.
                    break;
                } else {
                    results.put(calDavEvent.getEventId(), Result.OTHER_ERROR);
                }
            } catch (final IOException e) {
                results.put(calDavEvent.getEventId(), Result.IO_ERROR);
                Logger2.errorWithThrowable(TAG, e, "An exception occurred while uploading CalDAV events");
                break;
            }
        }

        return results;
    }

    /**
     * Reads the account's incoming HostAuth on every call, so credential changes take effect on
     * the next request. An OAuth Credential produces a Bearer header; otherwise the header is
     * Basic auth built from the login and the decrypted password.
     */
    public final void addAuthHeader(final HttpRequestBase request) {
        final HostAuth incomingHostAuth = account.getIncomingAuth(context);
        final Credential accountCredential = incomingHostAuth.getCredential(context);

        if (accountCredential == null) {
            HostAuthPassword hostAuthPassword = incomingHostAuth.getHostAuthPassword();
            // No OAuth credential: fall back to the host auth password
            String authString = hostAuthPassword != null ? hostAuthPassword.getDecryptedPassword() : null;

            // A missing password becomes an empty string, so the header is still sent, as
            // "login:", and the server decides whether to reject it.
            if (authString == null) {
                Logger2.debug(TAG, "setting auth to empty string");
                authString = "";
            }

            // Example: login "user" and password "pw" give "user:pw", which Base64 encodes to
            // "dXNlcjpwdw==" and is sent as "Basic dXNlcjpwdw==".
            final String authHeader = incomingHostAuth.login + ":" + authString;

            try {
                // NO_WRAP keeps the encoded value on one line, because a line break inside a
                // header value would split the header.
                request.addHeader("Authorization", "Basic "
                        + Base64.encodeToString(authHeader.getBytes("UTF-8"), Base64.NO_WRAP));
            } catch (final UnsupportedEncodingException e) {
                // Impossible with UTF-8
            }
        } else {
            // Use OAuth token instead of account credentials
            request.addHeader("Authorization", "Bearer ".concat(accountCredential.accessToken));
        }
    }

    /**
     * Used for every request that sends an XML body; Depth is the only value that differs between
     * callers, 0 for the discovery PROPFINDs and 1 for calendar listing and REPORTs.
     */
    public final void addDavHeaders(final HttpRequestBase request, final int depth) {
        request.addHeader("Content-Type", "application/xml; charset=utf-8");
        request.addHeader("Prefer", "return-minimal");
        request.addHeader("Depth", String.valueOf(depth));
        addAuthHeader(request);
    }

    /**
     * Ignores null so finally blocks can call it whether or not execute ran; a close failure
     * surfaces as an untyped MessagingException.
     */
    public final void closeResponse(final CloseableHttpResponse response) throws MessagingException {
        if (response != null) {
            try {
                response.close();
            } catch (final IOException e) {
                throw new MessagingException("Unable to close response", e);
            }
        }
    }

    /**
     * Reads the rest of the body so the connection can be reused; only supportsCalDav calls it,
     * because the OPTIONS reply body is never parsed.
     */
    public final void consumeEntity(final HttpEntity entity) throws MessagingException {
        try {
            EntityUtils.consume(entity);
        } catch (final IOException e) {
            throw new MessagingException("Unable to consume response entity", e);
        }
    }

    /**
     * Creation and update share uploadEvent; the event's href alone decides the PUT target.
     */
    public final void createEvent(final CalDavCalendar calendar, final CalDavEvent event)
            throws IOException, MessagingException {
        uploadEvent(calendar, event);
    }

    /**
     * Sends a DELETE to the event's path; 200, 204 and 404 all count as done, so an event that is
     * already gone from the server is not reported as an error.
     */
    public final void deleteEvent(final CalDavEvent event) throws IOException, MessagingException {
        CloseableHttpResponse response = null;
        try {
            // Delete event: DELETE on the event's path
            final CustomMethodRequest request = new CustomMethodRequest("DELETE",
                    getServerUrl() + getEventPath(event.getHref()));
            addAuthHeader(request);

            response = getHttpClient().execute(request);
            final int resultCode = response.getStatusLine().getStatusCode();
            if (resultCode == 200 || resultCode == 204 || resultCode == 404) {
                return;
            } else if (isUnauthorized(resultCode)) {
                throw new MessagingException(5);
            } else {
                throw new MessagingException(
                        "Unexpected HTTP status code received while deleting an event: " + resultCode);
            }
        } finally {
            closeResponse(response);
        }
    }

    /**
     * Discovers the user's calendar home set URI path.
     *
     * @param principalUriPath The discovered user principal URI of which to query the home set.
     * @return The discovered calendar home set URI path, or null if no calendar home set path could
     * be found at the current user principal URI path.
     * @throws MessagingException If an HTTP error occurred, an I/O error occurred, or the response
     *                            from the server could not be parsed.
     */
    public final String discoverCalendarHome(final String principalUriPath)
            throws MessagingException {
        // Sends a PROPFIND to getServerUrl() plus the principal path, asking only for
        // calendar-home-set.
        CloseableHttpResponse response = null;
        try {
            // PROPFIND on principal URI
            final CustomMethodRequest request = new CustomMethodRequest("PROPFIND",
                    getServerUrl() + principalUriPath);
            // Depth 0 limits the query to the principal resource itself.
            addDavHeaders(request, 0 /* depth */);

            final CalDavXmlWriter writer = new CalDavXmlWriter();
            writer
                .startDocument()
                    .startTag("propfind")
                        .startTag("prop")
                            .tag("calendar-home-set")
                        .endTag()
                    .endTag()
                .endDocument();
            request.setEntity(new StringEntity(writer.toString()));

            response = getHttpClient().execute(request);

            final int resultCode = response.getStatusLine().getStatusCode();
            if (isSuccessStatus(resultCode)) {
                // This is null when the response body is missing, and validate() then reports
                // result code 0.
                final String homeSetUriPath = parseCalendarHomeSet(response.getEntity());
                return homeSetUriPath;
            } else if (isUnauthorized(resultCode)){
                throw new MessagingException(5);
            } else {
                throw new MessagingException(
                        "Unexpected HTTP status code received while discovering calendar home set: " + resultCode);
            }
        } catch (final IOException e) {
            throw new MessagingException(1, "Unable to discover calendar home set", e);
        } finally {
            closeResponse(response);
        }
    }

    /**
     * Discovers the current user's principal URI path, which is a required prerequisite for
     * discovering the user's calendar home set and user calendars.
     *
     * @return The discovered user principal URI path, or null if no principal could be found at
     * the current URI.
     * @throws MessagingException If an HTTP error occurred, an I/O error occurred, or the response
     *                            from the server could not be parsed.
     */
    public final String discoverUserPrincipal() throws MessagingException {
        CloseableHttpResponse response = null;
        try {
            // Initial request for the user principal URI.
            final CustomMethodRequest request = new CustomMethodRequest("PROPFIND", getRootUrl());
            addDavHeaders(request, 0 /* depth */);

            final CalDavXmlWriter writer = new CalDavXmlWriter();
            writer
                .startDocument()
                    .startTag("propfind")
                        .startTag("prop")
                            .tag("current-user-principal")
                        .endTag()
                    .endTag()
                .endDocument();
            request.setEntity(new StringEntity(writer.toString()));

            response = getHttpClient().execute(request);

            final int resultCode = response.getStatusLine().getStatusCode();
            if (isSuccessStatus(resultCode)) {
                // The returned href is a path that discoverCalendarHome later appends to
                // getServerUrl().
                final String userPrincipalUriPath = parseUserPrincipal(response.getEntity());
                return userPrincipalUriPath;
            } else if (isUnauthorized(resultCode)){
                throw new MessagingException(5);
            } else {
                throw new MessagingException(
                        "Unexpected HTTP status code received while discovering user principal: " + resultCode);
            }
        } catch (final IOException e) {
            throw new MessagingException(1, "Unable to discover user principal", e);
        } finally {
            closeResponse(response);
        }
    }

    // Servers advertise their supported DAV classes in 'dav' headers
    public final boolean supportsCalDav() throws MessagingException {
        CloseableHttpResponse response = null;
        try {
            final HttpOptions request = new HttpOptions(getRootUrl());
            addAuthHeader(request);

            response = getHttpClient().execute(request);
            // The body is drained before the status and headers are read; the headers remain
            // available after the entity is consumed.
            consumeEntity(response.getEntity());
            final int resultCode = response.getStatusLine().getStatusCode();
            if (isSuccessStatus(resultCode)) {
                final Header davCapabilitiesHeader = response.getFirstHeader("dav");
                if (davCapabilitiesHeader != null) {
                    final String davCapabilities = davCapabilitiesHeader.getValue();
                    // Example: the value "1, 2, access-control, calendar-access" splits into four
                    // tokens; trimming and a case-insensitive match find calendar-access, and the
                    // method returns true.
                    final String[] davCapabilitiesArray = davCapabilities.split(",");
                    for (final String davCapability : davCapabilitiesArray) {
                        if ("calendar-access".equalsIgnoreCase(davCapability.trim())) {
                            return true;
                        }
                    }
                }
                // A success status without the token, or with no DAV header at all, means not
                // supported rather than an error.
                return false;
            } else if (isUnauthorized(resultCode)){
                throw new MessagingException(5);
            } else {
                throw new MessagingException(
                        "Unexpected HTTP status code received while checking CalDAV settings: " + resultCode);
            }
        } catch (final IOException e) {
            throw new MessagingException(1, "Unable complete OPTIONS", e);
        } finally {
            closeResponse(response);
        }
    }

    /**
     * Sends the same multiget REPORT as fetchEvents but asks only for getetag, and parses the
     * reply in SYNC_INFO mode like fetchSyncInfo; uploadEvent calls it when a PUT reply has no
     * ETag header.
     */
    public Collection<TextPair> fetchEtags(final CalDavCalendar calendar, final Collection<String> eventHrefs)
            throws MessagingException {
        CloseableHttpResponse response = null;
        try {
            final CustomMethodRequest request = new CustomMethodRequest("REPORT",
                    getServerUrl() + getEventPath(calendar.getHref()));
            addDavHeaders(request, 1 /* depth */);

            final CalDavXmlWriter writer = new CalDavXmlWriter();
            writer
                    .startDocument()
                    .startTag("calendar-multiget")
                    .startTag("prop")
                    .tag("getetag")
                    .endTag();
            for (final String eventHref : eventHrefs) {
                writer.tagWithText("href", eventHref);
            }
            writer
                    .endTag()
                    .endDocument();

            request.setEntity(new StringEntity(writer.toString()));
            response = getHttpClient().execute(request);

            final int resultCode = response.getStatusLine().getStatusCode();
            if (isSuccessStatus(resultCode)) {
                return parseSyncInfo(response.getEntity());
            } else if (isUnauthorized(resultCode)) {
                throw new MessagingException(5);
            } else {
                throw new MessagingException(
                        "Unexpected HTTP status code received while fetching event sync info: " + resultCode);
            }
        } catch (final IOException e) {
            throw new MessagingException(1, "Unable to fetch event sync info", e);
        } finally {
            closeResponse(response);
        }
    }

    /**
     * The base URL that every href-derived path is appended to.
     */
    public abstract String getServerUrl();

    /**
     * The URL for the OPTIONS check and the first principal PROPFIND.
     */
    public abstract String getRootUrl();

    /**
     * synchronized so that concurrent first calls cannot create two clients; every later call
     * returns the same instance.
     */
    public final synchronized CloseableHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = HttpClients.createDefault();
        }

        return httpClient;
    }

    /**
     * hasTime false makes the value a date without a time of day; it is then formatted in UTC
     * basic form for the time-range start attribute.
     */
    public final String formatTimeRange(final Date rangeStart) {
        final ICalDate iCalDate = new ICalDate(rangeStart, false /* hasTime */);
        return ICalDateFormat.UTC_TIME_BASIC.format(iCalDate);
    }

    public final boolean isUnauthorized(final int resultCode) {
        return resultCode == 401 /* HttpStatus.SC_UNAUTHORIZED */;
    }

    /**
     * 207 Multi-Status is the normal reply to PROPFIND and REPORT, and 200 is also accepted;
     * uploadEvent and deleteEvent check their own lists of codes instead.
     */
    public final boolean isSuccessStatus(final int resultCode) {
        return resultCode == 200 /* HttpStatus.SC_OK */
                || resultCode == 207 /* HttpStatus.SC_MULTI_STATUS */;
    }

    /**
     * Works like parseUserPrincipal but uses the home-set parser; a null entity gives null, and a
     * parse error becomes an untyped MessagingException.
     */
    public final String parseCalendarHomeSet(final HttpEntity entity)
            throws IOException, MessagingException {
        if (entity == null) {
            return null;
        }

        try {
            final CalendarHomeSetResponseParser p = new CalendarHomeSetResponseParser(entity.getContent());
            p.parse();

            return p.getHref();
        } catch (final DavParseException e) {
            throw new MessagingException("Unable to parse calendar home set response", e);
        }
    }

    /**
     * Passes SYNC_INFO mode and the account's email address to the parser and returns its
     * getSyncInfoEntries result.
     */
    public final Collection<TextPair> parseSyncInfo(final HttpEntity entity)
            throws IOException, MessagingException {
        if (entity == null) {
            return null;
        }

        try {
            final CalendarQueryResponseParser parser = new CalendarQueryResponseParser(entity.getContent(),
                    CalendarQueryResponseParser.Mode.SYNC_INFO, account.getEmailAddressValue());
            parser.parse();

            return parser.getSyncInfoEntries();
        } catch (final DavParseException e) {
            throw new MessagingException("Unable to parse fetch event sync info response", e);
        }
    }

    /**
     * Uses the same parser in FULL mode and returns getFullEntries, the events with their calendar
     * data.
     */
    public final Collection<CalDavEvent> parseEvents(final HttpEntity entity)
            throws IOException, MessagingException {
        if (entity == null) {
            return null;
        }

        final Collection<CalDavEvent> calDavEvents;
        try {
            final CalendarQueryResponseParser parser = new CalendarQueryResponseParser(entity.getContent(),
                    CalendarQueryResponseParser.Mode.FULL, account.getEmailAddressValue());
            parser.parse();

            calDavEvents = parser.getFullEntries();
        } catch (final DavParseException e) {
            throw new MessagingException("Unable to parse fetch full event response", e);
        }

        return calDavEvents;
    }

    /**
     * Parses the user's calendars from an HTTP entity.
     *
     * @param entity The HTTP entity from which to parse user calendars.
     * @return The list of calendars, or null if the entity did not contain any data to parse.
     * @throws IOException        If the entity could not be read.
     * @throws MessagingException If the entity could not be parsed.
     */
    public final Collection<CalDavCalendar> parseCalendars(final HttpEntity entity)
            throws IOException, MessagingException {
        if (entity == null) {
            return null;
        }

        try {
            // The calendars are the sync adapter's CalDavCalendar, which this parser family builds.
            final UserCalendarResponseParser parser = new UserCalendarResponseParser(entity.getContent());
            parser.parse();

            return parser.getUserCalendars();
        } catch (final com.jalvidor.email.calendar.dav.parser.DavParseException e) {
            throw new MessagingException("Unable to parse user calendar response", e);
        }
    }

    /**
     * An HTTP request for a custom method. A non-standard method requires a custom name, but all of
     * the other bodies for request/response remain the same as standard methods in HTTP/1.1, so we
     * just need an entity enclosing request subclass with a custom method name.
     */
    public static class CustomMethodRequest extends HttpEntityEnclosingRequestBase {

        /**
         * Returned by getMethod, so HttpClient sends this verb on the request line, while the
         * entity-enclosing base class lets PROPFIND and REPORT carry XML bodies.
         */
        public final String method;

        public CustomMethodRequest(final String method, final String uri) {
            super();

            this.method = method;
            // URI.create throws the unchecked IllegalArgumentException for a malformed URL, such
            // as one with unescaped spaces, and the callers' IOException handlers do not catch it.
            this.setURI(URI.create(uri));
        }

        @Override
        public String getMethod() {
            return this.method;
        }
    }
}
