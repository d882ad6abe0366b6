package com.jalvidor.email.calendar;

import java.nio.charset.StandardCharsets;

/**
 * Writes the lines of an iCalendar (RFC 5545) file: each writeTag is one "NAME:value" content
 * line ending with CRLF, folded at 75 octets (a continuation line starts with a space). The values
 * of the text properties CalendarInviteSender writes (SUMMARY, DESCRIPTION, LOCATION, COMMENT) are
 * escaped as the RFC asks (backslash, semicolon, comma, new line); the other values (dates, RRULE,
 * attendee lines with their parameters) are written as given.
 */
public class SimpleIcsWriter {

    private static final int MAX_LINE_OCTETS = 75;

    private final StringBuilder builder = new StringBuilder();

    public SimpleIcsWriter() {
    }

    /** Writes the content line name:value. */
    public void writeTag(final String name, final String value) {
        final String text = isTextProperty(name) ? escapeText(value) : (value == null ? "" : value);
        writeLine(name + ":" + text);
    }

    private void writeLine(final String line) {
        int octets = 0;
        for (int i = 0; i < line.length(); ) {
            final int codePoint = line.codePointAt(i);
            final int length = new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8).length;
            if (octets + length > MAX_LINE_OCTETS) {
                builder.append("\r\n ");
                octets = 1;
            }
            builder.appendCodePoint(codePoint);
            octets += length;
            i += Character.charCount(codePoint);
        }
        builder.append("\r\n");
    }

    private static boolean isTextProperty(final String name) {
        return "SUMMARY".equals(name) || "DESCRIPTION".equals(name) || "LOCATION".equals(name)
                || "COMMENT".equals(name);
    }

    private static String escapeText(final String value) {
        if (value == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            switch (c) {
                case '\\':
                case ';':
                case ',':
                    sb.append('\\').append(c);
                    break;
                case '\r':
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * A parameter value (e.g. an attendee's CN): quoted when it holds a colon, semicolon or comma;
     * a double quote, which a parameter value may not hold, becomes a single quote.
     */
    public static String quoteParamValue(final String value) {
        if (value == null) {
            return null;
        }
        final String safe = value.replace('"', '\'');
        if (safe.indexOf(':') >= 0 || safe.indexOf(';') >= 0 || safe.indexOf(',') >= 0) {
            return "\"" + safe + "\"";
        }
        return safe;
    }

    /** The file's text in UTF-8. */
    public byte[] getBytes() {
        return builder.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
