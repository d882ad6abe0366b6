/*
 * Handles clicks only for the positive button. It reads the engine's current page and passes it to
 * updateCell with fixed other arguments. Any other button does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // AlertDialog.BUTTON_POSITIVE == -1
        if(which == -1) {
            int nSheet = DocumentEngine.getInstance().getCurrentPage();
            DocumentEngine.getInstance().updateCell(2, nSheet, 0, 0, 0, null);
        }
    }
}
