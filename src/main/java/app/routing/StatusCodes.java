/*
 * Holds two status constants: -1 for unknown, 0 for success.
 */
package app.routing;

import org.jetbrains.annotations.NotNull;

public final class StatusCodes {

    public static final int STATUS_UNKNOWN = -1;

    public static final int STATUS_OK = 0;

    @NotNull
    public static final StatusCodes INSTANCE = new StatusCodes();
}
