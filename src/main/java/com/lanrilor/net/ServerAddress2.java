package com.lanrilor.net;

import android.net.Uri;

import app.network.NullChecks;

import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents all data pertaining to a server connection
 */
public class ServerAddress2 extends ServerAddress {

    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_HTTP = "http";
    /* Parameters that are appended to the URL */
    public final HashMap<String, String> queryParameters = new HashMap<>();
    /* Whether SSL errors should be ignored */
    public boolean ignoreSslErrors;

    /**
     * Initializes server address from the given <link>connectionString</link>; "https://" is
     * prepended if the string does not start with http:// or https://.
     *
     * @param connectionString  the connection string in the form &lt;schema&gt;://host:&lt;port&gt;/some/path?query_parameter_1=value_1
     * @param ignoreSslErrors not used
     * @return ServerAddress     Object of type ServerAddress2
     */
    public static ServerAddress2 fromConnectionString(
            final String connectionString,
            final boolean ignoreSslErrors) {
        // Null is rejected before any parsing.
        NullChecks.requireNonNull(connectionString);

        ServerAddress2 serverAddress = new ServerAddress2();

        // The scheme check ignores case and surrounding whitespace, but the original string,
        // untrimmed and with its case kept, is what gets parsed.
        String cs = connectionString.toLowerCase().trim();
        boolean containsScheme = cs.startsWith("http://") || cs.startsWith("https://");
        String connectionString2Use = containsScheme ? connectionString : "https://" + connectionString;


        Uri uri = Uri.parse(connectionString2Use);
        serverAddress.setScheme(uri.getScheme());
        serverAddress.setHost(uri.getHost());


        // Uri.getPort is -1 when the string has no port, so an explicit port such as 8443
        // overrides the 443 set above.
        if (uri.getPort() > 0 && uri.getPort() != serverAddress.getPort()) {
            serverAddress.setPort(uri.getPort());
        }

        // The path is kept percent-encoded.
        String path = uri.getEncodedPath();
        serverAddress.setPath(path);

        try {
            // getQueryParameterNames throws UnsupportedOperationException for a non-hierarchical
            // URI. getQueryParameter returns a decoded value, which is encoded again here. For a
            // repeated name, only the first value is kept.
            for (String queryParameterName : uri.getQueryParameterNames()) {
                serverAddress.addQueryParameter(queryParameterName, Uri.encode(uri.getQueryParameter(queryParameterName)));
            }
        } catch (UnsupportedOperationException e) {
            // The address is still returned, without query parameters.
            Logger2.error("UnsupportedOperationException while retrieving query parameters");
        }

        return serverAddress;
    }


    /**
     * Overriding the default set scheme behavior, this is done to ensure SSL is always appropriately set.
     *
     * @param scheme       requested scheme; https is always used
     */
    @Override
    public void setScheme(String scheme){
        NullChecks.requireNonNull(scheme);
        // The requested scheme is checked for null but otherwise ignored.
        super.setScheme(SCHEME_HTTPS);

        //This will only check for the default port, if you explicitly set the port to 80
        //we will use 80.
        if (getPort() == -1) {
            setPort(443);
        }
    }

    /**
     * Adds a query parameter to the server address
     *
     * @param name  name of the query parameter
     * @param value value of the query parameter
     */
    public void addQueryParameter(String name, String value) {
        // A repeated name replaces the earlier value.
        queryParameters.put(name, value);
    }

    /**
     * Adds query parameters to the server address
     *
     * @param params map of query parameters used to configure the server address
     */
    public void addQueryParameters(Map<String, String> params) {
        queryParameters.putAll(params);
    }

    /**
     * @deprecated not recommended to ignore SSL errors any longer, this method may be removed in future verstions
     * @return true if the connection should ignore ssl handshake errors, else false
     */
    @Deprecated(since = "Not recommended since 20.2, as SSL Error cannot be ignored",
            forRemoval = true)
    public boolean isIgnoreSslErrors() {
        return ignoreSslErrors;
    }

    /**
     * @return a hashmap of query parameters in key, val pairs of query key=vals
     *         example: key=query_key_1, val=query_val_1
     */
    public HashMap<String, String> getQueryParameters() {
        // Returns the live map, so changes made by the caller alter this address.
        return queryParameters;
    }

    /**
     * @deprecated this function is not recommended since this does not cover the default port
     *
     * @return /protocol/:/host, example: https://server.example
     */
    @Deprecated(since = "Not recommended since 14.07.31, use getSchemeHostAndCustomPort instead")
    public String getSchemeHost() {
        return getScheme() + "://" + getHost();
    }

    public String getSchemeHostAndCustomPort() {
        String slashSlashSchemeHost =  getScheme() + "://" + getHost();
        if (getPort() == -1 || getPort() == 80 || getPort() == 443) {
            return slashSlashSchemeHost;
        }

        return slashSlashSchemeHost + ":" + getPort();
    }

    public boolean isHttps() {
        return getScheme().equalsIgnoreCase("https");
    }

    /**
     * clears the query parameters of the hashmap
     */
    public void clearQueryParameters() {
        queryParameters.clear();
    }

    /**
     * @deprecated not recommended to ignore SSL errors any longer, this method may be removed in future verstions
     * @param ignoreSslErrors a boolean value that tells whether we should ignore SSL error handshake errors.
     *                        the default value is false.
     */
    @Deprecated(since = "Not recommended since 20.2, as SSL Error cannot be ignored",
            forRemoval = true)
    public void setIgnoreSslErrors(boolean ignoreSslErrors) {
        this.ignoreSslErrors = ignoreSslErrors;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.toString());
        boolean appendQuestionMark = true;
        // HashMap iteration order is unspecified, so parameter order can differ between calls.
        // Keys and values are appended with no further encoding.
        for (HashMap.Entry<String, String> entry : queryParameters.entrySet()) {
            if (appendQuestionMark) {
                stringBuilder.append("?");
                appendQuestionMark = false;
            } else {
                stringBuilder.append("&");
            }

            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
        }

        return stringBuilder.toString();
    }

    /**
     * @param queryParameters replaces the current query parameters in the hashmap with this new one; not equivalent to add
     */
    public void setQueryParameters(HashMap<String, String> queryParameters) {
        // Entries are copied and the passed map is not kept. Passing this object's own map empties
        // it, because the map is cleared before the copy.
        this.queryParameters.clear();
        this.queryParameters.putAll(queryParameters);
    }
}
