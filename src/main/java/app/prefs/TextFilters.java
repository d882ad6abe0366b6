package app.prefs;

import com.jalvidor.unified.providers.Address;

/**
 * Text helpers that the mail code calls. indexOf stands here because its caller (unified
 * Message.indexOfIgnoreCase) says what it does, and normalizeHost as the tree's host normalization
 * does it (SCPinnedCertMessage); extractDisplayName through the tree's address parser. What the
 * other names its callers use (formatAddress, filter, filterUrl, isPlainText, shouldSkip) return is
 * said nowhere, so those callers stay out.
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
}
