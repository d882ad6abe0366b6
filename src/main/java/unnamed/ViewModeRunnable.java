/*
 * Runnable that switches the given OleViewerFragment into view mode by calling setViewMode(true)
 * when it runs.
 */
package unnamed;

import com.privenex.office.ole.OleViewerFragment;

public final class ViewModeRunnable implements Runnable {

    public final OleViewerFragment viewer;

    public ViewModeRunnable(OleViewerFragment viewer) {
        super();
        this.viewer = viewer;
    }

    @Override
    public final void run() {
        viewer.setViewMode(true);
    }
}
