/*
 * Builds the inline menu of the Word editor from engine state. prepareItems reads the editor op
 * info and caret info, adds a first group of buttons chosen by caret mode and, in mode 6, by the
 * selected object type, then a second group chosen by object type alone, then passes the type to
 * handleKeyCode and adds AI_WRITE where allowed. executeMenuItem leaves multi-selection and warns
 * about cuts before handing the action to the base class. The helper methods add shared groups
 * gated by bits of the op status.
 */
package unnamed;

import android.view.View;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.office.InteractionMode;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;

public final class WordInlineMenu extends WordEditorActions {
    /**
     * Same fragment handed to the base class, kept with its Word type for clipboard, spell check
     * and document type queries.
     */
    public final WordEditorFragment editor;

    public WordInlineMenu(WordEditorFragment wordEditorFragment, View view) {
        super(wordEditorFragment, view);
        this.editor = wordEditorFragment;
    }

    @Override
    public final void executeMenuItem(EditAction editAction) {
        // Every action except SAVE_AS_IMAGE first turns multi-selection off through the engine
        // command and returns the editor to NORMAL mode.
        if (editAction != EditAction.SAVE_AS_IMAGE && isMultiSelectMode()) {
            this.editor.onCommand(CommandClassNames.objectMultiSelectionCommandName, EvCommandParams.makeOffParam());
            this.editor.setActionMode(InteractionMode.NORMAL);
        }
        if (editAction == EditAction.CUT) {
            EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
            // For CUT the toast appears when bit 8388608 of nStatusOP is clear, the same bit
            // prepareItems requires before adding CUT; the action still reaches the base class
            // either way, and a null op info skips the check.
            if (opInfo != null && (opInfo.nStatusOP & 8388608) == 0) {
                ToastManager.INSTANCE.onMessage(this.activity, R.string.word_cannot_cut);
            }
        }
        super.executeMenuItem(editAction);
    }

