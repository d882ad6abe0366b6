/*
 * An Error whose stack trace is the shared native frames in natSt followed by the Java frames
 * without the first one, and whose message appends the thread id to the reason.
 */
package com.privenex.errorreporting.nativecrashhandler;

/** 
 * Native error became Human Friendly!
 */
public class NativeError extends Error
{
    private static final long serialVersionUID = 1L;
    /**
     * Throwable's constructor calls fillInStackTrace, so natSt must be set before each instance is
     * built.
     */
    static StackTraceElement[] natSt = new StackTraceElement[0];

    public NativeError(final String reason, final int threadID)
    {
        super(reason + " in thread " + threadID);
    }

    @Override
    public Throwable fillInStackTrace()
    {
        super.fillInStackTrace();

        StackTraceElement[] stArray = this.getStackTrace();
        int i = 0, j = 0;

        // Java frame 0 is skipped, so 2 native and 5 Java frames give 2 + 5 - 1 = 6 slots.
        StackTraceElement[] newStArray = new StackTraceElement[(natSt.length + stArray.length - 1)];

        while (i < natSt.length)
            newStArray[j++] = natSt[i++];
        i = 1;

        while (i < stArray.length)
            newStArray[j++] = stArray[i++];

        this.setStackTrace(newStArray);
        return this;
    }
}
