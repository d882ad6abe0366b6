/*
 * The base work item: a Runnable with a mutable submission time and blocking flag. The no-argument
 * constructor sets them to 0 and false.
 */
package dispatcher;

public abstract class Task2 implements Runnable {

    @jvm.Ignored

    public long submissionTime;

    @jvm.Ignored

    public boolean isBlocking;



    public Task2(long submissionTime, boolean isBlocking) {

        this.submissionTime = submissionTime;

        this.isBlocking = isBlocking;

    }



    public Task2() {

        this(0L, false);

    }

}
