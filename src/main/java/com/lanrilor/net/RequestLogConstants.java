/*
 * Holds string constants for request logging: a date pattern, marker lines that bracket a dump of
 * request headers, label keys for the authorization header, request time, response time and
 * request method, a logger tag and an unavailable placeholder. None of them hold state.
 */
package com.lanrilor.net;

import annotations.NonNull2;

public final class RequestLogConstants {
    // Constant values used
    public static final @NonNull2 String DATE_FORMAT = "MM/dd/yyyy HH:mm:sss";
    public static final @NonNull2 String REQUEST_HEADERS_BEGIN = "* * * * request-headers-begin * * * *";
    public static final @NonNull2 String REQUEST_HEADERS_END = "* * * * request-headers-end * * * *";

    // Keys used for extra service call logging
    public static final @NonNull2 String AUTHORIZATION_HEADER = "Authorization";
    public static final @NonNull2 String REQUEST_TIME_KEY = "Request Time";
    public static final @NonNull2 String RESPONSE_TIME_KEY = "Response time";
    public static final @NonNull2 String REQUEST_METHOD_KEY = "Request Method";

    public static final @NonNull2 String LOGGER_TAG = "RequestLogger";

    public static final @NonNull2 String UNAVAILABLE = "UNAVAILABLE";
}
