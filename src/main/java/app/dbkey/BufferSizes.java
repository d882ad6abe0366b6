/*
 * Holds two buffer sizes in decimal thousands: 64,000 and 256,000.
 */
package app.dbkey;

public final class BufferSizes {

    public static final int SMALL_BUFFER_SIZE = 64 * 1000;

    public static final int LARGE_BUFFER_SIZE = 256 * 1000;

}
