/*
 * Spreadsheet editor screen that turns activity events, numeric engine messages, activity results,
 * Bluetooth keys and the back key into sheet editing actions. The handlers share editing state
 * held in fields: the edit-mode bitmask, the formula text copied into mCellText, the caret bounds,
 * and whether the function menu, cell bar, tab bar and popups are shown. Work is done through
 * engine singletons such as SheetAPI, SheetCellAPI, ChartAPI, TableAPI and ConditionalFormatAPI,
 * and messages not handled here go to the base editor fragment. The back key checks open layers in
 * a fixed order and usually returns after closing the first one it finds.
 */
package com.privenex.document.sheet.activities;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.popupwindows.ShAutofilterPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetDataValidationPopupWindow;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment
	implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction
{
    /*****************************************************
     * Variables
     *****************************************************/

	private int mStartSelPosition = 0;
	private int mEndSelPosition = 0;
	/**
	 * Bitmask written through setEditMode with values 1, 2 and 16; message 4 tests bit 1.
	 */
	private int m_nEditMode = 0;
	
	public ExEditText mMainFunctionEditText;
	private ExEditText mDefEditText;
	private SheetCellAPI.SheetCellInfo mCurCellInfo;
    private LinearLayout mSheetCell;
    private LinearLayout mSheetFunctionMenu;
    private ExEditText mCellInlineEdit;
	/**
	 * Copy of the main function edit text. Symbol insertion appends to it and then rewrites the
	 * edit text from it, so it has to be refreshed from the edit text when editing ends, as the
	 * back handler does.
	 */
	private String mCellText = "";

	public ImageButton mFunctionSaveButton;
	public ImageButton mFunctionSaveOkButton;

	/**
	 * Both are reset, to null and -1, when a new or template document starts.
	 */
	private ArrayList<Integer> mLoadedSheetPages;
	private int mRequestSheetPage = -1;

	private SheetTabBar mSheetTabBar = null;
	/**
	 * True only while a picked symbol is being inserted in onActivityResult.
	 */
	private boolean m_bIsProcessingSymbolInsert = false;

	private LinearLayout chartDataRangeLinear = null;

	/**
	 * Set together with the screen values below when message 70 arrives, which does not pass the
	 * new size to the engine.
	 */
	private boolean m_bSkipSurfaceChanged = false;

	private int m_nScreenWidth = 0;
	private int m_nScreenHeight = 0;
	private int m_nIsLand = 0;

	private SheetDataValidationPopupWindow mDataValidationPopupWindow;

	private ShAutofilterPopupWindow mAutofilterPopupWindow;

	public Handler mEventHandler;

    /*****************************************************
     * Implement / Override Method
     *****************************************************/


	@Override
	public void onActivityEvent(PhBaseDefine.ActivityMsg activityMsg, final int param1, final int param2, final int param3, final int param4, Object... obj) {
		switch ( activityMsg ) {
			case ON_INITIALIZED:
				try {
					// If the icon paths cannot be built, the method returns before the engine is
					// given any autofilter button images.
					String[] filterIconPath = getAutoFilterIconPath( getResources().obtainTypedArray(R.array.sheet_btn_filter) );
					if(filterIconPath == null)
					{
						CMLog.e("SheetEditorFragment", "[onActivityEvent] ON_INITIALIZED - filterIconPath == null");
						return;
					}

					SheetAPI.getInstance().setAutoFilterButton( filterIconPath );

				} catch (Resources.NotFoundException e) {
					CMLog.trace(e.getStackTrace());
				}
				break;

			case ON_NEW_DOCUMENT:
				onLoadComplete(0);
				break;

			case ON_LOAD_COMPLETE:
				onLoadComplete(param1);
				break;

			case ON_SHEET_HIDE_KEYPAD:
				// The keypad is closed only while the input method is active. The function menu is
				// folded away only when no function is in progress, no function popup is open and
				// the menu is showing; in that case the action bar and the tab bar add button come
				// back.
				if (getImm() != null && getImm().isActive()) {
					onChangeImm(false);
				}
				if (!GetFunctionStatus() && !IsFunctionPopupShow() && getVisibilityFunctionMenu() == View.VISIBLE) {
					getMainActionBar().show();
					functionMenuShow(false);
					onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
				}
				break;

			case SHEET_CLEAR_MAIN_FUNCTION_EDIT:
				mMainFunctionEditText.setText("");
				break;

			case SHEET_CLEAR_CELL_INLINE_EDIT:
				mCellInlineEdit.setText("");
				break;

			case ON_ACTIONBAR_HIDE_CHILD:
				if( mActionBar.isChildShowing() ) {
					mActionBar.hideChild();
					// Callers must pass a Boolean as the first extra; true also shows the
					// protected-sheet toast after the child bar closes.
					if ( (Boolean)obj[0] ) {
						ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_cannot_modified_protect_sheet);
					}
				}
				break;

			case REQUEST_FOCUS_MAIN_FUNCTION_EDIT:
				if ( getVisibilityFunctionMenu() == View.VISIBLE )
					mMainFunctionEditText.requestFocus();
				break;

			case eOnTemplateDocument:
			case eOnNewDocument:
	            mLoadedSheetPages = null;
				mRequestSheetPage = -1;
				break;

			// Edit panel events are forwarded to the document function as panel commands, with the
			// params passed through unchanged.
			case eOnHideEditPanel:
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, param1 );
				break;

