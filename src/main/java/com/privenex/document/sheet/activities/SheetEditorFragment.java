/*
 * Runs the input side of the spreadsheet editing screen. It covers a formula bar
 * (mMainFunctionEditText) whose text is copied into an in-cell editor (mCellInlineEdit), a
 * swipeable formula toolbar, function popups, dialog button handlers and row/column outline
 * buttons. Listener objects held in fields react to focus, text, key, touch and click events and
 * pass the work to engine singletons such as SheetAPI, SheetCellAPI and EvInterface. The focus,
 * text and key listeners share state: the saved selection range, the cached cell text and the
 * Enter-key flags, so the order in which they fire matters. Cell insertion and menu refresh are
 * posted as messages to mEventHandler.
 */
package com.privenex.document.sheet.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.SheetFunctionHelper.SheetFunctionHelperController;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.document.sheet.popupwindows.SheetFunctionListPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionPopupWindow;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;
import java.util.ArrayList;

/**
 * Serves as the action-bar edit listener, engine sheet listener, hardware-key listener and
 * SheetEditorFunction host, on top of EvBaseEditorFragment; most behaviour here lives in the
 * listener fields rather than in methods.
 */
public class SheetEditorFragment extends EvBaseEditorFragment
        implements		PhCommonEditActionBar.onChangeEditListener,
                        EvListener.EngineSheetListener,
                        BTKeyEventListener.onBTKeyListener,
                        SheetEditorFunction {
    /**
     * The platform line separator is what the save button and Enter in textbox mode insert at the
     * cursor, and its length decides how far the caret then moves.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * The selected range of this cell info is compared against the autofilter ranges before a cell
     * insertion is allowed.
     */
    private SheetCellAPI.SheetCellInfo mCurCellInfo;
    private LinearLayout mSheetCell;
    /**
     * Supplies tIndexRange, tDataRange and tFilterRange for the insert-cell checks; those checks
     * read it only while SheetAPI reports a running filter. It starts null.
     */
    private SheetAPI.AutofilterContext mAutoFilterContext = null;

    /**
     * Receives a copy of the formula bar text whenever the two texts differ and a copy is not
     * already in progress.
     */
    private ExEditText mCellInlineEdit;
    private ExEditText mTextboxInlineEdit;
    /**
     * Takes focus when an edit is committed, so that focus leaves the formula bar.
     */
    private ExEditText mDefEditText;
    private ImageButton mFxKeypadBtn;
    private RelativeLayout mFxToolbarLayout;
    private LinearLayout mFxToolbarBtnContainer;
    private LinearLayout mFxToolbarBtnNextContainer;
    public  ImageButton mFunctionSaveButton;
    public  ExEditText mMainFunctionEditText;
    public  ImageButton mFunctionSaveOkButton;
    public  ImageButton mFunctionButton;

    private SheetTextfieldCurrencyPercentage mTextfieldCurrencyPercentage;

    /**
     * The default branch of mEventHandler shows a toast only while this is positive, so at 0 no
     * error toast appears.
     */
    private int m_nErrMsgId = 0;

    /**
     * Selection saved when the formula bar loses focus or a commit happens. It is restored on
     * focus gain only when start and end are both above zero and end >= start. For example, 3..5
     * is restored, but a caret at 0..0 is not.
     */
    private int mStartSelPosition = 0;
    private int mEndSelPosition = 0;

    /**
     * Snapshot of the editor text, refreshed on every formula-bar focus change, on IME Done and on
     * the pre-IME key path.
     */
    private String mCellText = "";

    /**
     * Both popup references are set back to null by mDismissListener, so a dismissed popup is not
     * reused.
     */
    public SheetFunctionPopupWindow mFunctionPopup = null;
    public SheetFunctionListPopupWindow mFunctionListPopup = null;
    private SheetFunctionHelperController mFuntionHelperController = null;
    private boolean m_bFilterPopup = false;

    /**
     * Set by the DEL key in function status and consumed by the next text change, which re-reads
     * the selection and then clears this flag.
     */
    private boolean m_bDeleteBackSpace = false;
    /**
     * One-shot switch: when true, the next function-mode text change skips SheetAPI.inputChar and
     * resets the flag to false, so only one change is suppressed.
     */
    public boolean mbFormulaInputByInternalProcess = false;
    private SheetTabBar mSheetTabBar = null;

    /**
     * Current page of the formula toolbar; each qualifying fling moves it to the next or previous
     * of FX_NUMBER, FX_OPERATOR and FX_SIMBOL.
     */
    private mFxToolbar mFxToolbarType = mFxToolbar.FX_OPERATOR;
    private boolean mbIsFxToolbarShown = true;
    /**
     * Chooses which of the two button containers is visible; it flips on every accepted fling so
     * the new page always appears in the container that was hidden.
     */
    private boolean mbUseNextContainer = false;
    private boolean mbIsRightFling;
    private GestureDetector mDetector = null;

    /**
     * Cleared by the save button and the Enter key listener, and set back to true at the end of
     * every onTextChanged call.
     */
    private boolean m_bIsProcessingEnterKey = true;
    /**
     * Held true while the formula bar text is being copied into the in-cell editor; the copy
     * branch of onTextChanged is skipped while it is true. It is reset to false at the end of each
     * text change.
     */
    private boolean m_bCheckEnterKeyTextChanged = false;
    /**
     * Set when the leading '=' is deleted; the end of onTextChanged then calls SheetAPI.inputChar
     * once and clears it.
     */
    private boolean m_bExitFunctionProcessing = false;

    /**
     * Seven foreground colours applied to successive formula segments; the segment counter is
     * taken modulo 7, so the eighth segment reuses the first entry.
     */
    private static final int[] FORMULA_COLOR_TABLE = {
            -10515219 ,
            -1352096 ,
            -7511614 ,
            -13789639 ,
            -4240239 ,
            -1867230 ,
            -13140066
    };

    /**
     * Data-validation answers: the dialog's positive button sends eDV_ErrorStyle_Stop_Re (0) and
     * its negative button sends eDV_ErrorStyle_Stop_Cancel (1). The next three are derived from 0
     * and come out as 1, 2 and 3, so eDV_OK shares the value 1 with eDV_ErrorStyle_Stop_Cancel.
     */
    public final short eDV_ErrorStyle_Stop_Re 		= 0;
    public final short eDV_ErrorStyle_Stop_Cancel 	= 1;
    public final short eDV_OK 						= eDV_ErrorStyle_Stop_Re+1;
    public final short eDV_Restart_Edit 			= eDV_ErrorStyle_Stop_Re+2;
    public final short eDV_Cancel 					= eDV_ErrorStyle_Stop_Re+3;

    private RelativeLayout mDocLeftlayout = null;
    private RelativeLayout mDocToplayout = null;
    private View mRowOutLineButtonView = null;
    private View mColOutLineButtonView = null;
    private RowOutLineView mRowOutLineView = null;
    private ColOutLineView mColOutLineView = null;
    /**
     * Eight row outline button ids, matched in order to the eight column ids below.
     */
    private int[] mRowOutlineBtnID = new int[] { R.id.row_btn_1, R.id.row_btn_2, R.id.row_btn_3, R.id.row_btn_4,
                                                R.id.row_btn_5, R.id.row_btn_6, R.id.row_btn_7, R.id.row_btn_8};
    private int[] mColOutlineBtnID = new int[] { R.id.col_btn_1, R.id.col_btn_2, R.id.col_btn_3, R.id.col_btn_4,
                                                R.id.col_btn_5, R.id.col_btn_6, R.id.col_btn_7, R.id.col_btn_8};
    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE m_oRowPosInfo = null;
    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE m_oColPosInfo = null;
    private EV.SHEET_OUTLINE_GRP_RENDERING_DOT m_oRowDotPosInfo = null;
    private EV.SHEET_OUTLINE_GRP_RENDERING_DOT m_oColDotPosInfo = null;
    /**
     * Outline buttons searched by view id in the row and column click listeners to find the button
     * that was tapped.
     */
    private ArrayList<Button> mRowBtnList = new ArrayList<>();
    private ArrayList<Button> mColBtnList = new ArrayList<>();
    /**
     * Half of this size is added to a button's position so the engine receives the button's centre
     * coordinate.
     */
    private int mOutlineBtnSize = 0;

    /**
     * Runs deferred sheet commands on the handler's thread: msg.what picks the command and arg1 or
     * the data bundle carries its argument.
     */
    public android.os.Handler mEventHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                // Cell insertion: arg1 values 0 to 3 become insert modes 0 to 3. Any other arg1
                // leaves mode at -1, so nothing is inserted and no dialog appears.
                case 0x00e: {
                    int mode = -1;
                    switch (msg.arg1)
                    {
                        case 0x00 : mode = 0;	break;
                        case 0x01 : mode = 1;	break;
                        case 0x02 : mode = 2;	break;
                        case 0x03 : mode = 3;	break;
                    }

                    if ( mode != -1)
                    {
                        boolean bIndexRange = false;
                        boolean bShiftRightErr = false;
                        boolean bShiftDownErr = false;
                        boolean bRightFilter = false;
                        boolean bSelFilter = false;
                        boolean bDataFilter = false;
                        boolean bIndexFilter = false;
                        boolean bIndexRangeSelected = false;

                        // The filter checks run only while a filter is active; otherwise every
                        // flag stays false and the insertion goes ahead directly.
                        if (SheetAPI.getInstance().isRunningFilter())
                        {
                            // bIndexRange means the selection is exactly the filter's header index
                            // range.
                            if( mAutoFilterContext.tIndexRange.isEqualRange(mCurCellInfo.tSelectedRange))
                                bIndexRange = true;

                            // bShiftRightErr means the selection sits on the index range's first
                            // row and within its column span, so shifting cells right would
                            // disturb the header row.
                            if ((mAutoFilterContext.tIndexRange.nRow1 == mCurCellInfo.tSelectedRange.nRow1)
                                && (mAutoFilterContext.tIndexRange.nCol1 <= mCurCellInfo.tSelectedRange.nCol1	)
                                && (mAutoFilterContext.tIndexRange.nCol2 >= mCurCellInfo.tSelectedRange.nCol2))
                            {
                                bShiftRightErr = true;
                            }

                            // bShiftDownErr means the selection sits in the data range's first
                            // column and within its row span.
                            if ((mAutoFilterContext.tDataRange.nCol1 == mCurCellInfo.tSelectedRange.nCol1	)
                                && (mAutoFilterContext.tDataRange.nRow1 <= mCurCellInfo.tSelectedRange.nRow1)
                                && (mAutoFilterContext.tDataRange.nRow2 >= mCurCellInfo.tSelectedRange.nRow2))
                            {
                                bShiftDownErr = true;
                            }

                            if ((mAutoFilterContext.tFilterRange.isEqualRange(mCurCellInfo.tSelectedRange)))
                            {
                                bSelFilter = true;
                            }

                            // Modes 0 and 1 are the only ones that count as a right shift on the
                            // header row; mode 0 alone counts as a down shift in the data column.
                            if( bShiftRightErr && (mode == 0 || mode == 1) )
                                bRightFilter = true;

                            if( bShiftDownErr && mode == 0 )
                                bDataFilter = true;

                            // Selecting the whole index range is blocking only when it is a single
                            // cell; a multi-cell index range is explicitly allowed below.
                            if( bIndexRange && IsSingleCell() && (mode == 0 || mode == 1) )
                                bIndexFilter = true;

                            if( bIndexRange && !IsSingleCell() )
                                bIndexRangeSelected = true;
                        }

                        // Insertion goes ahead when no blocking flag is set, or when the whole
                        // index range or the whole filter range is selected. Example: with a
                        // filter running, a selection inside the header row and mode 1 sets
                        // bRightFilter, so the error dialog appears. With mode 2, neither
                        // bRightFilter nor bDataFilter can be set, so insertCell(2) runs.
                        if ( (!bRightFilter && !bDataFilter && !bIndexFilter) || bIndexRangeSelected || bSelFilter )
                        {
                            SheetCellAPI.getInstance().insertCell(mode);
                        }
                        else
                        {
                            onDialog(DialogEditType.SHEET_INSERT_CELL_ERR);
                        }
                    }

                }
                break;

                // Delete and clear pass arg1 straight to the engine as their mode.
                case 19:
                    SheetCellAPI.getInstance().deleteCell(msg.arg1);
                    break;
                case 18:
                    EditAPI.getInstance().sheetClear(msg.arg1);
                    break;

                // Sent after text changes and commits so that CheckMenu re-evaluates the menu
                // state.
                case 256:
                    CheckMenu();
                    break;

                // Jumps to the cell named under the "cell" key of the message data; when the key
                // is missing, nothing happens.
                case 512: {
                    String cell = msg.getData().getString("cell");
                    if (cell != null)
                        SheetAPI.getInstance().sheetGoToCell(cell, false);
                }
                break;
                // Table selection and row/column insertion both take their mode from arg1.
                case 58:
                    TableAPI.getInstance().select(msg.arg1);
                    break;
                case 59:
                    TableAPI.getInstance().insertRowColumn(msg.arg1);
                    break;
                default:
                {
                    // Error toast path. For the invalid-formula message, while the formula bar
                    // still has focus, the IME is closed and the saved selection is reselected.
                    // setSelection is wrapped because the saved range may lie beyond the current
                    // text length.
                    if(m_nErrMsgId > 0)
                    {
                        ToastManager.INSTANCE.onMessage(getApplicationContext(), msg.what);

                        if( m_nErrMsgId == R.string.dm_msg_invalid_formula )
                        {
                            if( mMainFunctionEditText.isFocused() == true )
                            {
                                onChangeImm(false);
                                try
                                {
                                    mMainFunctionEditText.setSelection(mStartSelPosition, mEndSelPosition);
                                }
                                catch(Exception e)
                                {
                                    CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Shared by the editors. Gaining focus on the formula bar enters formula editing; losing focus
     * saves the selection, and for any view outside function status it folds the inline cell back
     * into the tab bar.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if ( b == true )	// focus gain
            {
                if( view.getId() == R.id.sheet_function_edit )
                {
                    // In four-line mode, the bar shows up to four lines in portrait and one in
                    // landscape.
                    if( CMModelDefine.B.USE_SHEET_FOUR_LINE_EDIT() )
                    {
                        if( getOrientation() == Configuration.ORIENTATION_PORTRAIT )
                            mMainFunctionEditText.setMaxLines(4);
                        else
                            mMainFunctionEditText.setMaxLines(1);
                    }

                    // hide SIP
                    if ( mPanelEditMain != null && mPanelEditMain.isShown() == true )
                        mPanelEditMain.hidePanel();

                    // Any pending action-bar switch toast and any open popup menu are dismissed
                    // before editing starts, so they do not sit over the formula bar.
                    mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);
                    if (getScreenView().getGestureProc().getPopupMenuWindow() != null && getScreenView().getGestureProc().getPopupMenuWindow().isShowing() == true)
                        getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();

                    // Edit mode 4 is set and the sheet is focused before the saved selection is
                    // restored and SheetAPI.inputChar is called, so the engine sees the
                    // formula-bar state first.
                    setEditMode(4, false);
                    SheetAPI.getInstance().sheetFocus();

                    // Example: a selection saved as 2..6 when focus was lost is put back.
                    // setSelection is guarded because the text may have become shorter since it
                    // was saved.
                    if ( mEndSelPosition > 0 && mStartSelPosition > 0 && mEndSelPosition >= mStartSelPosition )
                    {
                        try
                        {
                            mMainFunctionEditText.setSelection(mStartSelPosition, mEndSelPosition);
                        }
                        catch(Exception e)
                        {
                            CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
                        }

                    }

                    SheetAPI.getInstance().inputChar();

                    // popup SIP
                    onChangeImm(true);

                    // Helper suggestions are refreshed from the current text as soon as the bar
                    // gains focus.
                    SheetEditorFragment.this.runFunctionHelperController( mMainFunctionEditText.getText().toString() );

                    // In portrait, the keypad button appears. If the toolbar was left open, the
                    // container chosen by mbUseNextContainer is shown and the other is hidden.
                    if ( getOrientation() == Configuration.ORIENTATION_PORTRAIT )
                    {
                        mFxKeypadBtn.setVisibility(View.VISIBLE);
                        if( mbIsFxToolbarShown )
                        {
                            mFxToolbarLayout.setVisibility(View.VISIBLE);
                            if( mbUseNextContainer )
                            {
                                mFxToolbarBtnContainer.setVisibility(View.GONE);
                                mFxToolbarBtnNextContainer.setVisibility(View.VISIBLE);
                            } else {
                                mFxToolbarBtnContainer.setVisibility(View.VISIBLE);
                                mFxToolbarBtnNextContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }
            else	// focus lose
            {
                if( view.getId() == R.id.sheet_function_edit )
                {
                    // The selection is saved here so the next focus gain, or an invalid-formula
                    // error, can put the caret back where it was.
                    mStartSelPosition = mMainFunctionEditText.getSelectionStart();
                    mEndSelPosition = mMainFunctionEditText.getSelectionEnd();

                    // In function status the engine is told about the current input once more as
                    // focus leaves.
                    if( SheetEditorFragment.this.GetFunctionStatus() )
                        SheetAPI.getInstance().inputChar();

                    if( CMModelDefine.B.USE_SHEET_FOUR_LINE_EDIT() )
                    {
                        if( getOrientation() == Configuration.ORIENTATION_PORTRAIT )
                            mMainFunctionEditText.setMaxLines(4);
                        else
                            mMainFunctionEditText.setMaxLines(1);
                    }

                    // Outside function status, normal menus are re-enabled and every function
                    // helper is hidden.
                    if (!SheetEditorFragment.this.GetFunctionStatus()) {
                        SheetEditorFragment.this.allMenuEnableforNormalMode();
                    }
                    if( mFuntionHelperController != null )
                        mFuntionHelperController.hideAllFuntionHelper();
                }

                // This runs for any view losing focus, not only the formula bar: outside function
                // status, the inline cell strip is hidden and the sheet tab bar shown.
                if ( GetFunctionStatus() == false )
                {
                    mSheetCell.setVisibility(View.GONE);
                    mSheetTabBar.show(true);
                }

                // On focus loss the line limit follows the four-line setting alone, with no
                // orientation check.
                if( CMModelDefine.B.USE_SHEET_FOUR_LINE_EDIT() )
                {
                    mMainFunctionEditText.setMaxLines(4);
                }
                else
                {
                    mMainFunctionEditText.setMaxLines(1);
                }

                // In edit-text mode, losing focus sends field command 6 to the engine.
                if( IsEditTextMode() )
                    SheetAPI.getInstance().inputField(6);
            }

            // The formula bar's text is cached on both gain and loss, so mCellText matches what
            // the bar held at the last focus change.
            if( view.getId() == R.id.sheet_function_edit )
            {
                mCellText = mMainFunctionEditText.getText().toString();
            }
        }
    };

    /**
     * IME Done commits the edit. The text and selection are taken from the formula bar in
     * edit-text mode, or from the in-cell editor if it is focused. The inline cell is then hidden,
     * field command 0 is sent, edit mode 1 is set and focus moves to mDefEditText. Returning false
     * leaves the action to the default IME handling as well.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if( actionId == EditorInfo.IME_ACTION_DONE )
            {
                if( IsEditTextMode() )
                {
                    mCellText = mMainFunctionEditText.getText().toString();
                    mStartSelPosition = mMainFunctionEditText.getSelectionStart();
                    mEndSelPosition = mMainFunctionEditText.getSelectionEnd();
                }
                else
                {
                    if(mCellInlineEdit.isFocused() == true)
                    {
                        mCellText = mCellInlineEdit.getText().toString();
                        mStartSelPosition = mCellInlineEdit.getSelectionStart();
                        mEndSelPosition = mCellInlineEdit.getSelectionEnd();
                    }
                }


                mSheetCell.setVisibility(View.GONE);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                SheetAPI.getInstance().inputField(0);

                setEditMode(1, true);
                mDefEditText.requestFocus();
            }

            return false;
        }

    };

    /**
     * Keeps the formula bar, in-cell editor, menus and engine in step as text changes, and colours
     * formula segments while in function status.
     */
    private TextWatcher mTextListener = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            /* If function data is cleared in function keypad then keyboard initialized. */
            if(s.length() > 0 && s.charAt(0) == '=')
            {
                // start 0, count 1 and after 0 mean the single character at index 0, the '=', is
                // being removed with nothing replacing it. Example: deleting the '=' of "=A1+B1"
                // resets the saved selection, marks function exit and sets edit mode 16.
                if(start == 0 && after == 0 && count == 1)
                {
                    mStartSelPosition = mEndSelPosition = 0;
                    m_bDeleteBackSpace = false;
                    m_bExitFunctionProcessing = true;
                    setEditMode(16, false);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
            // While the formula bar is focused, edit mode 4 is forced unless a selection-function
            // or formula-selection mode is active. On phones the main action bar is hidden. A
            // hidden inline cell is repositioned.
            if (mMainFunctionEditText.hasFocus())
            {
                if ( !IsSelectionFunctionMode() && !isFormulaSelection() ){

                    setEditMode(4, false);
                }

                if (mActionBar.isShowing())
                {
                    if (Utils.isPhone(getActivity()))
                        getMainActionBar().hide(false);

                    setVisibilityFunctionMenu(View.VISIBLE);
                }

                if ( mSheetCell.getVisibility() == View.GONE )
                    moveCellInlineEdit();

            }

            // The function button's enabled state follows the text on every change, whichever
            // editor changed.
            setFunctionBtnEnabled(s);

            if ( s.length() > 0 && s.charAt(s.length() - 1) ==  '\n' && s.charAt(s.length() - 1) ==  '\r' && count == 1 )
            {
                if ( m_bIsProcessingEnterKey && !m_bCheckEnterKeyTextChanged )
                {
                    m_bIsProcessingEnterKey = false;
                    m_bCheckEnterKeyTextChanged = true;

                    if ( SheetEditorFragment.this.GetFunctionStatus() )
                    {
                        onChangeImm(false);
                        SheetAPI.getInstance().inputField(0);
                        mDefEditText.requestFocus();

                        mFunctionSaveOkButton.setVisibility(View.GONE);
                        mFunctionSaveButton.setVisibility(View.VISIBLE);

                        mEventHandler.sendEmptyMessage(256);
                        mSheetCell.setVisibility(View.GONE);
                        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    }
                    else if ( IsEditTextMode() )
                    {
                        SheetCellAPI.getInstance().getCellType();
                        mCellText = mMainFunctionEditText.getText().toString();
                        mStartSelPosition = mMainFunctionEditText.getSelectionStart();
                        mEndSelPosition = mMainFunctionEditText.getSelectionEnd();

                        SheetAPI.getInstance().inputField(0);
                        mMainFunctionEditText.requestFocus();
                        SheetAPI.getInstance().sheetFocus();
                    }
                    else
                    {
                        try
                        {
                            mMainFunctionEditText.setSelection(0,0);
                        }
                        catch(Exception e)
                        {
                            CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
                        }

                        mMainFunctionEditText.requestFocus();
                        SheetAPI.getInstance().sheetFocus();

                        SheetEditorFragment.this.setEditMode(4, false);
                    }
                }
                else
                {
                    m_bIsProcessingEnterKey = true;
                }
            }
            else if(mMainFunctionEditText.getText().toString().compareTo(mCellInlineEdit.getText().toString()) != 0 && !m_bCheckEnterKeyTextChanged )
            {

                if(mMainFunctionEditText.isFocused())
                {
                    m_bCheckEnterKeyTextChanged = true;
                    // When a currency or percentage icon is showing, the in-cell text is rebuilt
                    // through setInlineCellFormatText instead of being copied verbatim.
                    if ( mTextfieldCurrencyPercentage.isVisibleCurrencyIcon() || mTextfieldCurrencyPercentage.isVisiblePercentageIcon() )
                    {
                        setInlineCellFormatText();
                    }
                    else
                    {
                        mCellInlineEdit.setText(mMainFunctionEditText.getText().toString());
                    }
                    m_bCheckEnterKeyTextChanged = false;
                }

                // In function status the OK button replaces the save button, a menu refresh is
                // posted and the formula is recoloured.
                if( SheetEditorFragment.this.GetFunctionStatus() )
                {
                    mFunctionSaveButton.setVisibility(View.GONE);
                    mFunctionSaveOkButton.setVisibility(View.VISIBLE);

                    mEventHandler.sendEmptyMessage(256);

                    // FunctionColorIndex(pos) is used here as the next segment boundary at or
                    // after pos, or -1 when none is left. Each non-empty span from pos to the
                    // boundary gets the next table colour; empty spans keep the current colour.
                    // When no boundary remains, the tail up to endIndex gets one last colour.
                    Spannable sp = mMainFunctionEditText.getText();
                    int pos = 0;
                    int findex = mMainFunctionEditText.getText().toString().indexOf('(');
                    int endIndex =  mMainFunctionEditText.getText().toString().length();
                    int colorno = 0;

                    // Without a '(' the walk starts at index 1, skipping index 0. Example: text of
                    // length 10 with boundaries 4 and 7 colours [1,4) with entry 0, [5,7) with
                    // entry 1 and [8,10) with entry 2.
                    if ((findex == -1) || (findex == mMainFunctionEditText.getText().toString().length()))
                    {
                        findex = FunctionColorIndex(pos+1);
                        pos = 1;
                        while (pos <endIndex)
                        {
                            if (findex == -1)	//last color?
                            {
                                if (pos != endIndex)	//last letter.not empty ?
                                    sp.setSpan(new ForegroundColorSpan(FORMULA_COLOR_TABLE[colorno%7]),pos,endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;		//end of work
                            }
                            if (pos<findex)
                            {
                                sp.setSpan(new ForegroundColorSpan(FORMULA_COLOR_TABLE[colorno%7]),pos,findex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                colorno++;
                            }
                            pos = findex+1;
                            findex = FunctionColorIndex(pos);
                        }	//while
                    }
                    else
                    {
                        // With a '(' the walk starts just after the first '('. For "=SUM(A1,B2)"
                        // it starts at index 5, so the function name itself is not coloured.
                        pos = findex+1;
                        findex = FunctionColorIndex(pos);
                        while (pos <endIndex)
                        {
                            if (findex == -1)	//last color?
                            {
                                if(	mMainFunctionEditText.getText().toString().indexOf(')') != -1)
                                {
                                    if( mMainFunctionEditText.getText().toString().indexOf(')') == endIndex )
                                    {
                                        endIndex--;
                                    }
                                }

                                if (pos != endIndex)	//last letter.not empty ?
                                    sp.setSpan(new ForegroundColorSpan(FORMULA_COLOR_TABLE[colorno%7]),pos,endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;		//end of work
                            }
                            if (pos<findex)
                            {
                                sp.setSpan(new ForegroundColorSpan(FORMULA_COLOR_TABLE[colorno%7]),pos,findex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                colorno++;
                            }
                            pos = findex+1;
                            findex = FunctionColorIndex(pos);
                        }	//while
                    }

                    // After a backspace, the saved selection is re-read from whichever editor has
                    // focus, or set to the end of the text when neither does.
                    if ( m_bDeleteBackSpace )
                    {
                        if ( mCellInlineEdit.isFocused() )
                        {
                            mStartSelPosition = mCellInlineEdit.getSelectionStart();
                            mEndSelPosition = mCellInlineEdit.getSelectionEnd();
                        }
                        else if ( mMainFunctionEditText.isFocused() )
                        {
                            mStartSelPosition = mMainFunctionEditText.getSelectionStart();
                            mEndSelPosition = mMainFunctionEditText.getSelectionEnd();
                        }
                        else
                        {
                            mStartSelPosition = mMainFunctionEditText.getText().length();
                            mEndSelPosition = mMainFunctionEditText.getText().length();
                        }

                        m_bDeleteBackSpace = false;
                    }

                    // Each typed change is forwarded to the engine unless an internal insertion
                    // has set the one-shot suppression flag.
                    if ( mbFormulaInputByInternalProcess == false )
                    {
                        SheetAPI.getInstance().inputChar();
                    }
                    else
                    {
                        mbFormulaInputByInternalProcess = false;
                    }
                }
                else
                {
                    // Outside function status with the sheet view focused, edit mode 1 is entered,
                    // except in chart-data-range or find action modes. In those modes, as in the
                    // remaining case, only the save button is restored and a menu refresh is
                    // posted.
                    if ( mView.hasFocus() && !SheetEditorFragment.this.GetFunctionStatus() )
                    {
                        if ( !(getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE || getActionMode() == PhBaseDefine.PhActionMode.FIND) )
                        {
                            setEditMode(1, true);
                            mEventHandler.sendEmptyMessage(256);
                        }
                        else
                        {
                            mFunctionSaveOkButton.setVisibility(View.GONE);
                            mFunctionSaveButton.setVisibility(View.VISIBLE);

                            mEventHandler.sendEmptyMessage(256);
                        }
                    }
                    else
                    {
                        mFunctionSaveOkButton.setVisibility(View.GONE);
                        mFunctionSaveButton.setVisibility(View.VISIBLE);

                        mEventHandler.sendEmptyMessage(256);
                    }
                }
            }

            // Both Enter-key flags are reset at the end of every change, so their effect lasts for
            // a single text change.
            m_bCheckEnterKeyTextChanged = false;
            m_bIsProcessingEnterKey = true;

            // Completes the '=' deletion noticed in beforeTextChanged, once the text has actually
            // changed.
            if ( m_bExitFunctionProcessing )
            {
                SheetAPI.getInstance().inputChar();
                m_bExitFunctionProcessing = false;
            }

            // Helper suggestions track the new text, and user interaction is reported when that
            // B2B option is on.
            SheetEditorFragment.this.runFunctionHelperController(s.toString());

            if( B2BConfig.USE_UserInteraction_Notification() )
                B2BConfig.notifyUserInteraction();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Handles keys before the IME sees them. In textbox mode, every key is consumed, and Back or
     * Menu commit and hide the textbox. Menu is always consumed. Outside selection-function mode,
     * any key ends formula-bar editing and is consumed. Otherwise false lets the IME handle it.
     */
    private ExEditText.OnKeyPreImeListener mKeyPreImeListener = new ExEditText.OnKeyPreImeListener() {
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            if ( IsEditInTextboxMode() )
            {
                if ( keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU )
                {
                    SheetInputTextboxText();
                    SheetTextboxHide();
                }
                return true;
            }
            else if ( keyCode == KeyEvent.KEYCODE_MENU )
            {
                return true;
            }
            else if ( IsSelectionFunctionMode() == false )
            {
                // Focus moves to the sheet view first, so the formula bar's focus-loss handling
                // runs before the snapshot below.
                mView.requestFocus();

                mCellText = mMainFunctionEditText.getText().toString();
                // Back also clears the saved selection, swaps the function menu for the action bar
                // and commits the field with command 0; other keys only leave editing.
                if ( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    mStartSelPosition = mEndSelPosition = 0;
                    if( mMainFunctionEditText.isShown() )
                    {
                        setVisibilityFunctionMenu(View.GONE);
                        mActionBar.show();
                    }
                    SheetAPI.getInstance().inputField(0);
                }

                setEditMode(1, true);
                mSheetCell.setVisibility(View.GONE);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                return true;
            }

            return false;
        }
    };

    /**
     * Tapping the formula bar forces edit mode 4 and shows the IME, even when the bar already had
     * focus.
     */
    private View.OnClickListener mClickListener_funcEdit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setEditMode(4, false);
            onChangeImm(true);
        }
    };

    /**
     * The keypad button toggles the formula toolbar; any other button appends its own label,
     * lowercased, to the end of the formula.
     */
    private View.OnClickListener mClickListener_fxToolbarBtn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if( v.getId() == R.id.fx_keypad_btn )
            {
                if ( mbIsFxToolbarShown )
                {
                    // Closing hides the toolbar layout and both containers, and swaps the icon to
                    // the open state.
                    mbIsFxToolbarShown = false;
                    mFxKeypadBtn.setImageDrawable(getResources().getDrawable(R.drawable.keypad_ico_open_selector));
                    mFxToolbarLayout.setVisibility(View.GONE);
                    mFxToolbarBtnContainer.setVisibility(View.GONE);
                    mFxToolbarBtnNextContainer.setVisibility(View.GONE);
                }
                else
                {
                    mbIsFxToolbarShown = true;
                    mFxKeypadBtn.setImageDrawable(getResources().getDrawable(R.drawable.keypad_ico_close_selector));
                    mFxToolbarLayout.setVisibility(View.VISIBLE);
                    if( mbUseNextContainer )
                    {
                        mFxToolbarBtnContainer.setVisibility(View.GONE);
                        mFxToolbarBtnNextContainer.setVisibility(View.VISIBLE);
                    } else {
                        mFxToolbarBtnContainer.setVisibility(View.VISIBLE);
                        mFxToolbarBtnNextContainer.setVisibility(View.GONE);
                    }
                    // After getDelayTime(), makeCellEdit(false) runs on the calling thread's
                    // looper, once the reopened toolbar has been made visible.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SheetEditorFragment.this.makeCellEdit(false);
                        }
                    }, getDelayTime());

                }
            } else {
                // Text is rebuilt and the caret moved to the end, so the label is added at the end
                // whatever the caret position. Example: "=1" plus a "+" button becomes "=1+" with
                // the caret at 3.
                String addTxt = mMainFunctionEditText.getText().toString() + ((Button)v).getText().toString().toLowerCase();
                mMainFunctionEditText.getText().clear();
                mMainFunctionEditText.append(addTxt);
                mMainFunctionEditText.setSelection(addTxt.length());
            }
        }
    };

    /**
     * Depending on the model setting, this either opens the in-place function popup and hides the
     * keypad, or starts SheetInsertFunctionList with the document open type under "INTCMD" and
     * request code 0.
     */
    private View.OnClickListener mClickListener_funcButton = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if( CMModelDefine.B.USE_FUNCTION_POPUP() )
            {
                SheetEditorFragment.this.makeFunctionPopup();
                onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            } else {
                int intcmd = ((PhDocEditInfo)mDocInfo).getOpenType();
                Intent it = new Intent(getActivity(), SheetInsertFunctionList.class);
                it.putExtra("INTCMD", intcmd);
                startActivityForResult(it,0);
            }
        }
    };

    private View.OnClickListener mClickListener_funcSaveBtn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if ( mMainFunctionEditText.isFocused() )
            {
                // The Enter-in-progress flag is cleared before the separator is inserted, as the
                // Enter key listener does.
                m_bIsProcessingEnterKey = false;

                int cursorIndex = mMainFunctionEditText.getSelectionStart();
                // insert() changes the bar's Editable at the cursor and setText applies the
                // result. Example: "ab|c" with a one-character separator becomes "ab\nc" and the
                // caret moves to 3. At 1024 characters or more, the caret stays at the cursor
                // index.
                mMainFunctionEditText.setText(mMainFunctionEditText.getText().insert(cursorIndex, LINE_SEPARATOR));

                if ( mMainFunctionEditText.getText().length() < 1024 )
                {
                    mMainFunctionEditText.setSelection(cursorIndex + LINE_SEPARATOR.length());
                }
                else
                {
                    mMainFunctionEditText.setSelection(cursorIndex);
                }
            }
        }
    };

    private View.OnClickListener mClickListener_funcSaveOkBtn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The function is finished before the keypad is hidden.
            SheetFunctionDone();
            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        }
    };

    /**
     * Hardware and IME key handling for the editors; only key-down events are acted on.
     */
    private View.OnKeyListener keylistener_enter = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Enter is always consumed. In function status it commits, hides the keypad and
                // restores the action bar, tab bar and normal menus. In textbox mode it inserts a
                // line separator like the save button, under the same 1024-character caret rule.
                // In edit-text mode it finishes the keypad function. Otherwise it puts the caret
                // at 0 and enters formula editing with mode 4.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    m_bIsProcessingEnterKey = false;
                    if (SheetEditorFragment.this.GetFunctionStatus()) {
                        SheetAPI.getInstance().inputField(0);
                        mDefEditText.requestFocus();

                        onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                        mActionBar.show();
                        setVisibilityFunctionMenu(View.GONE);
                        mSheetTabBar.show(true);
                        setEditMode(1, true);

                        mFunctionSaveOkButton.setVisibility(View.GONE);
                        mFunctionSaveButton.setVisibility(View.VISIBLE);

                        mEventHandler.sendEmptyMessage(256);
                        mSheetCell.setVisibility(View.GONE);
                        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                        allMenuEnableforNormalMode();
                    } else if (IsEditInTextboxMode()) {
                        int cursorIndex = mTextboxInlineEdit.getSelectionStart();
                        mTextboxInlineEdit.setText(mTextboxInlineEdit.getText().insert(cursorIndex, LINE_SEPARATOR));

                        if (mTextboxInlineEdit.getText().length() < 1024) {
                            mTextboxInlineEdit.setSelection(cursorIndex + LINE_SEPARATOR.length());
                        } else {
                            mTextboxInlineEdit.setSelection(cursorIndex);
                        }
                    } else if (IsEditTextMode()) {
                        SheetKeypadFunctionDone();
                    } else {
                        try {
                            mMainFunctionEditText.setSelection(0, 0);
                        } catch (Exception e) {
                            CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
                        }

                        mMainFunctionEditText.requestFocus();
                        SheetAPI.getInstance().sheetFocus();

                        SheetEditorFragment.this.setEditMode(4, false);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (SheetEditorFragment.this.GetFunctionStatus()) {
                        m_bDeleteBackSpace = true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (IsEditTextMode()) {
                        if (mMainFunctionEditText.getSelectionEnd() == mMainFunctionEditText.getText().toString().length()) {
                            SheetAPI.getInstance().inputField(3);
                            SheetAPI.getInstance().sheetFocus();
                            return true;
                        }
                    }
                    if (mMainFunctionEditText.getSelectionEnd() == mMainFunctionEditText.getText().toString().length()) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (IsEditTextMode()) {
                        if (mMainFunctionEditText.getSelectionStart() == 0) {
                            SheetAPI.getInstance().inputField(5);
                            SheetAPI.getInstance().sheetFocus();
                            return true;
                        }
                    }
                    if (mMainFunctionEditText.getSelectionStart() == 0) {
                        return true;
                    }
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (IsEditTextMode()) {
                        SheetAPI.getInstance().inputField(4);
                        SheetAPI.getInstance().sheetFocus();
                        return true;
                    }
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (IsEditTextMode()) {
                        SheetAPI.getInstance().inputField(2);
                        SheetAPI.getInstance().sheetFocus();
                        return true;
                    }
                }
            }

            return false;
        }

    };

    /**
     * Shared dismiss handling for the function popups: it deselects the function button and drops
     * both popup references and the filter-popup flag.
     */
    public PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            if (mFunctionButton != null && mFunctionButton.isSelected()) {
                mFunctionButton.setSelected(false);
            }
            mFunctionPopup = null;
            mFunctionListPopup = null;

            m_bFilterPopup = false;
        }
    };

    /**
     * Function-list items open that function's popup. Quick items 1 to 5 set edit mode 16 and map
     * to auto-formula codes 0, 3, 4, 1 and 2, then call inputChar. Any other id returns before
     * inputChar. Example: item 2 sets auto formula 3.
     */
    public SheetFunctionPopupWindow.OnSheetFunctionPopupWindowListener mFunctionPopupListener = new SheetFunctionPopupWindow.OnSheetFunctionPopupWindowListener() {

        @Override
        public void onClickFunctionItem(int nContentId, boolean bFunctionList) {
            if ( bFunctionList ) {
                SheetEditorFragment.this.makeSelectedFunctionPopup(nContentId);
            } else {
                setEditMode(16, false);
                switch (nContentId) {
                    case 1:
                        SheetAPI.getInstance().setAutoFormula(0);
                        break;
                    case 2:
                        SheetAPI.getInstance().setAutoFormula(3);
                        break;
                    case 3:
                        SheetAPI.getInstance().setAutoFormula(4);
                        break;
                    case 4:
                        SheetAPI.getInstance().setAutoFormula(1);
                        break;
                    case 5:
                        SheetAPI.getInstance().setAutoFormula(2);
                        break;
                    default:
                        return;
                }

                SheetAPI.getInstance().inputChar();
            }
        }

    };

    public SheetFunctionListPopupWindow.OnSheetFunctionListPopupWindowListener mFunctionListPopupListener = new SheetFunctionListPopupWindow.OnSheetFunctionListPopupWindowListener() {

        @Override
        public void onClickFunctionListItem(String functionName) {
            // A name chosen from the list is passed straight to insertFunction.
            insertFunction(functionName);
        }

    };

    private DialogInterface.OnClickListener mSheetMergeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button merges or splits; any other button does nothing.
            if (which == DialogInterface.BUTTON_POSITIVE)
                SheetCellAPI.getInstance().mergeSplitCells();
        }
    };

    private DialogInterface.OnClickListener mClickListenerSheetMemoPrev = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // On the positive button, the memo step is finished first; phones then refresh the
            // memo view, while other devices open the memo dialog. Other buttons do nothing.
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    if (Utils.isPhone(getActivity()))
                    {
                        MemoAPI.getInstance().sheetPreviousFinish();
                        SheetEditorFragment.this.ShowMemo(isShowMemo(), false, 0);
                    }
                    else
                    {
                        MemoAPI.getInstance().sheetPreviousFinish();
                        SheetEditorFragment.this.showMemoDialog();
                    }
                    break;
            }
        }
    };

    private DialogInterface.OnClickListener mClickListenerSheetMemoNext = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The next-memo counterpart of the previous handler, with the same phone and non-phone
            // split.
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    if (Utils.isPhone(getActivity()))
                    {
                        MemoAPI.getInstance().sheetNextFinish();
                        SheetEditorFragment.this.ShowMemo(isShowMemo(), false, 0);
                    }
                    else
                    {
                        MemoAPI.getInstance().sheetNextFinish();
                        SheetEditorFragment.this.showMemoDialog();
                    }
                    break;
            }
        }
    };

    private boolean mbFlick = false;

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // mDetector starts null, so it must be assigned before this listener receives any
            // touch.
            return mDetector.onTouchEvent(event);
        }
    };

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            super.onFling(e1, e2, velocityX, velocityY);
            // A fling counts only when its horizontal speed and distance both exceed 50 in
            // absolute value. Moving left (e1.x > e2.x) goes NUMBER→OPERATOR→SIMBOL→NUMBER; moving
            // right goes the other way. Example: OPERATOR with a left fling becomes SIMBOL.
            // changeFxToolbar is then called with the new type.
            if((Math.abs(velocityX) > 50)
                    && ( Math.abs(e2.getX() - e1.getX()) > 50 ))
            {
                mbUseNextContainer = !mbUseNextContainer;
                if( e1.getX() > e2.getX() )
                {
                    mbIsRightFling = true;
                    if( mFxToolbarType == mFxToolbar.FX_NUMBER){
                        mFxToolbarType = mFxToolbar.FX_OPERATOR;
                    } else if( mFxToolbarType == mFxToolbar.FX_OPERATOR){
                        mFxToolbarType = mFxToolbar.FX_SIMBOL;
                    } else if( mFxToolbarType == mFxToolbar.FX_SIMBOL){
                        mFxToolbarType = mFxToolbar.FX_NUMBER;
                    }
                } else {
                    mbIsRightFling = false;
                    if( mFxToolbarType == mFxToolbar.FX_NUMBER){
                        mFxToolbarType = mFxToolbar.FX_SIMBOL;
                    } else if( mFxToolbarType == mFxToolbar.FX_OPERATOR){
                        mFxToolbarType = mFxToolbar.FX_NUMBER;
                    } else if( mFxToolbarType == mFxToolbar.FX_SIMBOL){
                        mFxToolbarType = mFxToolbar.FX_OPERATOR;
                    }
                }
                changeFxToolbar(mFxToolbarType);

                Animation left = null;
                Animation right = null;
                // The outgoing container gets the out animation and the incoming container the in
                // animation; the direction depends on the fling side.
                if( mbIsRightFling )
                {
                    left = AnimationUtils.loadAnimation(SheetEditorFragment.this.getActivity(),R.anim.actionbar_left_in);
                    right = AnimationUtils.loadAnimation(SheetEditorFragment.this.getActivity(),R.anim.actionbar_left_out);
                } else {
                    left = AnimationUtils.loadAnimation(SheetEditorFragment.this.getActivity(),R.anim.actionbar_right_in);
                    right = AnimationUtils.loadAnimation(SheetEditorFragment.this.getActivity(),R.anim.actionbar_right_out);
                }
                right.setAnimationListener(fxToolbarAnimationListener);
                left.setAnimationListener(fxToolbarAnimationListener);

                if( mbUseNextContainer )
                {
                    mFxToolbarBtnContainer.startAnimation(right);
                    mFxToolbarBtnNextContainer.startAnimation(left);

                    mFxToolbarBtnContainer.setVisibility(View.GONE);
                    mFxToolbarBtnNextContainer.setVisibility(View.VISIBLE);
                } else {
                    mFxToolbarBtnNextContainer.startAnimation(right);
                    mFxToolbarBtnContainer.startAnimation(left);

                    mFxToolbarBtnNextContainer.setVisibility(View.GONE);
                    mFxToolbarBtnContainer.setVisibility(View.VISIBLE);
                }

                return true;
            }
            return false;
        }
    };

    /**
     * Fx buttons are made unclickable when an animation starts and clickable again when it ends,
     * so taps during the page swap are ignored. Both animations share this listener.
     */
    private Animation.AnimationListener fxToolbarAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            setFxButtonClickable(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setFxButtonClickable(true);
        }
    };

    private DialogInterface.OnClickListener mSheetDatavalidationClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Negative sends answer 1 (Stop_Cancel) and positive sends answer 0 (Stop_Re) to the
            // engine; any other button sends nothing.
            switch (which)
            {
                case DialogInterface.BUTTON_NEGATIVE:
                    mEvInterface.ISheetDataValidationAnswerError(eDV_ErrorStyle_Stop_Cancel);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    mEvInterface.ISheetDataValidationAnswerError(eDV_ErrorStyle_Stop_Re);
                    break;
            }
        }
    };

    /**
     * Outside view mode, the tapped row outline button is found by id. A "+" label sets the
     * collapse flag, and command 1 goes to the engine with the button's vertical centre and true
     * for rows.
     */
    private View.OnClickListener mClickListener_RowOutline = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if ( !isViewMode() )
            {
                Button btnView = null;

                if ( mRowBtnList != null )
                {
                    for (int i=0;i < mRowBtnList.size();i++) {
                        if ( mRowBtnList.get(i).getId() == v.getId() )
                        {
                            btnView = mRowBtnList.get(i);
                            break;
                        }
                    }
                }

                boolean bCollseOutline = false;
                if ( btnView != null )
                {
                    String strBtn = btnView.getText().toString();
                    bCollseOutline = TextUtils.equals(strBtn, "+");
                }

                EvInterface.getInterface().ISheetHideShowOutlineGroup(1, (int)btnView.getY() + mOutlineBtnSize / 2, 0, true, bCollseOutline);
            }
        }
    };

    /**
     * Column counterpart of the row outline handler: it uses the button's horizontal centre and
     * passes false for columns.
     */
    private View.OnClickListener mClickListener_ColOutline = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if ( !isViewMode() )
            {
                Button btnView = null;

                if ( mColBtnList != null )
                {
                    for (int i=0;i < mColBtnList.size();i++) {
                        if ( mColBtnList.get(i).getId() == v.getId() )
                        {
                            btnView = mColBtnList.get(i);
                            break;
                        }
                    }
                }

                boolean bCollseOutline = false;
                if ( btnView != null )
                {
                    String strBtn = btnView.getText().toString();
                    bCollseOutline = TextUtils.equals(strBtn, "+");
                }

                EvInterface.getInterface().ISheetHideShowOutlineGroup(1, (int)btnView.getX() + mOutlineBtnSize / 2, 0, false, bCollseOutline);
            }
        }
    };

    /**
     * Level buttons send command 3 with the level parsed from the label, for example "2" gives
     * level 2. A label that is not an integer makes parseInt throw NumberFormatException.
     */
    private View.OnClickListener mClickListener_RowOutlineLv = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if ( !isViewMode() )
            {
                Button btnView = (Button)v;
                String strBtn = btnView.getText().toString();
                int nLevel = Integer.parseInt(strBtn);

                EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, nLevel, true, false);
            }
        }
    };

    /**
     * Column counterpart of the row level handler, passing false for columns.
     */
    private View.OnClickListener mClickListener_ColOutlineLv = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if ( !isViewMode() )
            {
                Button btnView = (Button)v;
                String strBtn = btnView.getText().toString();

                int nLevel = Integer.parseInt(strBtn);
                EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, nLevel, false, false);
            }
        }
    };

}
