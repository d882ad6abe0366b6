/*
 * Builds a single data-bar conditional formatting rule for the current cell selection and hands it
 * to app.xml.stream.ISetSheetEditCF. fire fetches the edit container through e.EV(), marks it as
 * holding one rule, and asks setSheetEditCF to fill in a rule object for the requested type
 * string. setSheetEditCF copies the selected range, applies fixed negative-value and display
 * settings, then picks the fill color and gradient flag from the type. If the container, the rule
 * object or the cell info is unavailable, the command reports unhandled and nothing is sent.
 */
package com.privenex.office.evengine.commands.sheet;

import android.graphics.Color;
import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class CellConditionalFormattingDataBarCommand extends EvCommand {
	/**
	 * Colors for the negative-value part of every data bar, whatever the requested type; they go
	 * into the rule's negative axis, border and fill fields.
	 */
	private final int NEGATIVE_AXIS_COLOR = Color.parseColor("#FF000000");
	private final int NEGATIVE_BORDER_COLOR = Color.parseColor("#FFFF0000");
	private final int NEGATIVE_FILL_COLOR = Color.parseColor("#FFFF0000");
	
	/**
	 * Used only by the gradient-blue type; the other gradient types reuse the solid fill colors
	 * below with the gradient flag switched on.
	 */
	private final int GRADIENT_BLUE_FILL_COLOR = Color.parseColor("#FFC68E63");
	
	/**
	 * Each solid fill color is shared by a solid type and its gradient counterpart, for example
	 * data-bar-green and data-bar-gradient-green both use GREEN_FILL_COLOR.
	 */
	private final int BLUE_FILL_COLOR = Color.parseColor("#FFC68F64");
	private final int GREEN_FILL_COLOR = Color.parseColor("#FF84C363");
	private final int RED_FILL_COLOR = Color.parseColor("#FF5A54FF");
	private final int ORANGE_FILL_COLOR = Color.parseColor("#FF29B6FF");
	private final int LIGHT_BLUE_FILL_COLOR = Color.parseColor("#FFEF8A00");
	private final int PURPLE_FILL_COLOR = Color.parseColor("#FF7A00D6");
	
	private EvInterface e;
	
	public CellConditionalFormattingDataBarCommand(EvInterface e) {
		this.e = e;
	}
	
	/**
	 * Returns unhandled when no edit container or no rule can be obtained; otherwise sends a
	 * one-element rule list and returns handled. Bundle.getString gives null for a missing "type"
	 * key, and the switch in setSheetEditCF then throws NullPointerException, so the Bundle must
	 * carry a type.
	 */
	@Override
	public CommandResult fire(Bundle info) {
		
		EV.SHEET_EDIT_CFS_INFO sheetEditCFSInfo = e.EV().getSheetEditCFSInfo();
		if (sheetEditCFSInfo == null) {
			return CommandResult.unhandled();
		}
		
		// The size is kept equal to the length of the single-element pCFList assigned below.
		sheetEditCFSInfo.nCfListSize = 1;
		sheetEditCFSInfo.nEditOption = 1;
		
		EV.SHEET_EDIT_C_F sheetEditCF = setSheetEditCF(info.getString("type"));
		
		if(sheetEditCF == null) {
			return CommandResult.unhandled();
		}
		
		// pCFList is assigned only after a rule was built, so an early unhandled return leaves it
		// untouched by this call.
		sheetEditCFSInfo.pCFList = new EV.SHEET_EDIT_C_F[] {sheetEditCF};
		
		app.xml.stream.ISetSheetEditCF(sheetEditCFSInfo);
		
		return CommandResult.handledResult();
	}
	
	/**
	 * Fills the object returned by e.EV().getSheetEditCF() in place and returns that same object,
	 * or null if it or the cell info from app.xml.stream.IGetCellInfo() is missing.
	 */
	private EV.SHEET_EDIT_C_F setSheetEditCF(String type) {
		
		EV.SHEET_EDIT_C_F sheetEditCF = e.EV().getSheetEditCF();
		if (sheetEditCF == null) {
			return null;
		}
		
		EV.SHEET_CELL_INFO info = app.xml.stream.IGetCellInfo();
		if (info == null) {
			return null;
		}
		
		// Copies all eight coordinates of the current selection, so the rule targets exactly what
		// is selected when the command fires.
		sheetEditCF.tCFtargetRuleRange.nRow1 = info.tSelectedRange.nRow1;
		sheetEditCF.tCFtargetRuleRange.nCol1 = info.tSelectedRange.nCol1;
		sheetEditCF.tCFtargetRuleRange.nRow2 = info.tSelectedRange.nRow2;
		sheetEditCF.tCFtargetRuleRange.nCol2 = info.tSelectedRange.nCol2;
		sheetEditCF.tCFtargetRuleRange.nLeft = info.tSelectedRange.nLeft;
		sheetEditCF.tCFtargetRuleRange.nTop = info.tSelectedRange.nTop;
		sheetEditCF.tCFtargetRuleRange.nRight = info.tSelectedRange.nRight;
		sheetEditCF.tCFtargetRuleRange.nBottom = info.tSelectedRange.nBottom;

		sheetEditCF.eRuleType = 8;
		
		// These settings are identical for every type: values stay shown, no border,
		// left-to-right, and both same-as-positive flags are false alongside the explicit negative
		// colors set from the constants above.
		sheetEditCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
		sheetEditCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
		sheetEditCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
		sheetEditCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 2;
		sheetEditCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 3;
		sheetEditCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
		sheetEditCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
		sheetEditCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = NEGATIVE_AXIS_COLOR;
		sheetEditCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = NEGATIVE_BORDER_COLOR;
		sheetEditCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = NEGATIVE_FILL_COLOR;
		
		// Only the gradient flag and the fill color vary by type; a type matching no case leaves
		// both fields as the fetched object already held them, and the rule is still returned and
		// applied.
		switch (type) {
			case "data-bar-gradient-blue": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = GRADIENT_BLUE_FILL_COLOR;
				break;
			}
			case "data-bar-blue": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = BLUE_FILL_COLOR;
				break;
			}
			case "data-bar-green": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = GREEN_FILL_COLOR;
				break;
			}
			case "data-bar-red": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = RED_FILL_COLOR;
				break;
			}
			case "data-bar-orange": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = ORANGE_FILL_COLOR;
				break;
			}
			case "data-bar-light-blue": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = LIGHT_BLUE_FILL_COLOR;
				break;
			}
			case "data-bar-purple": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = PURPLE_FILL_COLOR;
				break;
			}
			case "data-bar-gradient-green": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = GREEN_FILL_COLOR;
				break;
			}
			case "data-bar-gradient-red": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = RED_FILL_COLOR;
				break;
			}
			case "data-bar-gradient-orange": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = ORANGE_FILL_COLOR;
				break;
			}
			case "data-bar-gradient-light-blue": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = LIGHT_BLUE_FILL_COLOR;
				break;
			}
			case "data-bar-gradient-purple": {
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = PURPLE_FILL_COLOR;
				break;
			}
		}
		
		return sheetEditCF;
	}
}
