/*
 * Shared message strings. The format string takes one %s argument, used with String.format.
 */
package app.auth3;

import annotations.NonNull2;

public final class ErrorMessages {
    @NonNull2
    public static final String ERROR_ACCESS_TOKEN_UNAVAILABLE = "Could not retrieve access token";
    @NonNull2
    public static final String NO_TOKEN_FOR_ACCOUNT_FORMAT = "No auth token found for %s";
}
