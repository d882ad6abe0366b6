package limiting;

import io.reactivex.Flowable;

/**
 * A gate on how fast items (the scheduler's commands) may go: acquire emits whether the item may go
 * now; save keeps the gate's state.
 */
public interface RateLimiter<T> {

    Flowable<Boolean> acquire(T item);

    void save();
}
