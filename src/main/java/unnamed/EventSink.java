/*
 * Callback contract for dispatching an integer event type with any number of arguments.
 */
package unnamed;

public interface EventSink {
    void dispatch(int type, Object... args);
}
