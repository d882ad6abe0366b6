/*
 * Builds and runs the sheet editor's overflow ("more") inline menu. setMoreInlineMenuItems picks
 * item ids from three things: view or FIND mode, sheet protection or a pivot table, and the
 * selected object's type from mObjectProc. Excute sends a chosen id to the sheet fragment or an
 * engine API, and passes any id it does not list to the viewer superclass. The copy and
 * format-copy flags live on the main inline menu (mPopupMenu). Excute sets the format-copy flag,
 * and the item builder reads both flags to decide whether to offer paste (47, 74) and 48. After a
 * handled item, both popups close.
 */
package com.privenex.branovex6.common.InlineMenu;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class SheetEditorMoreInlineMenu extends SheetViewerMoreInlineMenu {

    /**
     * Sets the style type to the sheet style after the superclass has stored the fragment and main
     * menu.
     */
    public SheetEditorMoreInlineMenu(EvBaseViewerFragment evFragment, MainInlineMenu sheetMainInlineMenu) {
        super(evFragment, sheetMainInlineMenu);
        mStyleType = GUIStyleInfo.StyleType.eSheet;
    }

    @Override
    public boolean Excute(int nItemId) {

        // bExcuted starts true, and only the default branch clears it. Every listed id therefore
        // counts as handled and closes the menus, even when its own guard skips the action (for
        // example paste with no clipboard data).
        boolean bExcuted = true;

        if(mFragment != null)
        {
            // Multi-selection is switched off in the engine and the fragment returns to NORMAL
            // before any item runs. This happens even for ids that end up in super.Excute.
            if(mFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
                ShapeAPI.getInstance().setMultiSelection(false);
                mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            }
        }

        switch ( nItemId)
        {
             case 67://format copy
                // After the engine copies the format, the main menu's format-copied flag is set,
                // so the next menu build adds item 48.
                EditAPI.getInstance().formatCopy();
                ((SheetEditorMainInlineMenu)mPopupMenu).setFormatCopied(true);
                break;
            case 47://paste
                // Paste is forwarded only when the main menu has recorded a copy and the fragment
                // holds clipboard data. Both checks match the ones that decide whether item 47 is
                // offered.
                if(((SheetEditorMainInlineMenu)mPopupMenu).isCopied() && mSheetFragment.hasClipboardData()){
                    mSheetFragment.onInlineMenuEvent(47);
                }
                break;


            case 40://insert cells
            case 75:
                // Ids 40 and 75 share this path. Object type 4 or 2 uses table-insert mode. Any
                // other type uses OnInsertTableCell inside a table cell and plain INSERT mode
                // outside one.
                int iType = mObjectProc.getObjectType();
                if(iType == 4 || iType == 2) {
                    mSheetFragment.OnInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.TABLE_INSERT);
                }
                else{
                    if (!mSheetFragment.IsTableCell()) {
                        mSheetFragment.OnInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.INSERT);
                    } else {
                        mSheetFragment.OnInsertTableCell();
                    }
                }
                break;

            case 50://delete cells
                mSheetFragment.OnInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.DELETE);
                break;

            case 89: //delete row
                TableAPI.getInstance().deleteRow();
                break;
            case 90: //delete col
                TableAPI.getInstance().deleteColumn();
                break;
            case 78://delete rows
                mSheetFragment.OnInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.DELETE_ROW);
                break;
            case 79://delete columns
                mSheetFragment.OnInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.DELETE_COL);
                break;

            case 91://select table cell
                // Only object types 4, 1 and 2 trigger table-cell selection. Other types do
                // nothing, but the item still counts as handled.
                int objectType = mObjectProc.getObjectType();
                if (objectType == 4 ||
                        objectType == 1 ||
                        objectType == 2) {
                    mSheetFragment.OnSelectTableCell();
                }
                break;
            case 76:
                // Item 76 calls sheet function 778 and item 77 calls 779, both with arguments 1,
                // 1. The builder offers 76 when a filter is applied on a type 1 selection and for
                // type 11, and it offers 77 for type 12.
                mSheetFragment.OnEVSheetFuction(778, 1, 1);
                break;
            case 77:
                mSheetFragment.OnEVSheetFuction(779, 1, 1);
                break;
            case 92://resize table
                mSheetFragment.showSheetResizeTableActionBar();
                break;
            case 93://show selected area
                mSheetFragment.OnShowSelectedArea();
                break;
            case 26://hyperlink
            case 27:
            case 28:
                // The hyperlink items act only when isHyperlink is set and an activity is present.
                // Otherwise they close the menus without effect.
                if (isHyperlink && mActivity != null)
                    excuteSheetHyperlink();
                break;
            default:
                bExcuted = false;
        }
        // Unhandled ids return whatever super.Excute returns. Handled ids reset the items, close
        // this popup, and then close the main popup if it is still showing.
        if(bExcuted == false)
        {
            bExcuted = super.Excute(nItemId);
        }else{
        	InitItem();
            super.dismiss();
            if (mPopupMenu.isShowing())
            	mPopupMenu.dismiss();
        }

        return bExcuted;
    }

    @Override
    public void addButtonofText() {
        // In edit mode no text buttons are added. Only view mode defers to the viewer's text
        // buttons.
        if (isViewMode())
            super.addButtonofText();
    }

    @Override
    public void setMoreInlineMenuItems(int nRequiredSize) {
        // View mode or FIND mode on the sheet fragment hands the whole list to the viewer
        // superclass. The editor-specific lists below apply only outside both.
        if( isViewMode() || mSheetFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
            super.setMoreInlineMenuItems(nRequiredSize);
        }
        else {
            // A protected sheet or a document with a pivot table limits the menu to the memo
            // button, and only when isMemo() holds.
            if (mSheetFragment.IsProtectSheet() || mSheetFragment.IsPivotTableInDoc()) {
                if (isMemo())
                    addSheetMemoButton();
            }
            else {
                switch (mObjectProc.getObjectType()) {
                case 0:
                    // For object type 0, items 30 and 81 appear only in FIND mode on a single cell
                    // whose text is not empty.
                    if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND && mSheetFragment.IsSingleCell() && mSheetFragment.getCellText().length() > 0) {
                        AddButton(30);
                        AddButton(81);
                    }
                    break;
                case 1:
                    // For object type 1, the list depends on whether the selection is a table
                    // cell. Both branches start with paste (47, 74) when a copy is recorded and
                    // clipboard data exists, then 67, then 48 once a format copy has been made.
                    if (mSheetFragment.IsTableCell()) {
                        if (mSheetFragment.hasClipboardData() && ((SheetEditorMainInlineMenu)mPopupMenu).isCopied()) {
                            AddButton(47);
                            AddButton(74);
                        }
                        AddButton(67);
                        if (((SheetEditorMainInlineMenu)mPopupMenu).isFormatCopied())
                            AddButton(48);
                        AddButton(40);
                        // The second argument is true exactly when the engine says the row cannot
                        // be deleted.
                        AddButton(89, !SheetCellAPI.getInstance().isPossibleToDeleteRow());
                        AddButton(90);
                        AddButton(91);
                        AddButton(51);
                        AddButton(92);
                        AddButton(93);
                        // Item 65 is skipped only when the document's extension type is 3.
                        if (mFragment.getDocInfo().getDocExtType() != 3) AddButton(65);

                        addSheetMemoButton();

                        if (isHyperlink)
                        	addSheetHyperlinkButton(false);

                        // Items 30 and 81 are appended only for a single cell or a single merged
                        // cell with non-empty text. The same rule is repeated for types 1 and 2.
                        if (mSheetFragment.IsSingleCell() || mSheetFragment.IsSingleMergeCell()) {
                            if(!mSheetFragment.getCellText().equals("")){
                                AddButton(30);
                                AddButton(81);
                            }
                        }
                    }else{
                        if (mSheetFragment.hasClipboardData() && ((SheetEditorMainInlineMenu)mPopupMenu).isCopied()) {
                            AddButton(47);
                            AddButton(74);
                        }
                        AddButton(67);
                        if (((SheetEditorMainInlineMenu)mPopupMenu).isFormatCopied())
                            AddButton(48);
                        // Without a filter, the insert (75) and delete (50) cell items are
                        // offered. With a filter, they are replaced by 76 and 78.
                        if (!SheetAPI.getInstance().isExistFilterState()) {
                            AddButton(75);
                            AddButton(50);
                        } else { //filter applied
                            AddButton(76);
                            AddButton(78);
                        }

                        AddButton(51);
                        // A merged selection offers 41 when merging is possible. An unmerged one
                        // offers 44, whose second argument is true when the selection contains at
                        // least one table. For example, a table count of 2 gives true and 0 gives
                        // false.
                        if (mSheetFragment.IsMergeCells()) {
                            if (mSheetFragment.IsCanMergeCell())
                                AddButton(41);
                        } else {
                            if (mSheetFragment.IsCanMergeCell())
                                AddButton(44, TableAPI.getInstance().getTableCntInSelection() != 0 ? true:false);
                        }
                        AddButton(93);
                        AddButton(56);
                        AddButton(53);

                        if (mFragment.getDocInfo().getDocExtType() != 3) AddButton(65);
                        addSheetMemoButton();

                        if (isHyperlink)
                        	addSheetHyperlinkButton(false);

                        if (mSheetFragment.IsSingleCell() || mSheetFragment.IsSingleMergeCell()) {
                            if(!mSheetFragment.getCellText().equals("")){
                                AddButton(30);
                                AddButton(81);
                            }
                        }

                    }
                    break;
                case 2:
                    // Object type 2 uses the table-cell list of type 1, with item 75 in place of
                    // 40.
                    if (mSheetFragment.hasClipboardData() && ((SheetEditorMainInlineMenu)mPopupMenu).isCopied()) {
                        AddButton(47);
                        AddButton(74);
                    }
                    AddButton(67);
                    if (((SheetEditorMainInlineMenu)mPopupMenu).isFormatCopied())
                        AddButton(48);
                    AddButton(75);
                    AddButton(89, !SheetCellAPI.getInstance().isPossibleToDeleteRow());
                    AddButton(90);
                    AddButton(91);
                    AddButton(51);
                    AddButton(92);
                    AddButton(93);
                    if (mFragment.getDocInfo().getDocExtType() != 3) AddButton(65);

                    addSheetMemoButton();

                    if (isHyperlink)
                    	addSheetHyperlinkButton(false);

                    if (mSheetFragment.IsSingleCell() || mSheetFragment.IsSingleMergeCell()) {
                        if(!mSheetFragment.getCellText().equals("")){
                            AddButton(30);
                            AddButton(81);
                        }
                    }
                    break;
                case 11:
                    // Object type 11 offers the filter and row items 76 and 78, with the
                    // delete-row flag from the engine. It adds 55 only when a cell is selected and
                    // 59 only when a hidden row exists.
                    if (mSheetFragment.hasClipboardData() && ((SheetEditorMainInlineMenu)mPopupMenu).isCopied()) {
                        AddButton(47);
                        AddButton(74);
                    }
                    AddButton(67);
                    if (((SheetEditorMainInlineMenu)mPopupMenu).isFormatCopied())
                        AddButton(48);

                    AddButton(76);

                    AddButton(78,!SheetCellAPI.getInstance().isPossibleToDeleteRow());

                    AddButton(51);

                    if (mSheetFragment.IsMergeCells()) {
                        if (mSheetFragment.IsCanMergeCell())
                            AddButton(41);
                    } else {
                        if (mSheetFragment.IsCanMergeCell())
                            AddButton(44, TableAPI.getInstance().getTableCntInSelection() != 0 ? true:false);
                    }
                    AddButton(93);
                    AddButton(56);
                    if (mSheetFragment.IsCellSelected())
                        AddButton(55);
                    if (mSheetFragment.IsHiddenRow())
                        AddButton(59);
                    AddButton(57);
                    if (mFragment.getDocInfo().getDocExtType() != 3) AddButton(65);
                    break;
                case 12:
                    // Object type 12 mirrors type 11 for columns: 77 and 79, 52 when a cell is
                    // selected, 58 when a hidden column exists, then 54.
                    if (mSheetFragment.hasClipboardData() && ((SheetEditorMainInlineMenu)mPopupMenu).isCopied()) {
                        AddButton(47);
                        AddButton(74);
                    }
                    AddButton(67);
                    if (((SheetEditorMainInlineMenu)mPopupMenu).isFormatCopied())
                        AddButton(48);

                    AddButton(77);
                    AddButton(79);
                    AddButton(51);
                    if (mSheetFragment.IsMergeCells()) {
                        if (mSheetFragment.IsCanMergeCell())
                            AddButton(41);
                    } else {
                        if (mSheetFragment.IsCanMergeCell())
                            AddButton(44, TableAPI.getInstance().getTableCntInSelection() != 0 ? true:false);
                    }
                    AddButton(93);
                    AddButton(53);
                    if (mSheetFragment.IsCellSelected())
                        AddButton(52);
                    if (mSheetFragment.IsHiddenCol())
                        AddButton(58);
                    AddButton(54);
                    if (mFragment.getDocInfo().getDocExtType() != 3) AddButton(65);
                    break;
                case 6:
                case 7:
                case 9:
                case 18:
                case 96:
                case 196:
                    // For these object types the menu starts with 60, then an optional hyperlink
                    // button, then 34. Item 35 is added only when the rect info's bRotationEnabled
                    // is non-zero.
                    AddButton(60);

                    if (isHyperlink)
                    	addSheetHyperlinkButton(false);
                    AddButton(34);

                    if (mObjectProc.getRectInfo().bRotationEnabled != 0) {
                        AddButton(35);
                    }
                    break;
                case 15:
                    AddButton(34);
                    if (mObjectProc.getRectInfo().bRotationEnabled != 0) {
                        AddButton(35);
                    }
                    break;
                case 5:
                    // Object type 5 gets the same shape items plus 33 before 34 and 36 at the end.
                    AddButton(60);

                    if (isHyperlink)
                    	addSheetHyperlinkButton(false);
                    AddButton(33);
                    AddButton(34);

                    if (mObjectProc.getRectInfo().bRotationEnabled != 0) {
                        AddButton(35);
                    }

                    AddButton(36);

                    break;
                case 8:
                    // Item 60 is left out while multi-selection is active.
                    if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
                    	AddButton(60);
                    AddButton(82);

                    if (isHyperlink)
                    	addSheetHyperlinkButton(false);
                    AddButton(34);
                    break;
                case 13:
                    AddButton(34);
                    break;
                case 10:
                	// In multi-select mode object type 10 adds nothing. Otherwise it adds 60, adds
                	// 46 when the object is a group or a group inside a multi-selection, and adds
                	// 35 when the object can rotate.
                	if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
                		AddButton(60);

                        if (mObjectProc.isGroupInMulti()) {
                            AddButton(46);
                        } else if (mObjectProc.isGroup()) {
                            AddButton(46);
                        }

                        if (mObjectProc.isRotatable())
                            AddButton(35);
                	}
                	break;
                case 113:
                    // Object type 113 has no multi-select guard. It adds 45 when grouping is
                    // possible, 46 under the same group rule as type 10, and 35 when the object
                    // can rotate.
                    if (mObjectProc.isGroupEnable())
                        AddButton(45);

                    if (mObjectProc.isGroupInMulti()) {
                        AddButton(46);
                    } else if (mObjectProc.isGroup()) {
                        AddButton(46);
                    }

					if (mObjectProc.isRotatable())
						AddButton(35);

					break;
				// Any other object type adds no items.
				default:
                    break;
                }
            }
        }
    }
}
