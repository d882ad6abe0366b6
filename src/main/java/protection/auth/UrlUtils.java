package protection.auth;

import java.net.URL;

/**
 * Utility functions for interpreting URIs.
 */
public final class UrlUtils {

    /**
     * Gets the authority from a URL, including the port number.
     *
     * If an http URL gives no port, ":80" is appended to the authority.
     * Similarly, for https ":443" is appended if the URL gives no port.
     *
     * @param url  The URL from which to get an authority.
     *
     * @return the URL's authority, with the default port appended where the URL gives none.
     */
    public static final String getAuthorityWithPort(URL url) {
        String authority = url.getAuthority();

        if (url.getPort() == -1) {
            if (url.getProtocol().equalsIgnoreCase("http")) {
                return authority + ":80";
            } else if (url.getProtocol().equalsIgnoreCase("https")) {
                return authority + ":443";
            }
        }

        return authority;
    }
}
