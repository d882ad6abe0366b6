/*
 * Shows a QuickScrollView, then schedules its hide task 1700 ms later. The first run creates the
 * Handler and RepeatingTask on the calling thread's Looper, which must exist. Each later run
 * cancels the pending task and reposts it, so the delay restarts from the latest call.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

public final class DelayedVisibilityRunnable implements Runnable {

    public final QuickScrollView target;

    public DelayedVisibilityRunnable(QuickScrollView target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.setVisibility(View.VISIBLE);

        if (target.hideHandler == null) {
            target.hideHandler = new Handler();
            RepeatingTask repeatingTask = new RepeatingTask(target);
            target.hideRunnable = repeatingTask;
            target.hideHandler.postDelayed(repeatingTask, 1700L);
        }
        else {
            // restart the pending delay
            target.hideHandler.removeCallbacks(target.hideRunnable);
            target.hideHandler.postDelayed(target.hideRunnable, 1700L);
        }
    }
}
