/*
 * Maps spreadsheet API calls onto mEvInterface engine calls and converts engine structures into
 * API value objects. Each read follows the same steps: get an EV structure through
 * mEvInterface.EV(), have an I-prefixed call fill it, then copy selected fields into a new
 * CellRange, SheetInfo, SortingInfo or AutofilterContext. The sheet-info readers use the index
 * from getCurrentSheetIndex unless the caller passes one. setSort and getSortingInfo use the same
 * SORTING_INFO layout, one to write sort keys and one to read them.
 */
package com.privenex.engine.api.sheet;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;

public class SheetImpl extends SheetAPI
{
	/**
	 * Copies all eight fields of an engine range into a new CellRange: the row/column bounds
	 * nRow1..nCol2 and the nLeft/nTop/nRight/nBottom values. getAutofilterContext uses it once for
	 * each of its four ranges.
	 */
	private CellRange initCellRange(EV.RANGE evRange)
	{
		CellRange cellRange = new CellRange();
		cellRange.nRow1 = evRange.nRow1;
		cellRange.nCol1 = evRange.nCol1;
		cellRange.nRow2 = evRange.nRow2;
		cellRange.nCol2 = evRange.nCol2;
		cellRange.nLeft = evRange.nLeft;
		cellRange.nTop = evRange.nTop;
		cellRange.nRight = evRange.nRight;
		cellRange.nBottom = evRange.nBottom;
		
		return cellRange;
	}
	
	@Override
	public void drawFormulaRange(boolean bDrawFormulaRange, boolean bDrawFormulaRangeStatus)
	{
		mEvInterface.ISheetDrawFormulaRange( bDrawFormulaRange, bDrawFormulaRangeStatus );
	}

	@Override
	public AutofilterContext getAutofilterContext()
	{
		AutofilterContext result = new AutofilterContext();
		
		// Each of the four ranges becomes its own CellRange, so the returned context holds no
		// references to the engine structure.
		EV.SHEET_AUTOFILTER_CONTEXT sac = mEvInterface.EV().getSheetAutoFilterContext();
		result.tFilterRange	= initCellRange(sac.tFilterRange);
		result.tIndexRange	= initCellRange(sac.tIndexRange);
		result.tDataRange	= initCellRange(sac.tDataRange);
		result.tStartRange	= initCellRange(sac.tStartRange);
		
		return result;
	}

	@Override
	public int getColumnDefaultWidth()
	{
		return mEvInterface.ISheetGetColumnDefaultWidth();
	}

	@Override
	public int getCurrentSheetIndex()
	{
		return mEvInterface.IGetCurrentSheetIndex();
	}

	@Override
	public int getSheetCount()
	{
		return mEvInterface.IGetSheetCount();
	}

	@Override
	public SheetInfo getSheetInfo()
	{
		EV.SHEET_INFO sheetInfoEv = mEvInterface.EV().getSheetInfo();
		// The structure from EV() is filled for the current sheet before use; only these five
		// fields are carried over into the new SheetInfo.
		mEvInterface.IGetSheetInfo(sheetInfoEv, getCurrentSheetIndex());
				
		SheetInfo sheetInfo = new SheetInfo();
		sheetInfo.szSheetName	= sheetInfoEv.szSheetName;
		sheetInfo.bProtectSheet	= sheetInfoEv.bProtectSheet;
		sheetInfo.bFreeze		= sheetInfoEv.bFreeze;
		sheetInfo.bPageBreak	= sheetInfoEv.bPageBreak;
		sheetInfo.bArabic		= sheetInfoEv.bArabic;
		
		return sheetInfo;
	}

	@Override
	public String[] getSheetNameList()
	{
		return mEvInterface.IGetSheetNameList();
	}

	@Override
	public int[] getSheetTextboxRectInfo()
	{
		// The engine call writes into this caller-allocated four-element array, and the same array
		// is returned.
		int[] rectInfo = new int[4];
		mEvInterface.IGetSheetTextboxRectInfo(rectInfo);
		
		return rectInfo;
	}

	@Override
	public CellRange getSortRange()
	{
		CellRange cr = null;
		EV.RANGE range = mEvInterface.EV().getRange();
		
		// The range is filled with a second argument of 0, then its fields are copied inline in
		// the same way initCellRange copies them.
		mEvInterface.IGetSortRange(range, 0);
		cr = new CellRange();
		cr.nRow1 = range.nRow1;
		cr.nCol1 = range.nCol1;
		cr.nRow2 = range.nRow2;
		cr.nCol2 = range.nCol2;
		cr.nLeft = range.nLeft;
		cr.nTop = range.nTop;
		cr.nRight = range.nRight;
		cr.nBottom = range.nBottom;
		
		return cr;
	}