    @Override
    public final void prepareItems() {
        // View mode uses only the base class items and skips all engine queries below.
        if (isViewMode()) {
            super.prepareItems();
            return;
        }
        EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        // If either engine info is missing, no items are added at all, not even the base ones.
        if (opInfo == null) {
            return;
        }
        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
        if (caretInfo == null) {
            return;
        }
        // First group by caret mode: 1 adds the selection items, 2 adds select-all outside find
        // mode plus cut and copy by their bits and paste by canPaste, 4 adds cut and copy by their
        // bits plus delete, and 6 picks by object type unless the type is 2; any other mode adds
        // nothing here but still gets the second group.
        int caretMode = opInfo.nCaretMode;
        int statusOp = opInfo.nStatusOP;
        int statusOpEx = opInfo.nStatusOPEx;
        // May be rewritten to 0 below, which changes both the second group and the value given to
        // handleKeyCode.
        int objectType = this.baseObject.getObjectType();
        if (caretMode != 1) {
            if (caretMode != 2) {
                if (caretMode != 4) {
                    if (caretMode == 6 && objectType != 2) {
                        // A visible caret in mode 6 ignores the object type: it offers
                        // select-all-text in text frames and paste when the clipboard has data,
                        // then sets objectType to 0. E.g. mode 6, type 5, bCaret 1 ends with the
                        // type 0 group (format, memo, hyperlink) instead of the type 5 one with
                        // IMAGE_SHARE.
                        if (caretInfo.bCaret == 1) {
                            int frameType = caretInfo.nFrameType;
                            // The select-all test used throughout: bit 1024 of statusOp set and
                            // bit 1 of statusOpEx clear, e.g. 1024 and 0 pass but 1024 and 1 fail.
                            // Frame types 2, 4 and 25 get the text variant.
                            if ((frameType == 2 || frameType == 4 || frameType == 25) && (statusOp & 1024) != 0 && (statusOpEx & 1) != 1) {
                                addInlineButton(EditAction.SELECT_ALL_TEXT);
                            }
                            WordEditorFragment wordEditor = this.editor;
                            // Unlike canPaste, this paste check looks only at the clipboard and
                            // not at statusOp.
                            if (wordEditor != null && wordEditor.hasClipboardData()) {
                                addInlineButton(EditAction.PASTE);
                            }
                            objectType = 0;
                        } else if (objectType == 0) {
                            addSelectionItems(statusOp, statusOpEx, caretInfo.nFrameType);
                            addInlineButton(EditAction.DELETE);
                        } else if (objectType == 14) {
                            addInlineButton(EditAction.DELETE);
                        } else if (objectType == 19) {
                            if ((statusOp & 1024) != 0 && (statusOpEx & 1) != 1) {
                                addInlineButton(EditAction.SELECT_ALL);
                            }
                            addInlineButton(EditAction.CUT);
                            addInlineButton(EditAction.COPY);
                            if (canPaste(statusOp)) {
                                addInlineButton(EditAction.PASTE);
                            }
                            addInlineButton(EditAction.DELETE);
                        } else if (objectType == 113) {
                            if ((statusOp & 1024) != 0 && (statusOpEx & 1) != 1) {
                                addInlineButton(EditAction.SELECT_ALL);
                            }
                            // Type 113 offers cut and copy only when the base object reports it
                            // copyable, not by status bits.
                            if (this.baseObject.isCopyable()) {
                                addInlineButton(EditAction.CUT);
                                addInlineButton(EditAction.COPY);
                            }
                            if (canPaste(statusOp)) {
                                addInlineButton(EditAction.PASTE);
                            }
                            addInlineButton(EditAction.DELETE);
                        } else if (objectType != 194) {
                            switch (objectType) {
                                case 768:
                                case 769:
                                case 770:
                                    break;
                                default:
                                    int frameType = caretInfo.nFrameType;
                                    if (frameType == 2 || frameType == 4 || frameType == 25) {
                                        if ((statusOp & 1024) != 0 && (statusOpEx & 1) != 1) {
                                            addInlineButton(EditAction.SELECT_ALL_TEXT);
                                        }
                                    } else if ((statusOp & 1024) != 0 && (statusOpEx & 1) != 1) {
                                        addInlineButton(EditAction.SELECT_ALL);
                                    }
                                    if ((statusOp & 8388608) != 0) {
                                        addInlineButton(EditAction.CUT);
                                    }
                                    if ((statusOp & 4194304) != 0) {
                                        addInlineButton(EditAction.COPY);
                                    }
                                    if (canPaste(statusOp)) {
                                        addInlineButton(EditAction.PASTE);
                                    }
                                    addInlineButton(EditAction.DELETE);
                                    break;
                            }
                        }
                    }
                } else {
                    if ((statusOp & 8388608) != 0) {
                        addInlineButton(EditAction.CUT);
                    }
                    if ((statusOp & 4194304) != 0) {
                        addInlineButton(EditAction.COPY);
                    }
                    addInlineButton(EditAction.DELETE);
                }
            } else {
                if (!isFindMode() && (statusOp & 1024) != 0 && (statusOpEx & 1) != 1) {
                    addInlineButton(EditAction.SELECT_ALL);
                }
                if ((statusOp & 8388608) != 0) {
                    addInlineButton(EditAction.CUT);
                }
                if ((statusOp & 4194304) != 0) {
                    addInlineButton(EditAction.COPY);
                }
                if (canPaste(statusOp)) {
                    addInlineButton(EditAction.PASTE);
                }
            }
        } else {
            addSelectionItems(statusOp, statusOpEx, caretInfo.nFrameType);
        }
        // Second group, by the possibly rewritten object type: 18 and 96 add memo and hyperlink
        // items, 113 memo only, 196 memo and hyperlink, 211 format and hyperlink outside find mode
        // plus spell check, 0 to 10 as in the switch, and any other type nothing.
        if (objectType != 18 && objectType != 96) {
            if (objectType != 113) {
                if (objectType != 196) {
                    if (objectType != 211) {
                        switch (objectType) {
                            case 0:
                                addFormatItems(statusOp);
                                // Frame type 25 drops the memo and spell check items for type 0
                                // but keeps format and hyperlink items.
                                if (caretInfo.nFrameType != 25) {
                                    addMemoItems(statusOp);
                                    WordEditorFragment wordEditor = this.editor;
                                    if (wordEditor != null && wordEditor.getInlineMenuEnable(EditAction.SPELL_CHECK)) {
                                        addInlineButton(EditAction.SPELL_CHECK);
                                    }
                                }
                                addHyperlinkItems();
                                break;
                            case 1:
                                // Type 1 adds insert, split and memo only when bit 32 of the cell
                                // status is set; otherwise it adds nothing.
                                if ((EvInterface.getInterface().IGetBWPCellStatusInfo() & 32) != 0) {
                                    addInlineButton(EditAction.INSERT);
                                    addInlineButton(EditAction.SPLIT);
                                    addMemoItems(statusOp);
                                    break;
                                }
                                break;
                            case 2: {
                                if ((statusOp & 1024) != 0 && (statusOpEx & 1) != 1) {
                                    addInlineButton(EditAction.SELECT_ALL);
                                }
                                if ((statusOp & 8388608) != 0) {
                                    addInlineButton(EditAction.CUT);
                                }
                                if ((statusOp & 4194304) != 0) {
                                    addInlineButton(EditAction.COPY);
                                }
                                WordEditorFragment wordEditor = this.editor;
                                if (wordEditor != null && wordEditor.hasClipboardData()) {
                                    addInlineButton(EditAction.PASTE);
                                }
                                addInlineButton(EditAction.DELETE);
                                addInlineButton(EditAction.INSERT);
                                // Bit 256 of the cell status picks MERGE, otherwise SPLIT is
                                // offered, so only one of the two appears.
                                if ((256 & EvInterface.getInterface().IGetBWPCellStatusInfo()) != 0) {
                                    addInlineButton(EditAction.MERGE);
                                } else {
                                    addInlineButton(EditAction.SPLIT);
                                }
                                addMemoItems(statusOp);
                                break;
                            }
                            case 3: {
                                if (!isFindMode()) {
                                    addFormatItems(statusOp);
                                    addMemoItems(statusOp);
                                    addHyperlinkItems();
                                }
                                addContextItems();
                                WordEditorFragment wordEditor = this.editor;
                                if (wordEditor != null && wordEditor.getInlineMenuEnable(EditAction.SPELL_CHECK)) {
                                    addInlineButton(EditAction.SPELL_CHECK);
                                    break;
                                }
                                break;
                            }
                            case 4:
                            case 8:
                                addMemoItems(statusOp);
                                break;
                            case 5:
                                addMemoItems(statusOp);
                                addHyperlinkItems();
                                addInlineButton(EditAction.IMAGE_SHARE);
                                break;
                            case 6:
                            case 7:
                            case 9:
                                addMemoItems(statusOp);
                                addHyperlinkItems();
                                break;
                            case 10:
                                addHyperlinkItems();
                                addMemoItems(statusOp);
                                break;
                        }
                    } else {
                        if (!isFindMode()) {
                            addFormatItems(statusOp);
                            addHyperlinkItems();
                        }
                        WordEditorFragment wordEditor = this.editor;
                        if (wordEditor != null && wordEditor.getInlineMenuEnable(EditAction.SPELL_CHECK)) {
                            addInlineButton(EditAction.SPELL_CHECK);
                        }
                    }
                } else {
                    addMemoItems(statusOp);
                    addHyperlinkItems();
                }
            } else {
                addMemoItems(statusOp);
            }
        } else {
            addMemoItems(statusOp);
            addHyperlinkItems();
        }
        // Runs on every path that gets here, with objectType possibly rewritten to 0.
        handleKeyCode(objectType);
        // AI_WRITE is never offered in find mode, and otherwise only in caret modes 1 and 2.
        if (isFindMode()) {
            return;
        }
        if (caretMode == 1 || caretMode == 2) {
            addInlineButton(EditAction.AI_WRITE);
        }
    }

