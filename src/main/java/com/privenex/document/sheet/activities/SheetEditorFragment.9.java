/*
 * Reacts to spreadsheet engine callbacks for the sheet editor screen. onDrawBitmap is the main
 * entry: for each update kind it re-reads the current cell and format info from SheetCellAPI,
 * shows or hides the formula toolbar, moves the inline editors and posts follow-up work to
 * handlers. The formula bar text and selection are kept in step between the main function edit
 * text and the inline cell editor, and the last selection is cached so the engine can read it
 * back. Pause, orientation and locale callbacks tidy up the editing state before handing off to
 * the base editor fragment.
 */
package com.privenex.document.sheet.activities;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.util.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.sheet.SheetEditGesture;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.object.ObjectStatusMonitor;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.branovex6.common.MemoView;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

/**
 * Registers as the listener for engine sheet events, Bluetooth key events and edit action bar
 * changes, so most methods here are callbacks driven by the engine and the base fragment rather
 * than called directly.
 */
public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction {

    /**
     * Static, so every instance shares it; it only changes through onSetRangeInputFieldText.
     */
    public static String mCurRefArea;
    /**
     * Snapshot of the engine's cell state, refreshed in most onDrawBitmap branches; the
     * update-kind 61 branch reads it before refreshing, so it must already hold a value when that
     * kind arrives.
     */
    private SheetCellAPI.SheetCellInfo mCurCellInfo;

    /**
     * One-shot flag consumed by onDrawBitmap, which scrolls the sheet tab bar fully right and then
     * clears it.
     */
    private boolean mIsEndOfInsertSheet;
    
    /**
     * When true and the engine reports a selection check before data validation, the next
     * onSetFormulaFieldSelection selects the whole formula text and clears this flag.
     */
    private boolean mDataValidationRetry = false;
    
    private SheetCellAPI.SheetFormatInfo mFormatInfo = null;

    /**
     * The selection pair is clamped to zero or more and reset to 0,0 when applying it to an edit
     * text fails; onGetFormulaFieldSelection returns it.
     */
    private int mStartSelPosition = 0;
    private int mEndSelPosition = 0;

    /**
     * Stored by onLocaleChange and passed on to the currency and percentage text field.
     */
    private int mLocaleCode = 0;

    /**
     * Last formula text read from or written to the editors.
     */
    private String mCellText = "";

    
    private ExEditText mCellInlineEdit;
    public ExEditText mMainFunctionEditText;
    private LinearLayout mSheetCell;
    private LinearLayout mSheetTextbox;

    private SheetTextfieldCurrencyPercentage mTextfieldCurrencyPercentage;
    public MemoView mMemoView = null;
    
    private RelativeLayout mFxToolbarLayout;
    private ImageButton mFxKeypadBtn;
    private LinearLayout mFxToolbarBtnContainer;
    private LinearLayout mFxToolbarBtnNextContainer;
    
    /**
     * Set to true before the formula editors are filled programmatically, and cleared when formula
     * selection is turned off.
     */
    public boolean mbFormulaInputByInternalProcess = false;
    
    private SheetTabBar mSheetTabBar = null;
    
    /**
     * Together with mbUseNextContainer, decides which formula toolbar views onDrawBitmap shows
     * while the main function edit has focus.
     */
    private boolean mbIsFxToolbarShown = true;
    private boolean mbUseNextContainer = false;

    @Override
    public void onDrawBitmap(int updateKind, int left, int top, int width, int[] params) {
        
        // The first-draw time is stamped only while the FPS first-draw flag is still set, and only
        // for update kinds 2 and 3 or documents with open type 1.
        if ( (updateKind == 2 || updateKind == 3 
                || getDocInfo().getOpenType() == 1 ) && mSurfaceView.getFPS().m_bIsFirstOnDraw) {
            mSurfaceView.getFPS().setFirstOnDrawTime(System.currentTimeMillis());
        }
        
        if(this.mSurfaceView.getFirstDocDrawForSheet() == true)
            this.mSurfaceView.setFirstDocDrawForSheet();

        // Applies a surface change that was held back: the flag is consumed here and the stored
        // landscape flag and screen size go to the sheet gesture handler.
        if(m_bSkipSurfaceChanged == true){
            m_bSkipSurfaceChanged = false;
            ((SheetEditGesture) getScreenView().getGestureProc()).doEngineProcessOnSurfaceChanged(m_nIsLand, m_nScreenWidth, m_nScreenHeight);
        }
        
        // The formula keypad button and toolbar show only in portrait or on a tablet, with the IME
        // active and the main function edit focused; a phone in landscape hides all four views
        // even with focus.
        if((getOrientation() == Configuration.ORIENTATION_PORTRAIT || Utils.isTablet(this.getActivity()))
                && getImm() != null 
                && getImm().isActive()==true 
                && mMainFunctionEditText.hasFocus()==true){

            mFxKeypadBtn.setVisibility(View.VISIBLE);
            if(mbIsFxToolbarShown == true){
                mFxToolbarLayout.setVisibility(View.VISIBLE);
                // Exactly one of the two button containers is made visible, chosen by
                // mbUseNextContainer.
                if(mbUseNextContainer == true){
                    mFxToolbarBtnContainer.setVisibility(View.GONE);
                    mFxToolbarBtnNextContainer.setVisibility(View.VISIBLE);
                }else{
                    mFxToolbarBtnContainer.setVisibility(View.VISIBLE);
                    mFxToolbarBtnNextContainer.setVisibility(View.GONE);
                }
            }
            
        }else{
            mFxKeypadBtn.setVisibility(View.GONE);
            mFxToolbarLayout.setVisibility(View.GONE);
            mFxToolbarBtnContainer.setVisibility(View.GONE);
            mFxToolbarBtnNextContainer.setVisibility(View.GONE);
        }
        
        // Update kinds are grouped by how much editor state must be refreshed, from a full refresh
        // with tab bar and action bar updates down to a cell-info reload only.
        switch (updateKind) {

            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 45:
            case 256:
            case 261:
            case 263:
            case 264:
            case 773:
            case 868:
                // If the function status is off and the main function edit is gone, edit mode 1 is
                // entered again so the formula bar comes back.
                if(!GetFunctionStatus()) {                                                                                     
                    if(mMainFunctionEditText.getVisibility() == View.GONE) {                                                   
                        setEditMode(1, true);                                                  
                    }
                }

                if(mSheetTextbox.getVisibility() == View.VISIBLE){ 
                    SheetTextboxHide();
                }

                // The refresh order is cell info, then formula error check for this update kind,
                // then format info, then sheet info, which comes before the protection checks
                // below.
                mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo(); 
                checkFormulaErrInfo(updateKind);
                mFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
                getCurrentSheetInfo();
                // The action bar's sheet-protect status is cleared only when the sheet is not
                // protected, the document has no password and it holds no pivot table.
                if(!IsProtectSheet() && !mDocInfo.isPassword() && !IsPivotTableInDoc()) {
                    mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, false);
                }

                // In FIND mode the keypad is hidden when the sheet is protected, or when a pivot
                // table exists and no formula selection is active.
                if((IsProtectSheet() || (IsPivotTableInDoc() && !isFormulaSelection())) && getActionMode() == PhBaseDefine.PhActionMode.FIND ){
                    onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                }
                // Message 256 goes through the fragment's event handler rather than being handled
                // inline.
                mEventHandler.sendEmptyMessage(256);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);

                if(mIsEndOfInsertSheet){
                    mIsEndOfInsertSheet = false;
                    mSheetTabBar.fullScrollRight();
                }
                
                // Kind 773 redraws at once and again 200 ms later on mEventHandler.
                if(updateKind == 773) {
                    EvInterface.getInterface().IReDraw();
                    mEventHandler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                    EvInterface.getInterface().IReDraw();
                            }
                    }, 200); 
                }
                checkMainFunctionEditFocus();
                break;

            case 33:
                mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
                checkFormulaErrInfo(updateKind);
                mFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
                setEditMode(1, true);
                break;

            case 61:
                // The old active-range origin is kept before the refresh. If the object type is 1,
                // the new selected origin differs and the main panel is shown, the panel is
                // hidden; for example, old origin row 3 col 2 and new origin row 4 col 2 closes
                // it.
                int tempRow = mCurCellInfo.tActiveRange.nRow1;
                int tempCol = mCurCellInfo.tActiveRange.nCol1;                
                mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
                checkFormulaErrInfo(updateKind);                

                if(getScreenView().getGestureProc().getObjectProc().getObjectType() == 1) {
                    if( (getCellInfo().tSelectedRange.nRow1 != tempRow || getCellInfo().tSelectedRange.nCol1 != tempCol) && 
                            mActionBar != null && 
                            ((PhDocEditFunction)mDocFunction).getPanelMain().isShown()) {
                        ((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
                    }
                }
                break;

            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 44:
                // These kinds move the view, so the inline editors are repositioned to follow the
                // cell after the info refresh.
                mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo(); 
                checkFormulaErrInfo(updateKind);
                mFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
                getCurrentSheetInfo();

                // The cell inline editor moves only while the cell layout is visible, and the
                // engine's active-cell focus is then turned off.
                if(mSheetCell.getVisibility() == View.VISIBLE) {
                    moveCellInlineEdit();
                    mEvInterface.setFocusActiveCell(false);
                }
                // In edit mode the textbox editor follows the view; in view mode an open textbox
                // edit is closed instead.
                if(!isViewMode()) {
                    moveTextboxInlineEdit();
                } else {
                    if(IsEditInTextboxMode())
                        SheetTextboxHide();
                }
                break;

            case 272:
            case 273:
            case 274:
            case 276:
            case 277:
            case 278:
            case 279:
            case 280:
            case 281:
            case 282:
            case 283:
            case 286:
            case 287:
            case 288:
            case 289:
            case 336:
            case 337:
            case 768:
            case 769:
            case 772:
            case 777:
            case 778:
            case 779:
            case 780:
            case 781:
            case 785:
            case 787:
                // Only kind 286 also closes a shown main panel and invalidates the view; the other
                // kinds in this group just reload cell and format info.
                if (updateKind == 286
                        && ((PhDocEditFunction)mDocFunction).getPanelMain() != null && ((PhDocEditFunction)mDocFunction).getPanelMain().isShown()) {
                    ((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
                    mView.invalidate();
                }
                mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();               
                checkFormulaErrInfo(updateKind);
                mFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();  
                break;

            case 275:
            case 299:
            case 512:
            case 770:
            case 784:
            case 786:
            case 790:
            case 791:
                // Same pattern as above for kind 275, plus a 256 message for every kind in this
                // group.
                if (updateKind == 275
                        && ((PhDocEditFunction)mDocFunction).getPanelMain() != null && ((PhDocEditFunction)mDocFunction).getPanelMain().isShown()) {
                    ((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
                    mView.invalidate();
                }
                mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
                checkFormulaErrInfo(updateKind);
                mFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
                mEventHandler.sendEmptyMessage(256);
                break;

            // Unlike the other branches, the 256 message is sent before the formula error check.
            // The tab bar refreshes only in tab edit mode, and the edit bar menu is checked only
            // outside view mode and FIND.
            case 284:
                mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
                mFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
                mEventHandler.sendEmptyMessage(256);
                checkFormulaErrInfo(updateKind);
                if( mSheetTabBar.IsSheetTabEditMode() ){ 
                    onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                }

                if( !isViewMode() && getActionMode() != PhBaseDefine.PhActionMode.FIND ) {
                    CheckEditBarMenu();
                }
                break;

            // Kind 771 gives focus back to the main function edit while selection-function mode is
            // active.
            case 771:
                if(IsSelectionFunctionMode()) {
                    mMainFunctionEditText.requestFocus();
                }
                break;

            // All three kinds reload sheet info; 776 also closes the IME on an unprotected sheet
            // and refreshes the tab bar.
            case 774:
            case 775:
            case 776:
                getCurrentSheetInfo();
                if (updateKind == 776) {
                    if (!IsProtectSheet()) {
                        onChangeImm(false);
                    }
                    onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                }
                break;

            case 782:
            case 783:
                mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
                checkFormulaErrInfo(updateKind);
                break;

            case 789:
                mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
                checkFormulaErrInfo(updateKind);
                mFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
                break;
        }

        // Draw the outline on the UI thread.
        if (B2BConfig.USE_SheetOutLine()){
            // Kind 833 appears only in this outline list and has no branch in the switch above.
            switch(updateKind){
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 61:
                case 263:
                case 264:
                case 284:
                case 773:
                case 780:
                case 781:
                case 782:
                case 783:
                case 833:
    
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawOutLine();
                        }
                    });
                    break;
            }
        }

        // The base class runs after the sheet-specific handling above, so the cell and format
        // fields are already refreshed when it runs.
        super.onDrawBitmap(updateKind, left, top, width, params);

        // Kinds 46 and 50 skip the undo/redo update; kind 44 also raises a surface background
        // change event.
        if( updateKind != 46 && updateKind != 50) {
        	
        	if(updateKind == 44)
            {
            	onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED,0,0,0,0,0);
            }

            // A Handler built without arguments posts to the calling thread's looper, so the
            // undo/redo update runs after this callback returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    // ActionBar Enable / Disable
                    if(mActionBar == null) return;

                if( mActionBar != null ) {
                    mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
                    }
                }
            });
        }
    }

    @Override
    public void onFlick(int movement) {
        // Movement 2 turns flick off and 1 turns it on; other values leave it alone. The cell
        // layout is updated for any movement, but only outside view mode.
        boolean isViewMode = mDocFunction.isViewMode();

        if(movement == 2) {
            setFlick(false);
        } else if(movement == 1) {
            setFlick(true);
        }                                                                               
        if(isViewMode == false) {
            setSheetCellLayout(movement);
        }
    }
    
    @Override
    public int[] onGetFormulaFieldSelection() {
        // Returns a new array each call, so callers cannot change the stored positions through it.
        int[] iSelect = new int[2];
        iSelect[0] = mStartSelPosition;
        iSelect[1] = mEndSelPosition;   

        return iSelect;
    }

    @Override
    public String onGetFormulaFieldText() {

        // Text comes from the inline cell editor when it has focus, otherwise from the main
        // function edit, and is cached in mCellText.
        if(mCellInlineEdit.isFocused()) {
            this.mCellText = mCellInlineEdit.getText().toString();            
        } else {
            this.mCellText = mMainFunctionEditText.getText().toString();
        }

        return (mCellText != null) ? this.mCellText : null;
    }
    
    @Override
    public String onGetResId(int strID) {
        // Ids 350 to 353 map to chart-related strings; every other id falls back to the base
        // class.
        switch (strID) {
        
            case 350:
                return getResources().getString(R.string.dm_chart_layout_title);

            case 351:
                return getResources().getString(R.string.dm_chart_layout_axis_title);

            case 352:
                return getResources().getString(R.string.string_chart_data_ver_column);

            case 353:
                return getResources().getString(R.string.dm_etc);

            default :
                return super.onGetResId(strID);
        }
    }
    
    @Override
    public void onInlineMenuEvent(int nCmdID) {
        switch (nCmdID) {
        // These commands reach the document function only when setErrMsg(0) returns false.
        case 4:
        case 33:
        case 47:
        case 48:
        case 74:
                if( !setErrMsg(0) ) {                                    
                    mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, nCmdID);                                                                               
                }
            break;
        // Command 24 goes to the document function along with the current object control type, the
        // constant 2 and the document extension type.
        case 24:
            mDocFunction.onCommand(
                    PhBaseDefine.CmdType.INLINEMENU_EVENT,
                    24,
                    getScreenView().GetObjCtrlType(),
                    2,
                    mDocInfo.getDocExtType());
            break;
        default:
            super.onInlineMenuEvent(nCmdID);
        }
    }
    
    /**
     * With the four-line edit option on, the main function edit allows 4 lines in portrait and 1
     * otherwise; with it off, nothing changes.
     */
    public void onLayoutChange(){
        
        if(CMModelDefine.B.USE_SHEET_FOUR_LINE_EDIT()){
            if(this.getOrientation() == Configuration.ORIENTATION_PORTRAIT){
                mMainFunctionEditText.setMaxLines(4);
            }else{
                mMainFunctionEditText.setMaxLines(1);
            }
        }
    }

    /**
     * The code is stored before the base locale handling, then the memo view, if present, and the
     * currency and percentage field are updated with it.
     */
    public void onLocaleChange(int nLocale) {
        if( mLocaleCode != nLocale ) {
            mLocaleCode = nLocale;
        }

        super.onLocaleChanged(nLocale);

        if (mMemoView != null) {
            mMemoView.onLocaleChanged();
        }
         
        mTextfieldCurrencyPercentage.onLocaleChanged(mLocaleCode);
    }
    /**
     * Target of onSetDataRange, which writes the chart data range text into it.
     */
    private EditText chartDataRangeEdit = null;
    /**
     * m_bSkipSurfaceChanged and the three values below hold a held-back surface change until
     * onDrawBitmap applies and clears it.
     */
    private boolean m_bSkipSurfaceChanged = false;
    private int m_nScreenWidth = 0;
    private int m_nScreenHeight = 0;
    private int m_nIsLand = 0;
    /**
     * Carries message 256 and the delayed redraw for kind 773.
     */
    public Handler mEventHandler;

    @Override
    public void onOrientationChanged(int orientation) {
            // While the cell editor is visible, the cell selection area is monitored with the
            // arguments 0 and 1000; each reported change re-reads cell info and re-places the cell
            // editor, and the editor is invalidated again after 1000 ms.
            if( mSheetCell != null && mSheetCell.getVisibility() == View.VISIBLE) {
                    getScreenView().getGestureProc().getObjectProc().monitorCellSelectionArea(new ObjectStatusMonitor.OnRectChangedListener() {
                            @Override
                            public void onChanged(Rect before, Rect after) {
                                    if( mSheetCell != null && mSheetCell.getVisibility() == View.VISIBLE) {
                                            mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
                                            makeCellRect();
                                            SetCellLocation();
                                    }
                            }
                    }, 0L, 1000L);
                    mSheetCell.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                    if( mSheetCell != null && mSheetCell.getVisibility() == View.VISIBLE) {
                                            mSheetCell.invalidate();
                                    }
                            }
                    }, 1000);
            }

            // The switch toast is cancelled for every orientation change, before the base class
            // handles the change.
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);

            super.onOrientationChanged(orientation);
    }
    
    @Override
    public void onPause() {
        // Pausing during cell text editing leaves edit mode fully: keypad hidden, action bar
        // shown, function menu hidden, engine input field 1 sent, edit mode 1 set, cell layout
        // hidden and the tab bar add button enabled again.
        if (IsEditTextMode() == true) {
            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            mActionBar.show();
            setVisibilityFunctionMenu(View.GONE);
            SheetAPI.getInstance().inputField(1);
            setEditMode(1, true);
            mSheetCell.setVisibility(View.GONE);
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
        }
        else if(IsEditInTextboxMode()) {
            // Otherwise an open textbox edit is closed; the base onPause runs in every case.
            SheetTextboxHide();
        }
        super.onPause();
    }
    
    @Override
    public void onSetDataRange(String curRefArea) { 
        // Clearing the field first makes the next setText a real change even when the range text
        // is the same.
        chartDataRangeEdit.setText(null); 
        chartDataRangeEdit.setText(curRefArea);
    }
    
    @Override
    public void onSetFormulaFieldSelection(int nIndex1, int nIndex2) {
        // Negative indexes are clamped to zero; for example, (-1, 5) becomes (0, 5).
        if (nIndex1 < 0) {
            nIndex1 = 0;
        }

        if (nIndex2 < 0) {
            nIndex2 = 0;
        }

        // Retry path: the whole main text is selected, so "=SUM(A1)" gives 0 to 8, and the retry
        // flag is cleared.
        if(mEvInterface.ICheckSelectionBeforeDataValidation() !=0 && mDataValidationRetry){
            mStartSelPosition = 0;
            mEndSelPosition = mMainFunctionEditText.getText().toString().length();
            mDataValidationRetry = false;
        } else {
            mStartSelPosition = nIndex1;
            mEndSelPosition = nIndex2;
        }
        // The selection goes to the main function edit when it has focus or selection-function
        // mode is on, otherwise to the inline editor if it has focus; if neither applies, the
        // positions are only stored.
        try{
            if (mMainFunctionEditText.isFocused() || IsSelectionFunctionMode()) {
                mMainFunctionEditText.setSelection(mStartSelPosition, mEndSelPosition);
            } else {
                if(mCellInlineEdit.isFocused()) {
                    mCellInlineEdit.setSelection(mStartSelPosition, mEndSelPosition);
                }
            }
        } catch (IllegalAccessError e) {                                                                                       
            CMLog.trace(e.getStackTrace());
            mEndSelPosition = 0;
            mStartSelPosition = 0;            
        } catch (IndexOutOfBoundsException e) {                                                                                
            CMLog.trace(e.getStackTrace());
            mEndSelPosition = 0;
            mStartSelPosition = 0;            
        }
    }

    @Override
    public void onSetFormulaFieldText(String text) {            
        // With no main function edit, nothing is written and the internal-input flag stays
        // unchanged.
        if(mMainFunctionEditText == null) return;

        // Set before either setText call, so it is already true while the editors change.
        mbFormulaInputByInternalProcess = true;

        this.mCellText = text;

        // Null text clears both editors. In chart data range mode the main function edit is
        // cleared while the inline editor still receives the text.
        if (this.mCellText == null) {
            mMainFunctionEditText.setText("");            
            mCellInlineEdit.setText("");
        } else {
            if( getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE) {
                mMainFunctionEditText.setText("");
            } else {
                mMainFunctionEditText.setText(this.mCellText);
            }
            mCellInlineEdit.setText(this.mCellText);
        }
    }

    /**
     * Formula selection state, switched on and off only by onSetFormulaSelectionEnabled.
     */
    private boolean m_bFormulaSelection = false;

    @Override
    public void onSetFormulaSelectionEnabled(int enable) {
        // Any positive value turns it on. Zero or less first sends inputChar to the engine, then
        // clears both the selection flag and the internal-input flag.
        if(enable > 0) {
            m_bFormulaSelection = true;
        } else {
            SheetAPI.getInstance().inputChar();
            mbFormulaInputByInternalProcess = false;
            m_bFormulaSelection = false;
        }
    }
    
    @Override
    public void onSetRangeInputFieldText(String strText) {
        // Stored in the static field, so the latest range text is visible to every instance.
        mCurRefArea = strText;
    }

}
