/*
 * When run, asks EditAPI to move to page pageNumber + 1 with MovePage.SETPAGE, so a stored 0 is
 * sent as 1.
 */
package unnamed;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;

public final class SetPageRunnable implements Runnable {
    public final int pageNumber;

    public SetPageRunnable(final int n) {
        this.pageNumber = n;
    }

    @Override
    public final void run() {
        EditAPI.getInstance().setMovePage(MovePage.SETPAGE, this.pageNumber + 1);
    }
}
