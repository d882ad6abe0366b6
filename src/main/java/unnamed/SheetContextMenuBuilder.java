/*
 * Builds the inline context menu for a sheet editor fragment. The buttons depend on view or edit
 * mode, sheet protection, pivot tables, the selection type from statusHelper and find mode.
 * executeMenuItem sets two flags after the parent runs an item, prepareItems reads those flags to
 * offer the paste-value, paste-formula and paste-format buttons, and release clears them. Most
 * paths end in addCommonItems. The protected-sheet and pivot paths return early without it, and so
 * do view-mode types 14 and 20.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.office.InteractionMode;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;

public final class SheetContextMenuBuilder extends SheetCellActionHandler {
    /**
     * Set only when the item with ordinal 0 runs while the selection type is 1. For types 1, 11
     * and 12, it gates PASTE_VALUE and PASTE_FORMULA, which also need clipboard data.
     */
    public boolean hasCopiedValue;
    /**
     * Set by the item with ordinal 23; while true, types 1, 11 and 12 show PASTE_FORMAT.
     */
    public boolean formatCopied;

    public SheetContextMenuBuilder(SheetEditorFragment fragment, View container) {
        super(fragment, container);
    }

    @Override
    public final void executeMenuItem(ConversationMessageBindingBase id) {
        // Before any item except SAVE_AS_IMAGE, multi-selection is switched off in the engine and
        // the fragment returns to NORMAL interaction, so the parent then acts on an ordinary
        // selection.
        if (id != ConversationMessageBindingBase.SAVE_AS_IMAGE && isMultiSelectMode()) {
            this.sheetFragment.onCommand(CommandClassNames.objectMultiSelectionCommandName, EvCommandParams.makeOffParam());
            this.sheetFragment.setActionMode(InteractionMode.NORMAL);
        }
        // The parent handles the item before the flags change, so the flags never affect how this
        // item runs; they only shape the next menu.
        super.executeMenuItem(id);
        // menu items are matched by their declaration order
        switch (id.ordinal()) {
            case 23:
                this.formatCopied = true;
                break;
            case 0:
                // The selection type is read after the parent has handled the item, so it reflects
                // the selection at that point.
                if (this.statusHelper.getSelectionType() == 1) {
                    this.hasCopiedValue = true;
                    break;
                }
                break;
        }
    }

    @Override
    public final void release() {
        // Clearing both flags means the next menu starts with no paste-value, paste-formula or
        // paste-format buttons until a qualifying item runs again.
        this.hasCopiedValue = false;
        this.formatCopied = false;
        super.release();
    }

    @Override
    public final void prepareItems() {
        // View mode adds only copy and read-only items, then common items, and returns, so none of
        // the edit-mode logic below runs.
        if (isViewMode()) {
            int type = this.statusHelper.getSelectionType();
            switch (type) {
                case 0:
                    addInlineButton(ConversationMessageBindingBase.COPY);
                    addCellItems();
                    addNoteItems();
                    break;
                case 1:
                    addInlineButton(ConversationMessageBindingBase.COPY);
                    // Text actions are offered only when the selection is one cell or one merged
                    // cell.
                    if (this.sheetFragment.IsSingleCell() || this.sheetFragment.IsSingleMergeCell()) {
                        addTextActions();
                    }
                    addCellItems();
                    addNoteItems();
                    break;
                case 5:
                    addInlineButton(ConversationMessageBindingBase.COPY);
                    addCellItems();
                    addInlineButton(ConversationMessageBindingBase.IMAGE_SHARE);
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 18:
                case 96:
                case 196:
                    addInlineButton(ConversationMessageBindingBase.COPY);
                    addCellItems();
                    break;
                case 14:
                case 20:
                    // Types 14 and 20 return here, so view mode adds neither buttons nor common
                    // items for them.
                    return;
                case 113:
                    // Type 113 offers COPY only when text is actually selected.
                    if (this.statusHelper.hasSelectedText()) {
                        addInlineButton(ConversationMessageBindingBase.COPY);
                        break;
                    }
                    break;
                default:
                    addInlineButton(ConversationMessageBindingBase.COPY);
                    break;
            }
            addCommonItems(type);
            return;
        }
        SheetEditorFragment sheetEditorFragment = this.sheetFragment;
        // On a protected sheet, CUT, PASTE and DELETE need the cell protection to be unlocked, and
        // PASTE also needs clipboard data. This path returns without addCommonItems.
        if (sheetEditorFragment != null && sheetEditorFragment.IsProtectSheet()) {
            addInlineButton(ConversationMessageBindingBase.SELECT_ALL);
            SheetEditorFragment sheetEditorFragment2 = this.sheetFragment;
            if (sheetEditorFragment2 != null && !sheetEditorFragment2.isCellProtectionLocked()) {
                addInlineButton(ConversationMessageBindingBase.CUT);
            }
            addInlineButton(ConversationMessageBindingBase.COPY);
            SheetEditorFragment sheetEditorFragment3 = this.sheetFragment;
            if (sheetEditorFragment3 != null && !sheetEditorFragment3.isCellProtectionLocked()) {
                SheetEditorFragment sheetEditorFragment4 = this.sheetFragment;
                if (sheetEditorFragment4 != null && sheetEditorFragment4.hasClipboardData()) {
                    addInlineButton(ConversationMessageBindingBase.PASTE);
                }
                addInlineButton(ConversationMessageBindingBase.DELETE);
            }
            if (this.documentFragment.getInlineMenuEnable(ConversationMessageBindingBase.RUN_HYPERLINK)) {
                addInlineButton(ConversationMessageBindingBase.RUN_HYPERLINK);
            }
            addNoteItems();
            addTextActions();
            return;
        }
        SheetEditorFragment sheetEditorFragment5 = this.sheetFragment;
        // When the document contains a pivot table, editing buttons are withheld: only COPY and
        // the note items are added.
        if (sheetEditorFragment5 != null && sheetEditorFragment5.IsPivotTableInDoc()) {
            addInlineButton(ConversationMessageBindingBase.COPY);
            addNoteItems();
            return;
        }
        // Edit mode runs two switches on the same type. The first adds clipboard editing buttons
        // and the second adds type-specific extras. Common items and AI_WRITE are added after
        // both.
        int type = this.statusHelper.getSelectionType();
        switch (type) {
            case 1:
            case 11:
            case 12:
                addInlineButton(ConversationMessageBindingBase.CUT);
                addInlineButton(ConversationMessageBindingBase.COPY);
                SheetEditorFragment sheetEditorFragment6 = this.sheetFragment;
                if (sheetEditorFragment6 != null && sheetEditorFragment6.hasClipboardData()) {
                    addInlineButton(ConversationMessageBindingBase.PASTE);
                }
                addInlineButton(ConversationMessageBindingBase.DELETE);
                break;
            case 3:
                addInlineButton(ConversationMessageBindingBase.SELECT_ALL);
                addInlineButton(ConversationMessageBindingBase.CUT);
                addInlineButton(ConversationMessageBindingBase.COPY);
                SheetEditorFragment sheetEditorFragment7 = this.sheetFragment;
                if (sheetEditorFragment7 != null && sheetEditorFragment7.hasClipboardData()) {
                    addInlineButton(ConversationMessageBindingBase.PASTE);
                }
                addInlineButton(ConversationMessageBindingBase.DELETE);
                addTextActions();
                break;
            case 14:
                addInlineButton(ConversationMessageBindingBase.DELETE);
                break;
            case 20:
                // For type 20 with a caret (bCaret 1), SELECT_ALL_TEXT needs non-empty comment
                // text that is not already wholly marked, and PASTE needs clipboard data. Without
                // a caret, only DELETE is added.
                if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                    if (!TextUtils.isEmpty(EvInterface.getInterface().IGetCommentText()) && !EvInterface.getInterface().IIsWholeTextMarked()) {
                        addInlineButton(ConversationMessageBindingBase.SELECT_ALL_TEXT);
                    }
                    SheetEditorFragment sheetEditorFragment8 = this.sheetFragment;
                    if (sheetEditorFragment8 != null && sheetEditorFragment8.hasClipboardData()) {
                        addInlineButton(ConversationMessageBindingBase.PASTE);
                        break;
                    }
                } else {
                    addInlineButton(ConversationMessageBindingBase.DELETE);
                    break;
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 15:
            case 18:
            case 19:
            case 96:
            case 196:
            case 512:
                addInlineButton(ConversationMessageBindingBase.SELECT_ALL);
                addInlineButton(ConversationMessageBindingBase.CUT);
                addInlineButton(ConversationMessageBindingBase.COPY);
                SheetEditorFragment sheetEditorFragment9 = this.sheetFragment;
                if (sheetEditorFragment9 != null && sheetEditorFragment9.hasClipboardData()) {
                    addInlineButton(ConversationMessageBindingBase.PASTE);
                }
                addInlineButton(ConversationMessageBindingBase.DELETE);
                break;
            case 113:
                addInlineButton(ConversationMessageBindingBase.SELECT_ALL);
                if (this.statusHelper.hasSelectedText()) {
                    addInlineButton(ConversationMessageBindingBase.CUT);
                    addInlineButton(ConversationMessageBindingBase.COPY);
                }
                SheetEditorFragment sheetEditorFragment13 = this.sheetFragment;
                if (sheetEditorFragment13 != null && sheetEditorFragment13.hasClipboardData()) {
                    addInlineButton(ConversationMessageBindingBase.PASTE);
                }
                addInlineButton(ConversationMessageBindingBase.DELETE);
                break;
            // Type 194 gets no clipboard buttons, but it still reaches addCommonItems below.
            case 194:
                break;
            default:
                // Types 768 to 770 get no buttons here. Any other unlisted type gets CUT and COPY.
                // PASTE is added only in find mode on a single cell with clipboard data, and
                // DELETE only when the selection count is non-zero.
                switch (type) {
                    case 768:
                    case 769:
                    case 770:
                        break;
                    default:
                        addInlineButton(ConversationMessageBindingBase.CUT);
                        addInlineButton(ConversationMessageBindingBase.COPY);
                        if (isFindMode() && this.sheetFragment.IsSingleCell()) {
                            SheetEditorFragment sheetEditorFragment10 = this.sheetFragment;
                            if (sheetEditorFragment10 != null && sheetEditorFragment10.hasClipboardData()) {
                                addInlineButton(ConversationMessageBindingBase.PASTE);
                            }
                        }
                        if (this.statusHelper.selectionInfo.count != 0) {
                            addInlineButton(ConversationMessageBindingBase.DELETE);
                            break;
                        }
                        break;
                }
        }
        // Types without a case here get no extras. Types 5 to 9, 18, 96 and 196 add cell items,
        // and type 5 also adds IMAGE_SHARE.
        switch (type) {
            case 0:
                // Type 0 gets text actions only in find mode with a single cell selected.
                if (isFindMode() && this.sheetFragment.IsSingleCell()) {
                    addTextActions();
                    break;
                }
                break;
            case 1:
                // Both the flag and clipboard data are required; if either is missing, the
                // paste-value and paste-formula buttons are left out.
                if (this.hasCopiedValue) {
                    SheetEditorFragment sheetEditorFragment11 = this.sheetFragment;
                    if (sheetEditorFragment11 != null && sheetEditorFragment11.hasClipboardData()) {
                        addInlineButton(ConversationMessageBindingBase.PASTE_VALUE);
                        addInlineButton(ConversationMessageBindingBase.PASTE_FORMULA);
                    }
                }
                addInlineButton(ConversationMessageBindingBase.COPY_FORMAT);
                if (this.formatCopied) {
                    addInlineButton(ConversationMessageBindingBase.PASTE_FORMAT);
                }
                // Insert, delete, merge, notes, cell and text items are added for type 1 only
                // while the engine reports the document unmodified. Otherwise type 1 gets only the
                // clipboard and format buttons plus common items.
                if (!DocumentEngine.getInstance().isModified()) {
                    if (this.sheetFragment.IsTableCell()) {
                        addInlineButton(ConversationMessageBindingBase.INSERT);
                        addInlineButton(ConversationMessageBindingBase.TABLE_SELECT);
                        addInlineButton(ConversationMessageBindingBase.TABLE_RESIZE);
                    } else {
                        addInlineButton(ConversationMessageBindingBase.INSERT_CELL);
                        addInlineButton(ConversationMessageBindingBase.DELETE_CELL);
                        // A merged selection offers SPLIT only if IsCanMergeCell is true. An
                        // unmerged selection offers MERGE only when IsCanMergeCell and
                        // CanInsertTable are both true.
                        if (this.sheetFragment.IsMergeCells()) {
                            if (this.sheetFragment.IsCanMergeCell()) {
                                addInlineButton(ConversationMessageBindingBase.SPLIT);
                            }
                        } else if (this.sheetFragment.IsCanMergeCell() && this.sheetFragment.CanInsertTable()) {
                            addInlineButton(ConversationMessageBindingBase.MERGE);
                        }
                    }
                    addInlineButton(ConversationMessageBindingBase.SHOW_SELECTED_AREA);
                    addNoteItems();
                    addCellItems();
                    if (this.sheetFragment.IsSingleCell() || this.sheetFragment.IsSingleMergeCell()) {
                        addTextActions();
                    }
                }
                break;
            case 11:
            case 12:
                if (this.hasCopiedValue) {
                    SheetEditorFragment sheetEditorFragment12 = this.sheetFragment;
                    if (sheetEditorFragment12 != null && sheetEditorFragment12.hasClipboardData()) {
                        addInlineButton(ConversationMessageBindingBase.PASTE_VALUE);
                        addInlineButton(ConversationMessageBindingBase.PASTE_FORMULA);
                    }
                }
                addInlineButton(ConversationMessageBindingBase.COPY_FORMAT);
                if (this.formatCopied) {
                    addInlineButton(ConversationMessageBindingBase.PASTE_FORMAT);
                }
                // Types 11 and 12 use the same split and merge rules as type 1, but without the
                // modified check or the insert and delete buttons.
                if (this.sheetFragment.IsMergeCells()) {
                    if (this.sheetFragment.IsCanMergeCell()) {
                        addInlineButton(ConversationMessageBindingBase.SPLIT);
                    }
                } else if (this.sheetFragment.IsCanMergeCell() && this.sheetFragment.CanInsertTable()) {
                    addInlineButton(ConversationMessageBindingBase.MERGE);
                }
                addInlineButton(ConversationMessageBindingBase.SHOW_SELECTED_AREA);
                break;
            case 5:
                addCellItems();
                addInlineButton(ConversationMessageBindingBase.IMAGE_SHARE);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                addCellItems();
                break;
            case 18:
            case 96:
            case 196:
                addCellItems();
                break;
        }
        // Every type that reaches this point gets the common items. AI_WRITE is added only for
        // type 1 outside find mode, after everything else, so it comes last.
        addCommonItems(type);
        if (!isFindMode() && type == 1) {
            addInlineButton(ConversationMessageBindingBase.AI_WRITE);
        }
    }

    /**
     * CSV documents get no note buttons in either mode. In view mode, VIEW_MEMO_SHEET follows
     * DisplayEngine.isEnabled and SHOW_THREAD_COMMENT follows isVisible.
     */
    public final void addNoteItems() {
        if (isViewMode()) {
            if (!this.sheetFragment.getDocInfo().isCSVType()) {
                if (DisplayEngine.getInstance().isEnabled()) {
                    addInlineButton(ConversationMessageBindingBase.VIEW_MEMO_SHEET);
                }
                if (DisplayEngine.getInstance().isVisible()) {
                    addInlineButton(ConversationMessageBindingBase.SHOW_THREAD_COMMENT);
                    return;
                }
                return;
            }
            return;
        }
        if (!this.sheetFragment.getDocInfo().isCSVType()) {
            boolean isNote = DisplayEngine.getInstance().isEnabled();
            // EDIT_NOTE needs isEnabled to be true and the sheet to be unprotected.
            if (isNote && !this.sheetFragment.IsProtectSheet()) {
                addInlineButton(ConversationMessageBindingBase.EDIT_NOTE);
            }
            boolean isThreadComment = DisplayEngine.getInstance().isVisible();
            if (isThreadComment) {
                addInlineButton(ConversationMessageBindingBase.SHOW_THREAD_COMMENT);
            }
            // The insert buttons appear only when neither isEnabled nor isVisible is true.
            // INSERT_NOTE is then still withheld on a protected sheet, while INSERT_THREAD_COMMENT
            // is always added.
            if (isNote || isThreadComment) {
                return;
            }
            if (!this.sheetFragment.IsProtectSheet()) {
                addInlineButton(ConversationMessageBindingBase.INSERT_NOTE);
            }
            addInlineButton(ConversationMessageBindingBase.INSERT_THREAD_COMMENT);
        }
    }
}
