/*
 * Fills a text editor's inline context menu. View mode defers to the base items. Edit mode reads
 * the engine's operation status and caret mode to add select all, cut, copy and paste when their
 * bits allow. It then adds text actions and spell check depending on the edit state's mode. Caret
 * modes 1 and 2 differ only in that mode 2 hides select all during find. If the engine returns no
 * status object, this method adds nothing.
 */
package unnamed;

import android.view.View;

import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public final class TextEditorContextMenu extends TextEditorMenuBase {

	public final TextEditorFragment textEditor;

	public TextEditorContextMenu(TextEditorFragment a_Fragment, View a_AnchorView) {
		super(a_Fragment, a_AnchorView);

		textEditor = a_Fragment;
	}

	@Override
	public void prepareItems() {
		if (isViewMode()) {
			super.prepareItems();
		} else {
			EV.BWP_OP_INFO bwpInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			if (bwpInfo == null) {
				return;
			}

			int nStatusOP = bwpInfo.nStatusOP;
			int nStatusOPEx = bwpInfo.nStatusOPEx;
			int nContextKind = bwpInfo.nCaretMode;

			if (nContextKind == 1) {
				// Select all needs bit 0x400 in the status and bit 0 of the extended status clear.
				if ((nStatusOP & 0x400) != 0 && (nStatusOPEx & 1) != 1) {
					this.addInlineButton(EditAction.SELECT_ALL);
				}

				// 8388608 equals 0x800000. Cut hangs on that bit and copy on 0x400000.
				if ((nStatusOP & 8388608) != 0) {
					this.addInlineButton(EditAction.CUT);
				}

				if ((nStatusOP & 0x400000) != 0) {
					this.addInlineButton(EditAction.COPY);
				}

				// Paste needs bit 512 plus either editor clipboard data or, with memory open
				// configured, bit 0x1000000. Because && binds tighter than ||, status 0x1000200
				// with memory open shows paste even with an empty clipboard.
				if ((nStatusOP & 512) != 0) {
					if (this.textEditor != null && this.textEditor.hasClipboardData() || B2BConfig.USE_MemoryOpen() && (nStatusOP & 0x1000000) != 0) {
						this.addInlineButton(EditAction.PASTE);
					}
				}
			} else if (nContextKind == 2) {
				if (!this.isFindMode() && (nStatusOP & 0x400) != 0 && (nStatusOPEx & 1) != 1) {
					this.addInlineButton(EditAction.SELECT_ALL);
				}

				if ((nStatusOP & 8388608) != 0) {
					this.addInlineButton(EditAction.CUT);
				}

				if ((nStatusOP & 0x400000) != 0) {
					this.addInlineButton(EditAction.COPY);
				}

				if ((nStatusOP & 512) != 0) {
					if (this.textEditor != null && this.textEditor.hasClipboardData() || B2BConfig.USE_MemoryOpen() && (nStatusOP & 0x1000000) != 0) {
						this.addInlineButton(EditAction.PASTE);
					}
				}
			}

			// Mode 0 adds only spell check, and mode 3 adds text actions before it. Other modes
			// add nothing here, and spell check also needs the fragment to enable it.
			switch (editState.getMode()) {
				case 0:
					if (this.textEditor != null) {
						EditAction editAction = EditAction.SPELL_CHECK;
						if (this.textEditor.getInlineMenuEnable(editAction)) {
							this.addInlineButton(editAction);
						}
					}
					break;
				case 3:
					this.addTextActions();
					if (this.textEditor != null) {
						EditAction editAction = EditAction.SPELL_CHECK;
						if (this.textEditor.getInlineMenuEnable(editAction)) {
							this.addInlineButton(editAction);
						}
					}
					break;
			}

		}
	}
}
