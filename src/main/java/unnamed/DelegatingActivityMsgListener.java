/*
 * Forwards activity messages with all six arguments to a replaceable delegate, and answers 0 while
 * none is set.
 */
package unnamed;

public final class DelegatingActivityMsgListener implements ActivityMsgListener {
    /**
     * Null until assigned, and while null every message returns 0.
     */
    public ActivityMsgListener delegate;

    @Override
    public final int onActivityMsgProc(int i, int i2, int i3, int i4, int i5, Object obj) {
        ActivityMsgListener activityMsgListener = this.delegate;
        if (activityMsgListener != null) {
            return activityMsgListener.onActivityMsgProc(i, i2, i3, i4, i5, obj);
        }
        return 0;
    }
}
