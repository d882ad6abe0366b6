/*
 * A TimerTask that, when the timer fires, posts a RedrawDelayTask wrapping itself to the owner
 * canvas's handler, so the work runs on that handler's thread.
 */
package unnamed;

import java.util.TimerTask;

public final class DelayedPostTask extends TimerTask {
    public final OverlayCanvas owner;
    public final long delayMillis;

    public DelayedPostTask(OverlayCanvas owner, long delayMillis) {
        super();
        this.owner = owner;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        this.owner.handler.post(new RedrawDelayTask(this));
    }
}