	@Override
	public SortingInfo getSortingInfo()
	{
		SortingInfo sortInfo = null;
		EV.SORTING_INFO info = mEvInterface.EV().getSortingInfo();
		
		sortInfo = new SortingInfo();
		// The engine call's boolean result is kept as bGetSortKeyInfo, but the fields below are
		// copied whether it is true or false.
		sortInfo.bGetSortKeyInfo = mEvInterface.ISheetGetSortKeyInfoExtend(info);
		sortInfo.nHandle = info.nHandle;
		sortInfo.bCaseSensitive = info.bCaseSensitive;
		sortInfo.bColumnSort = info.bColumnSort;
		sortInfo.nKeyCount = info.nKeyCount;
		int[] tArrayInfo = info.nKeyArray;
		// The key array is copied, not shared, so changes to the result do not touch the engine's
		// array; if the engine leaves it null, nKeyArray is left unset.
		if(tArrayInfo != null) {
			sortInfo.nKeyArray = new int[tArrayInfo.length];
			System.arraycopy(tArrayInfo, 0, sortInfo.nKeyArray, 0, tArrayInfo.length);
		}
		
		return sortInfo;
	}

	@Override
	public String getTextBoxText()
	{
		return mEvInterface.ISheetGetTextBoxText();
	}

	@Override
	public void inputChar()
	{
		mEvInterface.ICharInput();		
	}

	@Override
	public void inputField(int field)
	{
		// Only known field codes are passed through; anything else falls back to 0
		if( field == 1 || 
			field == 3 ||
			field == 4 ||
			field == 5 ||
			field == 6 )
		{
			mEvInterface.ISheetInputField(field);
		}
		else
		{
			mEvInterface.ISheetInputField(0);
		}
	}

	@Override
	public boolean isExistFilterState()
	{
		return mEvInterface.ISheetIsExistFilterState();
	}

	@Override
	public boolean isRunningFilter()
	{
		return mEvInterface.ISheetFilterIsRunning();
	}

	@Override
	public boolean isTextBox()
	{
		return mEvInterface.ISheetIsTextBox();
	}

	@Override
	public boolean isWholeColumns()
	{
		return mEvInterface.ISheetIsWholeCols();
	}

	@Override
	public boolean isWholeRows()
	{
		return mEvInterface.ISheetIsWholeRows();
	}

	@Override
	public void setAutoFilterButton(String[] value)
	{
		mEvInterface.ISetAutofilterButtonConfigurationEx(value);		
	}

	@Override
	public void setAutoFormula(int value)
	{
		mEvInterface.ISheetSetAutoFormula(value);	
	}

	@Override
	public void setColumnDefaultWidth(int value)
	{
		mEvInterface.ISheetSetColumnDefaultWidth(value);
	}

	@Override
	public void setFilter()
	{
		mEvInterface.ISheetFilter();		
	}

	@Override
	public void setFilterCommand(int col, int cmd, boolean cs, String[] data_array)
	{
		// The count comes from data_array.length, so a null array throws NullPointerException
		// before the engine is called.
		mEvInterface.ISheetFilterCommand(col, cmd, cs, data_array, data_array.length);		
	}

	@Override
	public void setFormulaRangeColor(int[] colors)
	{
		mEvInterface.ISheetSetFormulaRangeColor(colors);
	}

	@Override
	public void setSheetEdit(int nCharCode, String szText, int nCurrentRow, int nCurrentCol, int nCurrentPos, int nOldPos)
	{
		// The seventh engine argument is always 0; callers cannot set it through this method.
		mEvInterface.ISheetEdit(nCharCode, szText, nCurrentRow, nCurrentCol, nCurrentPos, nOldPos, 0);
	}

	@Override
	public void setSheetFixFrame()
	{
		mEvInterface.ISheetFixFrame();
	}

	@Override
	public void setSheetFunction(int FuncCode)
	{
		mEvInterface.ISheetFunction(FuncCode);		
	}

	@Override
	public void setSheetListener(EvListener.EngineSheetListener sheetListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener)
	{
		mEvInterface.ISetSheetListener(sheetListener, drawListener, viewListener);
	}

