/*
 * Adapts a plain Runnable into a Task2 that carries its submission time and blocking flag, so the
 * scheduler can hold it. run forwards straight to the wrapped runnable.
 */
package dispatcher;

import app.dispatch.DebugStrings;

public final class RunnableTask extends Task2 {

    @jvm.Ignored

    @annotations.NonNull2
    public final Runnable runnable;



    public RunnableTask(@annotations.NonNull2 Runnable runnable, long submissionTime, boolean isBlocking) {

        super(submissionTime, isBlocking);

        this.runnable = runnable;

    }



    @Override

    public void run() {

        this.runnable.run();

    }



    @Override

    @annotations.NonNull2

    public String toString() {

        // Shows the runnable's simple class name and hex address, then the submission time, then
        // the mode name that taskModeName picks from isBlocking.
        return "Task[" + DebugStrings.classSimpleName(this.runnable) + "@" + DebugStrings.hexAddress(this.runnable) + ", " + this.submissionTime + ", " + SchedulerConstants.taskModeName(this.isBlocking) + ']';

    }

}
