package app.lifecycle;

/**
 * Supplies the current wall-clock time.
 */
public class TimeProvider {

    public static final TimeProvider INSTANCE = new TimeProvider();

    public long now() {
        // Wall-clock milliseconds since the epoch; can jump when the device clock changes.
        return System.currentTimeMillis();
    }
}
