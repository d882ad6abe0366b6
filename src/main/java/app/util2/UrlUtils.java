package app.util2;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanrilor.proxy.littleproxy.HostAndPortUtil;

import io.netty.handler.codec.http.HttpRequest;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers on URL strings: the scheme, the "www." prefix and trailing slashes taken off or set,
 * and the host (with or without its port) read out of a URL.
 */
public final class UrlUtils {

    private static final String SCHEME_SEPARATOR = "://";
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    private static final String WWW_PREFIX = "www.";
    /** What the proxy adds to a single-label (non-FQDN) host so that the browser sends it through the proxy. */
    private static final String NON_FQDN_SUFFIX = ".nonfqdn";
    /** An http(s) URL's scheme and a host without a dot, up to where the host ends. */
    private static final Pattern NON_FQDN_URL = Pattern.compile(
            "(?i)(https?://)([a-z0-9_](?:[a-z0-9_-]*[a-z0-9_])?)(?=[:/?#\"'\\s<>)]|$)");
    private static final String LOCALHOST = "localhost";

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

    /**
     * The text with NON_FQDN_SUFFIX after the host of each http(s) URL whose host has no dot
     * ("http://intranet/a" becomes "http://intranet.nonfqdn/a"), so that the browser's requests to
     * it come to the proxy, which takes the suffix off again (removeNonFqdnSuffix, removeNonFqdn).
     * The device's own "localhost" is left as it is.
     */
    public static String markNonFqdnHosts(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        final Matcher matcher = NON_FQDN_URL.matcher(text);
        final StringBuffer marked = new StringBuffer(text.length());
        while (matcher.find()) {
            final String host = matcher.group(2);
            final String replacement = LOCALHOST.equals(host.toLowerCase(Locale.US))
                    ? matcher.group() : matcher.group(1) + host + NON_FQDN_SUFFIX;
            matcher.appendReplacement(marked, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(marked);
        return marked.toString();
    }

    /** The request URI without the NON_FQDN_SUFFIX that markNonFqdnHosts put after its host. */
    public static String removeNonFqdnSuffix(String uri) {
        return uri == null ? null : uri.replace(NON_FQDN_SUFFIX, "");
    }

    /** The host (or "host:port") of a Host header without its NON_FQDN_SUFFIX. */
    public static String removeNonFqdn(String host) {
        if (host == null) {
            return null;
        }
        final int port = host.indexOf(':');
        final String name = port >= 0 ? host.substring(0, port) : host;
        final String rest = port >= 0 ? host.substring(port) : "";
        return (name.endsWith(NON_FQDN_SUFFIX)
                ? name.substring(0, name.length() - NON_FQDN_SUFFIX.length()) : name) + rest;
    }

    /** The host without a ":port" suffix ("host:8080" gives "host"); other text is returned as it is. */
    public static String stripPortSuffix(String host) {
        if (host == null) {
            return null;
        }
        final int colon = host.lastIndexOf(':');
        // Only a single colon followed by digits is a port (an IPv6 literal has several colons).
        if (colon > 0 && colon == host.indexOf(':') && colon < host.length() - 1
                && TextUtils.isDigitsOnly(host.substring(colon + 1))) {
            return host.substring(0, colon);
        }
        return host;
    }

    /** Whether the request goes to the host of the given URL (hosts compared ignoring case). */
    public static boolean matchesRequestHost(HttpRequest httpRequest, String url) {
        final String requestHost = HostAndPortUtil.parseHost(httpRequest);
        final String urlHost = getHost(url);
        return requestHost != null && urlHost != null && requestHost.equalsIgnoreCase(urlHost);
    }

    @Nullable
    private static Uri parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final String trimmed = url.trim();
        return Uri.parse(trimmed.contains(SCHEME_SEPARATOR) ? trimmed : HTTP_PREFIX + trimmed);
    }

    /**
     * Whether the request to the address ("host" or "host:port") goes through the standard proxy
     * as app-tunnel traffic: its host is one of the console's app-tunnel domains (the
     * AppTunnelDomains value, which GatewayDataModel lowercases), or it has no dot and the console
     * lets every non-FQDN host through the proxy (allowAllNonFqdnViaProxy). The domain list's
     * entries are taken as separated by commas, semicolons or white space; an entry stands for the
     * domain and its sub-domains, with or without a leading "*." or ".". The device's own
     * localhost is never tunnelled.
     */
    public static boolean isTunnelledDomain(@Nullable String address, @Nullable String tunnelledDomains,
            boolean allowAllNonFqdn) {
        final String host = stripPortSuffix(removeNonFqdn(address));
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        final String name = host.toLowerCase(Locale.ENGLISH);
        if (LOCALHOST.equals(name)) {
            return false;
        }
        if (name.indexOf('.') < 0 && allowAllNonFqdn) {
            return true;
        }
        if (TextUtils.isEmpty(tunnelledDomains)) {
            return false;
        }
        for (String entry : tunnelledDomains.toLowerCase(Locale.ENGLISH).split("[,;\\s]+")) {
            final String domain = entry.startsWith("*.") ? entry.substring(2)
                    : entry.startsWith(".") ? entry.substring(1) : entry;
            if (!domain.isEmpty() && (name.equals(domain) || name.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }
}
