/*
 * An abstract clock that supplies nanosecond timestamps. NanoTimeSource implements it with
 * System.nanoTime.
 */
package dispatcher;

public abstract class TimeSource {

    public abstract long nanoTime();

}
