/*
 * A TimeSource singleton that reads System.nanoTime, a monotonic clock for intervals rather than
 * wall time.
 */
package dispatcher;

public final class NanoTimeSource extends TimeSource {

    @annotations.NonNull2

    public static final NanoTimeSource INSTANCE = new NanoTimeSource();



    @Override

    public long nanoTime() {

        return System.nanoTime();

    }

}
