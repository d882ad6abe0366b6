/*
 * Builds one highlight-style conditional formatting rule for the current selection and passes it
 * to app.xml.stream.ISetSheetEditCF. fire reads type, sub-type and value from the Bundle and
 * dispatches: comparison and text rules go to setHighlightRules, date rules to setDateOccurring,
 * and duplicate or unique rules to setDuplicateValue. Each builder starts from
 * setSelectedCellRange, which fetches the rule object through e.EV() and copies the selected range
 * into it. The builder then sets the shared border, fill and text colors and the rule-specific
 * fields. An unknown type or a missing engine object yields unhandled, and nothing is sent.
 */
package com.privenex.office.evengine.commands.sheet;

import android.graphics.Color;
import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class CellConditionalFormattingHighlightRulesCommand extends EvCommand {
	private EvInterface e;
	
	/**
	 * One color set serves every rule built here; comparison and date rules write it into
	 * containFormatOptionProperty, duplicate and unique rules into dupUniqueProperty.
	 */
	private final int BORDER_COLOR = Color.parseColor("#00000000");
	private final int FILL_COLOR = Color.parseColor("#FFCEC7FF");
	private final int TEXT_COLOR = Color.parseColor("#FF06009C");
	
	public CellConditionalFormattingHighlightRulesCommand(EvInterface e) {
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
		
		// sub-type is read only by the date and duplicate branches, and value only by
		// setHighlightRules, so either may be absent for the other types; type itself must be
		// non-null, since switching on a null String throws NullPointerException.
		String type = info.getString("type");
		String subType = info.getString("sub-type");
		String[] values = info.getStringArray("value");
		
		EV.SHEET_EDIT_C_F sheetEditCF;
		
		switch(type) {
			case "greater-than":
			case "less-than":
			case "equal-to":
			case "between":
			case "contain-text": {
				sheetEditCF = setHighlightRules(type, values);
				break;
			}
			
			case "date-occurring": {
				sheetEditCF = setDateOccurring(subType);
				break;
			}
			
			case "duplicate-value": {
				sheetEditCF = setDuplicateValue(subType);
				break;
			}
			
			// Any other type string maps to null, which becomes unhandled below.
			default: {
				sheetEditCF = null;
				break;
			}
		}
		
		if(sheetEditCF == null) {
			return CommandResult.unhandled();
		}
		
		// The list always holds exactly one rule, matching nCfListSize set above.
		sheetEditCFSInfo.pCFList = new EV.SHEET_EDIT_C_F[] {sheetEditCF};
		app.xml.stream.ISetSheetEditCF(sheetEditCFSInfo);
		
		return CommandResult.handledResult();
	}

	/**
	 * values must hold at least one entry, and two for between, which takes its two formulas from
	 * values[0] and values[1]; a null or shorter array throws. The four comparison types share
	 * eRuleType 3 and differ only in nOperatorType, while contain-text uses its own rule type.
	 */
	private EV.SHEET_EDIT_C_F setHighlightRules(String type, String[] values) {
		EV.SHEET_EDIT_C_F sheetEditCF = setSelectedCellRange();
		
		if(sheetEditCF == null){
			return null;
		}
		
		sheetEditCF.containFormatOptionProperty.nBorderColor = BORDER_COLOR;
		sheetEditCF.containFormatOptionProperty.nFillColor = FILL_COLOR;
		sheetEditCF.containFormatOptionProperty.nTextColor = TEXT_COLOR;
		
		switch(type) {
			case "greater-than": {
				sheetEditCF.eRuleType = 3;
				sheetEditCF.containFormatOptionProperty.nOperatorType = 262;
				sheetEditCF.containFormatOptionProperty.szCFRuleFormula1 = values[0];
				break;
			}
			
			case "less-than": {
				sheetEditCF.eRuleType = 3;
				sheetEditCF.containFormatOptionProperty.nOperatorType = 264;
				sheetEditCF.containFormatOptionProperty.szCFRuleFormula1 = values[0];
				break;
			}
			
			case "equal-to": {
				sheetEditCF.eRuleType = 3;
				sheetEditCF.containFormatOptionProperty.nOperatorType = 261;
				sheetEditCF.containFormatOptionProperty.szCFRuleFormula1 = values[0];
				break;
			}
			
			case "between": {
				sheetEditCF.eRuleType = 3;
				sheetEditCF.containFormatOptionProperty.nOperatorType = 258;
				sheetEditCF.containFormatOptionProperty.szCFRuleFormula1 = values[0];
				sheetEditCF.containFormatOptionProperty.szCFRuleFormula2 = values[1];
				break;
			}
			
			case "contain-text": {
				sheetEditCF.eRuleType = 7;
				sheetEditCF.containFormatOptionProperty.nOperatorType = 259;
				sheetEditCF.containFormatOptionProperty.szCFRuleFormula1 = values[0];
				break;
			}	
		}
		
		return sheetEditCF;
	}
	
	/**
	 * Sets the date rule type, then translates the hyphenated sub-type into the period name stored
	 * in szCFRuleTimePeriod; for example seven-days becomes last7Days and this-week becomes
	 * thisWeek. A sub-type matching no case leaves szCFRuleTimePeriod unset by this method, and a
	 * null sub-type throws NullPointerException at the switch.
	 */
	private EV.SHEET_EDIT_C_F setDateOccurring(String subType) {
		EV.SHEET_EDIT_C_F sheetEditCF = setSelectedCellRange();
		
		if(sheetEditCF == null){
			return null;
		}
		
		sheetEditCF.eRuleType = 16;
		
		sheetEditCF.containFormatOptionProperty.nBorderColor = BORDER_COLOR;
		sheetEditCF.containFormatOptionProperty.nFillColor = FILL_COLOR;
		sheetEditCF.containFormatOptionProperty.nTextColor = TEXT_COLOR;
		
		switch(subType){
			case "yesterday": {
				sheetEditCF.containFormatOptionProperty.szCFRuleTimePeriod = "yesterday";
				break;
			}
			case "today": {
				sheetEditCF.containFormatOptionProperty.szCFRuleTimePeriod = "today";
				break;
			}
			case "tomorrow": {
				sheetEditCF.containFormatOptionProperty.szCFRuleTimePeriod = "tomorrow";
				break;
			}
			case "seven-days": {
				sheetEditCF.containFormatOptionProperty.szCFRuleTimePeriod = "last7Days";
				break;
			}
			case "last-week": {
				sheetEditCF.containFormatOptionProperty.szCFRuleTimePeriod = "lastWeek";
				break;
			}
			case "this-week": {
				sheetEditCF.containFormatOptionProperty.szCFRuleTimePeriod = "thisWeek";
				break;
			}
			case "next-week": {
				sheetEditCF.containFormatOptionProperty.szCFRuleTimePeriod = "nextWeek";
				break;
			}
			case "last-month": {
				sheetEditCF.containFormatOptionProperty.szCFRuleTimePeriod = "lastMonth";
				break;
			}
			case "this-month": {
				sheetEditCF.containFormatOptionProperty.szCFRuleTimePeriod = "thisMonth";
				break;
			}
			case "next-month": {
				sheetEditCF.containFormatOptionProperty.szCFRuleTimePeriod = "nextMonth";
				break;
			}
		}
		
		return sheetEditCF;
	}
	
	/**
	 * duplicate and unique differ only in eRuleType, and their colors go into dupUniqueProperty
	 * rather than containFormatOptionProperty. Any other non-null sub-type leaves eRuleType unset
	 * here, and the rule is still returned.
	 */
	private EV.SHEET_EDIT_C_F setDuplicateValue(String subType) {
		EV.SHEET_EDIT_C_F sheetEditCF = setSelectedCellRange();
		
		if(sheetEditCF == null){
			return null;
		}
		
		sheetEditCF.dupUniqueProperty.nBorderColor = BORDER_COLOR;
		sheetEditCF.dupUniqueProperty.nFillColor = FILL_COLOR;
		sheetEditCF.dupUniqueProperty.nTextColor = TEXT_COLOR;
		
		switch(subType){
			case "duplicate": {
				sheetEditCF.eRuleType = 9;
				break;
			}
			
			case "unique": {
				sheetEditCF.eRuleType = 18;
				break;
			}
		}
		
		return sheetEditCF;
	}
	
	/**
	 * Shared first step of every builder. It returns null when no rule object or cell info is
	 * available, which each caller passes on and fire turns into unhandled; otherwise it copies
	 * all eight coordinates of the current selection into the rule's target range.
	 */
	private EV.SHEET_EDIT_C_F setSelectedCellRange() {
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
		
		return sheetEditCF;
	}
}
