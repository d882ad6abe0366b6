/*
 * Action mode callback for a PDF note dialog's text selection that accepts every mode start,
 * treats no click as handled and, each time the menu is prepared, strips items that configuration
 * or the document forbid. The share and assist item ids are read once from Utils at construction.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public final class TextActionModeCallback implements ActionMode.Callback {
    public final PdfNoteDialog noteDialog;
    public final int mStringAssist;
    public final int mStringShare;

    public TextActionModeCallback(PdfNoteDialog pdfNoteDialog) {
        this.noteDialog = pdfNoteDialog;
        this.mStringShare = Utils.getShareTextId();
        this.mStringAssist = Utils.getTextAssistId();
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        actionMode.getClass();
        menuItem.getClass();
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getClass();
        menu.getClass();
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        actionMode.getClass();
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getClass();
        menu.getClass();
        // Without external copy-paste both share and assist go; with it, each stays only if its
        // own flag allows it.
        if (!B2BConfig.USE_ExternalCopyPaste()) {
            // findItem guards each removeItem so ids absent from this menu are skipped.
            if (menu.findItem(this.mStringShare) != null) {
                menu.removeItem(this.mStringShare);
            }
            if (menu.findItem(this.mStringAssist) != null) {
                menu.removeItem(this.mStringAssist);
            }
        } else {
            if (!B2BConfig.USE_ShareMenu() && menu.findItem(this.mStringShare) != null) {
                menu.removeItem(this.mStringShare);
            }
            if (!B2BConfig.USE_AssistMenu() && menu.findItem(this.mStringAssist) != null) {
                menu.removeItem(this.mStringAssist);
            }
        }
        if (!B2BConfig.USE_CopyCutPaste()) {
            if (menu.findItem(android.R.id.copy) != null) {
                menu.removeItem(android.R.id.copy);
            }
            if (menu.findItem(android.R.id.cut) != null) {
                menu.removeItem(android.R.id.cut);
            }
            if (menu.findItem(android.R.id.paste) != null) {
                menu.removeItem(android.R.id.paste);
            }
        }
        // When the PDF forbids copying, copy and cut are removed but paste is left.
        if (!this.noteDialog.evInterface.IIsPDFCopyAble()) {
            if (menu.findItem(android.R.id.copy) != null) {
                menu.removeItem(android.R.id.copy);
            }
            if (menu.findItem(android.R.id.cut) != null) {
                menu.removeItem(android.R.id.cut);
            }
        }
        // Returns true to report that the menu may have changed.
        return true;
    }
}
