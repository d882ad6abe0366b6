/*
 * Wraps a message cursor so that several columns are computed on read from other columns of the
 * same row, while every other column passes straight through to the wrapped cursor. getInt derives
 * values from the "flags", "draftInfo" and "fromList" columns and from the sender image
 * preferences. getString rewrites the event and attachment URIs, converts the attachments value
 * and turns the stored body into linkified HTML. respond answers a "get_calendar_invite" request
 * by parsing the row's "calendarInvite" string through parseCalendarInvite. All results describe
 * the row the cursor is currently on.
 */
package com.jalvidor.email.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;

import com.jalvidor.emailcommon.internet.EmailHtmlUtil;
import com.jalvidor.unified.providers.Address;
import app.mail.body.AppointmentIdParser;
import app.archive.ProviderQueries;
import app.linkify.Linkify2;
import com.jalvidor.unified.preferences.MailPrefs;
import com.jalvidor.unified.providers.CalendarInvite;

/**
 * Cursor wrapper which derives some message columns from other columns.
 */
public class EmailMessageCursor extends CursorWrapper {

    /**
     * Needed only to look up MailPrefs when deciding "alwaysShowImages".
     */
    private final Context context;

    public EmailMessageCursor(Context context, Cursor cursor) {
        super(cursor);
        this.context  = context;
    }

    @Override
    public int getInt(int columnIndex) {
        int result = 0;

        // Each branch compares the requested index with a derived column's index, so derived
        // columns never read their own stored value through this method.
        if (getColumnIndex("bodyEmbedsExternalResources") == columnIndex) {
            int flags = getInt(getColumnIndex("flags"));
            // Returns the masked bit value itself, so a set bit gives a nonzero number rather than
            // 1.
            result = flags & 0x400000;
        } else if (getColumnIndex("alwaysShowImages") == columnIndex) {
                // The row is 1 if any parsed sender is allowed to show images; an empty sender
                // list leaves it 0.
                Address[] fromAddress = Address.parseList(getString(
                        getColumnIndex("fromList")));
                MailPrefs prefs = MailPrefs.get(context);
                for (Address sender : fromAddress) {
                    if (prefs.shouldDisplayImages(sender.getAddress())) {
                        result = 1;
                        break;
                    }
                }
        } else if (getColumnIndex("appendRefMessageContent") == columnIndex) {
            // Worked example: draftInfo 0x1000010 gives 0x1000000 here and 16 for
            // "quotedTextStartPos", because that column keeps only the low 24 bits.
            result = getInt(getColumnIndex("draftInfo")) & 0x1000000;
        } else if (getColumnIndex("quotedTextStartPos") == columnIndex) {
            result = getInt(getColumnIndex("draftInfo")) & 0xffffff;
        } else {
            result = super.getInt(columnIndex);
        }

        return result;
    }