	@Override
	public void setSheetProtection(boolean value)
	{
		EV.SHEET_PROTECT_OPTION options = mEvInterface.IGetSheetProtection();
		
		// Turning protection on sets bSheet and both selection flags. Turning it off clears only
		// bSheet and leaves the selection flags as they were read. All other option fields go back
		// unchanged.
		if(value) { // Activating option
			options.bSheet = true;
			options.bSelectLockedCells = true;
			options.bSelectUnlockedCells = true;
		} else {	// Deactivating option
			options.bSheet = false;
		}
		
		mEvInterface.ISetSheetProtection(options);
	}

	@Override
	public void setSort(boolean bColumnSort, int[] iKeyArray, int iKeyCount)
	{
		EV.SORTING_INFO sortInfoEv = mEvInterface.EV().getSortingInfo();
		// Case sensitivity is always set to true. The caller's key array is stored by reference,
		// not copied, and iKeyCount is passed as given without being checked against the array's
		// length.
		sortInfoEv.bCaseSensitive = true;
		sortInfoEv.bColumnSort = bColumnSort;
		sortInfoEv.nKeyArray = iKeyArray;
		sortInfoEv.nKeyCount = iKeyCount;
		
		mEvInterface.ISheetSortExtend(sortInfoEv);		
	}

	@Override
	public void setTextboxEditMode(int mode)
	{
		mEvInterface.ISheetSetTextboxEditMode(mode);
	}

	@Override
	public void setTextboxText(String value, int pos)
	{
		mEvInterface.ISheetSetTextboxText(value, pos);
		
	}

	@Override
	public void sheetDropDownInput(String szText)
	{
		mEvInterface.ISheetDataValidationDropDownInput( szText );		
	}

	@Override
	public void sheetFocus()
	{
		mEvInterface.ISheetFocus();
	}

	@Override
	public void sheetGoToCell(String aSaveText, boolean bSetCursor)
	{
		mEvInterface.ISheetGoToCell(aSaveText, bSetCursor);		
	}

	@Override
	public void sheetRecalculate()
	{
		mEvInterface.ISheetCalculateNow();		
	}

	@Override
	public void getSheetInfo(SheetInfo editInfo)
	{
		// Works in both directions: the caller's five values are first written into the engine
		// structure. After IGetSheetInfo runs for the current sheet, the results are copied back
		// into the same editInfo object instead of a new one.
		EV.SHEET_INFO sheetInfoEv = mEvInterface.EV().getSheetInfo();
		
		sheetInfoEv.szSheetName		= editInfo.szSheetName;
		sheetInfoEv.bProtectSheet	= editInfo.bProtectSheet;
		sheetInfoEv.bFreeze			= editInfo.bFreeze;
		sheetInfoEv.bPageBreak		= editInfo.bPageBreak;
		sheetInfoEv.bArabic			= editInfo.bArabic;
		mEvInterface.IGetSheetInfo(sheetInfoEv, getCurrentSheetIndex());
		
		editInfo.szSheetName	= sheetInfoEv.szSheetName;
		editInfo.bProtectSheet	= sheetInfoEv.bProtectSheet;
		editInfo.bFreeze		= sheetInfoEv.bFreeze;
		editInfo.bPageBreak		= sheetInfoEv.bPageBreak;
		editInfo.bArabic		= sheetInfoEv.bArabic;
	}

	@Override
	public void getSheetInfo(int nSheetIdx, SheetInfo editInfo)
	{
		// Same in-and-out copy as the previous overload, but it targets nSheetIdx rather than the
		// current sheet index.
		EV.SHEET_INFO sheetInfoEv = mEvInterface.EV().getSheetInfo();
		
		sheetInfoEv.szSheetName		= editInfo.szSheetName;
		sheetInfoEv.bProtectSheet	= editInfo.bProtectSheet;
		sheetInfoEv.bFreeze			= editInfo.bFreeze;
		sheetInfoEv.bPageBreak		= editInfo.bPageBreak;
		sheetInfoEv.bArabic			= editInfo.bArabic;
		mEvInterface.IGetSheetInfo(sheetInfoEv, nSheetIdx);
		
		editInfo.szSheetName	= sheetInfoEv.szSheetName;
		editInfo.bProtectSheet	= sheetInfoEv.bProtectSheet;
		editInfo.bFreeze		= sheetInfoEv.bFreeze;
		editInfo.bPageBreak		= sheetInfoEv.bPageBreak;
		editInfo.bArabic		= sheetInfoEv.bArabic;
	}
}
