/*
 * Ribbon button for sorting sheet cells ascending that reports sort failures as toasts. The base
 * reads its icon, label, style and command name through the init methods. updateSelected turns a
 * "sheet-sort-error-msg" code in the received property bundle into a localized message.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnCellSortAsc extends RibbonButton {

	public static BtnCellSortAsc createInstance(RibbonControlStyle style) {
		return new BtnCellSortAsc(style);
	}

	public BtnCellSortAsc() {
		super();
	}

	public BtnCellSortAsc(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}

	/**
	 * Returns the same name as initCommand directly, without reading the mCommand field.
	 */
	public String getCommand() {
		return CommandClassNames.sheetSortAscendingCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_ascending;
	}

	@Override
	public int initTextResource() {
		return R.string.dm_sort_asc;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			// Outside the ribbon bar it uses the small-icon panel style rather than the plain
			// panel style.
			return RibbonControlStyle.PANEL_SMALL_ICON;
		}
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetSortAscendingCommandName;
	}

	@Override
	public void updateSelected(Bundle property) {
		int messageId = 0;
        // A missing key reads as the empty string, which matches no case below.
        String message = property.getString("sheet-sort-error-msg", "");
        // For example, "protected-sheet" selects the protected-sheet text, while any other code
        // leaves messageId at 0.
        switch (message) {
        case "multi-selection":
            messageId = R.string.ribbon_sheet_sort_error_multi_selected;
            break;
        case "protected-sheet":
            messageId = R.string.ribbon_sheet_sort_error_protected_sheet;
            break;
        case "internal":
            messageId = R.string.ribbon_sheet_sort_error_internal;
            break;
        }

        // Zero means no recognized error code, so no toast is shown.
        if(messageId == 0) {
            return;
        }

        ToastManager.INSTANCE.onMessage(mContext, mContext.getResources().getText(messageId), 0);
    }
}
