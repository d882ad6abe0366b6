/*
 * Word editor selection menu that adjusts the base behaviour in three ways. Status changes are
 * ignored for ODT documents. Copy shows a toast when bit 0x400000 of the engine's op status is
 * clear. prepareItems shows edit actions for a fixed set of caret states, then re-runs the status
 * handler.
 */
package unnamed;

import android.view.View;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;

public abstract class WordEditorActions extends EditorSelectionMenu {
    public WordEditorActions(WordEditorFragment fragment, View view) {
        super(fragment, view);
    }


    @Override
    public final void onStatusChanged(int status) {
        DocumentFragment docFragment = this.fragment;
        // A missing fragment or doc info falls through to the base handler; only a confirmed ODT
        // document skips it.
        if (docFragment != null && docFragment.getDocInfo() != null && this.fragment.getDocInfo().isODTType()) {
            return;
        }
        super.onStatusChanged(status);
    }

    @Override
    public void onEditAction(EditAction action) {
        if (action == EditAction.COPY) {
            EV.BWP_OP_INFO op_info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
            if (op_info != null && (op_info.nStatusOP & 0x400000) == 0) {
                // The toast is only a notice; the copy action is still passed to the base class
                // below.
                ToastManager.INSTANCE.onMessage(view, R.string.word_cannot_copy);
            }
        }
        super.onEditAction(action);
    }

    @Override
    public void prepareItems() {
        super.prepareItems();
        // Caret states outside this list keep the base items. onStatusChanged runs in every case,
        // so ODT documents still skip it there.
        int caretState = engine.getCaretState();
        switch (caretState) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 18:
            case 96:
            case 113:
            case 196:
                showEditActions();
                break;
            default:
                break;
        }
        onStatusChanged(caretState);
    }
}
