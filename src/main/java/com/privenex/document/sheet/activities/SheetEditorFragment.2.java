/*
 * Part of the spreadsheet editor fragment: it wires the formula bar, the in-cell and textbox
 * inline editors, the memo dialog, chart data range and conditional formatting entry, and menu
 * enabling to the engine singletons such as SheetAPI, SheetCellAPI and MemoAPI. Mode checks such
 * as IsEditTextMode, isFormulaSelection and IsProtectSheet come from the base fragment and decide
 * most branches. The focus of mCellInlineEdit and mMainFunctionEditText is shared state that gates
 * repositioning, showing and menu updates. initSheetMemo must run before the memo dialog callbacks
 * can fire, and onLoadComplete records each loaded sheet and sets up formula range drawing.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.memo.UiMemoDialog;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.branovex6.common.MemoView;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class SheetEditorFragment extends EvBaseEditorFragment
		implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction 
{
	// Memo
	public MemoView 	mMemoView 					= null;
	
	/** MAIN_TOOLBAR_FUNCTION 펑션 툴바 */
	// 함수입력
	public ExEditText	mMainFunctionEditText;
	/**
	 * Opens the function picker; setFunctionBtnEnabled decides from the typed text and the current
	 * mode whether it can be pressed.
	 */
	public ImageButton 	mFunctionButton;
	public ImageButton 	mFunctionSaveButton;
	public ImageButton 	mFunctionSaveOkButton;
	/**
	 * Refreshed from the engine each time moveCellInlineEdit repositions the cell editor.
	 */
	private SheetCellAPI.SheetCellInfo mCurCellInfo;
	/**
	 * Seven values handed unchanged to SheetAPI.setFormulaRangeColor in initializeSheetEngine.
	 */
	private static final int[] FORMULA_COLOR_TABLE = {-10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066};	
	private ExEditText	mCellInlineEdit;
	
	private ExEditText  mTextboxInlineEdit;
	
	private LinearLayout mSheetCell;
	private LinearLayout mSheetFunctionMenu;
	
	/**
	 * Chooses which of the two button rows changeFxToolbar relabels; the other row keeps its old
	 * labels.
	 */
	private boolean mbUseNextContainer = false; //true : nextContainer Call
	/**
	 * Created lazily in onLoadComplete, which appends the 1-based index of each loaded sheet
	 * without removing duplicates.
	 */
	private ArrayList<Integer> mLoadedSheetPages;
	/**
	 * Reset to -1 once a load completes.
	 */
	private int mRequestSheetPage = -1;
	
	/**
	 * When set and B2BConfig disallows editing with custom XML, CheckMenu puts the action bar into
	 * protected status.
	 */
	private boolean m_bIncludeCusomXML = false;
	
	private LinearLayout chartDataRangeLinear = null;
	
	private Button mToolbarBtn01, mToolbarBtn02, mToolbarBtn03, mToolbarBtn04, mToolbarBtn05
					, mToolbarBtn06, mToolbarBtn07, mToolbarBtn08, mToolbarBtn09, mToolbarBtn10;
	
	private Button mToolbarBtnNext01, mToolbarBtnNext02, mToolbarBtnNext03, mToolbarBtnNext04, mToolbarBtnNext05
	, mToolbarBtnNext06, mToolbarBtnNext07, mToolbarBtnNext08, mToolbarBtnNext09, mToolbarBtnNext10;	
	
	private LinearLayout mSheetSubTextbox, mSheetTextbox;
	
	public UiMemoDialog mUiMemoDialog =null;
	/**
	 * Set to true whenever the dialog steps to the next or previous memo.
	 */
	public boolean 		bMemoMoveMode 	= false;
	
	private void OnSheetHyperlinkClick(HyperLinkAPI.HyperLinkInfo sheethyperlinkinfo)
	{
		// Jumps straight to the cell address stored in the hyperlink.
		SheetAPI.getInstance().sheetGoToCell(sheethyperlinkinfo.szHyperCell, false);
	}
	
	/**
	 * Enters chart data range mode: it switches the action mode and action bar, shows the range
	 * panel filled with the current chart's range, and hides the sheet tab bar so the range can be
	 * picked on the grid.
	 */
	private void OnChartDataRange()
	{		
		setActionMode(PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE);
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 261);
		chartDataRangeLinear.setVisibility(View.VISIBLE);
		String range = ChartAPI.getInstance().getSheetChartInfo(false).szRange;

		onSetDataRange(range);
		onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.HIDE);
	}
	
	private void OnSheetCFClick()
	{
		// Type 0 and index -1 are sent to the conditional format screen, and both values start
		// from the engine's average, narrowed to int.
		SheetCFData	sheetCFData = new SheetCFData();
		
		sheetCFData.setType(0);
		
		sheetCFData.setIndex(-1);
		
		ConditionalFormatAPI.ConditionalFormatInfo info = ConditionalFormatAPI.getInstance().getConditionalFormatInfo();
		sheetCFData.setValue1((int)info.nAverageValue);
		sheetCFData.setValue2((int)info.nAverageValue);
		
		int intCmd = ((PhDocEditInfo) mDocInfo).getOpenType();
		
		Intent intent = getSheetCFIntent();
		intent.putExtra("key_sheet_cf_data", sheetCFData);
		intent.putExtra("INTCMD", intCmd);
		// Request code 35 identifies this result when it comes back to the fragment.
		startActivityForResult(intent, 35);
	}
	
	private void setFunctionBtnEnabled(CharSequence text)
	{

		// Disabled on a protected sheet, or when the text is non-empty and either does not start
		// with '=' or no edit or selection mode is active; for example "abc" disables the button,
		// while "=SUM(" in edit text mode or empty text on an unprotected sheet enables it.
		if ((text.length() != 0 && ((text.length() >0 && text.charAt(0) != '=') || mFunctionButton == null ||
				(!IsEditTextMode() && !isFormulaSelection() && !IsSelectionFunctionMode()))) ||
				IsProtectSheet())
			mFunctionButton.setEnabled(false);
		else
			mFunctionButton.setEnabled(true);

	}	
    /**
     * Writes each drawable in the typed array as a PNG named after its resource entry name into
     * the engine temp directory, and returns the absolute paths in the array's order; returns null
     * if that directory cannot be created.
     */
    private String[] getAutoFilterIconPath(TypedArray arrays)
    {
    	String[] Paths = new String[arrays.length()];
    	
    	PLFile f = new PLFile(mDocInfo.getEngineTempPath());
    	String fileName;
    	boolean result = true;
    	if (f.exists())
    		result = true;
    	else
    		result = f.mkdirs();
    	
    	if (result == false) {
    		CMLog.e("SheetEditorFragment", f.getAbsolutePath()+" does not exist.");
    		return null;
    	}
    	
		for (int i=0; i<arrays.length(); i++) {
			fileName = getResources().getResourceEntryName(arrays.getResourceId(i, 0));
			FileOutputStream fileOutputStream = null;
			Bitmap	bitmap = null;
			try {
				File file = new PLFile(f, fileName+".png");
				Paths[i] = file.getAbsolutePath();
				// An existing PNG is reused, so each icon is written only once per temp directory;
				// the finally block still runs on continue, with nothing to release.
				if (file.exists())
					continue;
				
				fileOutputStream = new FileOutputStream(file);
				bitmap = BitmapFactory.decodeResource(getResources(), arrays.getResourceId(i, 0));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				fileOutputStream.flush();
			} catch (Exception e) {
				CMLog.trace(e.getStackTrace());
			} finally {
				// Recycling and closing in finally frees the bitmap and the stream even if
				// decoding or compressing throws.
				if (bitmap != null)
					bitmap.recycle();
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (Exception e2) {
						CMLog.trace(e2.getStackTrace());
					}
				}
			}
		}
    	return Paths;
    }

	public static String getDateFormat(Locale locale)
	{
		// Lets the platform reorder the month, day and year fields for the locale, so "MM/dd/yyyy"
		// can become a day-first pattern in some locales.
		return DateFormat.getBestDateTimePattern(locale, "MM/dd/yyyy");
	}

	/**
	 * Returns the position of the first operator or closing parenthesis
	 * in the formula text at or after start, or -1 if there is none.
	 */
	private int FunctionColorIndex(int start)
	{
		String text = mMainFunctionEditText.getText().toString();
		char[] operators = {'+', '-', '*', '/', ',', '&', '^', '%', '<', '>', ')'};
		int index = -1;
		// Keeps the smallest non-negative hit; for "=A1+B2*3" from 0, '+' is at 3 and '*' at 6, so
		// 3 is returned.
		for (char op : operators) {
			int found = text.indexOf(op, start);
			if (index == -1 || (index > found && found != -1))
				index = found;
		}
		return index;
	}

	private void initSheetMemo()
	{
		mMemoView = (MemoView) findViewById(R.id.memo_view);
		mMemoView.init(this);
		if (mMainLinearLayout != null)
			mMainLinearLayout.setMemoView(getActivity(), mMemoView);
		
		// Dismissing in delete mode only clears that mode; otherwise the typed text is inserted as
		// a memo.
		mUiMemoDialog = new UiMemoDialog(this, new UiMemoDialog.onPanelHideListener() {
			@Override
			public void onDismiss() {
				if (mUiMemoDialog.getDeleteMode())
					mUiMemoDialog.setDeleteMode(false);
				else
					sheetInsertCommentTextTablet();
			}

			@Override
			public void onMoveNext() {
				// Flags memo navigation, then hides the dialog, moves the engine to the next memo
				// and reopens the dialog on it.
				bMemoMoveMode = true;
				mUiMemoDialog.hide();
				MemoAPI.getInstance().nextMemo();
				showMemoDialog();
			}

			@Override
			public void onMovePrev() {
				bMemoMoveMode = true;
				mUiMemoDialog.hide();
				MemoAPI.getInstance().prevMemo();
				showMemoDialog();
			}
		});
	}

	private void initializeSheetEngine() {
		SheetAPI.getInstance().drawFormulaRange(true, false);
		SheetAPI.getInstance().setFormulaRangeColor(FORMULA_COLOR_TABLE);
	}

	private void onLoadComplete(int pageType)
	{
		if (CMModelDefine.B.USE_TAB_VIEW_LIST())
			initSheetBar();
		
		if(mLoadedSheetPages == null)
			mLoadedSheetPages = new ArrayList<Integer>();
		
		// The engine index is 0-based, so the first sheet is recorded as 1.
		int currentPage = SheetAPI.getInstance().getCurrentSheetIndex() + 1;
		mLoadedSheetPages.add(currentPage);
		
		mRequestSheetPage = -1;
		
		initializeSheetEngine();
		
		CMLog.endTimeTrace("onLoadComplete", mStartTime);
	}

	public void DisableCurrentSheetStatus() {
		// Does nothing unless some editing mode is active; a textbox editor is hidden first, then
		// the engine input field is reset, focus goes back to the main view and the cell editor is
		// hidden.
		if(IsEditTextMode() || IsSelectionFunctionMode() || IsEditInTextboxMode()) {
			if(IsEditInTextboxMode())
				SheetTextboxHide();

			setEditMode(1, true);
			mView.requestFocus();
			SheetAPI.getInstance().inputField(1);
			mSheetCell.setVisibility(View.GONE);
		}
	}
	
	public enum mFxToolbar {
		FX_NUMBER,
		FX_OPERATOR, 
		FX_SIMBOL
	};

	/**
	 * Relabels all ten buttons of the active row with digits, operators or symbols; clickability
	 * is set separately by setFxButtonClickable.
	 */
	private void changeFxToolbar(mFxToolbar item)
	{
		switch(item){
		case FX_NUMBER:
			if(mbUseNextContainer){
				mToolbarBtnNext01.setText("1");
				mToolbarBtnNext02.setText("2");
				mToolbarBtnNext03.setText("3");
				mToolbarBtnNext04.setText("4");
				mToolbarBtnNext05.setText("5");
				mToolbarBtnNext06.setText("6");
				mToolbarBtnNext07.setText("7");
				mToolbarBtnNext08.setText("8");
				mToolbarBtnNext09.setText("9");
				mToolbarBtnNext10.setText("0");
			} else {
				mToolbarBtn01.setText("1");
				mToolbarBtn02.setText("2");
				mToolbarBtn03.setText("3");
				mToolbarBtn04.setText("4");
				mToolbarBtn05.setText("5");
				mToolbarBtn06.setText("6");
				mToolbarBtn07.setText("7");
				mToolbarBtn08.setText("8");
				mToolbarBtn09.setText("9");
				mToolbarBtn10.setText("0");
			}
			break;
		case FX_OPERATOR:
			if(mbUseNextContainer){
				mToolbarBtnNext01.setText("=");
				mToolbarBtnNext02.setText("+");
				mToolbarBtnNext03.setText("-");
				mToolbarBtnNext04.setText("*");
				mToolbarBtnNext05.setText("/");
				mToolbarBtnNext06.setText(".");
				mToolbarBtnNext07.setText(",");
				mToolbarBtnNext08.setText(";");
				mToolbarBtnNext09.setText("(");
				mToolbarBtnNext10.setText(")");
			} else {
				mToolbarBtn01.setText("=");
				mToolbarBtn02.setText("+");
				mToolbarBtn03.setText("-");
				mToolbarBtn04.setText("*");
				mToolbarBtn05.setText("/");
				mToolbarBtn06.setText(".");
				mToolbarBtn07.setText(",");
				mToolbarBtn08.setText(";");
				mToolbarBtn09.setText("(");
				mToolbarBtn10.setText(")");
			}
			break;
		case FX_SIMBOL:
			if(mbUseNextContainer){
				mToolbarBtnNext01.setText("&");
				mToolbarBtnNext02.setText("^");
				mToolbarBtnNext03.setText("%");
				mToolbarBtnNext04.setText(":");
				mToolbarBtnNext05.setText("True");
				mToolbarBtnNext06.setText("False");
				mToolbarBtnNext07.setText("<");
				mToolbarBtnNext08.setText(">");
				mToolbarBtnNext09.setText("{");
				mToolbarBtnNext10.setText("}");
			} else {
				mToolbarBtn01.setText("&");
				mToolbarBtn02.setText("^");
				mToolbarBtn03.setText("%");
				mToolbarBtn04.setText(":");
				mToolbarBtn05.setText("True");
				mToolbarBtn06.setText("False");
				mToolbarBtn07.setText("<");
				mToolbarBtn08.setText(">");
				mToolbarBtn09.setText("{");
				mToolbarBtn10.setText("}");
			}
			break;
		default:
			break;
		}
	}
	
	public boolean CanInsertTable() {
		// Tables are refused for document extension type 3 or when the selection already holds a
		// table; otherwise only object types 1, 2, 11 and 12 allow insertion.
		if (mDocInfo.getDocExtType() == 3) {
			return false;
		}
		if (TableAPI.getInstance().getTableCntInSelection() > 0)
			return false;

		int objtype = getScreenView().GetObjectInfo().mObjectType;		
		if(objtype == 1 		|| objtype == 2 || 
			objtype == 11 	|| objtype == 12 )
			return true;

		return false;
	}
	
	/**
	 * 셀 에디트창이 움직일 때
	 */
	private void moveCellInlineEdit() {
				
		// Skips repositioning when the function menu is hidden, during formula range selection, or
		// when neither editor has focus.
		if (mSheetFunctionMenu.getVisibility() == View.GONE)
			return;
		
		if(isFormulaSelection())
			return;
		if(!(mCellInlineEdit.isFocused() || mMainFunctionEditText.isFocused()))
			return;
		
		onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
	
		mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
		makeCellRect();
		SetCellLocation();
					
		// Visibility is decided only after the delay, so the editor reappears only if an editor
		// still has focus and the sheet is not flicking; otherwise it stays hidden.
		new Handler().postDelayed(new Runnable(){
		
		public void run(){		
			if(!(mCellInlineEdit.isFocused()  || mMainFunctionEditText.isFocused()) ||
					isFlicking()) {
				mSheetCell.setVisibility(View.GONE);
				return;
			}
			
			mSheetCell.setVisibility(View.VISIBLE);
			}	
		}, getDelayTime());
	    
		// Runs at once, before the delayed show or hide.
		mSheetCell.invalidate();
	}
	
	/**
	 * Textbox 이동
	 */
	private void moveTextboxInlineEdit()
	{
		if(!IsEditInTextboxMode())
			return;
		
		int nDelayTime = getDelayTime();

		// Position and focus are applied after the delay; the textbox is shown only if requesting
		// focus succeeded.
		new Handler().postDelayed(new Runnable(){
			
			public void run(){
				//위치 설정
				makeTextboxRect();
				
				mTextboxInlineEdit.requestFocus();
								
				if(mTextboxInlineEdit.isFocused())
					mSheetTextbox.setVisibility(View.VISIBLE);
			}	
		}, nDelayTime);
		
		mSheetSubTextbox.invalidate();
	}
	
	private void CheckEditBarMenu()
	{
		// While picking a range for a formula, the function menu is shown with the confirm button
		// in place of save, and phones hide the main action bar to make room.
		if ((isFormulaSelection() || IsSelectionFunctionMode()) && GetFunctionStatus()) {
        	
        	if (Utils.isPhone(getActivity())) {
        		getMainActionBar().hide(false);
        	}
        	setVisibilityFunctionMenu(View.VISIBLE);
        	mFunctionSaveButton.setVisibility(View.GONE);
        	mFunctionSaveOkButton.setVisibility(View.VISIBLE);
        	
        	
        } else if (!isFormulaSelection() && !mActionBar.isShowing() && !IsEditTextMode()  
        		 && GetFunctionStatus()){
        	
    		// Leaving formula selection restores the action bar, hides the function menu and puts
    		// the save button back.
    		mActionBar.show();
    		setVisibilityFunctionMenu(View.GONE);
        	mFunctionSaveButton.setVisibility(View.VISIBLE);
        	mFunctionSaveOkButton.setVisibility(View.GONE);
        	
        } 
		
		// Runs after either branch, so protection or a pivot table always ends with the menus
		// disabled.
		if (IsProtectSheet() || IsPivotTableInDoc())
			menuDisable();
		else
			menuEnable();
	}
	
	private void CheckMenu()
	{
		// Since && binds tighter than ||, the custom XML check applies only when custom XML is
		// present and editing with it is not allowed.
		if (IsProtectSheet() || mDocInfo.isPassword() || IsPivotTableInDoc() 
				|| !B2BConfig.USE_EditModeInCustomXml() && m_bIncludeCusomXML) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, true);
			
		} else {
			
			if (!IsCellSelected())
				menuDisable();
			else {
				// While either editor is missing or focused, the menus are left unchanged.
				if (mMainFunctionEditText == null || mMainFunctionEditText.isFocused())
					return;
				
				if (mCellInlineEdit == null || mCellInlineEdit.isFocused())
					return;
				
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, false);
				menuEnable();	
			}
		}
	}
	
	private void allMenuEnableforNormalMode()
	{	
		if (IsProtectSheet() == false) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
		}
		
		// The add sheet button is re-enabled only in page move mode and outside view mode.
		if (getActionMode() == PhBaseDefine.PhActionMode.PAGE_MOVE) {
			if( !isViewMode() )
				onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
		}
	}
	
	/**
	 * Sets both rows, so hidden buttons also match the visible row's state.
	 */
	private void setFxButtonClickable(boolean status){
		mToolbarBtn01.setClickable(status);
		mToolbarBtn02.setClickable(status);
		mToolbarBtn03.setClickable(status);
		mToolbarBtn04.setClickable(status);
		mToolbarBtn05.setClickable(status);
		mToolbarBtn06.setClickable(status);
		mToolbarBtn07.setClickable(status);
		mToolbarBtn08.setClickable(status);
		mToolbarBtn09.setClickable(status);
		mToolbarBtn10.setClickable(status);
		
		mToolbarBtnNext01.setClickable(status);
		mToolbarBtnNext02.setClickable(status);
		mToolbarBtnNext03.setClickable(status);
		mToolbarBtnNext04.setClickable(status);
		mToolbarBtnNext05.setClickable(status);
		mToolbarBtnNext06.setClickable(status);
		mToolbarBtnNext07.setClickable(status);
		mToolbarBtnNext08.setClickable(status);
		mToolbarBtnNext09.setClickable(status);
		mToolbarBtnNext10.setClickable(status);
	}
	
	private void sheetInsertCommentTextTablet()
	{
		if (mMemoView != null && mUiMemoDialog != null) {
			// Empty dialog text adds no memo.
			if(mUiMemoDialog.getText().length() != 0)
				mMemoView.insertMemoTablet(mUiMemoDialog.getText());
		}
	}
}