			case eOnHideComponentEditPanel:
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, param1 );
				break;

			case eOnShowEditPanel:
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, param1);
				break;

			case eOnLocaleChangedEditPanel:
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);
				break;

			case eOnSetFontStyleEditPanel:
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, param1, param2);
				break;

			case eOnSetFontSizeEditPanel:
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, param1 );
				break;

			case eOnSetPAlignEditPanel:
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, param1 );
				break;

			case eOnHidePPTCheckEditPanel:
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK );
				break;

			default:
				super.onActivityEvent(activityMsg, param1, param2, param3, param4, obj);
		}
	}

	@Override
	public int onActivityMsgProc(int type, int param1, int param2, int param3, int param4, Object oParam) {
		switch(type)
		{
		case 1:
			if(getActionMode() == PhBaseDefine.PhActionMode.FIND || getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE)
				return 0;

			// Goes on only when setErrMsg(0) returns false and neither pen drawing nor freeform
			// shape insertion is active.
			if( !setErrMsg(0)
					&& !isPenDrawMode() && getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES )
			{
				if( !IsSelectionFunctionMode() )
				{
					// Shows the keypad and disables tab adding at once. The cell edit is built
					// 1000 ms later on a Handler made on the calling thread. The function buttons
					// are updated right away from the current text.
					onShowKeypadTemp();
					onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							makeCellEdit(false);
						}
					}, 1000);


					setFunctionBtnEnabled(mMainFunctionEditText.getText().toString());
				}
				else if(IsEditInTextboxMode())
				{
					makeTextboxEdit(true);

					// In landscape the tab bar is hidden and the textbox inline edit is moved.
					if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
						mSheetTabBar.show(false);
						moveTextboxInlineEdit();
					}
				}
			}
			break;

		case 3:
			// The cell bar is hidden first. In text edit mode, an unprotected sheet focuses the
			// default edit, while a protected one ends the function through SheetFunctionDone.
			if( GetFunctionStatus() || getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES )
			{
				mSheetCell.setVisibility(View.GONE);
				if( IsEditTextMode() )
				{
					if( !IsProtectSheet() )
						mDefEditText.requestFocus();
					else
						SheetFunctionDone();
				}
				else
				{
					super.onActivityMsgProc(type, param1, param2, param3, param4, oParam);
				}
			}
			break;

		case 4:
			// Selection-function mode switches the edit mode to 16, otherwise to 2. The touch is
			// then passed to the engine with param3 and param4 moved to the last two slots, except
			// on table cells or during chart range picking.
			if( (m_nEditMode & 1) != 0
					|| IsSelectionFunctionMode())
			{
				if(IsSelectionFunctionMode())
					setEditMode(16, false);
				else
					setEditMode(2, false);
				if( !IsTableCell() && getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE )
				{
					EvInterface.getInterface().IHIDAction(4, param1, param2, 0, param3, param4);
				}
			}
			break;

		case 70:
			// keep the new screen size for a later surface change
			m_bSkipSurfaceChanged = true;
			m_nIsLand = param1;
			m_nScreenWidth = param2;
			m_nScreenHeight = param3;
			break;

		case 15:
			// oParam must be an Integer. Id 80 is passed through to ShowMemo, and any other id
			// becomes 0.
			int id = (Integer) oParam;
			if(id == 80)
				ShowMemo(false, true, 80);
			else
				ShowMemo(false, true, 0);
			break;
		case 46:
			OnSheetHyperlinkClick ((HyperLinkAPI.HyperLinkInfo)oParam);
			break;

		case 41:
			if (param1 != 70)
				return super.onActivityMsgProc(type, param1, param2, param3, param4, oParam);
			break;

		case 20:
			OnFormatWidth();
			break;

		case 19:
			OnFormatHeight();
			break;

		case 56:
			// Starts chart range picking with false; the back handler later ends it by calling
			// start with true and then end.
			OnChartDataRange();
			ChartAPI.getInstance().startSheetChartDataRange(false);
			mActionBar.hideChild();
			break;

		case 21:
			SheetCellAPI.getInstance().autoFitColumn();
			break;

		case 22:
			SheetCellAPI.getInstance().autoFitRow();
			break;

		case 23:
			SheetCellAPI.getInstance().hideColumn();
			break;

		case 35:
			SheetCellAPI.getInstance().unhideColumn();
			break;

		case 24:
			SheetCellAPI.getInstance().hideRow();
			break;

		case 36:
			SheetCellAPI.getInstance().unhideRow();
			break;

		case 25:
			OnEVSheetFuction(791, 0, 0);
			break;

		case 29:
			OnEVSheetFuction(792, 0, 0);
			break;

        case 30:
			onDialog(DialogEditType.CELL_EVENT, 18, mEventHandler);
        	break;

		case 50:
			OnSheetCFClick();
			break;

		case 51:
			OnSheetEditTextBox();
			break;

		default:
			// A null tab bar counts as not editing tabs, so only the object control type and the
			// modes checked above decide whether the keypad is hidden.
			if( !IsEditInTextboxMode() && getActionMode() != PhBaseDefine.PhActionMode.FIND
					&& getActionMode() != PhBaseDefine.PhActionMode.PAGE_MOVE )
			{
				// hide the keypad when one of these object control types is active
				if( (mSheetTabBar == null || !mSheetTabBar.IsSheetTabEditMode())
						&& (getScreenView().getGestureProc().GetObjCtrlType() == 6
						|| getScreenView().getGestureProc().GetObjCtrlType() == 5
						|| getScreenView().getGestureProc().GetObjCtrlType() == 15) )
				{
					onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
				}
			}
			return super.onActivityMsgProc(type, param1, param2, param3, param4, oParam);
		}

		return 1;
	}


	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data)
	{
		// The base class sees every result first, including cancelled ones.
		super.onActivityResult(reqCode, resCode, data);

		if(resCode != Activity.RESULT_OK)
			return;
		switch( reqCode ) {
			case 5:
			case 17:
			case 18:
			case 21:
			case 23:
			case 26:
			case 29:
			case 63:
				// These request codes are passed whole to the document function.
				mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, reqCode, resCode, data);
				break;

			case 0:
	    		{
	    			// Example: functionTitle "SUM" gives "=SUM(", length 5, so both caret bounds
	    			// are 5. Focus and edit mode 16 are set before the text. If setSelection
	    			// throws, the error is only logged, and mCellText still takes the new text.
	    			Bundle bundle = data.getBundleExtra(Intent.EXTRA_INTENT);
	    			if ( bundle != null )
	    			{
	    				final String DIVIDER = "(";
	    				String functionText = "=" + bundle.getString("functionTitle")+DIVIDER;
	    				int nPosition = functionText.length();
	    			    
	    				mMainFunctionEditText.requestFocus();
	    				SheetAPI.getInstance().sheetFocus();
	    				mEndSelPosition = nPosition;
	    				mStartSelPosition = nPosition;
	    				setEditMode(16, false);
	    				
	    				mMainFunctionEditText.setText(functionText);	 
	    				try{
	    					mMainFunctionEditText.setSelection(mStartSelPosition, mEndSelPosition);
	    				}catch(Exception e) {
	    					CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
	    				}
	    				mCellText = functionText;
	    			}
	    			break;
	    		}

			case 46:
				CMLog.e("jdoe", "MSG_RESULT_SHEET_CELLFORMAT_ACTIVITY RESULt_OK");
				// The type extra defaults to 0 and is handed to the cell number panel.
				int type = data.getIntExtra("type", 0);
				this.mPanelEditMain.getCellNumber().updateUI(type);
				break;

			case 36:
				// Character.toChars turns the code point into one char, or two for a supplementary
				// code point.
				final char [] tempChar = Character.toChars( data.getIntExtra("wCode", 0));
				String strChar = new String (tempChar);

				if (strChar.equals(""))
					return;

				m_bIsProcessingSymbolInsert = true;

				int objType = getScreenView().GetObjCtrlType();
				// For object type 1 the symbol is appended to mCellText and pushed through the
				// main edit before inputField(6). For a text box the symbol is appended to the
				// engine's text: "ab" plus one char calls setTextboxText with 4, and a null text
				// calls it with 2.
				if( objType == 1 ) {
					mCellText += strChar;
					SheetAPI.getInstance().sheetFocus();
					mMainFunctionEditText.setText(mCellText);
					SheetAPI.getInstance().inputField(6);
				}
				else if ( IsSheetTextBox() ) {

					String textboxText = SheetAPI.getInstance().getTextBoxText();
					if( textboxText == null )	SheetAPI.getInstance().setTextboxText(strChar, 2);
					else						SheetAPI.getInstance().setTextboxText(textboxText+strChar, textboxText.length()+2);

					// After a text box insert, the edit panel and the memo are closed if they are
					// open.
					if( mPanelEditMain != null && mPanelEditMain.isShown() ) {
						mPanelEditMain.hidePanel();
					}
					if( isShowMemo() ) {
						HideMemo();
					}
				}

				m_bIsProcessingSymbolInsert = false;
				break;

			case 35:
				Bundle bundle = data.getExtras();
				// Applies the returned rule to the range selected in mCurCellInfo, so that field
				// must already be set.
				SheetCFData cfData = bundle.getParcelable("key_sheet_cf_data");

				ConditionalFormatAPI.getInstance().setConditionalFormat(cfData, mCurCellInfo.tSelectedRange);
				break;

        default:
            break;
        }
	}


	@Override
	public void onAfterSaved(int result)
	{
		super.onAfterSaved(result);

		// Sends the surface size back to the engine after saving, using screen mode 0 for portrait
		// and 1 for landscape. A negative width or height stops it, and both orientations make the
		// same check.
		boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		int width = mSurfaceView.getWidth();
		int height = mSurfaceView.getHeight();

		if(isLand == true) {
			if (width < 0 || height < 0) {
				return;
			}
		} else {
			if(width < 0|| height < 0) {
				return;
			}
		}

		int screenMode = 0;	// portrait
		if (isLand == true)
			screenMode = 1;	// landscape

		EvInterface.getInterface().IChangeScreen(screenMode, width, height, 0);

	}


	@Override
	public boolean onBTKey(View v, int keyCode, KeyEvent event)
	{
		// Key down and key up go to the view's input key handler when one exists; the method
		// always returns false.
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if(mView.getInputOnKeyProc() != null)
			{
				mView.getInputOnKeyProc().onKeyDown(keyCode, event);
			}
		}
		else if(event.getAction() == KeyEvent.ACTION_UP)
		{
			if(mView.getInputOnKeyProc() != null)
			{
				mView.getInputOnKeyProc().onKeyUp(keyCode, event);
			}
		}

		return false;
	}

	@Override
	public void onBackPressed() 
	{
		// The function menu is hidden without returning, so the checks below still run on the same
		// press.
		if( mSheetFunctionMenu.getVisibility() == View.VISIBLE ) {
			setVisibilityFunctionMenu(View.GONE);
		}

		switch( getActionMode() ) { 
			case SHEET_CHART_DATA_RANGE:
				{
					// Leaving chart range picking puts back the normal mode, action bar and tab
					// bar, and hides the range bar. The engine range is started with true and then
					// ended.
					setActionMode(PhBaseDefine.PhActionMode.NORMAL);
					mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
					chartDataRangeLinear.setVisibility(View.GONE); 
					if(mActionBar != null)
					{
						mActionBar.show();
					}
					ChartAPI.getInstance().startSheetChartDataRange(true);
					ChartAPI.getInstance().endSheetChartDataRange();
					
					mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
					onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
				}
				return;
			case SHEET_RESIZE_TABLE:
				// Leaving table resizing restores the normal bars and stops table range input in
				// the engine.
				setActionMode(PhBaseDefine.PhActionMode.NORMAL);
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
				onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);				
				TableAPI.getInstance().stopTableRangeInput();
				return;
		}	
		
		// In text edit mode the keypad closes and the bars come back. An open function is
		// committed with inputField(1), the buttons are restored, message 256 is sent and the tabs
		// are refreshed. The method returns whether or not a function was open.
		if(IsEditTextMode())
		{
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
			mActionBar.show();
			setVisibilityFunctionMenu(View.GONE);
			mSheetTabBar.show(true);
			if(GetFunctionStatus())
			{
				setEditMode(1, true);
				mDefEditText.requestFocus();
				mCellText = mMainFunctionEditText.getText().toString();
				SheetAPI.getInstance().inputField(1);
				mSheetCell.setVisibility(View.GONE);
				onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
				mFunctionSaveOkButton.setVisibility(View.GONE);
				mFunctionSaveButton.setVisibility(View.VISIBLE);

				allMenuEnableforNormalMode();

	            mEventHandler.sendEmptyMessage(256);
	            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
			}
			return;
		}
		else if ( mPanelEditMain != null && mPanelEditMain.isShown() )
		{
			mPanelEditMain.hidePanel();
			return;
		}
		else if ( mAutofilterPopupWindow != null && mAutofilterPopupWindow.isShowing() ) {
			mAutofilterPopupWindow.hide();
			return;
		}
		else if ( mDataValidationPopupWindow != null && mDataValidationPopupWindow.isShowing() ) {
			mDataValidationPopupWindow.hide();
			return;
		}
		else {
			// When none of them is open the switch toast is cancelled, and checking goes on below.
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);
		}

		// Popup Window가 활성상태 일때 back키에 대한 이벤트 처리.
		if( getScreenView().getGestureProc().getPopupMenuWindow() != null && getScreenView().getGestureProc().getPopupMenuWindow().isShowing() ) {
			getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
			return;
		}
        if( isShowMemo() )
        {
        	HideMemo();
        	return;
        }
		// Text box editing commits the text before hiding the box.
		if( IsEditInTextboxMode() )
		{
			SheetInputTextboxText();
			SheetTextboxHide();
			return;
		}
		if( IsEditTextMode() 
			|| (GetFunctionStatus() && mMainFunctionEditText.hasFocus())
			|| IsSelectionFunctionMode() )
		{
			// Ends editing like the function branch above, but calls inputField(0) where that
			// branch calls inputField(1), and it does not refresh the tab bar.
			setEditMode(1, true);
			mDefEditText.requestFocus();
			mCellText = mMainFunctionEditText.getText().toString();
			SheetAPI.getInstance().inputField(0);
			mSheetCell.setVisibility(View.GONE);
			onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
			mActionBar.show();
			mSheetTabBar.show(true);
			setVisibilityFunctionMenu(View.GONE);
			mFunctionSaveOkButton.setVisibility(View.GONE);
			mFunctionSaveButton.setVisibility(View.VISIBLE);

            allMenuEnableforNormalMode();
			mEventHandler.sendEmptyMessage(256);
			return;
		}
		else{

			// Menus are re-enabled only for an unprotected sheet in a document with no password
			// and no pivot table. Tab editing mode only refreshes the tab bar; otherwise the base
			// back handling runs.
			if( !IsProtectSheet() && !mDocInfo.isPassword() && !IsPivotTableInDoc()){
				allMenuEnableforNormalMode();
			}

			if(mSheetTabBar != null && mSheetTabBar.IsSheetTabEditMode())
			{
				onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
				return;
			}
			
		}
		super.onBackPressed();
	}

}
