package app.prefs;

import android.text.TextUtils;

import com.jalvidor.unified.providers.Address;

/**
 * Text helpers that the mail code calls. indexOf stands here because its caller (unified
 * Message.indexOfIgnoreCase) says what it does, and normalizeHost as the tree's host normalization
 * does it (SCPinnedCertMessage); extractDisplayName and formatAddress through the tree's address
 * parser; filter and filterUrl as the console profile readers use them (CaseInsensitiveBundle,
 * AccountProfileBundle).
 */
public final class TextFilters {

    private TextFilters() {
    }

    /** The index of the first occurrence of searchString in text, or -1 if there is none. */
    public static int indexOf(String text, String searchString) {
        return text.indexOf(searchString);
    }

    /**
     * The host without a trailing '/' and without an http:// or https:// prefix, as the tree's
     * SCPinnedCertMessage normalizes a host name; a plain host comes back as it is. Null stays null.
     */
    public static String normalizeHost(String host) {
        if (host == null) {
            return null;
        }
        String normalized = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        if (normalized.startsWith("http://")) {
            normalized = normalized.substring(7);
        } else if (normalized.startsWith("https://")) {
            normalized = normalized.substring(8);
        }
        return normalized;
    }

    /**
     * The display-name part of an address string ({@code "Name" <address>}), through the tree's
     * address parser (unified providers.Address: its first address's personal part); null when it
     * has none.
     */
    public static String extractDisplayName(String addressText) {
        final Address address = Address.parseFirst(addressText);
        return address == null ? null : address.getPersonal();
    }

    /**
     * A console string value with surrounding whitespace removed (CaseInsensitiveBundle hands every
     * string value of the profile through it); null stays null.
     */
    public static String filter(String s) {
        return s == null ? null : s.trim();
    }

    /** A console URL value filtered as {@link #filter}; a blank one is no URL (null). */
    public static String filterUrl(String url) {
        final String filtered = filter(url);
        return TextUtils.isEmpty(filtered) ? null : filtered;
    }

    /**
     * The sender as the reply sheet's title shows it (ConversationViewFABar): the display name when
     * the address has one, else the address; what the parser can't read comes back as it is.
     */
    public static String formatAddress(String from) {
        final Address address = Address.parseFirst(from);
        if (address == null) {
            return from;
        }
        final String personal = address.getPersonal();
        return TextUtils.isEmpty(personal) ? address.getAddress() : personal;
    }

    /**
     * Whether a text node of a message body holds nothing to link (Linkify2 skips it): empty or
     * only whitespace.
     */
    public static boolean shouldSkip(String text) {
        return text == null || text.trim().isEmpty();
    }
}
