package app.util2;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Helpers on URL strings: the scheme, the "www." prefix and trailing slashes taken off or set,
 * and the host (with or without its port) read out of a URL.
 */
public final class UrlUtils {

    private static final String SCHEME_SEPARATOR = "://";
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    private static final String WWW_PREFIX = "www.";

    private UrlUtils() {
    }

    /** The URL without its "scheme://" prefix; a URL without one is returned as it is. */
    public static String stripScheme(String url) {
        if (url == null) {
            return null;
        }
        final int separator = url.indexOf(SCHEME_SEPARATOR);
        return separator >= 0 ? url.substring(separator + SCHEME_SEPARATOR.length()) : url;
    }

    /** The URL without its scheme and without a leading "www." (case ignored). */
    public static String stripSchemeAndWww(String url) {
        final String stripped = stripScheme(url);
        if (stripped != null && stripped.regionMatches(true, 0, WWW_PREFIX, 0, WWW_PREFIX.length())) {
            return stripped.substring(WWW_PREFIX.length());
        }
        return stripped;
    }

    /** The URL without its scheme and without one trailing slash. */
    public static String stripSchemeAndTrailingSlash(String url) {
        return removeTrailingSlash(stripScheme(url));
    }

    /** The URL without one trailing slash. */
    public static String removeTrailingSlash(String url) {
        if (url != null && url.endsWith("/")) {
            return url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** The URL without any of its trailing slashes. */
    public static String stripTrailingSlashes(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        while (end > 0 && url.charAt(end - 1) == '/') {
            end--;
        }
        return url.substring(0, end);
    }

    /** The URL with its scheme, whatever it was (or none), replaced by "https://". */
    public static String formatUrlForHttps(String url) {
        return url == null ? null : HTTPS_PREFIX + stripScheme(url.trim());
    }

    /** The URL with its scheme, whatever it was (or none), replaced by "http://". */
    public static String formatUrlForHttp(String url) {
        return url == null ? null : HTTP_PREFIX + stripScheme(url.trim());
    }

    /**
     * The host of the URL; a URL without a scheme is read as an http one. Null when the URL is
     * empty or has no host.
     */
    @Nullable
    public static String getHost(String url) {
        final Uri uri = parse(url);
        return uri == null ? null : uri.getHost();
    }

    /** "host:port" when the URL names a port, else the host alone; null without a host. */
    @Nullable
    public static String getHostAndPort(String url) {
        final Uri uri = parse(url);
        if (uri == null || uri.getHost() == null) {
            return null;
        }
        return uri.getPort() >= 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
    }

    /**
     * "host:port", with the scheme's default port (443 for https, else 80) when the URL names
     * none; null without a host.
     */
    @Nullable
    public static String getHostWithDefaultPort(String url) {
        final Uri uri = parse(url);
        if (uri == null || uri.getHost() == null) {
            return null;
        }
        int port = uri.getPort();
        if (port < 0) {
            port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
        }
        return uri.getHost() + ":" + port;
    }

    /** Whether the text is neither null nor empty. */
    public static boolean isNonEmpty(@Nullable String text) {
        return !TextUtils.isEmpty(text);
    }

    /** Whether the number is greater than zero (a port that is set). */
    public static boolean isPositive(int number) {
        return number > 0;
    }

    @Nullable
    private static Uri parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final String trimmed = url.trim();
        return Uri.parse(trimmed.contains(SCHEME_SEPARATOR) ? trimmed : HTTP_PREFIX + trimmed);
    }
}
