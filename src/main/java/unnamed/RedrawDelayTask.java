/*
 * Acts on the time elapsed since the DelayedPostTask's delayMillis. Under 650 ms it does nothing,
 * and from 650 up to 1500 ms it asks openInfo to redraw. At 1500 ms or more it cancels the owner's
 * timer, deactivates scrollRects and, unless the document is a sheet, resets editorState. A
 * NullPointerException during the redraw is logged and cancels the timer; one during the reset is
 * only logged.
 */
package unnamed;

import com.privenex.office.PhBaseDefine;
import com.privenex.util.CMLog;

public final class RedrawDelayTask implements Runnable {
    public final DelayedPostTask owner;

    public RedrawDelayTask(DelayedPostTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // delayMillis is read as a wall-clock start time: 900 ms elapsed triggers a redraw, and
        // 2000 ms ends the cycle.
        long delta = System.currentTimeMillis() - owner.delayMillis;
        if (delta >= 650) {
            if (delta < 1500) {
                // Both branches issue the same redraw call, so every delay from 650 to 1499 ms
                // behaves alike.
                if (delta <= 650 || delta >= 850)
                {
                    try {
                        owner.owner.openInfo.onActivityEvent(PhBaseDefine.ActivityMsg.ON_NEED_TO_REDRAW, 0, 0, 0, 0);
                    } catch (NullPointerException e) {
                        CMLog.trace(e.getStackTrace());
                        if(this.owner.owner.timer != null)
                        {
                            this.owner.owner.timer.cancel();
                            this.owner.owner.timer = null;
                        }
                    }
                } else {
                    try {
                        owner.owner.openInfo.onActivityEvent(PhBaseDefine.ActivityMsg.ON_NEED_TO_REDRAW, 0, 0, 0, 0);
                    } catch (NullPointerException e) {
                        CMLog.trace(e.getStackTrace());
                        if(this.owner.owner.timer != null)
                        {
                            this.owner.owner.timer.cancel();
                            this.owner.owner.timer = null;
                        }
                    }
                }
            } else {
                if (this.owner.owner.timer != null) {
                    this.owner.owner.timer.cancel();
                    this.owner.owner.timer = null;
                }

                this.owner.owner.scrollRects.active = false;

                try {
                    // The reset runs when openInfo or its doc info is missing or when the document
                    // is not a sheet type; sheets keep their editor state.
                    if (owner.owner.openInfo == null || owner.owner.openInfo.getDocInfo() == null || !owner.owner.openInfo.getDocInfo().isSheetType()) {
                        this.owner.owner.editorState.state = 1;
                        this.owner.owner.editorState.view.setState(-1);
                        this.owner.owner.editorState.pending = false;
                    }
                } catch (NullPointerException e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
        }
    }
}