    /**
     * The attachment list URIs are replaced with ones that tell the attachment content provider
     * whether the message is fully loaded.
     */
    @Override
    public String getString(final int columnIndex) {
        final String result;
        // The URI is built from the row's "_id" only when the flags share a bit with 0x20c;
        // otherwise the column reads as null.
        if (getColumnIndex("eventIntentUri") == columnIndex) {
            if ((getInt(getColumnIndex("flags")) & 0x20c) != 0) {
                result = "content://ui.email2.jalvidor.com/event/" +
                        Long.toString(getLong(getColumnIndex("_id")));
            } else {
                result = null;
            }
        } else if (getColumnIndex("attachmentListUri") == columnIndex ||
                getColumnIndex("noninlineattachmentListUri") == columnIndex
                ) {
            // The "flagLoaded" value is appended as a "messageLoaded" query parameter, "true" only
            // when it equals 1.
            final int flagLoaded = getInt(getColumnIndex("flagLoaded"));
            final Uri.Builder buildUri = Uri.parse(super.getString(columnIndex)).buildUpon();
            buildUri.appendQueryParameter("messageLoaded",
                    (flagLoaded == 1) ? "true" : "false");

            result = buildUri.build().toString();
        } else if (getColumnIndex("attachments") == columnIndex) {
            result = EmailProvider.convertAttachments(super.getString(columnIndex));
        } else if (getColumnIndex("linkifiedBody") == columnIndex) {
            // Reads through super so this branch does not re-enter itself.
            String linkifiedHtml = super.getString(getColumnIndex
                    ("linkifiedBody"));
            boolean isHtml = super.getInt(getColumnIndex("LinkifiedIsHtml")) == 1;
            // Null or empty bodies become "", so callers get an empty string rather than null.
            if(!TextUtils.isEmpty(linkifiedHtml)) {
                linkifiedHtml = EmailHtmlUtil.stripLineHeight(linkifiedHtml);
                if(isHtml) {
                    result = Linkify2.linkifyHtml(linkifiedHtml);
                } else {
                    // Plain text gets link spans for every pattern Linkify knows and is then
                    // rendered with Html.toHtml, so a non-empty result is HTML in both branches.
                    SpannableString textSpan = new SpannableString(linkifiedHtml);
                    android.text.util.Linkify.addLinks(textSpan, android.text.util.Linkify.ALL);
                    result =  Html.toHtml(textSpan);
                }
            } else {
                result = "";
            }
        } else {
            result = super.getString(columnIndex);
        }
        return result;
    }

    @Override
    public Bundle respond(Bundle extras) {
        Bundle bundle;
        // Other requests go to the wrapped cursor's respond.
        if (extras.containsKey("get_calendar_invite")) {
            final String calendarInvite = getString(getColumnIndex("calendarInvite"));
            final CalendarInvite invite = parseCalendarInvite(calendarInvite);

            // The invite is null when the row's "calendarInvite" string is empty.
            bundle = new Bundle(1);
            bundle.putParcelable("get_calendar_invite", invite);
        } else {
            bundle = super.respond(extras);
        }

        return bundle;
    }

    /**
     * Returns null for a null or empty string; otherwise every tag is copied into a new
     * CalendarInvite.
     */
    @Nullable
    private CalendarInvite parseCalendarInvite(String calendarInviteString) {
        CalendarInvite calendarInvite = null;
        if (!TextUtils.isEmpty(calendarInviteString)) {
            final AppointmentIdParser calendarInviteTags = new AppointmentIdParser(calendarInviteString);

            calendarInvite = new CalendarInvite();
            calendarInvite.setTitle(calendarInviteTags.getValue("TITLE"));
            // All-day only when the tag is exactly "1".
            calendarInvite.setAllDay("1".equals(calendarInviteTags.getValue("ALLDAY")));
            calendarInvite.setLocation(calendarInviteTags.getValue("LOC"));
            calendarInvite.setUid(calendarInviteTags.getValue("UID"));
            calendarInvite.setRrule(calendarInviteTags.getValue("RRULE"));
            String instanceType = calendarInviteTags.getValue("INSTANCETYPE");
            if (!TextUtils.isEmpty(instanceType)) {
                // Integer.parseInt throws NumberFormatException if the tag holds a non-numeric
                // value.
                calendarInvite.setInstanceType(Integer.parseInt(instanceType));
            }
            String dtStart = calendarInviteTags.getValue("DTSTART");
            if (!TextUtils.isEmpty(dtStart)) {
                calendarInvite.setStartTime(ProviderQueries.parseDateTime(dtStart));
            }
            String dtEnd = calendarInviteTags.getValue("DTEND");
            if (!TextUtils.isEmpty(dtEnd)) {
                calendarInvite.setEndTime(ProviderQueries.parseDateTime(dtEnd));
            }
            String orgMail = calendarInviteTags.getValue("ORGMAIL");
            if (!TextUtils.isEmpty(orgMail)) {
                calendarInvite.setOrganizerEmail(orgMail);
            }
            String rsvpValue = calendarInviteTags.getValue("RESPONSE");
            // Any value other than "0", null included, marks the invite as needing a response.
            calendarInvite.setNeedsResponse(!"0".equals(rsvpValue));
        }

        return calendarInvite;
    }
}
