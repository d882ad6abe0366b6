/*
 * Timer task that compares the count of open office activities with the fragment's background flag
 * and, when they disagree, posts a resume or pause runnable to the fragment's handler and flips
 * the flag. Because the flag is updated on each transition, repeated timer runs in the same state
 * post nothing.
 */
package com.privenex.office.baseframe;

import com.privenex.porting.ActFragManager;

import java.util.TimerTask;

public final class OfficeActivityMonitorTask extends TimerTask {
    public final EvBaseViewerFragment fragment;

    public OfficeActivityMonitorTask(EvBaseViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        boolean isBackground;
        int officeNum = ActFragManager.getInstance().getOfficeActivityCount();
        isBackground = EvBaseViewerFragment.isBackground(this.fragment);
        // A count of one or more means foreground; below one it counts as background.
        if (officeNum >= 1) {
            if (isBackground) {
                EvBaseViewerFragment.getHandler2(this.fragment).post(new OfficeResumeRunnable());
                EvBaseViewerFragment.setBackground2(this.fragment, false);
                return;
            }
        } else if (!isBackground) {
            EvBaseViewerFragment.getHandler2(this.fragment).post(new OfficePauseTask());
            EvBaseViewerFragment.setBackground2(this.fragment, true);
        }
    }
}
