/*
 * Builds one icon-set conditional formatting rule for the current selection and passes it to
 * app.xml.stream.ISetSheetEditCF. fire marks the edit container from e.EV() as holding one rule
 * and calls setSheetEditCF. setSheetEditCF copies the selected range, sets the icon-set rule type
 * and common attributes, then fills in threshold values and an icon type for the requested set. A
 * missing container, rule object or cell info leads to unhandled, with nothing sent.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class CellConditionalFormattingIconSetCommand extends EvCommand {
	
	/**
	 * Each array holds one threshold fewer than its set has icons: two for the three arrows, three
	 * for the four traffic lights and four for the five circles.
	 */
	private final String[] THREE_WAY_ARROW_CF_RULE_VALUE = { "33", "67" };
	private final String[] FOUR_TRAFFIC_LIGHT_CF_RULE_VALUE = { "25", "50", "75" };
	private final String[] FIVE_TYPE_CIRCLE_CF_RULE_VALUE = { "20", "40", "60", "80" };
	
	private EvInterface e;
	
	public CellConditionalFormattingIconSetCommand(EvInterface e) {
		this.e = e;
	}
	
	@Override
	public CommandResult fire(Bundle info) {
		
		EV.SHEET_EDIT_CFS_INFO sheetEditCFSInfo = e.EV().getSheetEditCFSInfo();
		if (sheetEditCFSInfo == null) {
			return CommandResult.unhandled();
		}
		
		sheetEditCFSInfo.nCfListSize = 1;
		sheetEditCFSInfo.nEditOption = 1;
		
		// A missing "type" key gives null, and the switch in setSheetEditCF then throws
		// NullPointerException.
		EV.SHEET_EDIT_C_F sheetEditCF = setSheetEditCF(info.getString("type"));
		
		if(sheetEditCF == null) {
			return CommandResult.unhandled();
		}
		
		// The one-element list matches nCfListSize set above and is assigned only once a rule
		// exists.
		sheetEditCFSInfo.pCFList = new EV.SHEET_EDIT_C_F[] {sheetEditCF};
		
		app.xml.stream.ISetSheetEditCF(sheetEditCFSInfo);
		
		return CommandResult.handledResult();
	}
	
	private EV.SHEET_EDIT_C_F setSheetEditCF(String type) {
		
		EV.SHEET_EDIT_C_F sheetEditCF = e.EV().getSheetEditCF();
		if (sheetEditCF == null) {
			return null;
		}
		
		EV.SHEET_CELL_INFO info = app.xml.stream.IGetCellInfo();
		if (info == null) {
			return null;
		}
		
		sheetEditCF.tCFtargetRuleRange.nRow1 = info.tSelectedRange.nRow1;
		sheetEditCF.tCFtargetRuleRange.nCol1 = info.tSelectedRange.nCol1;
		sheetEditCF.tCFtargetRuleRange.nRow2 = info.tSelectedRange.nRow2;
		sheetEditCF.tCFtargetRuleRange.nCol2 = info.tSelectedRange.nCol2;
		sheetEditCF.tCFtargetRuleRange.nLeft = info.tSelectedRange.nLeft;
		sheetEditCF.tCFtargetRuleRange.nTop = info.tSelectedRange.nTop;
		sheetEditCF.tCFtargetRuleRange.nRight = info.tSelectedRange.nRight;
		sheetEditCF.tCFtargetRuleRange.nBottom = info.tSelectedRange.nBottom;
		
		// nCfvoType1 and nCfvoType2 are set for every set because even the smallest one uses two
		// thresholds; the larger sets add nCfvoType3, and nCfvoType4 for the circles, in their own
		// cases.
		sheetEditCF.eRuleType = 12;
		
		sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
		sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
		sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
		
		// Each case sets exactly one bIconsetGte flag, as many threshold values as its array
		// holds, and an icon type. A type matching no case returns the rule with only the common
		// fields set here.
		switch(type) {
			case "icon-set-3-way-arrow": {
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = true;
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = THREE_WAY_ARROW_CF_RULE_VALUE[0];
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = THREE_WAY_ARROW_CF_RULE_VALUE[1];
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 513;
				break;
			}
			
			case "icon-set-4-traffic-light": {
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = true;
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = FOUR_TRAFFIC_LIGHT_CF_RULE_VALUE[0];
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = FOUR_TRAFFIC_LIGHT_CF_RULE_VALUE[1];
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = FOUR_TRAFFIC_LIGHT_CF_RULE_VALUE[2];
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 525;
				break;
			}
			
			case "icon-set-5-type-circle": {
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = true;
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = 5;
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = FIVE_TYPE_CIRCLE_CF_RULE_VALUE[0];
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = FIVE_TYPE_CIRCLE_CF_RULE_VALUE[1];
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = FIVE_TYPE_CIRCLE_CF_RULE_VALUE[2];
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = FIVE_TYPE_CIRCLE_CF_RULE_VALUE[3];
				sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 528;
				break;
			}
		}
		
		return sheetEditCF;
	}
}
