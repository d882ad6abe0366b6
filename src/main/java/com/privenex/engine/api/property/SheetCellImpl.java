/*
 * Adapts spreadsheet cell commands to the engine object mEvInterface, which is inherited rather
 * than declared here. Setters fetch a format struct from mEvInterface.EV(), fill only the fields
 * their format needs, set bUndo to 1 and hand it to ISheetFormat. Many lookup methods translate
 * between API enums and the engine's integer codes in both directions, and return -1 or null when
 * nothing matches. getSheetFormatInfo and getSheetCellInfo query the engine on every call but
 * write into one reused instance each, so callers share the object they get back. Row, column and
 * cell edits are thin wrappers whose first engine argument chooses the direction or axis.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.evengine.EV;

public class SheetCellImpl extends SheetCellAPI {
	
	/**
	 * Reused by getSheetFormatInfo and returned as-is by currentSheetFormatInfo, so every caller
	 * holds the same instance and sees it change on the next refresh.
	 */
	private SheetFormatInfo mSheetFormat = new SheetFormatInfo();
	/**
	 * Overwritten field by field on every getSheetCellInfo call, so a reference kept from an
	 * earlier call shows the newest engine state, not a snapshot.
	 */
	private SheetCellInfo mSheetCellInfo = new SheetCellInfo();
	
	private CellRange getRange( EV.RANGE tRange ){
		// A new CellRange is built on every call, so ranges from different queries are separate
		// objects even though the info holders around them are reused.
		CellRange cRange = new CellRange();
		cRange.nRow1	= tRange.nRow1;
		cRange.nCol1	= tRange.nCol1;
		cRange.nRow2	= tRange.nRow2;
		cRange.nCol2	= tRange.nCol2;
		cRange.nLeft	= tRange.nLeft;
		cRange.nTop		= tRange.nTop;
		cRange.nRight	= tRange.nRight;
		cRange.nBottom	= tRange.nBottom;
		return cRange;
	}
	private SheetFormulaErrInfo getSheetFormulaErrInfo(EV.SHEET_FORMULA_ERR_INFO info) {
		// Builds a new holder on each call, with the indicator position converted through getRange
		// like every other range in this class.
		SheetFormulaErrInfo sInfo = new SheetFormulaErrInfo();
		
		sInfo.nErrorType = info.nErrorType;
		sInfo.tIndicatorPos = getRange(info.tIndicatorPos);
		
		return sInfo;
	}
	// ISheetSetRowColSize(row = 0 / column = 1, size, auto fit = 1)
	@Override
	public void autoFitColumn() {
		// Size is 0 here because the auto-fit flag tells the engine to pick the size itself.
		mEvInterface.ISheetSetRowColSize(1, 0, 1);
	}
	@Override
	public void autoFitRow() {
		mEvInterface.ISheetSetRowColSize(0, 0, 1);
	}
	@Override
	public SheetFormatInfo currentSheetFormatInfo() {
		// The field is initialized at declaration and never reassigned here, so this returns the
		// values last copied by getSheetFormatInfo, or a freshly constructed SheetFormatInfo if
		// none were copied yet, without querying the engine.
		return mSheetFormat == null ? getSheetFormatInfo() : mSheetFormat;
	}
	@Override
	public void deleteCell(int nCell) {

		// -1 marks an unaccepted value. Only 0 to 3 reach the engine, for example nCell 2 calls
		// ISheetInsertCell(0, 2), while nCell 7 does nothing and reports nothing.
		int nDeleteCell = -1;
		switch (nCell) {
			case 0:
				nDeleteCell = 0;
				break;
			case 1:
				nDeleteCell = 1;
				break;
			case 2:
				nDeleteCell = 2;
				break;
			case 3:
				nDeleteCell = 3;
				break;
			default:
				break;
		}
		
		if(nDeleteCell != -1) {
			// The insert call with first argument 0 performs the delete. insertCell passes 1 to
			// the same method.
			mEvInterface.ISheetInsertCell(0, nDeleteCell);
		}
	}
	@Override
	public void deleteColumn() {
		// Deletion reuses the insert call with first argument 0 and a fixed count of 1, so exactly
		// one column is removed per call. insertColumns passes 1 and a caller-chosen count.
		mEvInterface.ISheetInsertColumns(0, 1, 0);
	}
	@Override
	public void deleteRow() {
		mEvInterface.ISheetInsertRows(0, 1, 0);
	}
	
	@Override
	public int getCellFormatValue(SheetCellFormatType enFormatType) {
		// Gives each format type its engine code 0 to 12, the reverse of getSheetCellFormatType.
		// The setters below use it so they never hard-code codes, for example ACCOUNTING yields 3.
		// Any constant without a case returns -1.
		int nIdx = -1;
		
		switch (enFormatType) {
			case SHEET_FORMAT_GENERAL:		nIdx = 0;		break;
			case SHEET_FORMAT_NUMBER:		nIdx = 1;		break;
			case SHEET_FORMAT_CURRENCY:		nIdx = 2;		break;
			case SHEET_FORMAT_ACCOUNTING:	nIdx = 3;		break;
			case SHEET_FORMAT_DATE:			nIdx = 4;		break;
			case SHEET_FORMAT_TIME:			nIdx = 5;		break;
			case SHEET_FORMAT_PERCENTAGE:	nIdx = 6;		break;
			case SHEET_FORMAT_FRACTION:		nIdx = 7;		break;
			case SHEET_FORMAT_SCIENTIFIC:	nIdx = 8;		break;
			case SHEET_FORMAT_TEXT:			nIdx = 9;		break;
			case SHEET_FORMAT_ETC:			nIdx = 10;		break;
			case SHEET_FORMAT_USERCUSTOM:	nIdx = 11;		break;
			case SHEET_FORMAT_MAX:			nIdx = 12;		break;
			default:		
				break;
		}
		
		return nIdx;
	}
	@Override
	public int getCellType() {
		return mEvInterface.IGetCellType();
	}
	@Override
	public int getDateFormatTermValue(SheetDateFormatTermType type) {
		// BC maps to 0 and AC to 1, and both date and time setters always store the BC value.
		int n = -1;
		
		switch (type) {
		case SHEET_DATE_TERM_BC:
			n = 0;
			break;

		case SHEET_DATE_TERM_AC:
			n = 1;
			break;
			
		default:
			break;
		}
		return n;
	}
	@Override
	public int getDateFormatValue(SheetDateFormatType type) {
		// Only four constants are mapped, each to its suffix minus one, for example SHEET_DATE_12
		// gives 11. setCellDateFormat uses SHEET_DATE_1 and SHEET_DATE_22 as the accepted bounds 0
		// and 21. Every other constant returns -1.
		int nIdx = -1;
		
		switch (type) {
			case SHEET_DATE_1:	nIdx = 0;	break;
			case SHEET_DATE_12:	nIdx = 11;	break;
			case SHEET_DATE_13:	nIdx = 12;	break;
			case SHEET_DATE_22:	nIdx = 21;	break;
	
			default: break;
		}
		
		return nIdx;
	}
	@Override
	public int getLocaleValue(LocaleType type) {
		// Gives the engine language ids used by the date, time and fraction setters. The US
		// English id 34 is the fallback whenever a requested language is not accepted.
		int nIdx = -1;
		
		switch (type) {
			case LOCALE_KOREAN:			nIdx = 1;	break;
			case LOCALE_US_ENGLISH:		nIdx = 34;	break;
			case LOCALE_RUSSIAN:		nIdx = 25;	break;
			case LOCALE_S_CHINESE:		nIdx = 28;	break;
	
			default: break;
		}
		
		return nIdx;
	}
	@Override
	public SheetCellFormatType getSheetCellFormatType(int nFormat) {
		// Reverse of getCellFormatValue. For example 4 yields SHEET_FORMAT_DATE, and any code
		// outside 0 to 12 yields null, so callers must check before using the result.
		SheetCellFormatType tFormat = null;
		
		switch (nFormat) {
			case 0:
				tFormat = SheetCellFormatType.SHEET_FORMAT_GENERAL;
				break;
			case 1:
				tFormat = SheetCellFormatType.SHEET_FORMAT_NUMBER;
				break;
			case 2:
				tFormat = SheetCellFormatType.SHEET_FORMAT_CURRENCY;
				break;
			case 3:
				tFormat = SheetCellFormatType.SHEET_FORMAT_ACCOUNTING;
				break;
			case 4:
				tFormat = SheetCellFormatType.SHEET_FORMAT_DATE;
				break;
			case 5:
				tFormat = SheetCellFormatType.SHEET_FORMAT_TIME;
				break;
			case 6:
				tFormat = SheetCellFormatType.SHEET_FORMAT_PERCENTAGE;
				break;
			case 7:
				tFormat = SheetCellFormatType.SHEET_FORMAT_FRACTION;
				break;
			case 8:
				tFormat = SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC;
				break;
			case 9:
				tFormat = SheetCellFormatType.SHEET_FORMAT_TEXT;
				break;
			case 10:
				tFormat = SheetCellFormatType.SHEET_FORMAT_ETC;
				break;
			case 11:
				tFormat = SheetCellFormatType.SHEET_FORMAT_USERCUSTOM;
				break;
			case 12:
				tFormat = SheetCellFormatType.SHEET_FORMAT_MAX;
				break;

			default:
				break;
		}
		return tFormat;
	}
	@Override
	public SheetCellInfo getSheetCellInfo() {
		
		// A fresh engine query on every call, whose fields are then copied into the shared
		// mSheetCellInfo.
		EV.SHEET_CELL_INFO info = mEvInterface.IGetCellInfo();
		
		mSheetCellInfo.tRowHeader		= getRange(info.tRowHeader);
		mSheetCellInfo.tColumnHeader	= getRange(info.tColumnHeader);
		mSheetCellInfo.wRowHeight		= info.wRowHeight;
		mSheetCellInfo.wColWidth		= info.wColWidth;
		mSheetCellInfo.bProtectedRange	= info.bProtectedRange;
		mSheetCellInfo.tActiveRange		= getRange(info.tActiveRange);
		mSheetCellInfo.tSelectedRange	= getRange(info.tSelectedRange);
		mSheetCellInfo.tEditTextRange	= getRange(info.tEditTextRange);
		// The formula error info is wrapped through getSheetFormulaErrInfo, so its indicator range
		// is a new CellRange like the others.
		mSheetCellInfo.oFormulaErrInfo	= getSheetFormulaErrInfo(info.oFormulaErrInfo);
		
		return mSheetCellInfo;
	}
	@Override
	public SheetCellStylePreset getSheetCellStylePreset() {
		EV.SHEET_CELL_STYLE pStyle;
		// The struct is obtained from EV() and passed to IGetCellStyleInfo before nBuiltinId is
		// read, so the id reflects the current cell's style.
		pStyle = mEvInterface.EV().getSheetCellStyle();
		mEvInterface.IGetCellStyleInfo(pStyle);
		
		SheetCellStylePreset tPreset = null;
		
		// Ids without a case, such as 1, 2 and 12 to 14, return null. Within each color group the
		// cases are listed 100, 40, 60, 20, but the ids run 20 first, for example blue: 29 is 100,
		// 30 is 20, 31 is 40, 32 is 60.
		switch (pStyle.nBuiltinId) {
			case 0:		tPreset = SheetCellStylePreset.CELL_STYLE_STANDARD;						break;
			case 4:		tPreset = SheetCellStylePreset.CELL_STYLE_CURRENCY;						break;
			case 7:		tPreset = SheetCellStylePreset.CELL_STYLE_CURRENCY_0;					break;
			case 3:		tPreset = SheetCellStylePreset.CELL_STYLE_COMMA;						break;
			case 6:		tPreset = SheetCellStylePreset.CELL_STYLE_COMMA_0;						break;
			case 5:		tPreset = SheetCellStylePreset.CELL_STYLE_PERCENT;						break;
			case 9:		tPreset = SheetCellStylePreset.CELL_STYLE_HYPERLINK;					break;
			case 8:		tPreset = SheetCellStylePreset.CELL_STYLE_FOLLOWRED_HYPERLINK;			break;
			case 10:	tPreset = SheetCellStylePreset.CELL_STYLE_MEMO;							break;
			case 11:	tPreset = SheetCellStylePreset.CELL_STYLE_WARNNING;						break;
			case 15:	tPreset = SheetCellStylePreset.CELL_STYLE_TITLE;						break;
			case 16:	tPreset = SheetCellStylePreset.CELL_STYLE_TITLE1;						break;
			case 17:	tPreset = SheetCellStylePreset.CELL_STYLE_TITLE2;						break;
			case 18:	tPreset = SheetCellStylePreset.CELL_STYLE_TITLE3;						break;
			case 19:	tPreset = SheetCellStylePreset.CELL_STYLE_TITLE4;						break;
			case 20:	tPreset = SheetCellStylePreset.CELL_STYLE_INPUT;						break;
			case 21:	tPreset = SheetCellStylePreset.CELL_STYLE_OUTPUT;						break;
			case 22:	tPreset = SheetCellStylePreset.CELL_STYLE_CALC;							break;
			case 23:	tPreset = SheetCellStylePreset.CELL_STYLE_CELL_CONFIRM;					break;
			case 24:	tPreset = SheetCellStylePreset.CELL_STYLE_LINKED_CELL;					break;
			case 25:	tPreset = SheetCellStylePreset.CELL_STYLE_SUMMARY;						break;
			case 26:	tPreset = SheetCellStylePreset.CELL_STYLE_GOOD;							break;
			case 27:	tPreset = SheetCellStylePreset.CELL_STYLE_BAD;							break;
			case 28:	tPreset = SheetCellStylePreset.CELL_STYLE_NORMAL;						break;
			case 29:	tPreset = SheetCellStylePreset.CELL_STYLE_BLUE_EMPHA_100;				break;
			case 31:	tPreset = SheetCellStylePreset.CELL_STYLE_BLUE_EMPHA_40;				break;
			case 32:	tPreset = SheetCellStylePreset.CELL_STYLE_BLUE_EMPHA_60;				break;
			case 30:	tPreset = SheetCellStylePreset.CELL_STYLE_BLUE_EMPHA_20;				break;
			case 33:	tPreset = SheetCellStylePreset.CELL_STYLE_RED_EMPHA_100;				break;
			case 35:	tPreset = SheetCellStylePreset.CELL_STYLE_RED_EMPHA_40;					break;
			case 36:	tPreset = SheetCellStylePreset.CELL_STYLE_RED_EMPHA_60;					break;
			case 34:	tPreset = SheetCellStylePreset.CELL_STYLE_RED_EMPHA_20;					break;
			case 37:	tPreset = SheetCellStylePreset.CELL_STYLE_PURPLE_EMPHA_100;				break;
			case 39:	tPreset = SheetCellStylePreset.CELL_STYLE_PURPLE_EMPHA_40;				break;
			case 40:	tPreset = SheetCellStylePreset.CELL_STYLE_PURPLE_EMPHA_60;				break;
			case 38:	tPreset = SheetCellStylePreset.CELL_STYLE_PURPLE_EMPHA_20;				break;
			case 41:	tPreset = SheetCellStylePreset.CELL_STYLE_ORANGE_EMPHA_100;				break;
			case 43:	tPreset = SheetCellStylePreset.CELL_STYLE_ORANGE_EMPHA_40;				break;
			case 44:	tPreset = SheetCellStylePreset.CELL_STYLE_ORANGE_EMPHA_60;				break;
			case 42:	tPreset = SheetCellStylePreset.CELL_STYLE_ORANGE_EMPHA_20;				break;
			case 45:	tPreset = SheetCellStylePreset.CELL_STYLE_SKY_EMPHA_100;				break;
			case 47:	tPreset = SheetCellStylePreset.CELL_STYLE_SKY_EMPHA_40;					break;
			case 48:	tPreset = SheetCellStylePreset.CELL_STYLE_SKY_EMPHA_60;					break;
			case 46:	tPreset = SheetCellStylePreset.CELL_STYLE_SKY_EMPHA_20;					break;
			case 49:	tPreset = SheetCellStylePreset.CELL_STYLE_GREEN_EMPHA_100;				break;
			case 51:	tPreset = SheetCellStylePreset.CELL_STYLE_GREEN_EMPHA_40;				break;
			case 52:	tPreset = SheetCellStylePreset.CELL_STYLE_GREEN_EMPHA_60;				break;
			case 50:	tPreset = SheetCellStylePreset.CELL_STYLE_GREEN_EMPHA_20;				break;
			case 53:	tPreset = SheetCellStylePreset.CELL_STYLE_INFO_TEXT;					break;
	
			default:  break;
		}
		
		return tPreset;
	}
	
	@Override
	public int getSheetDateFormatCodeCount(int nLocale, int nType) {
		// Forwards the locale and type unchanged, and the count is expected to match the length of
		// getSheetDateFormatCodeList for the same arguments.
		return mEvInterface.IGetSheetDateFormatCodeCount(nLocale, nType);
	}
	@Override
	public String[] getSheetDateFormatCodeList(int nLocale, int nType) {
		return mEvInterface.IGetSheetDateFormatCodeList(nLocale, nType);
	}
	@Override
	public SheetDateFormatType getSheetDateFormatType(int nIndex) {
		SheetDateFormatType tType = null;
		// Index n maps to SHEET_DATE_(n+1), for example 11 gives SHEET_DATE_12. 22 gives
		// SHEET_DATE_MAX, and anything else gives null.
		switch (nIndex) {
			case 0:		tType = SheetDateFormatType.SHEET_DATE_1;		break;
			case 1:		tType = SheetDateFormatType.SHEET_DATE_2;		break;
			case 2:		tType = SheetDateFormatType.SHEET_DATE_3;		break;
			case 3:		tType = SheetDateFormatType.SHEET_DATE_4;		break;
			case 4:		tType = SheetDateFormatType.SHEET_DATE_5;		break;
			case 5:		tType = SheetDateFormatType.SHEET_DATE_6;		break;
			case 6:		tType = SheetDateFormatType.SHEET_DATE_7;		break;
			case 7:		tType = SheetDateFormatType.SHEET_DATE_8;		break;
			case 8:		tType = SheetDateFormatType.SHEET_DATE_9;		break;
			case 9:		tType = SheetDateFormatType.SHEET_DATE_10;		break;
			case 10:	tType = SheetDateFormatType.SHEET_DATE_11;		break;
			case 11:	tType = SheetDateFormatType.SHEET_DATE_12;		break;
			case 12:	tType = SheetDateFormatType.SHEET_DATE_13;		break;
			case 13:	tType = SheetDateFormatType.SHEET_DATE_14;		break;
			case 14:	tType = SheetDateFormatType.SHEET_DATE_15;		break;
			case 15:	tType = SheetDateFormatType.SHEET_DATE_16;		break;
			case 16:	tType = SheetDateFormatType.SHEET_DATE_17;		break;
			case 17:	tType = SheetDateFormatType.SHEET_DATE_18;		break;
			case 18:	tType = SheetDateFormatType.SHEET_DATE_19;		break;
			case 19:	tType = SheetDateFormatType.SHEET_DATE_20;		break;
			case 20:	tType = SheetDateFormatType.SHEET_DATE_21;		break;
			case 21:	tType = SheetDateFormatType.SHEET_DATE_22;		break;
			case 22:	tType = SheetDateFormatType.SHEET_DATE_MAX;	break;
	
			default: break;
		}
		return tType;
	}
	@Override
	public SheetFormatInfo getSheetFormatInfo() {
		// Queried fresh on every call, then copied field by field into the shared mSheetFormat
		// that currentSheetFormatInfo returns.
		EV.SHEET_FORMAT_INFO info = mEvInterface.IGetFormatInfo();
		
		mSheetFormat.nFormat				= info.wFormat;
		mSheetFormat.nDecimalPlaces		= info.wDecimalPlaces;
		// The engine's bSeparate flag lands in the API's nSeparate field.
		mSheetFormat.nSeparate 			= info.bSeparate;
		mSheetFormat.nCurrency 			= info.wCurrency;
		mSheetFormat.nNegative 			= info.wNegative;
		mSheetFormat.nAccounting 			= info.wAccounting;
		mSheetFormat.nDate 				= info.wDate;
		mSheetFormat.nTime 				= info.wTime;
		mSheetFormat.nFraction 			= info.wFraction;
		mSheetFormat.nEtc 					= info.wEtc;
		mSheetFormat.nLanguage 			= info.wLanguage;
		mSheetFormat.nUserCustom 			= info.wUserCustom;
		mSheetFormat.nDateTerm 			= info.wDateTerm; 
		mSheetFormat.szFormatCode 			= info.szFormatCode;
		mSheetFormat.szFontName 			= info.szFontName;
		mSheetFormat.dwCellType 			= info.dwCellType;
		mSheetFormat.bItalic 				= info.bItalic;
		mSheetFormat.wHorizontalAlignment 	= info.wHorizontalAlignment;
		mSheetFormat.wVerticalAlignment 	= info.wVerticalAlignment;
		// wAccounting and wFormat are each copied twice, into both the n- and w-prefixed fields,
		// so either name reads the same value.
		mSheetFormat.wAccounting 			= info.wAccounting;
		mSheetFormat.wFormat 				= info.wFormat;
		mSheetFormat.bBold 				= info.bBold;
		mSheetFormat.bUnderLine 			= info.bUnderLine;
		mSheetFormat.bDoubleUnderLine 		= info.bDoubleUnderLine;
		mSheetFormat.bStrikeout 			= info.bStrikeout;
		mSheetFormat.bSuperScript 			= info.bSuperScript;
		mSheetFormat.bSubScript 			= info.bSubScript;
		mSheetFormat.dwFontColor 			= info.dwFontColor;
		mSheetFormat.dwFillColor 			= info.dwFillColor;
		mSheetFormat.nFontSize 			= info.nFontSize;
		mSheetFormat.bWrap 				= info.bWrap;
		mSheetFormat.dwFontMask 			= info.dwFontMask;
		// Set to 1 here rather than copied from the engine, matching the bUndo value every setter
		// in this class sends.
		mSheetFormat.bUndo 				= 1;
		mSheetFormat.bProtectionLocked 	= info.bProtectionLocked;
		
		return mSheetFormat;
	}
	@Override
	public SheetFractionType getSheetFractionType(int nIndex) {
		SheetFractionType tType = null;
		// Indexes 0 to 8 are the only values setCellFractionFormat stores as nFraction. Any other
		// index gives null.
		switch (nIndex) {
			case 0:		tType = SheetFractionType.SHEET_FRACTION_UPTO_1_DIGIT;	break;
			case 1:		tType = SheetFractionType.SHEET_FRACTION_UPTO_2_DIGIT;	break;
			case 2:		tType = SheetFractionType.SHEET_FRACTION_UPTO_3_DIGIT;	break;
			case 3:		tType = SheetFractionType.SHEET_FRACTION_BY_2;			break;
			case 4:		tType = SheetFractionType.SHEET_FRACTION_BY_4;			break;
			case 5:		tType = SheetFractionType.SHEET_FRACTION_BY_8;			break;
			case 6:		tType = SheetFractionType.SHEET_FRACTION_BY_16;			break;
			case 7:		tType = SheetFractionType.SHEET_FRACTION_BY_10;			break;
			case 8:		tType = SheetFractionType.SHEET_FRACTION_BY_100;		break;
	
			default: break;
		}
		return tType;
	}
	@Override
	public int getSheetTimeFormatCodeCount(int nLocale) {
		// Takes only a locale, unlike the date variant, which also takes a type.
		return mEvInterface.IGetSheetTimeFormatCodeCount(nLocale);
	}
	@Override
	public String[] getSheetTimeFormatCodeList(int nLocale) {
		return mEvInterface.IGetSheetTimeFormatCodeList(nLocale);
	}
	@Override
	public SheetTimeFormatType getSheetTimeFormatType(int nIndex) {
		SheetTimeFormatType tType = null;
		
		// Covers indexes 0 to 6 only. getTimeFormatValue also yields 8 and 12 for SHEET_TIME_9 and
		// SHEET_TIME_13, and neither of those has a reverse mapping here.
		switch (nIndex) {
			case 0:		tType = SheetTimeFormatType.SHEET_TIME_1;		break;
			case 1:		tType = SheetTimeFormatType.SHEET_TIME_2;		break;
			case 2:		tType = SheetTimeFormatType.SHEET_TIME_3;		break;
			case 3:		tType = SheetTimeFormatType.SHEET_TIME_4;		break;
			case 4:		tType = SheetTimeFormatType.SHEET_TIME_5;		break;
			case 5:		tType = SheetTimeFormatType.SHEET_TIME_6;		break;
			case 6:		tType = SheetTimeFormatType.SHEET_TIME_7;		break;
	
			default: break;
		}
		return tType;
	}
	@Override
	public int getTimeFormatValue(SheetTimeFormatType type) {
		// Each mapped constant gives its suffix minus one. setCellTimeFormat uses SHEET_TIME_1 as
		// the lower bound and SHEET_TIME_9 or SHEET_TIME_13 as the upper bound. Unlisted constants
		// return -1.
		int n = -1;
		
		switch (type) {
		case SHEET_TIME_1:
			n = 0;
			break;
		case SHEET_TIME_2:
			n = 1;
			break;
		case SHEET_TIME_3:
			n = 2;
			break;
		case SHEET_TIME_4:
			n = 3;
			break;
		case SHEET_TIME_5:
			n = 4;
			break;
		case SHEET_TIME_6:
			n = 5;
			break;
		case SHEET_TIME_7:
			n = 6;
			break;
			
		case SHEET_TIME_9:
			n = 8;
			break;
			
		case SHEET_TIME_13:
			n = 12;
			break;
			
		default:
			break;
		}
		return n;
	}
	// ISheetShowHideRowCol(row = 0 / column = 1, hide = 0 / show = 1, 0)
	@Override
	public void hideColumn() {
		mEvInterface.ISheetShowHideRowCol(1, 0, 0);
	}
	@Override
	public void hideRow() {
		mEvInterface.ISheetShowHideRowCol(0, 0, 0);
	}
	@Override
	public void insertCell(int nCellType) {
		// The first argument 1 selects insertion. nCellType is forwarded unchecked, unlike
		// deleteCell, which only passes 0 to 3.
		mEvInterface.ISheetInsertCell(1, nCellType);
	}
	@Override
	public void insertColumns(int nInsertColumns) {
		// Third argument is 0 here, as in deleteColumn. The count comes straight from the caller.
		mEvInterface.ISheetInsertColumns(1, nInsertColumns, 0);
	}
	@Override
	public void insertRows(int nInsertRows) {
		mEvInterface.ISheetInsertRows(1, nInsertRows, 0);
	}
	@Override
	public boolean isPossibleToDeleteRow() {
		// Answers from the engine, and deleteRow does not consult it, so callers check first when
		// needed.
		return mEvInterface.IIsPossibleToDeleteRow();
	}
	@Override
	public void mergeSplitCells() {
		mEvInterface.ISheetMerge();
	}
	@Override
	public void setCellAccountFormat(int nDecimalPlaces, int nAccountCurrencyUnit) {
		// Only the fields set below are changed; all other fields keep whatever the struct
		// obtained from EV() already holds.
		EV.SHEET_FORMAT format = mEvInterface.EV().getSheetFormat();
		format.nFormat		= this.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_ACCOUNTING);
		format.nDecimalPlaces	= nDecimalPlaces;
		format.nAccounting		= nAccountCurrencyUnit;
		// Every setter marks the change with bUndo 1 before calling ISheetFormat, the same value
		// getSheetFormatInfo reports.
		format.bUndo			= 1;
		mEvInterface.ISheetFormat(format);
	}
	@Override
	public void setCellCurrencyFormat(int nDecimalPlaces, int nCurrencyUnit, int nNegativeOption) {
		// Currency unit and negative-number option are forwarded unchecked. Only nFormat comes
		// from getCellFormatValue, giving 2.
		EV.SHEET_FORMAT format = mEvInterface.EV().getSheetFormat();
		format.nFormat			= this.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_CURRENCY);
		format.nDecimalPlaces	= nDecimalPlaces;
		format.nCurrency		= nCurrencyUnit;
		format.nNegative		= nNegativeOption;
		format.bUndo			= 1;
		mEvInterface.ISheetFormat(format);
	}
	@Override
	public void setCellDateFormat(int nDateFormat, int nLangId) {
		EV.SHEET_FORMAT format = mEvInterface.EV().getSheetFormat();
		
		format.nFormat	= this.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_DATE);
		// Unaccepted ids fall back to 34. For example nLangId 5 is not in the accepted list and
		// becomes 34, while nLangId 28 is kept.
		if(checkSupportEngineLocale(nLangId)) {
			format.nLanguage	= nLangId;
		} else {
			format.nLanguage	= this.getLocaleValue(SheetCellAPI.LocaleType.LOCALE_US_ENGLISH);
		}
		
		// Only codes 0 to 21 are stored. For example 25 leaves nDate as the struct already had it,
		// while the format type still switches to date.
		if(nDateFormat >= getDateFormatValue(SheetDateFormatType.SHEET_DATE_1)
				&& nDateFormat <= getDateFormatValue(SheetDateFormatType.SHEET_DATE_22)) {
			format.nDate	= nDateFormat;
		}
		// Always BC (0), whatever the caller wants.
		format.nDateTerm 	= this.getDateFormatTermValue(SheetDateFormatTermType.SHEET_DATE_TERM_BC);
		format.bUndo		= 1;
		mEvInterface.ISheetFormat(format);
	}
	
	// Language ids the engine accepts for date formats as they are
	private boolean checkSupportEngineLocale(int nLangId) {
		// Ten ids pass unchanged. The fallback id 34 is not among them, so passing 34 takes the
		// fallback branch and still ends up as 34.
		if((nLangId == 0)
				|| (nLangId == 1)
				|| (nLangId == 6)
				|| (nLangId == 22)
				|| (nLangId == 28)
				|| (nLangId == 44)
				|| (nLangId == 8)
				|| (nLangId == 9)
				|| (nLangId == 25)
				|| (nLangId == 26)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void setCellFractionFormat(int nFractionIndex, int nLangId) {
		EV.SHEET_FORMAT format = mEvInterface.EV().getSheetFormat();
		format.nFormat = this.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_FRACTION);
		
		// Only id 1, the same value getLocaleValue gives for Korean, keeps Korean. Every other id,
		// including ones setCellDateFormat would accept, becomes 34.
		if (nLangId == 1) {
			format.nLanguage = this.getLocaleValue(LocaleType.LOCALE_KOREAN);
		} else {
			format.nLanguage = this.getLocaleValue(LocaleType.LOCALE_US_ENGLISH);
		}
		
		SheetFractionType nType = getSheetFractionType(nFractionIndex);
		// The nine cases cover every value getSheetFractionType produces, so for indexes 0 to 8
		// the index itself is stored as nFraction, not a mapped value.
		switch (nType) {
			case SHEET_FRACTION_UPTO_1_DIGIT:
			case SHEET_FRACTION_UPTO_2_DIGIT:
			case SHEET_FRACTION_UPTO_3_DIGIT:
			case SHEET_FRACTION_BY_2:
			case SHEET_FRACTION_BY_4:
			case SHEET_FRACTION_BY_8:
			case SHEET_FRACTION_BY_16:
			case SHEET_FRACTION_BY_10:
			case SHEET_FRACTION_BY_100:
				format.nFraction = nFractionIndex;
				break;
			default: break;
		}
		
		format.bUndo = 1;
		mEvInterface.ISheetFormat(format);
		
	}
	@Override
	public void setCellGenernalTextFormat(int nFormatType) {
		EV.SHEET_FORMAT format = mEvInterface.EV().getSheetFormat();
		// The raw code is stored without mapping, so callers pass an engine code such as
		// getCellFormatValue's 0 for general or 9 for text.
		format.nFormat	= nFormatType;
		format.bUndo	= 1;
		mEvInterface.ISheetFormat(format);
	}
	@Override
	public void setCellNumberFormat(int nDecimalPlaces, int nUnitSeperatorUse, int nNegativeOption) {
		EV.SHEET_FORMAT format = mEvInterface.EV().getSheetFormat();
		format.nFormat			= this.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_NUMBER);
		format.nDecimalPlaces	= nDecimalPlaces;
		// The separator choice goes into the engine's bSeparate flag, which getSheetFormatInfo
		// reads back as nSeparate.
		format.bSeparate			= nUnitSeperatorUse;
		format.nNegative			= nNegativeOption;
		format.bUndo			= 1;
		mEvInterface.ISheetFormat(format);
		
	}
	@Override
	public void setCellPercentFormat(int nDecimalPlaces) {
		EV.SHEET_FORMAT format = mEvInterface.EV().getSheetFormat();
		// Only the decimal places are set besides the type code 6.
		format.nFormat			= this.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_PERCENTAGE);
		format.nDecimalPlaces	= nDecimalPlaces;
		format.bUndo			= 1;
		mEvInterface.ISheetFormat(format);
		
	}
	@Override
	public void setCellScientificFormat(int nDecimalPlaces) {
		EV.SHEET_FORMAT format = mEvInterface.EV().getSheetFormat();
		// Same shape as setCellPercentFormat, with type code 8.
		format.nFormat			= this.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC);
		format.nDecimalPlaces	= nDecimalPlaces;
		format.bUndo			= 1;
		mEvInterface.ISheetFormat(format);
		
	}
	@Override
	public void setCellTimeFormat(int nTimeFormat, int nLangId) {
		EV.SHEET_FORMAT format = mEvInterface.EV().getSheetFormat();
		format.nFormat = this.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_TIME);
		
		// Same language rule as setCellFractionFormat: 1 keeps Korean, anything else becomes 34.
		if (nLangId == 1) {
			format.nLanguage = this.getLocaleValue(LocaleType.LOCALE_KOREAN);
		} else {
			format.nLanguage = this.getLocaleValue(LocaleType.LOCALE_US_ENGLISH);
		}
		
		// The accepted upper bound depends on the language: 12 for Korean and 8 otherwise. For
		// example nTimeFormat 10 is stored with nLangId 1 but ignored with nLangId 0, leaving
		// nTime unchanged.
		if(nTimeFormat >= getTimeFormatValue(SheetTimeFormatType.SHEET_TIME_1) 
				&& nTimeFormat <= (nLangId == 1 ?getTimeFormatValue(SheetTimeFormatType.SHEET_TIME_13)
						: getTimeFormatValue(SheetTimeFormatType.SHEET_TIME_9))) {
			format.nTime = nTimeFormat;
		}
		
		// A time format also resets nDateTerm to the BC value 0, as the date setter does.
		format.nDateTerm = this.getDateFormatTermValue(SheetDateFormatTermType.SHEET_DATE_TERM_BC);
		format.bUndo = 1;
		mEvInterface.ISheetFormat(format);
	}
	@Override
	public void setColumnSize(int nSize) {
		// Auto fit is 0 here, so the engine uses nSize as given.
		mEvInterface.ISheetSetRowColSize(1, nSize, 0);
	}
	@Override
	public void setRowSize(int nSize) {
		mEvInterface.ISheetSetRowColSize(0, nSize, 0);
	}
	@Override
	public void setSheetCellStyle(int nTag) {
		// nTag is forwarded unchanged. getSheetCellStylePreset reads the result back as
		// nBuiltinId.
		mEvInterface.ICellStyle(nTag);
	}
	@Override
	public void unhideColumn() {
		// Same call as hideColumn with the show flag set to 1.
		mEvInterface.ISheetShowHideRowCol(1, 1, 0);
	}
	@Override
	public void unhideRow() {
		mEvInterface.ISheetShowHideRowCol(0, 1, 0);
	}
	@Override
	public void viewSelectionArea() {
		mEvInterface.ISetViewMode(5);
	}

}
