/*
 * Keeps the sheet editor's on-screen controls in step with the engine's state for the current cell
 * and sheet. It reads that state from SheetAPI, SheetCellAPI, TableAPI and EvInterface, then
 * pushes it into views: the formula error indicator, the function edit text, the outline group
 * bars, the sheet tab bar and the inline cell editor. mCurCellInfo and mFormatInfo are shared by
 * checkFormulaErrInfo, makeCellEdit and makeCellRect, and must be assigned before any of them
 * runs. drawOutLine rebuilds both outline bars from scratch on every call. insertFunction and
 * makeCellEdit fill the function edit text and the inline cell editor.
 */
package com.privenex.document.sheet.activities;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.util.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.document.sheet.popupwindows.ShAutofilterPopupWindow;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.branovex6.common.InlineMenu.MainInlineMenu;
import com.privenex.branovex6.common.InlineMenu.SheetEditorMainInlineMenu;
import com.privenex.branovex6.common.MemoView;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction {

    private LinearLayout mSheetCell;

    // Function Menu
    private LinearLayout mSheetFunctionMenu;
    private FrameLayout mSheetFunctionEditLayout;
    /**
     * Cell info for the current selection; checkFormulaErrInfo and makeCellRect dereference it
     * without a null check.
     */
    private SheetCellAPI.SheetCellInfo mCurCellInfo;
    /**
     * Starts null, yet makeCellEdit and makeCellRect read wAccounting, wFormat and nFontSize from
     * it directly, so it must be assigned before either runs.
     */
    private SheetCellAPI.SheetFormatInfo mFormatInfo = null;

    //Common Button
    private SheetTextfieldCurrencyPercentage mTextfieldCurrencyPercentage;

    // inline edit
    private ExEditText mCellInlineEdit;

    public ExEditText mMainFunctionEditText;
    /**
     * Caret range that insertFunction applies to the function edit text.
     */
    private int mStartSelPosition = 0;
    private int mEndSelPosition = 0;
    /**
     * Text last placed by insertFunction, returned by getCellText.
     */
    private String mCellText = "";
    public MemoView mMemoView = null;
    private boolean m_bFilterPopup = false;

    private ShAutofilterPopupWindow mAutofilterPopupWindow;
    /**
     * isSheetPageLoaded reports true only while this list is null.
     */
    private ArrayList<Integer> mLoadedSheetPages;

    private boolean mbEditBlock = false;
    /**
     * Created on first use by getPrevCellSelectedRange with -1 in all four slots, so callers can
     * tell a range was never recorded.
     */
    private int[] mPrevCellSelectedRange;

    private InputMethodManager mImm;

    /**
     * Cached sheet name that getCurrentSheetInfo compares against the engine's, to detect a sheet
     * switch.
     */
    private String mCurrentSheetName;

    // Sheet Tab Bar
    private SheetTabBar mSheetTabBar  = null;

    public ImageButton mFunctionButton;
    public ImageButton mFunctionSaveButton;
    public ImageButton mFunctionSaveOkButton;

    private boolean m_bShowFormulaErrInfo = false;
    private boolean m_bFormulaSelection = false;
    private boolean m_bHIDACTIONUP = false;

    private SheetFormulaErrInfoPopupWindow mFEPopup = null;

    // Sheet Outline Group
    private RelativeLayout mDocLeftlayout;
    private RelativeLayout mDocToplayout;
    private View mRowOutLineButtonView;
    private View mColOutLineButtonView;
    private RowOutLineView mRowOutLineView;
    private ColOutLineView mColOutLineView;
    private int[] mRowOutlineBtnID;
    private int[] mColOutlineBtnID;

    /**
     * Engine outline layouts that drawOutLine fetches and refills on every call; row and column
     * each get a line set and a dot set.
     */
    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE m_oRowPosInfo;
    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE m_oColPosInfo;
    private EV.SHEET_OUTLINE_GRP_RENDERING_DOT m_oRowDotPosInfo;
    private EV.SHEET_OUTLINE_GRP_RENDERING_DOT m_oColDotPosInfo;

    /**
     * Group buttons placed by addButton; drawOutLine removes them from their layouts and clears
     * these lists before adding new ones.
     */
    private ArrayList<Button> mRowBtnList;
    private ArrayList<Button> mColBtnList;
    /**
     * Pixel size of one outline level; bar height and width are this value times the level count.
     */
    private int mOutlineBtnSize;

    public Handler mEventHandler;
    private boolean mbFlick;

    private View.OnClickListener mClickListener_RowOutlineLv;
    private View.OnClickListener mClickListener_ColOutlineLv;


    public ImageButton getFunctionBtn() {
        return mFunctionButton;
    }

    public SheetFormulaErrInfoPopupWindow getFormulaErrPopup() {
        return mFEPopup;
    }

    public boolean isHIDActionUP(){
        return m_bHIDACTIONUP;
    }

    public boolean isShowFormulaErrInfo() {
        return m_bShowFormulaErrInfo;
    }

    @Override
    public boolean isFormulaSelection() {
        return m_bFormulaSelection;
    }

    public void checkFormulaErrInfo(int selectionMode){
        SheetCellAPI.SheetCellInfo oCellInfo = mCurCellInfo;
        // The indicator is shown only when the cell has an error type above 0 and the gesture
        // object control type is 1; the rect copies tIndicatorPos in left, top, right, bottom
        // order.
        if (oCellInfo.oFormulaErrInfo.nErrorType > 0 && getScreenView().getGestureProc().GetObjCtrlType() == 1) {
            int[] nRect = new int[4];
            CellRange tRange = oCellInfo.oFormulaErrInfo.tIndicatorPos;
            nRect[0] = tRange.nLeft;
            nRect[1] = tRange.nTop;
            nRect[2] = tRange.nRight;
            nRect[3] = tRange.nBottom;
            getScreenView().getGestureProc().setFormulaErrInfoRect(oCellInfo.oFormulaErrInfo.nErrorType, nRect);
            m_bShowFormulaErrInfo = true;
        } else {
            // In every other case the indicator is cleared by passing type 0 with no rect, so a
            // stale marker never outlives a selection change.
            getScreenView().getGestureProc().setFormulaErrInfoRect(0, null);
            m_bShowFormulaErrInfo = false;
        }
    }

    public boolean checkMainFunctionEditFocus() {
        // Focus is moved only in edit text mode, outside view mode and on an unprotected sheet.
        if(IsEditTextMode() && !isViewMode() && !IsProtectSheet() ){
            // A single cell of object type 1 outside formula selection gets focus and the keypad,
            // and true is returned. Object types other than 0 and 1 hide the keypad instead, and
            // false is returned.
            if(!isFormulaSelection() && getScreenView().GetObjectInfo().mObjectType == 1 && IsSingleCell()  ){
                mMainFunctionEditText.requestFocus();
                onShowKeypad();
                return true;
            } else if( getScreenView().GetObjectInfo().mObjectType != 1 && getScreenView().GetObjectInfo().mObjectType != 0)
                onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        }

        return false;
    }

    @Override
    public void dismissFilterPopup() {
        if (mAutofilterPopupWindow != null && mAutofilterPopupWindow.isShowing()) {
            mAutofilterPopupWindow.hide();
        }
    }

    /**
     * Reads the outline group layout from the engine and redraws the row and column outline bars.
     */
    public void drawOutLine() {
        // The four structures are fetched empty and then filled together by the single
        // IGetOutlineGroupInfo call.
        m_oRowPosInfo = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
        m_oColPosInfo = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
        m_oRowDotPosInfo = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
        m_oColDotPosInfo = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
        EvInterface.getInterface().IGetOutlineGroupInfo(m_oRowPosInfo, m_oColPosInfo, m_oRowDotPosInfo, m_oColDotPosInfo);

        ArrayList rowLines = new ArrayList();
        ArrayList rowDots = new ArrayList();
        ArrayList colLines = new ArrayList();
        ArrayList colDots = new ArrayList();

        // With no groups in either direction both bars are hidden, and the method returns before
        // any button is touched.
        if (m_oColPosInfo.nSize == 0 && m_oRowPosInfo.nSize == 0) {
            mDocLeftlayout.setVisibility(View.GONE);
            mDocToplayout.setVisibility(View.GONE);
            return;
        }

        // Level counts are the highest level plus one. For example, a highest level of 2 gives
        // three level buttons and a bar of three times mOutlineBtnSize.
        int nRowLevels = m_oRowPosInfo.nHighestOutlineLv + 1;
        int nColLevels = m_oColPosInfo.nHighestOutlineLv + 1;

        if (m_oColPosInfo.nSize != 0) {
            colLines.clear();
            colDots.clear();
            if (mColBtnList != null) {
                // Old group buttons are removed before new ones are added, so a redraw never
                // stacks duplicates.
                for (int i = 0; i < mColBtnList.size(); i++) {
                    mDocToplayout.removeView(mColBtnList.get(i));
                }
            }
            mColBtnList.clear();

            // One level button per level is shown, so mColOutlineBtnID must hold at least
            // nColLevels ids. Group entry i is read only when i is below both nColLevels and
            // nSize.
            for (int i = 0; i < nColLevels; i++) {
                Button levelButton = (Button) mColOutLineButtonView.findViewById(mColOutlineBtnID[i]);
                levelButton.setVisibility(View.VISIBLE);
                levelButton.setOnClickListener(mClickListener_ColOutlineLv);
                if (m_oColPosInfo.nSize > i) {
                    if (m_oColPosInfo.bRenderLine[i]) {
                        // Each line entry is a triple of level, start position and end position,
                        // which the column view draws.
                        colLines.add(new int[]{m_oColPosInfo.nOutlineLv[i], m_oColPosInfo.nStartPos[i], m_oColPosInfo.nEndPos[i]});
                    }
                    if (m_oColPosInfo.bRenderButton[i]) {
                        // false marks a column button, placed at the group's end position.
                        addButton(i, false, m_oColPosInfo.bPlus[i], m_oColPosInfo.nOutlineLv[i], m_oColPosInfo.nEndPos[i]);
                    }
                }
            }

            for (int i = 0; i < m_oColDotPosInfo.nSize; i++) {
                // Each dot entry is a pair of level and position.
                colDots.add(new int[]{m_oColDotPosInfo.nOutlineLv[i], m_oColDotPosInfo.nPos[i]});
            }
        }

        if (m_oRowPosInfo.nSize != 0) {
            rowLines.clear();
            rowDots.clear();
            if (mRowBtnList != null) {
                for (int i = 0; i < mRowBtnList.size(); i++) {
                    mDocLeftlayout.removeView(mRowBtnList.get(i));
                }
            }
            mRowBtnList.clear();

            for (int i = 0; i < nRowLevels; i++) {
                Button levelButton = (Button) mRowOutLineButtonView.findViewById(mRowOutlineBtnID[i]);
                levelButton.setVisibility(View.VISIBLE);
                levelButton.setOnClickListener(mClickListener_RowOutlineLv);
                if (m_oRowPosInfo.nSize > i) {
                    if (m_oRowPosInfo.bRenderLine[i]) {
                        rowLines.add(new int[]{m_oRowPosInfo.nOutlineLv[i], m_oRowPosInfo.nStartPos[i], m_oRowPosInfo.nEndPos[i]});
                    }
                    if (m_oRowPosInfo.bRenderButton[i]) {
                        // true marks a row button.
                        addButton(i, true, m_oRowPosInfo.bPlus[i], m_oRowPosInfo.nOutlineLv[i], m_oRowPosInfo.nEndPos[i]);
                    }
                }
            }

            for (int i = 0; i < m_oRowDotPosInfo.nSize; i++) {
                rowDots.add(new int[]{m_oRowDotPosInfo.nOutlineLv[i], m_oRowDotPosInfo.nPos[i]});
            }
        }

        // A direction whose nSize is 0 passes empty lists, so its view draws nothing.
        mRowOutLineView.setValueRow(rowLines, rowDots);
        mColOutLineView.setValueCol(colLines, colDots);

        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) mDocToplayout.getLayoutParams();
        // For example, mOutlineBtnSize 20 with 3 column levels gives a top bar 60 pixels high.
        topParams.height = mOutlineBtnSize * nColLevels;
        mDocToplayout.setLayoutParams(topParams);
        mDocToplayout.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) mDocLeftlayout.getLayoutParams();
        leftParams.width = nRowLevels * mOutlineBtnSize;
        // The top margin pushes the left bar below the top bar, so the two bars do not overlap at
        // the corner.
        leftParams.topMargin = mOutlineBtnSize * nColLevels;
        mDocLeftlayout.setLayoutParams(leftParams);
        mDocLeftlayout.setVisibility(View.VISIBLE);
    }

    public void functionMenuShow(boolean show) {
        // Visibility is switched only when it differs, so setVisibilityFunctionMenu is never
        // called to set the state it already has.
        if (show) {
            if (mSheetFunctionMenu.getVisibility() == View.GONE)
                setVisibilityFunctionMenu(View.VISIBLE);
        } else if (mSheetFunctionMenu.getVisibility() == View.VISIBLE) {
            setVisibilityFunctionMenu(View.GONE);
        }
    }

    /***********************************************************
     *
     *
     *
     *
     * 							ENGINE_INTERFACE
     *
     *
     *
     *
     ***********************************************************/
    public SheetCellAPI.SheetCellInfo getCellInfo() {
        return mCurCellInfo;
    }

    @Override
    public String getCellText() {
        return mCellText;
    }

    @Override
    public SheetAPI.SheetInfo getCurrentSheetInfo() {
        SheetAPI.SheetInfo stSheetInfo = SheetAPI.getInstance().getSheetInfo();
        // On a missing or changed name the info is filled again, the name is cached and the tab
        // bar is refreshed. Repeated calls on the same sheet skip the refresh.
        if(mCurrentSheetName == null || !mCurrentSheetName.equals(stSheetInfo.szSheetName)) {
            SheetAPI.getInstance().getSheetInfo(stSheetInfo);
            mCurrentSheetName = stSheetInfo.szSheetName;
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
        }

        return stSheetInfo;
    }

    @Override
    public boolean getFilterProcessing() {
        return m_bFilterPopup;
    }

    @Override
    public MainInlineMenu getInlineMenu() {

        // Created once and reused on later calls.
        if ( mEditorInlineMenu == null ){
            mEditorInlineMenu = new SheetEditorMainInlineMenu(this, mView);
        }

        return mEditorInlineMenu;
    }

    public InputMethodManager getImm() {
        return this.mImm;
    }

    public PhEditActionBar getPhEditActionbar() {
        // A new action bar is built on every call, using the document's open path.
        return new PhEditActionBar(this, mDocInfo.getOpenPath());
    }

    public int[] getPrevCellSelectedRange() {
        if(mPrevCellSelectedRange == null) {
            mPrevCellSelectedRange = new int[4];
            mPrevCellSelectedRange[0] = -1;
            mPrevCellSelectedRange[1] = -1;
            mPrevCellSelectedRange[2] = -1;
            mPrevCellSelectedRange[3] = -1;
        }

        return mPrevCellSelectedRange;
    }

    public Intent getSheetCFIntent() {
        return new Intent(getActivity(), SheetCFActivity.class);
    }

    @Override
    public LinearLayout getSheetCellLayout() {
        return mSheetCell;
    }

    public Handler getSheetHandler() {
        return mEventHandler;
    }

    @Override
    public int getVisibilityFunctionMenu() {
        // The function area counts as visible when either the menu or the edit layout is visible.
        if( mSheetFunctionMenu.getVisibility() == View.VISIBLE || mSheetFunctionEditLayout.getVisibility() == View.VISIBLE)
            return View.VISIBLE;
        else return View.GONE;
    }

    public boolean hasClipboardData() {
        return ((PhDocEditFunction)mDocFunction).hasClipboardData();
    }

    public void initSheetBar()		{
        // Created once, but shown again on every call.
        if ( mSheetTabBar == null ) {
            mSheetTabBar = new SheetTabBar( this );
        }
        mSheetTabBar.show(true);
    }

    public void insertFunction(String text) {
        int textLen = text.length();
        mMainFunctionEditText.requestFocus();
        SheetAPI.getInstance().sheetFocus();

        // The caret goes at the last character. For "=SUM()", of length 6, it lands at 5, between
        // the parentheses. Empty text gives -1, and the try block logs the exception that
        // setSelection raises.
        mStartSelPosition = mEndSelPosition = textLen - 1;
        setEditMode(16, false);
        mMainFunctionEditText.setText(text);

        try {
            mMainFunctionEditText.setSelection(mStartSelPosition, mEndSelPosition);
        } catch (Exception e){
            CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
        }

        mCellText = text;
        // The save button is swapped for the confirm button while a function is being entered.
        mFunctionSaveButton.setVisibility(View.GONE);
        mFunctionSaveOkButton.setVisibility(View.VISIBLE);
    }

    public boolean isCellProtectionLocked(){
        // Locked only when the engine's flag equals exactly 1.
        if(SheetCellAPI.getInstance().getSheetFormatInfo().bProtectionLocked == 1) return true;
        else return false;
    }

    public boolean isFlicking() {
        return mbFlick;
    }

    public boolean isFunctionInputMode() {
        // Function input means the text begins with '='; empty text is never function input.
        if(mMainFunctionEditText.getText().toString().length()!=0){
            if(mMainFunctionEditText.getText().toString().charAt(0) == '=')
                return true;
            else
                return false;
        }else{
            return false;
        }
    }

    public boolean isMaxColumn() {
        TableAPI.TableInfo stTableInfo = TableAPI.getInstance().getTableInfo();
        int nMaxCol = 0;
        // Document types 3 and 4 use 16383 as the last column index, and other types use 0. The
        // result is true only inside a table whose last column equals that value.
        if( getDocInfo().getDocExtType() == 3 || getDocInfo().getDocExtType() == 4) {
            nMaxCol = 16383;
        }

        if(stTableInfo.isTableCell && stTableInfo.tableRange.nCol2 == nMaxCol) return true;
        else return false;
    }

    public boolean isMaxRow() {
        TableAPI.TableInfo stTableInfo = TableAPI.getInstance().getTableInfo();
        int nMaxRow = 0;
        // Type 3 uses 65535 and type 4 uses 1048575 as the last row index; the comparison works
        // like isMaxColumn.
        if( getDocInfo().getDocExtType() == 3 ) {
            nMaxRow = 65535;

        } else if ( getDocInfo().getDocExtType() == 4 ) {
            nMaxRow = 1048575;
        }

        if(stTableInfo.isTableCell && stTableInfo.tableRange.nRow2 == nMaxRow) return true;
        else return false;
    }

    public boolean isSelectAllTable() {
        SheetCellAPI.SheetCellInfo stCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
        TableAPI.TableInfo stTableInfo = TableAPI.getInstance().getTableInfo();
        // True only when the current selection matches the table's range exactly.
        if(stTableInfo.isTableCell && stCellInfo.tSelectedRange.isEqualRange(stTableInfo.tableRange)) return true;
        else return false;
    }

    public boolean isSheetEditBlock() {
        return mbEditBlock;
    }

    public boolean isSheetPageLoaded() {
        return (this.mLoadedSheetPages == null);
    }

    public boolean isShowMemo() {
        if(mMemoView != null && mMemoView.isShown()) return true;
        else return false;
    }

    public boolean isShowingFreeDraw(){
        if(mActionBar instanceof PhEditActionBar && ((PhEditActionBar)mActionBar).IsFreeDrawShowing()) return true;
        else return false;
    }

    public boolean isShowingMainFunctionEditText() {
        if( mMainFunctionEditText != null && mMainFunctionEditText.isShown()) return true;
        else return false;
    }

    public void makeCellEdit(Boolean isActionUp) {
        cellInlineEditStyle();
        // Exits come in order: formula selection, an active function in the shown edit text, then
        // a hidden function menu.
        if(isFormulaSelection()) return;

        if(isShowingMainFunctionEditText() && GetFunctionStatus() ) return;

        // With the function menu hidden, the currency and percentage indicators are disabled and
        // no text is copied.
        if(mSheetFunctionMenu.getVisibility() == View.GONE) {
            mTextfieldCurrencyPercentage.disableCurrencyImageView();
            mTextfieldCurrencyPercentage.disablePercentageImageView();

            return;
        }

        // Accounting formats and format 6 both get formatted text in the function edit and the
        // inline editor. Other formats disable the indicators and copy the raw function text into
        // the inline editor.
        if(mFormatInfo.wAccounting > 0){
            setFuncFormatText();
            setInlineCellFormatText();
        }else if(mFormatInfo.wFormat == 6){
            setFuncFormatText();
            setInlineCellFormatText();
        }else{
            mTextfieldCurrencyPercentage.disableCurrencyImageView();
            mTextfieldCurrencyPercentage.disablePercentageImageView();
            if(mCellInlineEdit!=null&&mMainFunctionEditText!=null){
                mCellInlineEdit.setText(mMainFunctionEditText.getText().toString());
            }
        }

        // Deferred by getDelayTime so focus settles. The inline cell stays visible only if one of
        // the two editors holds focus and no flick is in progress.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                mMainFunctionEditText.requestFocus();
                if( ( !mCellInlineEdit.isFocused() && !mMainFunctionEditText.isFocused() ) || isFlicking() )
                    mSheetCell.setVisibility(View.GONE);
                else
                    mSheetCell.setVisibility(View.VISIBLE);
            }
        }, getDelayTime());

        mSheetCell.invalidate();
    }

    /**
     * Sizes the inline cell edit text to the active cell and shows it.
     */
    public void makeCellRect() {
        Point point = new Point(); getActivity(); ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);

        // Integer division drops the remainder of the zoom ratio, so, for example, 150 and 199
        // both give 1, and values below 100 give 0.
        int re = EvInterface.getInterface().IGetConfig().nZoomRatio / 100;
        // font size converted to the app density
        int size = (int) (mFormatInfo.nFontSize * 20 * re * 200 / 144000 / getResources().getDisplayMetrics().density);
        size = size + 1;// edittext size adjust
        mCellInlineEdit.setTextSize(size);

        SheetCellAPI.SheetCellInfo sInfo = mCurCellInfo;
        // The active range's extent is padded by 2 horizontally and by 5 vertically.
        int w = (sInfo.tActiveRange.nRight - sInfo.tActiveRange.nLeft) + 2;
        int h =( sInfo.tActiveRange.nBottom - sInfo.tActiveRange.nTop ) + 5;

        // If the selection is the merge cell, the cell merger support edit
        if(sInfo.tEditTextRange.nRight > sInfo.tActiveRange.nRight) {
            w = (sInfo.tEditTextRange.nRight - sInfo.tEditTextRange.nLeft)+2;
        }

        // Negative extents from an inverted range are clamped to 0.
        if( w < 0 )
            w = 0;

        if( h < 0 )
            h = 0;

        mCellInlineEdit.setMaxHeight(h);
        // The width cap is the distance from the cell's left edge to the screen's right edge plus
        // 2, so text can grow past the cell but not off the screen.
        mCellInlineEdit.setMaxWidth(point.x-mCurCellInfo.tActiveRange.nLeft+ 2);
        mCellInlineEdit.setWidth(w);
        mCellInlineEdit.setHeight(h);

        mCellInlineEdit.setSingleLine(false);
        // re/1000 is 0 unless re is at least 1000, so lines is normally h divided by size. For
        // example, h 45 and size 4 give 11 lines; any result of 0 is raised to 1.
        int lines = h / (size +(int)(re/1000));
        mCellInlineEdit.setMaxLines(lines>0?lines:1);
        mCellInlineEdit.setVisibility(View.VISIBLE);
    }

}
