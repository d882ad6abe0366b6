/*
 * Handles the spreadsheet engine's callbacks for this editor fragment and turns each one into UI
 * work: toasts, dialogs, the autofilter popup, progress views, edit-mode switches and sheet tab
 * bar changes. Several callbacks only record engine state in fields, such as the autofilter
 * ranges, the pivot table and custom XML flags, the edit block flag and the list of loaded pages,
 * for other code to read later. onSheetTabBarEvent is the shared dispatcher for tab bar commands,
 * and the other callbacks route their show, refresh and add-button changes through it. Some error
 * messages are posted to mEventHandler as string resource ids rather than shown directly.
 * onShowKeypad and onShowKeypadTemp prepare the formula editor UI before typing starts.
 */
package com.privenex.document.sheet.activities;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.BTKeyEventListener.onBTKeyListener;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.popupwindows.ShAutofilterPopupWindow;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine.SheetTabBarCmd;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.branovex6.panel.EditPanelChartLayout;
import com.privenex.branovex6.panel.EditPanelMain;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;
import java.util.ArrayList;

/**
 * <pre>
 * 쉬트 편집기 액티비티.
 * </pre>
 */

public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, 
																		EvListener.EngineSheetListener, onBTKeyListener, SheetEditorFunction
{
	/**
	 * A new popup is built for each autofilter menu request, and onSheetFilterCommandResult hides
	 * it.
	 */
	private ShAutofilterPopupWindow mAutofilterPopupWindow;

	/**
	 * Fetched from SheetAPI on the first context callback and then reused; each later callback
	 * overwrites all four of its ranges.
	 */
	private SheetAPI.AutofilterContext			mAutoFilterContext = null;

	private SheetCellAPI.SheetCellInfo 				mCurCellInfo;
	/**
	 * onSheetFocus reads its alignment values to choose the gravity of the inline cell editor.
	 */
	private SheetCellAPI.SheetFormatInfo				mFormatInfo = null;
	
	/**
	 * Page indexes from onSheetPartialLoad in the order they arrive; the list is created on the
	 * first report and repeated pages are added again.
	 */
	private ArrayList<Integer>			mLoadedSheetPages;


	/**
	 * The string resource id most recently posted to mEventHandler, which uses it as the message
	 * code.
	 */
	private int m_nErrMsgId = 0;
	private boolean m_bFilterPopup = false;
	/**
	 * Set to true by onSheetEditBlock.
	 */
	private boolean mbEditBlock = false;

	private SheetTabBar mSheetTabBar = null;

	private LinearLayout mSheetCell;
	public ExEditText mMainFunctionEditText;
	private ExEditText mCellInlineEdit;
	private ExEditText mDefEditText;
	
	public ImageButton mFunctionSaveButton;
	public ImageButton mFunctionSaveOkButton;	
	
	/**
	 * While true, onSheetFocus returns at once and leaves both editors untouched.
	 */
	private boolean m_bIsProcessingSymbolInsert = false;

	/**
	 * -1 means no page is awaited; any other value lets onSheetPartialLoad stop the sheet progress
	 * once a loaded page reaches it.
	 */
	private int mRequestSheetPage = -1;

	/**
	 * The three pivot flags and the custom XML flag only record what the engine reported through
	 * the callbacks below.
	 */
	private boolean m_bExistPivotTableInDocument = false;
	private boolean m_bExistPivotTableInDocumentPossible = false;
	private boolean m_bExistPivotTableInCurrentSheet = false;
	private boolean m_bIncludeCusomXML = false;
	/**
	 * Set to true after the tab bar add button appends a new sheet.
	 */
	private boolean mIsEndOfInsertSheet;
	
	/**
	 * Set to true on tablets when a comment search in either direction finishes.
	 */
	public boolean bMemoFinish = false;
	/**
	 * Receives string resource ids as message codes for error display, and code 256 from the
	 * keypad methods.
	 */
	public Handler mEventHandler;
	
	/**
	 * These two listeners are passed to the previous and next memo dialogs opened when a comment
	 * search finishes.
	 */
	private OnClickListener mClickListenerSheetMemoPrev;
	private OnClickListener mClickListenerSheetMemoNext;

	/**
	 * Each array is read as {row1, col1, row2, col2}, so it needs at least four elements; for
	 * example, nFilterRect {2, 1, 10, 4} sets the filter range to rows 2..10 and columns 1..4.
	 */
	@Override
	public void onSheetAutoFilterContext(int[] nFilterRect, int[] nIndexRect, int[] nDataRect, int[] nStartRect)
	{
		if (mAutoFilterContext == null)
		    mAutoFilterContext = SheetAPI.getInstance().getAutofilterContext();

		mAutoFilterContext.tFilterRange.nRow1 = nFilterRect[0];
		mAutoFilterContext.tFilterRange.nCol1 = nFilterRect[1];
		mAutoFilterContext.tFilterRange.nRow2 = nFilterRect[2];
		mAutoFilterContext.tFilterRange.nCol2 = nFilterRect[3];

		mAutoFilterContext.tIndexRange.nRow1 = nIndexRect[0];
		mAutoFilterContext.tIndexRange.nCol1 = nIndexRect[1];
		mAutoFilterContext.tIndexRange.nRow2 = nIndexRect[2];
		mAutoFilterContext.tIndexRange.nCol2 = nIndexRect[3];

		mAutoFilterContext.tDataRange.nRow1 = nDataRect[0];
		mAutoFilterContext.tDataRange.nCol1 = nDataRect[1];
		mAutoFilterContext.tDataRange.nRow2 = nDataRect[2];
		mAutoFilterContext.tDataRange.nCol2 = nDataRect[3];

		mAutoFilterContext.tStartRange.nRow1 = nStartRect[0];
		mAutoFilterContext.tStartRange.nCol1 = nStartRect[1];
		mAutoFilterContext.tStartRange.nRow2 = nStartRect[2];
		mAutoFilterContext.tStartRange.nCol2 = nStartRect[3];

	}

	@Override
	public void onSheetAutoFilterMenu(int nRowCnt, int nColCnt, String[] apzItemList, boolean[] abItemName, boolean[] abItemValue, int tColWidth, int[] anRowHeight)
	{

		// On a protected sheet a warning is shown and no popup opens; a possible pivot table or
		// any pen mode cancels the request without a message.
		if (IsProtectSheet() == true)
		{
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_warning);
			return;
		}
		if (IsPossiblePivotTableInDoc())
		{
			return;
		}

		if(getActionMode() == PhActionMode.PEN_DRAW
		|| getActionMode() == PhActionMode.PEN_HIGHLIGHT
		|| getActionMode() == PhActionMode.PEN_RULER
		|| getActionMode() == PhActionMode.PEN_LASSO
		|| getActionMode() == PhActionMode.PEN_EREASE )
		{
			return;
		}

		// The flag is set and the keypad hidden before the popup is built, so the keyboard does
		// not stay open behind the popup.
		m_bFilterPopup = true;
		// set Keypad Gone.
		onActivityEvent(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);

		mAutofilterPopupWindow = new ShAutofilterPopupWindow(this, nRowCnt, nColCnt, apzItemList, abItemName, abItemValue, tColWidth, anRowHeight);
		mAutofilterPopupWindow.onStart();
	}

	/**
	 * Error -1 always shows a toast, while -2 shows a toast only when the Y-axis log checkbox on
	 * chart panel 11 is checked.
	 */
	@Override
	public void onSheetChart(int nChartType, int nErrCode)
	{
		// insert chart
		if (nErrCode == -1)
		{
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.toastpopup_chart_surface);
		}
		// Axis Log check
		else if (nErrCode == -2)
		{
			EditPanelMain editPanelMain = ((PhDocEditFunction) mDocFunction).getPanelMain();
			if (editPanelMain != null)
			{
				EditPanelChartLayout chartPanel = (EditPanelChartLayout)editPanelMain.getPanel(11);
				if (chartPanel != null)
				{
					CheckBox axisYLogCheck = (CheckBox) chartPanel.findViewById(R.id.checkAxisYLog);
					if (axisYLogCheck != null && axisYLogCheck.isChecked())
						ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.toastpopup_chart_logY_axis);
				}
			}
		}
		// insert stock row count err
		if (nChartType == 808)
		{
			if (nErrCode == -5 || nErrCode == -4 || nErrCode == -3 || nErrCode == -2)
			{
				onDialog(DialogEditType.SHEET_INSERT_STOCK_ERR, nErrCode);
			}
		}
	}
	
	@Override
	public void onSheetCircularReferenceWarning()
	{
		ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_sheet_circular_reference_warning);
	}

	@Override
	public void onSheetDateRangeInputRect(int nMode, int[] naSrcRect, int[] naDstRect)
	{
		// The range frame is drawn only while a table is being resized; mode 0 or any other action
		// mode clears it by passing zero and nulls.
		if (nMode != 0 && getActionMode() == PhActionMode.SHEET_RESIZE_TABLE)
		{
			getScreenView().OnSheetDataRangeInputRect(nMode, naSrcRect, naDstRect);
		}
		else
		{
			getScreenView().OnSheetDataRangeInputRect(0, null, null);
		}
	}

	@Override
	public void onSheetDynamicLoading(int nPercent) 
	{
		// Only 0 and 100 are acted on, so the sheet progress stays visible through every value in
		// between.
		if(nPercent == 0)
		{
			onProgress(ProgressViewType.SHEET);
		}
		else if(nPercent == 100)
		{
			onStopProgress(ProgressViewType.SHEET);
		}
	}

	@Override
	public void onSheetEditBlock()
	{
		mbEditBlock = true;
	}


	@Override
	public void onSheetFilterCommandResult(int nErrCode)
	{
		// Codes 2, 3, 4 and 0 each show a toast and other codes show none; the popup is hidden for
		// every code.
		switch (nErrCode)
		{
		case 2:
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_multi_seletion_err);
			break;

		case 3:
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_protection_err);
			break;

		case 4:
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_merged_cell_err);
			break;

		case 0:
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.fm_err_unknown);
			break;
		}
		if (mAutofilterPopupWindow != null)
			mAutofilterPopupWindow.hide();
	}


	@Override
	public void onSheetFocus()
	{
		// Skipped during a symbol insert so the editor's gravity and edit mode are not reset
		// partway through it.
		if(m_bIsProcessingSymbolInsert == true)
			return;
		
		// horizontal alignment 265..267, vertical alignment 269 (top), 270 (center), 271 (bottom)
		switch (mFormatInfo.wHorizontalAlignment)
		{
		case 265:
			switch (mFormatInfo.wVerticalAlignment)
			{
			case 271:
				// EditText 자체의 context 위치이기 때문에 왼쪽 정렬로 지정할 경우가 많다.
				mCellInlineEdit.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				break;
			case 270:
				mCellInlineEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				break;
			case 269:
				mCellInlineEdit.setGravity(Gravity.TOP | Gravity.LEFT);
				break;
			}
			break;
		case 266:
			switch (mFormatInfo.wVerticalAlignment)
			{
			case 269:
				mCellInlineEdit.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				break;
			case 271:
				mCellInlineEdit.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				break;
			case 270:
				mCellInlineEdit.setGravity(Gravity.CENTER);
				break;
			}
			break;
		case 267:
			switch (mFormatInfo.wVerticalAlignment)
			{
			case 269:
				mCellInlineEdit.setGravity(Gravity.TOP | Gravity.RIGHT);
				break;
			case 271:
				mCellInlineEdit.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				break;
			case 270:
				mCellInlineEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				break;
			}
			break;
		}
		
		// The add-sheet button is disabled while a cell is being edited.
		setEditMode(4, false);
		onSheetTabBarEvent(SheetTabBarCmd.DISABLE_ADD_BUTTON);
		makeCellEdit(false);
		
		// The function editor is made multi-line but opens at one line; on four-line models
		// portrait can grow to four lines, while landscape stays at one.
		mMainFunctionEditText.setSingleLine(false);
		mMainFunctionEditText.setLines(1);
		// Function Edit의 여러 라인편집 지원
		if(CMModelDefine.B.USE_SHEET_FOUR_LINE_EDIT())
		{
			if(getOrientation() == Configuration.ORIENTATION_PORTRAIT)
				mMainFunctionEditText.setMaxLines(4);
			else
				mMainFunctionEditText.setMaxLines(1);
		}
		
		// The save button's enabled state follows the text already in the function editor.
		setFunctionBtnEnabled(mMainFunctionEditText.getText().toString());
		getSurfaceView().getHeight();
		// Cell info is refreshed after the editors are set up so it describes the cell that just
		// took focus.
		mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();

		Configuration configuration = getResources().getConfiguration();
		
        Utils.dipToPixel(this, configuration.screenWidthDp);
		Utils.dipToPixel(this, configuration.screenHeightDp);
        
	}

	@Override
	public void onSheetFormulaRangeRect(int nMode, int[] naSrcRect, int[] naDstRect)
	{
		if (nMode != 0 && (IsEditTextMode() || IsSelectionFunctionMode()) && GetFunctionStatus() == true)
		{
			getScreenView().OnSheetFormulaRangeRect(nMode, naSrcRect, naDstRect);
		}
		else
		{
			getScreenView().OnSheetFormulaRangeRect(0, null, null);
		}
	}

	@Override
	public void onSheetFunction(int nErrCode, int nRow, int nCol)
	{
		// Error 16 posts the invalid-formula message and calls inputField(1) only when both row
		// and column are positive; with either at 0 the callback does nothing.
		if(nErrCode == 16)
		{
			if(nRow > 0 && nCol > 0)
			{
				m_nErrMsgId = R.string.dm_msg_invalid_formula;
				mEventHandler.sendEmptyMessage(m_nErrMsgId);
				SheetAPI.getInstance().inputField(1);
			}
		}
		else
		{
			// On any other code, editing stays in mode 4 if an editor has focus; otherwise the
			// cell layout is hidden, the add button enabled and focus moved to the default edit
			// text.
			if(mMainFunctionEditText.isFocused() || mCellInlineEdit.isFocused())
			{
				setEditMode(4, false);
			}
			else
			{
				mSheetCell.setVisibility(View.GONE);
				onSheetTabBarEvent(SheetTabBarCmd.ENABLE_ADD_BUTTON);
				mDefEditText.requestFocus();
				setEditMode(1, true);
			}
		}
	}

	@Override
	public void onSheetGoToCell(int nResult)
	{
		// A result of 0 means the entered address failed; any other result moves the tab selection
		// to the engine's current sheet.
		if(nResult == 0)
		{
			ToastManager.INSTANCE.onMessage(getApplicationContext(), getResources().getString(R.string.cm_input_error));
		}
		else
		{
			int nCurPage = SheetAPI.getInstance().getCurrentSheetIndex();
			mSheetTabBar.setSelectedSheet(nCurPage);
		}
	}

	@Override
	public void onSheetInputField(int nMode, int nKeyCode)
	{
		// Only mode 1 is handled. The caret is moved to the start first, and a failure there is
		// logged rather than thrown.
		if(nMode != 1)
			return;
		
		try{
			mMainFunctionEditText.setSelection(0, 0);
		}catch(Exception e){
			CMLog.e("SheetEditorFragment","Error occured : " + e.getMessage());
		}
		
		switch(nKeyCode)
		{
		// Key codes 6 and 1 both end cell input; 6 also re-enables the add button, while 1 passes
		// true to setEditMode and returns focus to mView.
		case 6:
			mSheetCell.setVisibility(View.GONE);
			onSheetTabBarEvent(SheetTabBarCmd.ENABLE_ADD_BUTTON);
			setEditMode(1, false);
			break;
		case 1:
			mSheetCell.setVisibility(View.GONE);
			setEditMode(1, true);
			mView.requestFocus();
			break;
		default:
			// Any other key keeps the user editing, either in selection-function mode with the
			// keyboard changed or in edit mode 4.
			if(IsSelectionFunctionMode())
			{
				onChangeImm(false);
			}
			else
			{
				setEditMode(4, false);
			}
			break;
		}
		// The tab bar is rebuilt after every mode-1 input, whichever key ended it.
		onSheetTabBarEvent(SheetTabBarCmd.REFRESH);
	}

	@Override
	public void onSheetIncludeCustomXml()
	{
		m_bIncludeCusomXML = true;
	}

	@Override
	public void onSheetMemoNavigate(int nErrCode)
	{
		// Only error code 1 hides the memo; other codes are ignored.
		if (nErrCode == 1)
		{
		    ShowMemo(false, false, 0);
		}
	}

	@Override
	public void onSheetNextCommentSearchFinish()
	{
		// The tablet flag is set before the next-memo dialog opens with its listener.
		if(Utils.isTablet(getActivity()) == true)
		{
			bMemoFinish = true;
		}
		onDialog(DialogViewType.MEMO_NEXT, mClickListenerSheetMemoNext);
	}

	@Override
	public void onSheetPartialLoad(int nPage)
	{
		if(mLoadedSheetPages == null)
			mLoadedSheetPages = new ArrayList<Integer>();
		mLoadedSheetPages.add(nPage);
		
		// For example, with mRequestSheetPage 3, reports for pages 1 and 2 only record them, and a
		// report for page 3 or higher stops the progress.
		if(mRequestSheetPage != -1 && mRequestSheetPage <= nPage)
		{
			onStopProgress(ProgressViewType.SHEET);
		}
	}

	@Override
	public void onSheetPivotTableInDocument(boolean bIs, boolean bIsCurSheet)
	{
		m_bExistPivotTableInDocument = bIs;
		m_bExistPivotTableInCurrentSheet = bIsCurSheet;
		// When a pivot table exists, the action bar is switched to protected status and the keypad
		// hidden; false only updates the two flags.
		if (bIs == true)
		{
			mActionBar.onCommand(ActionBarCmd.SET_SHEET_PROTECT_STATUS, true);
			onActivityEvent(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		}
	}

	@Override
	public void onSheetPivotTableInDocumentPossible()
	{
		m_bExistPivotTableInDocumentPossible = true;
	}

	@Override
	public void onSheetPrevCommentSearchFinish()
	{
		if(Utils.isTablet(getActivity()) == true) 
		{
			bMemoFinish = true;
		}
		onDialog(DialogViewType.MEMO_PREV, mClickListenerSheetMemoPrev);
	}

	@Override
	public void onSheetProtection(int nErrCode)
	{
		// -22 shows the lock toast directly and -5 posts it through the handler; 0 does nothing.
		switch (nErrCode)
		{
        case -22:
            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_sheet_lock_protect);
            break;
        case -5:
            m_nErrMsgId = R.string.dm_sheet_lock_protect;
            mEventHandler.sendEmptyMessage(m_nErrMsgId);
            break;
		case 0:
			break;
		default:
			// Any other code names the sheet using the 1-based nCurPage, so nCurPage 2 selects the
			// second name in the list.
			int nCurPage = EvInterface.getInterface().IGetConfig().nCurPage;
			String strToastMsg = "" + SheetAPI.getInstance().getSheetNameList()[nCurPage - 1];
			strToastMsg += " ";
			strToastMsg += (IsProtectSheet())?getResources().getString(R.string.dm_sheet_protected):getResources().getString(R.string.dm_sheet_unprotected);
			ToastManager.INSTANCE.onMessage(getApplicationContext(), strToastMsg);
			break;
		}
	}

	@Override
	public void onSheetResizeTable(int nResult)
	{
		// Only a result of 0 is handled: the error dialog opens, normal mode, the action bar and
		// the tab bar are restored, and table range input stops.
		if (nResult == 0)
		{
			onDialog(DialogEditType.SHEET_RESIZE_TABLE_ERR);
	        setActionMode(PhActionMode.NORMAL);
	        mActionBar.onCommand(ActionBarCmd.CHANGE_ACTIONBAR, 0);
	        onSheetTabBarEvent(SheetTabBarCmd.SHOW);
	        TableAPI.getInstance().stopTableRangeInput();
		}
	}

	@Override
	public void onSheetSetHyperLinkResult(int errorCode)
	{
		// 0 means the hyperlink was rejected and shows the input error toast; any other code is
		// silent.
		if(errorCode == 0){
			ToastManager.INSTANCE.onMessage(getApplicationContext(), getResources().getString(R.string.cm_input_error));
		}
	}

	@Override
	public void onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd nCommand)
	{
		// SHOW, HIDE, REFRESH and the two add-button commands do nothing when no tab bar has been
		// set.
		switch (nCommand)
		{

		case SHOW:
			if (mSheetTabBar != null)
				mSheetTabBar.show(true);

			break;

		case HIDE:
			if (mSheetTabBar != null)
				mSheetTabBar.show(false);

			break;

		case REFRESH:
			if (mSheetTabBar != null)
				mSheetTabBar.constructSheetbar();

			break;

		case REQUEST_FOCUS_SURFACE_VIEW:
			getScreenView().requestFocus();
			break;

		case REQUEST_FOCUS_CURRENT_SHEET_TAB:
			getScreenView().requestFocus();
			mSheetTabBar.requestFocusSheetTabButton();
			break;

		case ENABLE_ADD_BUTTON:
			if (mSheetTabBar != null && mSheetTabBar.getAddSheetBtn() != null)
				mSheetTabBar.getAddSheetBtn().setEnabled(true);
			break;

		case DISABLE_ADD_BUTTON:
			if (mSheetTabBar != null && mSheetTabBar.getAddSheetBtn() != null)
				mSheetTabBar.getAddSheetBtn().setEnabled(false);
			break;

		// Hides the cell layout, sends inputField(6) to the engine and returns to edit mode 1.
		case INPUT_CONFIRM_NONE:
			getSheetCellLayout().setVisibility(View.GONE);
			SheetAPI.getInstance().inputField(6);
			setEditMode(1, true);
			break;

		// In find mode focus goes back to the find field; the main edit panel is hidden in every
		// case.
		case CLICK_TAB_BUTTON:
		{
			switch (getActionMode())
			{
				case FIND:
					mActionBar.onCommand(ActionBarCmd.REQUEST_FOCUS_FIND);
					break;
			}
			((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
		}
			break;
		case CLEAR_FOCUS_CURRENT_SHEET_TAB:
			if (mSheetTabBar.getCurSheetTabEdit() != null)
				mSheetTabBar.getCurSheetTabEdit().clearFocus();
				
			break;

		case CLICK_ADD_BUTTON:
			// Password-protected documents and view mode cannot add sheets; a multi-selection is
			// ended before inserting.
			if (mDocInfo.isPassword() || isViewMode())
				break;
			
			if (getActionMode() == PhActionMode.MULTI_SELECT)
			{
				ShapeAPI.getInstance().setMultiSelection(false);
				setActionMode(PhActionMode.NORMAL);
			}
			
			// In find mode the keyboard is left open so the find field keeps it.
			if (getActionMode() != PhActionMode.FIND)
				ImmManager.hideDisposableIme(getActivity());
			
			// The new index equals the current count, which appends the sheet at the end; with 3
			// sheets it is inserted at index 3.
			int nNewIndex = SheetAPI.getInstance().getSheetCount();
			SheetAPI.getInstance().setSheetEdit(0, null, nNewIndex, 0, 0, 0);		
			
			mIsEndOfInsertSheet = true;

			if (!GetFunctionStatus()) // 시트 삽입시 editing이 안된 경우 선택영역 해제
			{
				onActivityEvent(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
				setVisibilityFunctionMenu(View.GONE);
				mCellInlineEdit.setVisibility(View.GONE);
			}
			
			// After insertion, find mode returns focus to the find field; any other mode hides the
			// action bar's child view.
			switch (getActionMode())
			{
				case FIND:
					mActionBar.onCommand(ActionBarCmd.REQUEST_FOCUS_FIND);
					break;
				default:
					mActionBar.hideChild();
					break;
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * When the function is active, the save button is swapped for the OK button and code 256 is
	 * posted; then the function menu is shown and edit mode 4 set.
	 */
	public void onShowKeypad()
	{
		if (GetFunctionStatus())
		{
			mFunctionSaveButton.setVisibility(View.GONE);
			mFunctionSaveOkButton.setVisibility(View.VISIBLE);
			mEventHandler.sendEmptyMessage(256);
		}
		
		getMainActionBar().hide(false);		
		setVisibilityFunctionMenu(View.VISIBLE);
		setEditMode(4, false);
	}

	/**
	 * Same as onShowKeypad except that the main action bar call is made only on phones, and focus
	 * is then moved to the function editor.
	 */
	public void onShowKeypadTemp()
	{
		if (GetFunctionStatus())
		{
			mFunctionSaveButton.setVisibility(View.GONE);
			mFunctionSaveOkButton.setVisibility(View.VISIBLE);
			mEventHandler.sendEmptyMessage(256);
		}
		
		if(Utils.isPhone(getActivity()))
			getMainActionBar().hide(false);
		setVisibilityFunctionMenu(View.VISIBLE);
		setEditMode(4, false);
		
		// Posted so the focus request runs on the UI thread after the layout changes above, and
		// only if the editor does not already have focus.
		mMainFunctionEditText.post(new Runnable() {
			
			@Override
			public void run() {
				if(mMainFunctionEditText.isFocused() == false)
				{
					mMainFunctionEditText.requestFocus();
				}
			}
		});
	}
}
