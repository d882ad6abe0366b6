/*
 * Ribbon state checker for spreadsheet documents. resolveState picks the control type passed to
 * the base class. Chart sheets use eObjCtrChartSheet. Protected sheets use eObjCtrSheetProtect,
 * but first allowedNames is rebuilt from the engine's protection options, and any name in that
 * list gets state 1 at once. Otherwise the caller's type passes through unchanged.
 * onDocumentChanged rebuilds the inherited buttonMap from ribbon keys to commands, and
 * onSelectionChanged rebuilds the inherited allowedSet.
 */
package unnamed;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class SheetProtectionFilter extends ActionStateChecker {

    /**
     * Names the current protection options still allow. It is cleared and refilled on each
     * resolveState call for a protected sheet; on other calls it keeps its old contents but is not
     * read.
     */
    public final ArrayList allowedNames;

    public SheetProtectionFilter(EditorSelectionHelper helper, PhDocViewInfo viewInfo) {
        super(helper, viewInfo);
        this.allowedNames = new ArrayList();
    }

    @Override
    public final int resolveState(String name, int defaultState, ObjectControlType controlType) {
        // The engine is asked again on every call, so a switch of sheet takes effect on the next
        // lookup.
        boolean isChartSheet = EvInterface.getInterface().IIsChartsheet();
        ObjectControlType effectiveType = controlType;
        if (isChartSheet) {
            effectiveType = ObjectControlType.eObjCtrChartSheet;
        } else {
            // The struct from EV() is filled for the current sheet index before bProtectSheet is
            // read; reading it first would give stale data.
            EV.SHEET_INFO sheetInfo = EvInterface.getInterface().EV().getSheetInfo();
            EvInterface.getInterface().IGetSheetInfo(sheetInfo, EvInterface.getInterface().IGetCurrentSheetIndex());
            if (sheetInfo.bProtectSheet == 1) {
                effectiveType = ObjectControlType.eObjCtrSheetProtect;
                // Clearing first keeps groups from an earlier protected sheet out of the list.
                this.allowedNames.clear();
                EV.SHEET_PROTECT_OPTION protectOption = EvInterface.getInterface().IGetSheetProtection();
                // With no options returned, the list stays empty, and the eObjCtrSheetProtect type
                // alone decides the state.
                if (protectOption != null) {
                    // Each option that is set appends its whole group of names. Overlapping groups
                    // leave duplicates, which the contains check below is unaffected by.
                    if (protectOption.bFormatCells) {
                        this.allowedNames.addAll(Arrays.asList(SheetProtectionGroups.formatCells));
                    }
                    if (protectOption.bFormatColumns) {
                        this.allowedNames.addAll(Arrays.asList(SheetProtectionGroups.formatColumns));
                    }
                    if (protectOption.bFormatRows) {
                        this.allowedNames.addAll(Arrays.asList(SheetProtectionGroups.formatRows));
                    }
                    if (protectOption.bInsertColumns) {
                        this.allowedNames.addAll(Arrays.asList(SheetProtectionGroups.insertColumns));
                    }
                    if (protectOption.bInsertRows) {
                        this.allowedNames.addAll(Arrays.asList(SheetProtectionGroups.insertRows));
                    }
                    if (protectOption.bInsertHyperlinks) {
                        this.allowedNames.addAll(Arrays.asList(SheetProtectionGroups.insertHyperlinks));
                    }
                    if (protectOption.bDeleteColumns) {
                        this.allowedNames.addAll(Arrays.asList(SheetProtectionGroups.deleteColumns));
                    }
                    if (protectOption.bDeleteRows) {
                        this.allowedNames.addAll(Arrays.asList(SheetProtectionGroups.deleteRows));
                    }
                    if (protectOption.bSort) {
                        this.allowedNames.addAll(Arrays.asList(SheetProtectionGroups.sort));
                    }
                }
                // An allowed name returns 1 at once, without asking the base class.
                if (this.allowedNames.contains(name)) {
                    return 1;
                }
            }
        }
        // The base class resolves the state with the substituted type.
        int state = super.resolveState(name, defaultState, effectiveType);
        // The test uses the caller's original type. So on a chart sheet, an eObjCtrEmpty request
        // is resolved by the base class as eObjCtrChartSheet, and that result is then replaced by
        // 2.
        return controlType == ObjectControlType.eObjCtrEmpty && isChartSheet ? 2 : state;
    }

    @Override
    public final void onDocumentChanged() {
        // A new map on each document change discards the previous mapping. Several keys, such as
        // the lettered HOME_CELL10 keys, share one command.
        this.buttonMap = new HashMap<>();
        buttonMap.put(RibbonKeys.HOME_CELL2_A, OfficeRibbonCommand.SHEET_HOME_CELL2);
        buttonMap.put(RibbonKeys.HOME_CELL2_B, OfficeRibbonCommand.SHEET_HOME_CELL2);
        buttonMap.put(RibbonKeys.HOME_CELL2_C, OfficeRibbonCommand.SHEET_HOME_CELL2);
        buttonMap.put(RibbonKeys.HOME_CELL3, OfficeRibbonCommand.SHEET_HOME_CELL3);
        buttonMap.put(RibbonKeys.HOME_CELL4, OfficeRibbonCommand.SHEET_HOME_CELL4);
        buttonMap.put(RibbonKeys.HOME_CELL6_A, OfficeRibbonCommand.SHEET_HOME_CELL6);
        buttonMap.put(RibbonKeys.HOME_CELL6_B, OfficeRibbonCommand.SHEET_HOME_CELL6);
        buttonMap.put(RibbonKeys.HOME_CELL7, OfficeRibbonCommand.SHEET_HOME_CELL7);
        buttonMap.put(RibbonKeys.HOME_CELL8, OfficeRibbonCommand.SHEET_HOME_CELL8);
        buttonMap.put(RibbonKeys.HOME_CELL9, OfficeRibbonCommand.SHEET_HOME_CELL9);
        buttonMap.put(RibbonKeys.HOME_CELL10_A, OfficeRibbonCommand.SHEET_HOME_CELL10);
        buttonMap.put(RibbonKeys.HOME_CELL10_B, OfficeRibbonCommand.SHEET_HOME_CELL10);
        buttonMap.put(RibbonKeys.HOME_CELL10_C, OfficeRibbonCommand.SHEET_HOME_CELL10);
        buttonMap.put(RibbonKeys.HOME_CELL10_D, OfficeRibbonCommand.SHEET_HOME_CELL10);
        buttonMap.put(RibbonKeys.HOME_CELL10_E, OfficeRibbonCommand.SHEET_HOME_CELL10);
        buttonMap.put(RibbonKeys.HOME_CELL10_F, OfficeRibbonCommand.SHEET_HOME_CELL10);
        buttonMap.put(RibbonKeys.HOME_CELL10_G, OfficeRibbonCommand.SHEET_HOME_CELL10);
        buttonMap.put(RibbonKeys.HOME_CELL10_H, OfficeRibbonCommand.SHEET_HOME_CELL10);
        buttonMap.put(RibbonKeys.HOME_FONT1, OfficeRibbonCommand.SHEET_HOME_FONT1);
        buttonMap.put(RibbonKeys.HOME_FONT2_A, OfficeRibbonCommand.SHEET_HOME_FONT2);
        buttonMap.put(RibbonKeys.HOME_FONT2_B, OfficeRibbonCommand.SHEET_HOME_FONT2);
        buttonMap.put(RibbonKeys.HOME_FONT2_C, OfficeRibbonCommand.SHEET_HOME_FONT2);
        buttonMap.put(RibbonKeys.HOME_FONT2_D, OfficeRibbonCommand.SHEET_HOME_FONT2);
        buttonMap.put(RibbonKeys.HOME_FONT2_E, OfficeRibbonCommand.SHEET_HOME_FONT2);
        buttonMap.put(RibbonKeys.HOME_FONT2_F, OfficeRibbonCommand.SHEET_HOME_FONT2);
        buttonMap.put(RibbonKeys.HOME_FONT2_G, OfficeRibbonCommand.SHEET_HOME_FONT2);
        buttonMap.put(RibbonKeys.HOME_FONT2_H, OfficeRibbonCommand.SHEET_HOME_FONT2);
        buttonMap.put(RibbonKeys.HOME_FONT8, OfficeRibbonCommand.SHEET_HOME_FONT8);
        buttonMap.put(RibbonKeys.HOME_FONT9, OfficeRibbonCommand.SHEET_HOME_FONT9);
        buttonMap.put(RibbonKeys.HOME_FONT3, OfficeRibbonCommand.SHEET_HOME_FONT3);
        buttonMap.put(RibbonKeys.HOME_PARAGRAPH1, OfficeRibbonCommand.SHEET_HOME_PARAGRAPH1);
        buttonMap.put(RibbonKeys.HOME_PARAGRAPH2, OfficeRibbonCommand.SHEET_HOME_PARAGRAPH2);
        buttonMap.put(RibbonKeys.HOME_PARAGRAPH3, OfficeRibbonCommand.SHEET_HOME_PARAGRAPH3);
        buttonMap.put(RibbonKeys.HOME_FORMAT1, OfficeRibbonCommand.SHEET_HOME_FORMAT1);
        buttonMap.put(RibbonKeys.HOME_STYLE1_A, OfficeRibbonCommand.SHEET_HOME_STYLE1);
        buttonMap.put(RibbonKeys.HOME_STYLE1_B, OfficeRibbonCommand.SHEET_HOME_STYLE1);
        buttonMap.put(RibbonKeys.HOME_EDIT6, OfficeRibbonCommand.SHEET_HOME_EDIT6);
        buttonMap.put(RibbonKeys.HOME_EDIT7, OfficeRibbonCommand.SHEET_HOME_EDIT7);
        buttonMap.put(RibbonKeys.HOME_EDIT9, OfficeRibbonCommand.SHEET_HOME_EDIT9);
        buttonMap.put(RibbonKeys.HOME_EDIT14, OfficeRibbonCommand.SHEET_HOME_EDIT14);
        buttonMap.put(RibbonKeys.HOME_EDIT2, OfficeRibbonCommand.SHEET_HOME_EDIT2);
        // Insert, formula, review, view, pen, layout and shape keys follow the same key-to-command
        // pattern.
        buttonMap.put(RibbonKeys.INSERT_LIBRARY2, OfficeRibbonCommand.SHEET_INSERT_LIBRARY2);
        buttonMap.put(RibbonKeys.INSERT_LIBRARY3_A, OfficeRibbonCommand.SHEET_INSERT_LIBRARY3);
        buttonMap.put(RibbonKeys.INSERT_LIBRARY3_B, OfficeRibbonCommand.SHEET_INSERT_LIBRARY3);
        buttonMap.put(RibbonKeys.INSERT_LIBRARY3_C, OfficeRibbonCommand.SHEET_INSERT_LIBRARY3);
        buttonMap.put(RibbonKeys.INSERT_LIBRARY3_D, OfficeRibbonCommand.SHEET_INSERT_LIBRARY3);
        buttonMap.put(RibbonKeys.INSERT_LIBRARY3_E, OfficeRibbonCommand.SHEET_INSERT_LIBRARY3);
        buttonMap.put(RibbonKeys.INSERT_LINK1, OfficeRibbonCommand.SHEET_INSERT_LINK1);
        buttonMap.put(RibbonKeys.INSERT_TEXT1_A, OfficeRibbonCommand.SHEET_INSERT_TEXT1);
        buttonMap.put(RibbonKeys.INSERT_TEXT1_B, OfficeRibbonCommand.SHEET_INSERT_TEXT1);
        buttonMap.put(RibbonKeys.INSERT_SYMBOL1, OfficeRibbonCommand.SHEET_INSERT_SYMBOL1);
        buttonMap.put(RibbonKeys.FORMULA_FUNCTION1, OfficeRibbonCommand.SHEET_FOMULA_FUNCTION1);
        buttonMap.put(RibbonKeys.FORMULA_FUNCTION2, OfficeRibbonCommand.SHEET_FOMULA_FUNCTION2);
        buttonMap.put(RibbonKeys.FORMULA_CALCULATION1, OfficeRibbonCommand.SHEET_FOMULA_CALCULATION1);
        buttonMap.put(RibbonKeys.FORMULA_SORT1_A, OfficeRibbonCommand.SHEET_FOMULA_SORT1);
        buttonMap.put(RibbonKeys.FORMULA_SORT1_B, OfficeRibbonCommand.SHEET_FOMULA_SORT1);
        // Later puts win. HOME_EDIT14 and HOME_EDIT2 are mapped above to their own home-edit
        // commands, but after these two lines both map to SHEET_FOMULA_SORT1. Moving these lines
        // changes the result.
        buttonMap.put(RibbonKeys.HOME_EDIT14, OfficeRibbonCommand.SHEET_FOMULA_SORT1);
        buttonMap.put(RibbonKeys.HOME_EDIT2, OfficeRibbonCommand.SHEET_FOMULA_SORT1);
        buttonMap.put(RibbonKeys.FORMULA_SORT1_C, OfficeRibbonCommand.SHEET_FOMULA_SORT1);
        buttonMap.put(RibbonKeys.REVIEW_MEMO1_A, OfficeRibbonCommand.SHEET_REVIEW_MEMO1);
        buttonMap.put(RibbonKeys.REVIEW_MEMO1_B, OfficeRibbonCommand.SHEET_REVIEW_MEMO1);
        buttonMap.put(RibbonKeys.REVIEW_MEMO2, OfficeRibbonCommand.SHEET_REVIEW_MEMO2);
        buttonMap.put(RibbonKeys.REVIEW_MEMO3_A, OfficeRibbonCommand.SHEET_REVIEW_MEMO3);
        buttonMap.put(RibbonKeys.REVIEW_MEMO3_B, OfficeRibbonCommand.SHEET_REVIEW_MEMO3);
        buttonMap.put(RibbonKeys.REVIEW_MEMO4, OfficeRibbonCommand.SHEET_REVIEW_MEMO4);
        buttonMap.put(RibbonKeys.REVIEW_CHANGE1, OfficeRibbonCommand.SHEET_REVIEW_CHANGE1);
        buttonMap.put(RibbonKeys.VIEW_ZOOM1, OfficeRibbonCommand.SHEET_VIEW_ZOOM1);
        buttonMap.put(RibbonKeys.VIEW_WINDOW1, OfficeRibbonCommand.SHEET_VIEW_WNDOW1);
        // A literal string key rather than a RibbonKeys constant, so it matches only an item whose
        // name is exactly this text.
        buttonMap.put("손가락 모양", OfficeRibbonCommand.SHEET_PEN_PEN1);
        buttonMap.put(RibbonKeys.PEN1_A, OfficeRibbonCommand.SHEET_PEN_PEN1);
        buttonMap.put(RibbonKeys.PEN1_B, OfficeRibbonCommand.SHEET_PEN_PEN1);
        buttonMap.put(RibbonKeys.LAYOUT_ALIGNMENT1, OfficeRibbonCommand.SHEET_LAYOUT_ALIGNMENT1);
        buttonMap.put(RibbonKeys.SHAPE_XLS14_A, OfficeRibbonCommand.SHAPE_XLS14);
        buttonMap.put(RibbonKeys.SHAPE_XLS14_B, OfficeRibbonCommand.SHAPE_XLS14);
        buttonMap.put(RibbonKeys.SHAPE_XLS8, OfficeRibbonCommand.SHAPE_XLS8);
        buttonMap.put(RibbonKeys.SHAPE_XLS14_C, OfficeRibbonCommand.SHAPE_XLS14);
        buttonMap.put(RibbonKeys.SHAPE_XLS10, OfficeRibbonCommand.SHAPE_XLS10);
        buttonMap.put(RibbonKeys.SHAPE_XLS12, OfficeRibbonCommand.SHAPE_XLS12);
        buttonMap.put(RibbonKeys.SHAPE_XLS1, OfficeRibbonCommand.SHAPE_XLS1);
        buttonMap.put(RibbonKeys.SHAPE_XLS5, OfficeRibbonCommand.SHAPE_XLS5);
        buttonMap.put(RibbonKeys.SHAPE_XLS7, OfficeRibbonCommand.SHAPE_XLS7);
    }

    @Override
    public final void onSelectionChanged() {
        // The set is replaced before the doc-type check, so for any type other than 10 it is left
        // empty, not stale.
        allowedSet = new HashSet<>();
        if (EvInterface.getInterface().IGetDocType() != 10) {
            return;
        }
        allowedSet.add(RibbonKeys.HOME_STYLE1_B);
        allowedSet.add(RibbonKeys.SHEET_ITEM_A);
        allowedSet.add(RibbonKeys.SHEET_ITEM_B);
        allowedSet.add(RibbonKeys.SHEET_ITEM_C);
        allowedSet.add(RibbonKeys.SHEET_ITEM_D);
        allowedSet.add(RibbonKeys.SHEET_ITEM_E);
        // Another literal string key; it must match the item name exactly.
        allowedSet.add("시트 표삽입");
        allowedSet.add(RibbonKeys.INSERT_TEXT1_B);
        allowedSet.add(RibbonKeys.FORMULA_CALCULATION1);
        allowedSet.add(RibbonKeys.SHEET_ITEM_F);
        allowedSet.add(RibbonKeys.SHEET_ITEM_G);
        allowedSet.add(RibbonKeys.SHEET_ITEM_H);
        allowedSet.add(RibbonKeys.SHEET_ITEM_I);
        allowedSet.add(RibbonKeys.SHEET_ITEM_J);
        allowedSet.add(RibbonKeys.SHEET_ITEM_K);
        allowedSet.add(RibbonKeys.SHEET_ITEM_L);
        allowedSet.add(RibbonKeys.SHEET_ITEM_M);
        allowedSet.add(RibbonKeys.SHEET_ITEM_N);
        allowedSet.add(RibbonKeys.SHAPE_XLS14_A);
        allowedSet.add(RibbonKeys.SHAPE_XLS14_B);
        allowedSet.add(RibbonKeys.SHEET_ITEM_O);
        allowedSet.add(RibbonKeys.SHAPE_XLS10);
        allowedSet.add(RibbonKeys.SHEET_ITEM_P);
    }
}
