/*
 * A LockFreeQueue of Task2 items, created with the superclass flag set to false.
 */
package dispatcher;

import coroutines.internal.LockFreeQueue;

public final class TaskQueue extends LockFreeQueue<Task2> {

    public TaskQueue() {

        super(false);

    }

}