    /**
     * Adds select-all or, for frame types 2, 4 and 25, select-all-text when the select-all test
     * passes, then cut if bit 8388608 is set, copy if bit 4194304 is set, and paste when canPaste
     * agrees.
     */
    public final void addSelectionItems(int statusOp, int statusOpEx, int frameType) {
        if ((1024 & statusOp) != 0 && (statusOpEx & 1) != 1) {
            if (frameType != 2 && frameType != 4 && frameType != 25) {
                addInlineButton(EditAction.SELECT_ALL);
            } else {
                addInlineButton(EditAction.SELECT_ALL_TEXT);
            }
        }
        if ((8388608 & statusOp) != 0) {
            addInlineButton(EditAction.CUT);
        }
        if ((statusOp & 4194304) != 0) {
            addInlineButton(EditAction.COPY);
        }
        if (canPaste(statusOp)) {
            addInlineButton(EditAction.PASTE);
        }
    }

    /**
     * INSERT_MEMO needs bit 262144 and a fragment that is absent or not in mobile view; EDIT_MEMO
     * depends only on the DisplayEngine being ready, not on statusOp.
     */
    public final void addMemoItems(int statusOp) {
        DocumentFragment documentFragment = this.fragment;
        if ((documentFragment == null || !documentFragment.isMobileView()) && (statusOp & 262144) == 262144) {
            addInlineButton(EditAction.INSERT_MEMO);
        }
        if (DisplayEngine.getInstance().isReady()) {
            addInlineButton(EditAction.EDIT_MEMO);
        }
    }

    /**
     * FORMAT_DELETE needs the same 32768 bit as FORMAT_COPY and a non-ODT document, e.g. statusOp
     * 98304 (32768 plus 65536) in a non-ODT document adds format copy, paste and delete; CELL_MARK
     * depends only on bit 32 of the cell status.
     */
    public final void addFormatItems(int statusOp) {
        if ((EvInterface.getInterface().IGetBWPCellStatusInfo() & 32) != 0) {
            addInlineButton(EditAction.CELL_MARK);
        }
        int formatCopyBit = statusOp & 32768;
        if (formatCopyBit == 32768) {
            addInlineButton(EditAction.FORMAT_COPY);
        }
        if ((statusOp & 65536) == 65536) {
            addInlineButton(EditAction.FORMAT_PASTE);
        }
        if (formatCopyBit == 32768 && !this.editor.getDocInfo().isODTType()) {
            addInlineButton(EditAction.FORMAT_DELETE);
        }
    }

    /**
     * Requires bit 512, then either clipboard data in the editor or the MemoryOpen option with bit
     * 16777216. E.g. statusOp 512 with an empty clipboard gives false, while 16777728 (512 plus
     * 16777216) with MemoryOpen on gives true.
     */
    public final boolean canPaste(int statusOp) {
        if ((statusOp & 512) != 0) {
            WordEditorFragment wordEditorFragment = this.editor;
            if ((wordEditorFragment != null && wordEditorFragment.hasClipboardData()) || (B2BConfig.USE_MemoryOpen() && (statusOp & 16777216) != 0)) {
                return true;
            }
        }
        return false;
    }
}
