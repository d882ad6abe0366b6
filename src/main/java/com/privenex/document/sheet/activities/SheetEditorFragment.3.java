/*
 * Backs a spreadsheet editor screen: it answers state queries for menus and toolbars by reading
 * engine singletons (SheetAPI, SheetCellAPI, TableAPI) and local flags, and runs sheet commands
 * either straight on the engine or through dialogs and number popups. It also handles engine
 * callbacks for data validation, table row and column changes, insert and delete results, and
 * sheet setup. State is shared through m_nEditMode bit flags, mCurCellInfo and mFormatInfo, which
 * GetFunctionStatus caches and the cell-format queries then read. For data validation, the error
 * callback saves the typed text and posts a dialog, and an answer of 2 restores that text for
 * another attempt.
 */
package com.privenex.document.sheet.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.popupwindows.SheetDataValidationPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionListPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionPopupWindow;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.branovex6.common.MemoView;
import com.privenex.porting.B2BConfig;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SheetEditorFragment extends EvBaseEditorFragment
						implements	PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener,
									BTKeyEventListener.onBTKeyListener, SheetEditorFunction {
	
	/**
	 * Passed to OnInsertDeleteCell: DELETE, INSERT and TABLE_INSERT open a dialog, while
	 * DELETE_ROW and DELETE_COL act at once.
	 */
	public enum InsertDeleteCellMode { DELETE, INSERT, TABLE_INSERT, DELETE_ROW, DELETE_COL };
	
	/**
	 * Bit flags tested by the IsEdit* methods: 0x1 for IsEditViewMode, 0x4 for IsEditTextMode,
	 * 0x10 for IsSelectionFunctionMode and 0x40 for IsEditInTextboxMode; zero means
	 * IsSheetEditMode is false.
	 */
	private int m_nEditMode = 0;
	
	/**
	 * Set to true when a data validation error is answered with a retry (command 2).
	 */
	private boolean mDataValidationRetry = false;
	/**
	 * IsSingleCell, IsSingleMergeCell, OnFormatHeight and OnFormatWidth dereference this without a
	 * null check, so it must be set before they are called.
	 */
	private SheetCellAPI.SheetCellInfo mCurCellInfo;
	/**
	 * Function bar text captured when a validation error arrives, put back into both editors on
	 * retry.
	 */
	private String mInputText = "";
	private LinearLayout mSheetTextbox;
	private ExEditText mTextboxInlineEdit;
	private ExEditText mCellInlineEdit;
	private String mCurrentSheetName;
	private SheetDataValidationPopupWindow mDataValidationPopupWindow;
	/**
	 * Filled only by GetFunctionStatus; IsEmptyCell, IsHiddenCol, IsHiddenRow and IsMergeCells
	 * read it without refreshing, so they see the format from the last call and throw while it is
	 * still null.
	 */
	private SheetCellAPI.SheetFormatInfo mFormatInfo = null;
	
	public SheetFunctionPopupWindow mFunctionPopup = null;
	public SheetFunctionListPopupWindow mFunctionListPopup = null;
	public MemoView mMemoView = null;
	/**
	 * Set by IsCanMergeCell, together with the menu label below, so callers can enable the item
	 * and name it.
	 */
	public boolean m_bSheetFormatMerge = true;
	public String m_strSheetFormatMerge = null;
	private SheetTabBar mSheetTabBar = null;

	/**
	 * Returned unchanged by IsPivotTableInDoc, IsPossiblePivotTableInDoc and IsPivotTableInSheet.
	 */
	private boolean m_bExistPivotTableInDocument = false;
	private boolean m_bExistPivotTableInDocumentPossible = false;
	private boolean m_bExistPivotTableInCurrentSheet = false;
 	public ExEditText mMainFunctionEditText;
 	private boolean m_bIncludeCusomXML = false;
	public Handler mEventHandler;
	private DialogInterface.OnClickListener mSheetMergeClickListener;
	private DialogInterface.OnClickListener mSheetDatavalidationClickListener;
	
	/**
	 * Refreshes mFormatInfo from the engine on each call, then returns true only in function input
	 * mode when the format code is not 9.
	 */
	public boolean GetFunctionStatus()
	{
		mFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
		return (isFunctionInputMode() && mFormatInfo.wFormat != 9);
	}
	/**
	 * Stores the memo text as the cell comment before hiding the memo, shows the tab bar again and
	 * reports the input method as closed; with no memo view it does nothing.
	 */
	public void HideMemo()
	{
		if(mMemoView==null)
			return;
		mMemoView.sheetInsertCommentText();
		mSheetTabBar.show(true);
		mMemoView.hide();
		onChangeImm(false);
	}
	public boolean IsA1Selected()
	{
		CellRange range = SheetCellAPI.getInstance().getSheetCellInfo().tActiveRange;
		// Tests only the top-left corner of the active range, so any range starting at A1,
		// whatever its size, counts.
		return range.nRow1 == 0 && range.nCol1 == 0;
	}
	/**
	 * A merged selection always gives true with the split label; otherwise the label is merge and
	 * the result is true only for a multi-cell selection. For example, one cell gives false, and
	 * B2:C3 selected gives true.
	 */
	public boolean IsCanMergeCell()
	{
		boolean bCellSelection = IsSingleCell();
		boolean bSelected = IsCellSelected();
		
		if (IsMergeCells() == true)
		{
			m_bSheetFormatMerge = true;
			m_strSheetFormatMerge = getString(R.string.dm_split);
		}
		else
		{
			m_strSheetFormatMerge = getString(R.string.dm_merge);			
			if ((bCellSelection == true) || (bSelected == false))	m_bSheetFormatMerge = false;
			else											m_bSheetFormatMerge = true;					
		}
		return m_bSheetFormatMerge;
	}
	/**
	 * Checks run in order and the first one that fails returns false; IsEmptyCell relies on
	 * mFormatInfo, so GetFunctionStatus must have run first.
	 */
	public boolean IsCanSort()
	{
		if(IsEmptyCell())
			return false;
		if(!IsCellSelected())
			return false;
		if(IsSingleCell())
			return false;
		if(IsProtectSheet())
			return false;
		if(IsPivotTableInDoc())
			return false;
		if(SheetCellAPI.getInstance().getCellType() != 512)
			return false;
		return true;
	}
	public boolean IsCellSelected()
	{
		// A first column of -1 marks that nothing is selected.
		return mCurCellInfo != null && mCurCellInfo.tSelectedRange.nCol1 != -1;
	}
	
	@Override
	public boolean IsEditInTextboxMode()
	{
		return ((m_nEditMode & 0x40) != 0);
	}
	@Override
	public boolean IsEditTextMode()
	{
		return ((m_nEditMode & 4) != 0);
	}
	@Override
	public boolean IsEditViewMode()
	{		
		return ((m_nEditMode & 1) != 0);
	}
	public boolean IsEmptyCell()
	{
		return  mFormatInfo.dwCellType == 0L;
	}	

	public boolean IsFreezeSheet()
	{
		SheetAPI.SheetInfo info = getCurrentSheetInfo();
		return info.bFreeze != 0;
	}
	public boolean IsFunctionPopupShow()
	{
		return (mFunctionPopup != null || mFunctionListPopup != null);
	}
	public boolean IsHiddenCol()
	{
		// Bit 0x80 marks a hidden column. A value of -1 has every bit set and would pass every bit
		// test, so it is excluded explicitly; IsHiddenRow and IsMergeCells use the same guard.
		long format = mFormatInfo.dwCellType;
		return ((format & 0x80L) != 0
				&& format != -1L);
	}
	public boolean IsHiddenRow()
	{
		long format = mFormatInfo.dwCellType;
		return ((format & 0x40L) != 0
				&& format != -1L);	
	}
	public boolean IsIncludeCustomXML()
	{
		return m_bIncludeCusomXML;
	}	
	public boolean IsMergeCells()
	{
		long format = mFormatInfo.dwCellType;
		return ((format & 0x20L) != 0
				&& format != -1L);
	}
	@Override
	public boolean IsPaintedCellRect()
	{
		// True when any edge of the active range's screen rectangle is positive; an all-zero
		// rectangle means no cell rectangle is painted.
		return 	(mCurCellInfo != null && (mCurCellInfo.tActiveRange.nLeft > 0 || mCurCellInfo.tActiveRange.nTop > 0 ||
					mCurCellInfo.tActiveRange.nRight > 0 || mCurCellInfo.tActiveRange.nBottom > 0));
	}	
	public boolean IsPivotTableInDoc()
	{
		return m_bExistPivotTableInDocument;
	}
	public boolean IsPivotTableInSheet()
	{		
		return m_bExistPivotTableInCurrentSheet;
	}	
	public boolean IsPossiblePivotTableInDoc()
	{
		return m_bExistPivotTableInDocumentPossible;
	}
	public boolean IsProtectSheet()
	{
		SheetAPI.SheetInfo sheetInfo = SheetAPI.getInstance().getSheetInfo();
		// When no sheet name is cached, or it differs from the engine's (ignoring case), the same
		// info object is refilled by the engine before bProtectSheet is read.
		if(mCurrentSheetName == null || !mCurrentSheetName.equalsIgnoreCase(sheetInfo.szSheetName))
			SheetAPI.getInstance().getSheetInfo(sheetInfo);
		return sheetInfo.bProtectSheet != 0;
	}	
	
	@Override
	public boolean IsSelectionFunctionMode()
	{
		return ((m_nEditMode & 0x10) != 0);
	}	
	
	public boolean IsSheetEditMode()
	{
		return (m_nEditMode != 0);
	}
	
	public boolean IsSheetTextBox()
	{
		return SheetAPI.getInstance().isTextBox();
	}
	public boolean IsSingleCell()
	{
		SheetCellAPI.SheetCellInfo cellInfo = mCurCellInfo;
		CellRange selectedRange = cellInfo.tSelectedRange;

		// Counts as single when a selection exists and either covers one cell or equals the active
		// range, so a whole merged block also counts.
		if(selectedRange.nCol1 != -1
			&& ((selectedRange.nRow2 == selectedRange.nRow1 && selectedRange.nCol2 == selectedRange.nCol1)
					|| mCurCellInfo.isEqualActiveSelectedRange()))
			return true;
		else
			return false;
	}
	public boolean IsSingleMergeCell()
	{
		return IsMergeCells() && mCurCellInfo.isEqualActiveSelectedRange();
	}
	public boolean IsTableCell()
	{
		return TableAPI.getInstance().getTableInfo().isTableCell;
	}
	public boolean IsWholeCols()
	{
		return SheetAPI.getInstance().isWholeColumns();
	}
	public boolean IsWholeRows()
	{
		return SheetAPI.getInstance().isWholeRows();
	}
	/**
	 * Dispatches engine commands by id; cursize carries a mode or size and insmode the insert
	 * direction, and unknown ids are ignored.
	 */
	public void OnEVSheetFuction(int id, int cursize, int insmode)
	{
		switch (id)
		{
			case 771 :
				// Values outside 0 to 4 are dropped without any message.
				if (cursize >= 0 && cursize <= 4)
					SheetAPI.getInstance().setSheetFunction(cursize);
				break;
			case 772 :
				SheetAPI.getInstance().sheetRecalculate();
				ToastManager.INSTANCE.onMessage(this.getApplicationContext(), R.string.dm_recalculation_complete);
				break;
			case 773 :
				SheetAPI.getInstance().setSheetEdit(cursize, null, 0, 0, 0, 0);
				break;
			case 774:
				SheetAPI.getInstance().setSheetFixFrame();
				break;
			case 782 :				
				SheetCellAPI.getInstance().setRowSize(cursize);
				break;
			case 783 :				
				SheetCellAPI.getInstance().setColumnSize(cursize);
				break;
			case 778 :
				SheetCellAPI.getInstance().insertRows(insmode);
				break;
			case 779 :
				SheetCellAPI.getInstance().insertColumns(insmode);
				break;
			case 791 :
				// When the selection is merged, empty or of cell type 256, cell type 512 still
				// asks for confirmation and other types merge or split at once; any other
				// selection always gets the confirmation dialog.
				if(IsMergeCells() || IsEmptyCell()
						|| SheetCellAPI.getInstance().getCellType() == 256)
				{
					if(SheetCellAPI.getInstance().getCellType() == 512)
					{
						onDialog(DialogEditType.SHEET_MERGE, mSheetMergeClickListener);
						return;
					}
					else
					{
						SheetCellAPI.getInstance().mergeSplitCells();
						return;
					}
				}
				onDialog(DialogEditType.SHEET_MERGE, mSheetMergeClickListener);
				break;
			case 792 :
				SheetCellAPI.getInstance().mergeSplitCells();
				break;
			case 776 :
				// Toggles protection by passing the inverse of the current state.
				SheetAPI.getInstance().setSheetProtection(!IsProtectSheet());
				break;
			default :
				break;
		}
	}
	
	/**
	 * Accepts 100 to 25500, starting from the current default; the confirmed float is cut to int,
	 * so 123.9 becomes 123.
	 */
	public void OnFormatDefaultWidth()
	{
		int defaultWidth = SheetAPI.getInstance().getColumnDefaultWidth();

		CommonNumberInputPopupWindow.createInputNumberPopupWindow(getActivity())
			.setDefaultValue(defaultWidth)
			.setMin(100)
			.setMax(25500)
			.setTitle(R.string.dm_column_default_width)
			.setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2)
			.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {
				@Override
				public void onConfirmed(float value) {
					SheetAPI.getInstance().setColumnDefaultWidth((int)value);
				}
			}).show();
	}
	
	/**
	 * Starts from the current row height and allows 100 to 40900; the value is truncated to int as
	 * in OnFormatDefaultWidth.
	 */
	public void OnFormatHeight()
	{
		CommonNumberInputPopupWindow.createInputNumberPopupWindow(getActivity())
			.setDefaultValue(mCurCellInfo.wRowHeight)
			.setMin(100)
			.setMax(40900)
			.setTitle(R.string.dm_row_height)
			.setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2)
			.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {
				@Override
				public void onConfirmed(float value) {
					SheetCellAPI.getInstance().setRowSize((int)value);
				}
			}).show();
	}	
	
	/**
	 * Unlike height, the lower bound here is 0.
	 */
	public void OnFormatWidth()
	{
		CommonNumberInputPopupWindow.createInputNumberPopupWindow(getActivity())
				.setDefaultValue(mCurCellInfo.wColWidth)
				.setMin(0)
				.setMax(25500)
				.setTitle(R.string.dm_column_width)
				.setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2)
				.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {
					@Override
					public void onConfirmed(float value) {
						SheetCellAPI.getInstance().setColumnSize((int)value);
					}
				}).show();
	}

	@Override
	public String OnGetShortDateFormatString()
	{
		// Returns the pattern string of the default locale's date format rather than a formatted
		// date.
		SimpleDateFormat sdf = new SimpleDateFormat(getDateFormat(Locale.getDefault()), Locale.getDefault());
		return sdf.toPattern();
	}
	public void OnInsertDeleteCell(InsertDeleteCellMode mode)
	{
		// Whole columns or rows selected: delete them directly
		if (IsWholeCols())
		{
			SheetCellAPI.getInstance().deleteColumn();
			return;
		}
		else if (IsWholeRows()) 
		{
			SheetCellAPI.getInstance().deleteRow();
			return;
		}
		switch (mode)
		{
			case DELETE :
				// The numeric code picks the dialog variant, and the choice comes back through
				// mEventHandler.
				onDialog(DialogEditType.CELL_EVENT, 19, mEventHandler);
				break;
			case INSERT :
				onDialog(DialogEditType.CELL_EVENT, 14, mEventHandler);
				break;
			case TABLE_INSERT :
				onDialog(DialogEditType.CELL_EVENT, 50, mEventHandler);
				break;
			case DELETE_ROW:
				SheetCellAPI.getInstance().deleteRow();
				break;
			case DELETE_COL:
				SheetCellAPI.getInstance().deleteColumn();
				break;
		}
	}
	
	public void OnInsertTableCell()
	{		
		onDialog(DialogEditType.CELL_EVENT, 59, mEventHandler);		
	}
	
	public void OnSelectTableCell()
	{
		onDialog(DialogEditType.CELL_EVENT, 58, mEventHandler);		
	}
	
	@Override
	public void OnSheetDataValidationAnswerError(int command)
	{
		// Command 3 refreshes the sheet tab bar; any other value apart from 2 is ignored.
		switch(command)
		{
			case 3:
				onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
				break;
			case 2:
				mDataValidationRetry = true;
				String text = mInputText;
				mMainFunctionEditText.setText(text);
				mCellInlineEdit.setText(text);
				// Selects all of the restored text so the user can retype it at once, then shows
				// the keypad.
				mMainFunctionEditText.setSelection( 0, text.length());
				onShowKeypad();
				break;
		}
	}
	
	@Override
	public void OnSheetDataValidationError(short validType, String title, String msg)
	{
		// Captured now because OnSheetDataValidationAnswerError restores it on retry; the dialog
		// itself is posted 100 ms later on mDocHandler.
		mInputText = mMainFunctionEditText.getText().toString();
		mDocHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				onDialog(DialogEditType.SHEET_DATAVALIDATION_ERROR, mSheetDatavalidationClickListener);
			}
		}, 100);
	}
	
	@Override
	public void OnSheetDataValidationMenu(String[] list, int[] listtype, int cellType)
	{
		// Shows the list only outside all pen modes and view mode, hiding the keypad first.
		if(getActionMode() != PhBaseDefine.PhActionMode.PEN_DRAW && getActionMode() != PhBaseDefine.PhActionMode.PEN_HIGHLIGHT &&
			getActionMode() != PhBaseDefine.PhActionMode.PEN_RULER && getActionMode() != PhBaseDefine.PhActionMode.PEN_LASSO &&
			getActionMode() != PhBaseDefine.PhActionMode.PEN_EREASE && !isViewMode())
		{
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
			mDataValidationPopupWindow = new SheetDataValidationPopupWindow(this, list, listtype, cellType);
			mDataValidationPopupWindow.show();
		}
	}
	
	@Override
	public void OnSheetDeleteTableRowCol(int nResult)
	{
		// Result 1 means success; any other value shows an error toast.
		if (nResult != 1)
			ToastManager.INSTANCE.onMessage(this.getApplicationContext(), R.string.sheet_delete_table_rowcol_error);
	}
	
	public void OnSheetEditTextBox()
	{
		int type = getScreenView().GetObjCtrlType();
		// Opens textbox editing only when the object control type is neither 10 nor 113, the
		// selection is a sheet textbox and setErrMsg(0) returns false.
		if(type != 10 && type != 113 && IsSheetTextBox() && !setErrMsg(0))
		{
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);			
			makeTextboxEdit(true);		
			String currentData = SheetAPI.getInstance().getTextBoxText();
			// Places the cursor at the end of existing text; null text becomes an empty field.
			if(currentData != null){
				mTextboxInlineEdit.setText(currentData);
				mTextboxInlineEdit.setSelection(	currentData.length() );
			}
			else
				mTextboxInlineEdit.setText("");
				
			mTextboxInlineEdit.requestFocus();
			mSheetTextbox.setVisibility(View.VISIBLE);
			// Closes the edit panel, memo and inline menu so the textbox editor is the only
			// overlay left.
			if(mPanelEditMain != null && mPanelEditMain.isShown())
			{
				mPanelEditMain.hidePanel();	
			}			
			if(isShowMemo())
				HideMemo();

			if(getInlineMenu().isShowing()){
				getInlineMenu().dismiss();
			}					
		}
	}

	@Override
	public void OnSheetInitComplete(int result) {
		// Without the engine interface nothing is configured.
		if(mEvInterface == null)
			return;
		
		// Sheet highlight colours
		if( B2BConfig.USE_SheetHighlight() ) {
			mEvInterface.IDefineSheetColorSet(0, 235, 250, 210, 112);
			mEvInterface.IDefineSheetColorSet(1, 203, 232, 170, 255);
			mEvInterface.IDefineSheetColorSet(2, 235, 250, 210, 255);
			mEvInterface.IDefineSheetColorSet(4, 111, 159, 62, 255);
			if( B2BConfig.COMPANY_LIST.POLARIS_Office_TRIAL == B2BConfig.COMPANY  ){
				mEvInterface.IDefineSheetColorSet(7, 235, 250, 210, 112);
			}
		}else {
			mEvInterface.IDefineSheetColorSet(0, 0, 0, 0, 0);
			mEvInterface.IDefineSheetColorSet(7, 0, 0, 0, 0);
		}
		
	}

	@Override
	public void OnSheetInsertDeleteCellResult(int result)
	{
		// Only result 4 gets a response, the delete-row error dialog; other results are ignored.
		switch(result)
		{
			case 4:
				onDialog(DialogEditType.SHEET_DELETE_ROW_ERR);
			break;
		}
		
	}
	
	@Override
	public void OnSheetInsertTableRowCol(int nResult)
	{
		// As with deletion, any result other than 1 shows an error toast.
		if (nResult != 1)
			ToastManager.INSTANCE.onMessage(this.getApplicationContext(), R.string.sheet_insert_table_rowcol_error);
	}
	
}
