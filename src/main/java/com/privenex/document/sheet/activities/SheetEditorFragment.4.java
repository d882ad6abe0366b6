/*
 * Bridges the spreadsheet engine (SheetCellAPI, SheetAPI, MemoAPI, EvInterface) and the Android
 * views used to edit a sheet. Format choices either go straight to the engine or open a picker
 * activity; ending cell input restores the normal-mode toolbar, tab bar and focus; the inline cell
 * and text-box editors take their style from engine font and format data and are placed over the
 * active cell. Outline +/- buttons are built in code and added to the left or top layouts.
 * mFormatInfo is refreshed by OnSheetNumbers and read by cellInlineEditStyle. mCurCellInfo is
 * re-read by cellInlineEditStyle before SetCellLocation reads its ranges.
 */
package com.privenex.document.sheet.activities;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.util.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.memo.UiMemoDialog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.popupwindows.ShTableTotalsRowPopupWindow;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.branovex6.common.MemoView;
import com.privenex.util.Utils;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction{


    /**
     * Set to null by PreOnCoreNotify, which discards any cached list of loaded sheet pages.
     */
    private ArrayList<Integer> mLoadedSheetPages;

    private ExEditText mCellInlineEdit, mTextboxInlineEdit;

    private LinearLayout mSheetCell, mSheetTextbox;

    private SheetCellAPI.SheetCellInfo mCurCellInfo;
    private SheetCellAPI.SheetFormatInfo mFormatInfo = null;

    /**
     * Caret range in the function edit text, saved by SheetKeypadFunctionDone when input is handed
     * back to the engine.
     */
    private int mStartSelPosition         = 0;
    private int mEndSelPosition           = 0;
    /**
     * mCellText holds the function-bar text when input ends normally; mInputText holds it when
     * protection or the pre-validation check ends input early.
     */
    private String mCellText              = "";
    private String mInputText             = "";
    private ExEditText mDefEditText;
    private ShTableTotalsRowPopupWindow mTableTotalsRowPopupWindow = null;

    public MemoView mMemoView = null;
    private SheetTabBar mSheetTabBar = null;

    /**
     * Starts true and is cleared by SheetFunctionDone once cell input is finished.
     */
    private boolean m_bIsProcessingEnterKey = true;

    private LinearLayout chartDataRangeLinear = null;

    public UiMemoDialog         mUiMemoDialog = null;
    public boolean bMemoMoveMode = false;

    private RelativeLayout      mDocLeftlayout, mDocToplayout;
    private ArrayList<Button>   mRowBtnList, mColBtnList ;
    private int mOutlineBtnSize;

    public ImageButton mFunctionSaveButton;
    public ImageButton mFunctionSaveOkButton;
    public ExEditText mMainFunctionEditText;

    public Handler mEventHandler;
    private View.OnClickListener mClickListener_RowOutline;
    private View.OnClickListener mClickListener_ColOutline;

    /**
     * Looks up the engine format category for type. General and text formats are applied at once;
     * every other listed category opens a picker with request code 46. Each picker gets the
     * current format index for that category and the document open type. Number, percentage and
     * scientific use SheetNumberList; currency and accounting use SheetNumberListCurrency; date,
     * time and fraction use SheetNumberListDate.
     */
    public void OnSheetNumbers(int type) {

        int editType = ((PhDocEditInfo)mDocInfo).getOpenType();
        // Refreshed on each call; cellInlineEditStyle later reads these bold, italic, colour and
        // fill values.
        mFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
        SheetCellAPI.SheetCellFormatType eFormatType = SheetCellAPI.getInstance().getSheetCellFormatType(type);
        switch( eFormatType ) {
            case SHEET_FORMAT_GENERAL:
            case SHEET_FORMAT_TEXT:
                SheetCellAPI.getInstance().setCellGenernalTextFormat(type);
                break;

            case SHEET_FORMAT_NUMBER: { // Number
                int nIdx = SheetCellAPI.getInstance().getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_NUMBER);
                Intent intentNumber = new Intent(getActivity(), SheetNumberList.class);
                intentNumber.putExtra("number_type", nIdx);
                intentNumber.putExtra("INTCMD", editType);
                startActivityForResult(intentNumber, 46);
            }
            break;

            case SHEET_FORMAT_CURRENCY: { // Currency
                int nIdx = SheetCellAPI.getInstance().getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY);
                Intent intentListCurrency = new Intent(getActivity(), SheetNumberListCurrency.class);
                intentListCurrency.putExtra("number_type", nIdx);
                intentListCurrency.putExtra("INTCMD", editType);
                startActivityForResult(intentListCurrency, 46);
            }
            break;

            case SHEET_FORMAT_ACCOUNTING: { // Accounting
                int nIdx = SheetCellAPI.getInstance().getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING);
                Intent intentAccount = new Intent(getActivity(), SheetNumberListCurrency.class);
                intentAccount.putExtra("number_type", nIdx);
                intentAccount.putExtra("INTCMD", editType);
                startActivityForResult(intentAccount, 46);
            }
            break;

            case SHEET_FORMAT_DATE: { // Date
                int nIdx = SheetCellAPI.getInstance().getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_DATE);
                Intent intentDate = new Intent(getActivity(), SheetNumberListDate.class);
                intentDate.putExtra("number_type", nIdx);
                intentDate.putExtra("INTCMD", editType);
                startActivityForResult(intentDate, 46);
            }
            break;
            case SHEET_FORMAT_TIME: { // Time
                int nIdx = SheetCellAPI.getInstance().getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_TIME);
                Intent intentTime = new Intent(getActivity(), SheetNumberListDate.class);
                intentTime.putExtra("number_type", nIdx);
                intentTime.putExtra("INTCMD", editType);
                startActivityForResult(intentTime, 46);
            }
            break;

            case SHEET_FORMAT_PERCENTAGE: { // PERCENTAGE
                int nIdx = SheetCellAPI.getInstance().getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_PERCENTAGE);
                Intent intentPercent = new Intent(getActivity(), SheetNumberList.class);
                intentPercent.putExtra("number_type", nIdx);
                intentPercent.putExtra("INTCMD", editType);
                startActivityForResult(intentPercent, 46);
            }
            break;

            case SHEET_FORMAT_FRACTION: { // FRACTION
                int nIdx = SheetCellAPI.getInstance().getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_FRACTION);
                Intent intentFraction = new Intent(getActivity(), SheetNumberListDate.class);
                intentFraction.putExtra("number_type", nIdx);
                intentFraction.putExtra("INTCMD", editType);
                startActivityForResult(intentFraction, 46);
            }
            break;

            case SHEET_FORMAT_SCIENTIFIC: { // SCIENTIFIC
                int nIdx = SheetCellAPI.getInstance().getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC);
                Intent intentSicientific = new Intent(getActivity(), SheetNumberList.class);
                intentSicientific.putExtra("number_type", nIdx);
                intentSicientific.putExtra("INTCMD", editType);
                startActivityForResult(intentSicientific, 46);
            }
            break;

            // Any other category does nothing.
            default:
                break;
        }
    }

    @Override
    public void OnSheetPivotFilterMenu(int type, final String tag, int left, final String[] fieldItemStr, final boolean[] fieldItemRet, final boolean[] fieldItemGroupHide, int top, final int[] fieldItemType) {

        boolean isProtect = IsProtectSheet();
        if (isProtect) {

            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_warning);
            return;
        }
    }

    @Override
    public void OnSheetTableTotalsRowMenu(Rect zRect, int totalRowCount) {

        boolean isProtect = IsProtectSheet();
        if (!isProtect && zRect != null) {

            if(getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW ||
               getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT ||
               getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER ||
               getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO ||
               getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
                // no popup while a pen mode is active

            }else {

                // Hides the soft keypad first so it does not cover the popup.
                onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD,0,0,0,0,0);

                // Change Table Total Row count
                mTableTotalsRowPopupWindow = new ShTableTotalsRowPopupWindow(getActivity(), getSurfaceView(), new ShTableTotalsRowPopupWindow.ShTableTotalsRowPopupWindowListener() {
                    @Override
                    public void onSelected(int val) {

                        // The chosen value goes straight to the engine as the new totals-row
                        // setting; cancelling changes nothing.
                        EvInterface.getInterface().ISheetTableTotalsRow(val);
                    }

                    @Override
                    public void onCanceled() {}
                });

                // zRect is in surface coordinates, so the popup's y adds the visible action bar
                // height and, in portrait, the status bar height. Example in portrait: action bar
                // 56, status bar 24, zRect.top 200 gives 280. In landscape the same values give
                // 256.
                int yPos = 0;
                if( getOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
                    if ( getMainActionBar().isShowing() ) {
                        yPos += getMainActionBar().getHeight();
                    }

                    yPos += Utils.getStatusBarHeight(getWindow());
                }else {
                    if ( getMainActionBar().isShowing() ) {
                        yPos += getMainActionBar().getHeight();
                    }
                    yPos += 0; // statusbar 없음
                }

                mTableTotalsRowPopupWindow.start(totalRowCount, zRect.left,  yPos + zRect.top);
            }
        }
    }

    public void OnShowSelectedArea(){

        SheetCellAPI.getInstance().viewSelectionArea();
    }

    /**
     * Runs before a core notification is handled: it drops the cached page list, refreshes the tab
     * bar and stops the sheet progress view.
     */
    public void PreOnCoreNotify(int notifyType) {

        mLoadedSheetPages = null;
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
        onStopProgress(ProgressViewType.SHEET);
    }

    /**
     * Places the inline cell editor over the current cell.
     */
    public void SetCellLocation()
    {
        CellRange cellRange = null;

        // The edit-text range is used only when the active range's left and top are both above 1;
        // otherwise the selected range places the editor.
        if( mCurCellInfo.tActiveRange.nLeft > 1 && mCurCellInfo.tActiveRange.nTop > 1 ) {
            cellRange = mCurCellInfo.tEditTextRange;
        }else {
            cellRange = mCurCellInfo.tSelectedRange;
        }

        int l = cellRange.nLeft;
        int t = cellRange.nTop;

        // 0 Padding Processing
        int nZeroPadding = getStdCellPadding();
        if( l > nZeroPadding ) l -= nZeroPadding;
        if( t > nZeroPadding ) t -= nZeroPadding;

        // Margin Setting
        RelativeLayout.LayoutParams mpParam = (RelativeLayout.LayoutParams) mSheetCell.getLayoutParams();
        mpParam.leftMargin = l;
        mpParam.topMargin = t;

        mSheetCell.setLayoutParams(mpParam);

        int nPadding = getSubCellPadding();
        mSheetCell.setPadding(nPadding, nPadding, nPadding, nPadding );
    }

    /**
     * Ends cell input and returns to normal mode. In edit-text mode the function-bar text is
     * captured first, before focus and the IME are taken away.
     */
    public void SheetFunctionDone() {

        if( IsEditTextMode() ) {

            mCellText = mMainFunctionEditText.getText().toString();
        }

        m_bIsProcessingEnterKey = false;
        onChangeImm(false);
        // Turns off engine input and gives focus back to the document view before switching to
        // edit mode 1.
        SheetAPI.getInstance().inputField(0);
        mView.requestFocus();
        setEditMode(1, true);

        mActionBar.show();

        setVisibilityFunctionMenu(View.GONE);

        // show the save button instead of the confirm button
        mFunctionSaveOkButton.setVisibility(View.GONE);
        mFunctionSaveButton.setVisibility(View.VISIBLE);

        mEventHandler.sendEmptyMessage(256);

        // hide the inline cell editor
        mSheetCell.setVisibility(View.GONE);

        // The add-sheet button is re-enabled, and the tab bar is rebuilt and shown because it was
        // hidden during input.
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
        mSheetTabBar.constructSheetbar();
        mSheetTabBar.show(true);

        allMenuEnableforNormalMode();
    }

    /**
     * Commits the text-box editor's text to the engine. The engine's text-box edit mode is
     * switched on only around setTextboxText, and the view is then redrawn.
     */
    public void SheetInputTextboxText()
    {
        String str = mTextboxInlineEdit.getText().toString();
        int nLen = str.length();
        if( nLen == 0 ) {
            str = "";
        }

        SheetAPI.getInstance().setTextboxEditMode(1);
        SheetAPI.getInstance().setTextboxText(str, nLen);
        SheetAPI.getInstance().setTextboxEditMode(0);

        EvInterface.getInterface().IReDraw();
    }

    /**
     * When the sheet is protected or the engine's selection check before data validation returns
     * non-zero, the text is kept in mInputText and input ends through SheetFunctionDone. Otherwise
     * the text and caret range are saved and focus stays in the function edit text while the
     * engine sheet regains focus.
     */
    public void SheetKeypadFunctionDone() {

        int nFail = mEvInterface.ICheckSelectionBeforeDataValidation();
        if ((IsProtectSheet() == true) || (nFail != 0)) // 워크시트 보호 / 데이터확인(유효성)검사 실행불가
        {
            mInputText = mMainFunctionEditText.getText().toString();
            SheetFunctionDone();
        } else
        {
            mCellText = mMainFunctionEditText.getText().toString();
            mStartSelPosition = mMainFunctionEditText.getSelectionStart();
            mEndSelPosition = mMainFunctionEditText.getSelectionEnd();
            SheetAPI.getInstance().inputField(0);
            mMainFunctionEditText.requestFocus();
            SheetAPI.getInstance().sheetFocus();
        }
    }

    @Override
    public void SheetTextboxHide()
    {
        allMenuEnableforNormalMode();
        onChangeImm(false);
        setEditMode(1, true);
        mTextboxInlineEdit.getText().clear();
        mDefEditText.requestFocus();
        mSheetTextbox.setVisibility(View.GONE);
        SheetAPI.getInstance().setTextboxEditMode(0);

        // The tab bar is shown again only when the chart data-range bar is not on screen.
        if(chartDataRangeLinear.isShown() == false && mSheetTabBar != null) {
            mSheetTabBar.show(true);
        }
    }

    /**
     * Creates the memo view on first use and loads the current memo text. Deleting is allowed only
     * on unprotected sheets. Typing also needs a document without a password and an editor that is
     * not in view mode.
     */
    public void ShowMemo(boolean bHandyMode, boolean bNew,int mode) {

        if(mMemoView == null) {

            initSheetMemo();
        }

        String strMemoText = MemoAPI.getInstance().getMemo();

        if( IsProtectSheet() ) {

            mMemoView.setDeleteEnable(false);
        }else {

            mMemoView.setDeleteEnable(true);
        }

        boolean isEnable = ( IsProtectSheet() == false && mDocInfo.isPassword() == false && !isViewMode() ) ? true : false;
        mMemoView.setTextEnabled(isEnable, mode);

        if (bHandyMode == false)
        {
            // In non-handy mode on phones, the tab bar is hidden and the memo view is shown. The
            // argument is false in view mode; for a new memo it is true only if the sheet is
            // unprotected; otherwise it is true only when no memo text exists.
            if( Utils.isPhone(getActivity()))
            {
                mSheetTabBar.show(false);
                ((MemoView) mMemoView).show(isViewMode() ? false : bNew ? !IsProtectSheet() : strMemoText == null);
            }
        }

        // The memo starts unmodified, so only later edits mark it changed.
        mMemoView.setText(strMemoText);
        mMemoView.setMemoModified(false);

        // In memo move mode the tablet dialog is not repositioned.
        if(bMemoMoveMode) return;

        // On tablets the memo dialog is anchored at the selected object's end x and start y, using
        // the memo width and height from the dimension resources.
        if( Utils.isTablet(getActivity())) {

            PhObjectDefine.OBJECT_INFO objectInfo = getScreenView().getGestureProc().GetObjectInfo();
            if(null != mUiMemoDialog) {
                mUiMemoDialog.create("", strMemoText,
                        (int)(objectInfo.endRangePoint.x),
                        (int)(objectInfo.startRangePoint.y),
                        (int) getActivity().getResources().getDimension(R.dimen.dialog_memo_width), (int) getActivity().getResources().getDimension(R.dimen.dialog_memo_height), mode);
            }

            // The dialog is editable, and gets the IME, only outside view mode and on an
            // unprotected sheet.
            boolean nEditable = ( isViewMode() || IsProtectSheet() == true ) ? false : true;
            mUiMemoDialog.setTextEnabled(nEditable);
            if(nEditable == true) mUiMemoDialog.showIme();
        }
    }

    public void SupportUndoAutofilter()
    {
        // A full redraw is done only when the engine reports no filter running.
        if( !SheetAPI.getInstance().isRunningFilter() ) {//현재 쓰레드에서 필터 작업중 여부 판별
            getScreenView().drawAllContents();
        }
    }

    /**
     * Styles the text-box editor from the engine's current font info, then sizes it through
     * makeTextboxRect. A NullPointerException during styling is logged and the rest is skipped.
     */
    public void TextboxInlineEditStyle() {

        if(mTextboxInlineEdit == null) {
            return;
        }

        try {

            // Paint flags are reset first so bold, underline or strike flags from an earlier style
            // do not carry over.
            mTextboxInlineEdit.setPaintFlags(0);
            mTextboxInlineEdit.setImeOptions(mTextboxInlineEdit.getImeOptions());

            TextAPI.DocFontInfo sFontInfo = TextAPI.getInstance().getFontInfo();
            int      nFontSize = (int)sFontInfo.fFSize;

            // The engine colour is forced fully opaque by OR-ing in the alpha byte.
            int      nFontColor = 0xFF000000 | (int)sFontInfo.stFColor.nColor;
            int      nFAtt = sFontInfo.nFontAtt;

            // Italic keeps the current typeface; without the italic bit the typeface is reset to
            // the default normal one.
            if ((nFAtt & 0x0200) != 0) // Italic
                mTextboxInlineEdit.setTypeface(mTextboxInlineEdit.getTypeface(), Typeface.ITALIC);
            else
                mTextboxInlineEdit.setTypeface(null, Typeface.NORMAL);

            if ((nFAtt & 0x0400) != 0) // Bold
                mTextboxInlineEdit.setPaintFlags(mTextboxInlineEdit.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

            if ((nFAtt & 0x0100) != 0) // Underline
                mTextboxInlineEdit.setPaintFlags(mTextboxInlineEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            if ((nFAtt & 0x0080) != 0) // Strike Out
                mTextboxInlineEdit.setPaintFlags(mTextboxInlineEdit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            mTextboxInlineEdit.setPaintFlags(mTextboxInlineEdit.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);

            // Font Color
            mTextboxInlineEdit.setTextColor(nFontColor);

            // Font Size
            int zoomRatio = (int)(nFontSize * 20 * (EvInterface.getInterface().IGetConfig().nZoomRatio / 100) * 200 / 144000 / getResources().getDisplayMetrics().density);

            mTextboxInlineEdit.setTextSize(zoomRatio + 1);

            // Fill Color
            mTextboxInlineEdit.setBackgroundColor(Color.WHITE);

            makeTextboxRect();
        } catch (NullPointerException e) {
            CMLog.w("SheetEditorFragment", "NullPointerException");
            CMLog.trace(new Throwable().getStackTrace());
        }
    }

    /**
     * Builds one square outline button of size mOutlineBtnSize labelled "+" or "-", with a smaller
     * label on phones. Row buttons go to the left layout and column buttons to the top layout.
     * Each button is also added to its list with its click listener.
     */
    public void addButton(int id, boolean isRow, boolean isPlus, int type, int pos) {

        Button btn = new Button(getApplicationContext());
        btn.setText(isPlus ? "+" : "-");
        btn.setTextSize(Utils.isPhone(getActivity()) ? 12 : 15);
        btn.setTextColor(Color.BLACK);
        btn.setGravity(Gravity.CENTER);
        btn.setIncludeFontPadding(false);
        btn.setBackgroundResource(R.drawable.btn_default_selector_common);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mOutlineBtnSize, mOutlineBtnSize);
        btn.setLayoutParams(lp);

        // A position closer to the edge than one button size adds nothing.
        if(pos < mOutlineBtnSize) return;

        if(isRow) {
            // type picks the button's column (for rows) or row (for columns), and the button is
            // centred on pos. Example with size 30, a row button with type 2 and pos 100 is placed
            // at x 30, y 85.
            btn.setX( (type-1) * mOutlineBtnSize);
            btn.setY( pos-(mOutlineBtnSize/2));
            btn.setId(id);
            btn.setOnClickListener(mClickListener_RowOutline);
            mDocLeftlayout.addView(btn);
            mRowBtnList.add(btn);
        } else {
            btn.setX(pos-(mOutlineBtnSize/2));
            btn.setY( (type-1) * mOutlineBtnSize);
            btn.setId(id);
            btn.setOnClickListener(mClickListener_ColOutline);
            mDocToplayout.addView(btn);
            mColBtnList.add(btn);
        }
    }

		/**
		 * Re-reads the current cell info, applies mFormatInfo's font style and colours to the
		 * inline cell editor, then sizes and places it. It returns early when either the cell info
		 * or the editor is missing. A NullPointerException is logged and the remaining steps are
		 * skipped.
		 */
		public void cellInlineEditStyle() {

			if( mCurCellInfo == null || mCellInlineEdit == null ) {
			  return;
			}

			try {
			  // Refreshed here because SetCellLocation reads this object's ranges below.
			  mCurCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();

				// Flags are cleared before the style flags below are OR-ed back in, so earlier
				// styles do not remain.
				mCellInlineEdit.setPaintFlags(0);
				mCellInlineEdit.setImeOptions(mCellInlineEdit.getImeOptions());

				// A positive italic value sets italic and zero resets the typeface. Any other
				// value leaves the typeface unchanged.
				if (mFormatInfo.bItalic > 0)
				    mCellInlineEdit.setTypeface(mCellInlineEdit.getTypeface(), Typeface.ITALIC);
				else if (mFormatInfo.bItalic == 0)
				    mCellInlineEdit.setTypeface(null, Typeface.NORMAL);

				if (mFormatInfo.bBold > 0)
				    mCellInlineEdit.setPaintFlags(mCellInlineEdit.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

				if (mFormatInfo.bUnderLine > 0)
				    mCellInlineEdit.setPaintFlags(mCellInlineEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

				if (mFormatInfo.bStrikeout > 0)
				    mCellInlineEdit.setPaintFlags(mCellInlineEdit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				mCellInlineEdit.setPaintFlags(mCellInlineEdit.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
				mCellInlineEdit.setTextColor((int)mFormatInfo.dwFontColor);
				// A fill colour of zero is shown as the white office-view colour resource; any
				// other value is used as given.
				if (mFormatInfo.dwFillColor == 0)
				    mCellInlineEdit.setBackgroundColor(getActivity().getResources().getColor(R.color.officeview_color_white));
				else
				    mCellInlineEdit.setBackgroundColor((int)mFormatInfo.dwFillColor);

				// The editor is sized first and then moved over the cell.
				makeCellRect();
				SetCellLocation();

				mCellInlineEdit.setPadding(5,0,0,1);

			} catch (NullPointerException e) {
			  CMLog.w("SheetEditorFragment", "NullPointerException");
				CMLog.trace(new Throwable().getStackTrace());
			}
		}
}
