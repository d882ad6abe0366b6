/*
 * Connects the sheet engine to the Android editing screen. When a load finishes it stops the
 * progress views, refreshes the sheet tab bar, warns about pivot tables and can draw outlines. It
 * runs a formula bar made of the function menu, the main edit text and inline cell and textbox
 * fields, whose visibility, layout and text follow the edit mode, the cell format and tablet
 * layout. Read-only refusals are sent to mEventHandler as string resource ids. A nested popup
 * shows formula error info at a screen point; it is created once and toggled on later calls. Many
 * engine listener callbacks here are empty or return null.
 */
package com.privenex.document.sheet.activities;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.memo.UiMemoDialog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.SheetFunctionHelper.SheetFunctionHelperController;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.Utils;
import java.util.ArrayList;

/**
 * Registered with the sheet engine in setEngineListener and detached in setEngineClearListener, so
 * engine callbacks reach this fragment only between those two calls.
 */
public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction {

    //ui
    public ExEditText mMainFunctionEditText;
    private LinearLayout mSheetFunctionMenu;
    private FrameLayout mSheetFunctionEditLayout;
    public ImageButton mFunctionButton;
    public ImageButton mFunctionSaveButton;
    public ImageButton mFunctionSaveOkButton;
    private ExEditText mCellInlineEdit;
    private ExEditText mTextboxInlineEdit;
    /**
     * Keypad field whose currency or percentage icon is chosen in setFuncFormatText from
     * mFormatInfo.
     */
    private SheetTextfieldCurrencyPercentage mTextfieldCurrencyPercentage;

    //variable
    private SheetCellAPI.SheetCellInfo mCurCellInfo;
    /**
     * Starts null, and both setFuncFormatText and setInlineCellFormatText dereference it, so it
     * must be assigned before either runs.
     */
    private SheetCellAPI.SheetFormatInfo mFormatInfo = null;
    /**
     * Holds the last resource id that setErrMsg sent through mEventHandler; it stays 0 until the
     * first refusal.
     */
    private int m_nErrMsgId = 0;
    /**
     * Set to 4 for hardware keyboard input in setBtInputMode and to 1 when the window loses focus;
     * setEditMode stores any other value unchanged.
     */
    private int m_nEditMode = 0;
    private SheetFunctionHelperController mFuntionHelperController = null;
    private boolean m_bFilterPopup = false;
    /**
     * -1 means no page has been requested; onTotalLoadComplete resets it to that value.
     */
    private int mRequestSheetPage = -1;
    private int mCurTableId;

    private boolean m_bFormulaSelection = false;
    /**
     * Slots hold col1, col2, row1, row2 in that order; setPrevCellSelectedRange writes four slots,
     * so the array must have at least four entries first.
     */
    private int[] mPrevCellSelectedRange;

    private boolean m_bHIDACTIONUP = false;

    /**
     * Cleared in onTotalLoadComplete when the current sheet holds no pivot table.
     */
    private boolean m_bExistPivotTableInDocumentPossible = false;//pivot table check

    /**
     * Created on the first showFormulaErrInfoPopup call and reused after that.
     */
    private SheetFormulaErrInfoPopupWindow mFEPopup = null;

    public UiMemoDialog mUiMemoDialog = null;

    public boolean bMemoMoveMode = false;
    /**
     * When true, the next showMemoDialog call resets it and returns before doing anything else, so
     * one pending finish swallows exactly one call.
     */
    public boolean bMemoFinish = false;

    /**
     * setErrMsg posts the string resource id as the message code.
     */
    public Handler mEventHandler;

    /**
     * Dropped to null once loading completes.
     */
    private ArrayList<Integer> mLoadedSheetPages;

    /**
     * The navigation screen command runs only when the document is not kept in original form, has
     * no password and holds no pivot table. CHANGE_SCREEN_FIRST is posted to mDocHandler, so it
     * runs after the current message instead of inside this callback.
     */
    @Override
    public void onSyncEngineBitmap() {
        super.onSyncEngineBitmap();
        mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
        if (!((PhDocEditInfo) mDocInfo).isOriginalKeep() && !mDocInfo.isPassword() && !IsPivotTableInDoc()) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);
        }
        mDocHandler.post(new Runnable() {
            @Override
            public void run() {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
            }
        });
    }

    @Override
    public void onTotalLoadComplete() {
        if (!IsPivotTableInSheet()) {
            m_bExistPivotTableInDocumentPossible = false;
        }

        mLoadedSheetPages = null;
        mRequestSheetPage = -1;
        // Dismissing the open progress is skipped during a content search; an exception is logged
        // and not passed on, so the rest of the load steps still run.
        if (!mIsContentSearch)
            try {
                onStopProgress(ProgressViewType.OPEN);
            } catch (Exception e) {
                CMLog.w("SheetEditorFragment", "Can't dismiss open progress ");
            }

        // The sheet progress view is stopped in every case, unlike the open progress above.
        onStopProgress(ProgressViewType.SHEET);
        super.onTotalLoadComplete();
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
        // The toast is delayed 500 ms on a Handler tied to the calling thread's looper, so this
        // callback must arrive on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (IsPivotTableInDoc()) {
                    ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_cannot_modified_pivottable_sheet);
                }
            }
        }, 500);
        // Outlines are drawn only when the configuration enables them, and always on the UI
        // thread.
        if (B2BConfig.USE_SheetOutLine()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    drawOutLine();
                }
            });
        }
    }

    //for window focus Change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus forces edit mode 1; gaining focus leaves the mode as it was.
        if (!hasFocus)
            m_nEditMode = 1;
    }

    /**
     * Only stores the index; onTotalLoadComplete clears it back to -1.
     */
    public void requestSheetPageIndex(int pageIndex) {
        mRequestSheetPage = pageIndex;
    }

    /**
     * Builds the helper controller on the first call and reuses it; each call checks autocomplete
     * and then the function guide against the same string.
     */
    public void runFunctionHelperController(String str) {
        if (mFuntionHelperController == null) {
            mFuntionHelperController = new SheetFunctionHelperController(this);
        }
        mFuntionHelperController.checkFunctionAutoComplete(str);
        mFuntionHelperController.checkFunctionGuide(str);
    }

    /**
     * Always returns true. For object type 1 it enters keyboard cell editing: it swaps the save
     * buttons only while a function is in progress, hides the action bar, shows the formula bar,
     * focuses it, sets mode 4 without hiding the keypad and disables the add-sheet button. Types
     * other than 1 and 6 only end an active crop mode; type 6 does nothing.
     */
    public boolean setBtInputMode() {
        if (isViewMode())
            return true;

        if (mView.getGestureProc().GetObjectInfo().mObjectType == 1) {

            if (GetFunctionStatus()) {
                mFunctionSaveButton.setVisibility(View.GONE);
                mFunctionSaveOkButton.setVisibility(View.VISIBLE);
            }
            getMainActionBar().hide(false);
            setVisibilityFunctionMenu(View.VISIBLE);
            mMainFunctionEditText.requestFocus();
            SheetAPI.getInstance().sheetFocus();
            setEditMode(4, false);//HID mode
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
            makeCellEdit(false);

        } else if (mView.getGestureProc().GetObjectInfo().mObjectType != 6) {
            if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
                setEndCropMode();
            }
        }
        return true;
    }

    public void setCurTableId() {
        // Caches the id of the table the engine reports as current.
        TableAPI.TableInfo info = TableAPI.getInstance().getTableInfo();
        mCurTableId = info.nID;
    }

    public void setEditMode(int nMode, boolean bHid) {
        m_nEditMode = nMode;
        // The mode is stored in either case; bHid additionally asks the activity to hide the sheet
        // keypad.
        if (bHid) {
            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        }
    }

    @Override
    public void setEngineListener() {
        // Passes this fragment as two listeners together with mDocFunction; the clear call below
        // passes null for all three.
        SheetAPI.getInstance().setSheetListener(this, this, mDocFunction);
    }

    @Override
    public void setEngineClearListener() {
        SheetAPI.getInstance().setSheetListener(null, null, null);
    }

    /**
     * Returns false without a message when the sheet is unprotected, the document has no password,
     * there is no pivot table and nMsgId <= 0. Otherwise the message is chosen in this order:
     * pivot table, then protected sheet (only if the cell is locked, else false), then password,
     * then the caller's id, then over-memory. For example, with no protection and nMsgId 0 it
     * returns false; with a pivot table any nMsgId is replaced by the pivot message.
     */
    public boolean setErrMsg(int nMsgId) {
        if (!IsProtectSheet() && !mDocInfo.isPassword() && !IsPivotTableInDoc() && nMsgId <= 0)
            return false;

        if (IsPivotTableInDoc())
            m_nErrMsgId = R.string.dm_cannot_modified_pivottable_sheet;
        else if (IsProtectSheet()) {
            if (!isCellProtectionLocked())
                return false;
            m_nErrMsgId = R.string.dm_cannot_modified_protect_sheet;
        } else if (mDocInfo.isPassword())
            m_nErrMsgId = R.string.dm_cannot_modified_protect_sheet;
        else if (nMsgId > 0)
            m_nErrMsgId = nMsgId;
        else
            m_nErrMsgId = R.string.dm_cannot_modified_over_memory_sheet;

        mEventHandler.sendEmptyMessage(m_nErrMsgId);

        return true;
    }

    public void setFilterProcessing(boolean bFilterPopup) {
        m_bFilterPopup = bFilterPopup;
    }

    private boolean mbFlick = false;

    public void setFlick(boolean flick) {
        mbFlick = flick;
    }

    public void setFormulaSelectionEnabled(boolean bFormulaSelection) {
        m_bFormulaSelection = bFormulaSelection;
    }

    /**
     * A positive accounting code wins and enables the currency icon; otherwise format 6 enables
     * the percentage icon, still passing the non-positive accounting value. Any other format
     * leaves the keypad unchanged.
     */
    public void setFuncFormatText() {
        int nRet = mFormatInfo.wAccounting;
        if (mFormatInfo.wAccounting > 0) {

            mTextfieldCurrencyPercentage.setCurrencyImageView(nRet);
            mTextfieldCurrencyPercentage.enableCurrencyImageView();

        } else if (mFormatInfo.wFormat == 6) {

            mTextfieldCurrencyPercentage.setCurrencyImageView(nRet);
            mTextfieldCurrencyPercentage.enablePercentageImageView();
        }
    }

    public void setHIDActionUP(boolean bHIDActionUP) {
        m_bHIDACTIONUP = bHIDActionUP;
    }

    /**
     * Copies the formula bar text into the inline cell editor with its format mark. Accounting
     * codes 2, 3, 4, 5, 7 and 8 add a currency prefix, while other positive codes add an empty
     * prefix. For example, code 3 with "12" gives the USD symbol followed by "12", and format 6
     * turns "12" into "12%".
     */
    public void setInlineCellFormatText() {
        int nRet = 0;
        if (mFormatInfo.wAccounting > 0) {

            nRet = mFormatInfo.wAccounting;
            CharSequence strToAppend = "";

            // prefix the currency symbol of the accounting type
            switch (nRet) {
                case 2:
                    strToAppend = getText(R.string.dm_sheet_keypad_currency_krw);
                    break;
                case 3:
                    strToAppend = getText(R.string.dm_sheet_keypad_currency_usd);
                    break;
                case 4:
                    strToAppend = getText(R.string.dm_sheet_keypad_currency_gbp);
                    break;
                case 5:
                    strToAppend = getText(R.string.dm_sheet_keypad_currency_eur);
                    break;
                case 7:
                case 8:
                    strToAppend = getText(R.string.dm_sheet_keypad_currency_cny);
                    break;
            }

            mCellInlineEdit.setText(strToAppend + mMainFunctionEditText.getText().toString());

        } else if (mFormatInfo.wFormat == 6) {
            mCellInlineEdit.setText(mMainFunctionEditText.getText().toString() + "%");
        }
    }

    /**
     * Stores the columns before the rows, matching the slot order of mPrevCellSelectedRange.
     */
    public void setPrevCellSelectedRange(SheetCellAPI.SheetCellInfo info) {
        mPrevCellSelectedRange[0] = info.tSelectedRange.nCol1;
        mPrevCellSelectedRange[1] = info.tSelectedRange.nCol2;
        mPrevCellSelectedRange[2] = info.tSelectedRange.nRow1;
        mPrevCellSelectedRange[3] = info.tSelectedRange.nRow2;
    }

    /**
     * Acts only while the function menu is visible. Command 2 shows the inline layout through
     * moveCellInlineEdit if it is hidden, and command 1 hides it; other commands are ignored.
     */
    public void setSheetCellLayout(int cmd) {

        if (getVisibilityFunctionMenu() == View.VISIBLE) {
            if (cmd == 2) { // show
                if (!getSheetCellLayout().isShown())
                    moveCellInlineEdit();
            } else if (cmd == 1) {
                if (getSheetCellLayout().isShown())
                    getSheetCellLayout().setVisibility(View.GONE);
            }

        }
    }

    /**
     * Applies the custom button and action bar colors; Color.parseColor throws
     * IllegalArgumentException if the configured color string cannot be parsed. Only the white
     * icon theme swaps the two icons.
     */
    public void setSheetFunctionBarCustomUI() {
        CustomizingAPI customizingAPI = CustomizingAPI.getInstance();
        mFunctionButton.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
        mFunctionSaveButton.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
        mSheetFunctionMenu.setBackgroundColor(Color.parseColor(customizingAPI.getActionbarBackgroundColor()));
        if (customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
            mFunctionButton.setImageResource(R.drawable.function_whitetheme);
            mFunctionSaveButton.setImageResource(R.drawable.btn_input_return_whitetheme);
        }
    }

    /**
     * Horizontal codes 0, 1 and 2 map to left, center and right, and every other code ends as
     * left. The vertical pass keeps the horizontal bits through the mask and adds top, center or
     * bottom for 5, 6 or 7, defaulting to top. For example, HAlign 2 with VAlign 7 gives
     * RIGHT|BOTTOM.
     */
    public void setTextboxTextAlign() {
        EV.PARAATT_INFO paraattInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

        switch (paraattInfo.a_HAlign) {
            case 0:
                mTextboxInlineEdit.setGravity(Gravity.LEFT);
                break;
            case 1:
                mTextboxInlineEdit.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                mTextboxInlineEdit.setGravity(Gravity.RIGHT);
                break;
            case 3:
                mTextboxInlineEdit.setGravity(Gravity.LEFT);
            default:
                mTextboxInlineEdit.setGravity(Gravity.LEFT);
                break;
        }

        int nGravity = mTextboxInlineEdit.getGravity();
        switch (paraattInfo.a_VAlign) {
            case 5:
                mTextboxInlineEdit.setGravity((nGravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
                break;
            case 6:
                mTextboxInlineEdit.setGravity((nGravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER);
                break;
            case 7:
                mTextboxInlineEdit.setGravity((nGravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.BOTTOM);
                break;

            default:
                mTextboxInlineEdit.setGravity((nGravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
                break;
        }
    }

    @Override
    public void setViewMode(boolean bViewMode) {
        // The caller's value is overridden to true for extension types 9, 10, 17 and 30, for
        // pivot-table documents, and for documents with custom XML unless the configuration allows
        // editing them; the tab bar is refreshed afterwards.
        int nDocType = mDocInfo.getDocExtType();
        bViewMode = (nDocType == 9 || nDocType == 10 ||
                nDocType == 17 || nDocType == 30 ||
                IsPivotTableInDoc() ||
                (IsIncludeCustomXML() && !B2BConfig.USE_EditModeInCustomXml()))
                ? true
                : bViewMode;
        super.setViewMode(bViewMode);
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
    }

    /**
     * The menu and the main edit text both take nVisible. When showing on a tablet, the edit
     * layout's top margin goes to the menu's top if the layout is already visible, else to the
     * action bar height. Hiding clears the edit text's focus before the layout is hidden.
     */
    public void setVisibilityFunctionMenu(int nVisible) {

        mSheetFunctionMenu.setVisibility(nVisible);
        mMainFunctionEditText.setVisibility(nVisible);

        if (nVisible == View.VISIBLE) {
            if (Utils.isTablet(getActivity())) {

                FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mSheetFunctionEditLayout.getLayoutParams();
                if (mSheetFunctionEditLayout.getVisibility() == View.VISIBLE) {
                    layoutParam.topMargin = mSheetFunctionMenu.getTop();
                } else {
                    layoutParam.topMargin = mActionBar.getHeight();
                }

                mSheetFunctionEditLayout.setLayoutParams(layoutParam);
            }
            mSheetFunctionEditLayout.setVisibility(View.VISIBLE);

        } else {
            mMainFunctionEditText.clearFocus();
            mSheetFunctionEditLayout.setVisibility(nVisible);
        }
    }


    public class SheetFormulaErrInfoPopupWindow extends PopupWindow implements com.privenex.office.evengine.E.EV_SHEET_FORMULA_ERR_TYPE {

        public TextView errPopup;
        private SheetEditorFragment mSheetFragment = null;
        private int nX = 0;
        private int nY = 0;

        /**
         * The fragment argument is cast, so it must be a SheetEditorFragment. Window attributes
         * are set before the content view is inflated.
         */
        public SheetFormulaErrInfoPopupWindow(Fragment sheetfrag, int nInX, int nInY) {

            mSheetFragment = (SheetEditorFragment) sheetfrag;
            nX = nInX;
            nY = nInY;

            onCreate();
            onCreateView();
        }

        private void onCreate() {

            // The popup is focusable and outside-touchable with a background drawable, so a tap
            // outside it dismisses it.
            setWindowLayoutMode(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(mSheetFragment.getResources().getDrawable(R.drawable.sheet_error_bg));
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
        }

        private void onCreateView() {

            View rootView = ((LayoutInflater) mSheetFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sheet_formula_errinfo_popup, null);
            errPopup = (TextView) rootView.findViewById(R.id.formulaerrinfopopup);
            setContentView(rootView);
        }

        public void preShow() {

            errPopup.setSelected(false);
            setErrMsg();
        }

        public void setErrMsg() {

            // Dereferences mCurCellInfo, so the current cell info must be set before the popup is
            // shown.
            int nErrType = mSheetFragment.mCurCellInfo.oFormulaErrInfo.nErrorType;

        }

        public void setLocationXY(int nInX, int nInY) {
            nX = nInX;
            nY = nInY;
        }

        /**
         * Shows at the stored absolute offsets, relative to the sheet screen view, then refreshes
         * the window.
         */
        public void show() {

            preShow();
            showAtLocation(mSheetFragment.getScreenView(), Gravity.NO_GRAVITY, nX, nY);
            update();
        }
    }

    /**
     * If the selection is in a table whose style attribute lacks bit 0, it sets that bit, for
     * example 4 becoming 5, applies the style and returns without toggling the filter. Otherwise
     * it toggles the filter. If the filter is off afterwards, it shows an error toast only if it
     * was also off before, meaning turning it on failed, and then redraws.
     */
    public void sheetFilter() {
        TableAPI.TableInfo tableInfo = TableAPI.getInstance().getTableInfo();
        if (tableInfo.isTableCell) {
            if ((tableInfo.nTableStyleAtt & 1) != 1) {
                tableInfo.nTableStyleAtt |= 1;
                TableAPI.getInstance().setTableStyle(2, tableInfo.nTableStyleID, tableInfo.nTableStyleAtt);
                return;
            }
        }
        boolean isFilterModeOn = SheetAPI.getInstance().isRunningFilter();
        SheetAPI.getInstance().setFilter();
        if (!SheetAPI.getInstance().isRunningFilter()) {
            if (!isFilterModeOn)
                ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_error);
            getScreenView().drawAllContents();
        }

    }

    public void sheetSort() {
        // The open type is passed to the sort activity as the INTCMD extra.
        int openMode = ((PhDocEditInfo) mDocInfo).getOpenType();
        Intent intent = new Intent(getActivity(), SheetSortActivity.class);
        intent.putExtra("INTCMD", openMode);
        startActivity(intent);
    }

    @Override
    public boolean shouldSave() {
        // Documents with a pivot table are never reported as needing a save.
        return !IsPivotTableInDoc() && super.shouldSave();
    }

    /**
     * Toggles the popup: it is created at the point on the first call and moved on later calls.
     * The new point takes effect only on the next show, since a call that dismisses does not
     * reposition the window.
     */
    public void showFormulaErrInfoPopup(Fragment fragmentActivity, int nX, int nY) {

        if (mFEPopup == null) {
            mFEPopup = new SheetFormulaErrInfoPopupWindow(fragmentActivity, nX, nY);
        } else {
            mFEPopup.setLocationXY(nX, nY);
        }
        if (mFEPopup.isShowing()) {

            mFEPopup.dismiss();

        } else {

            mFEPopup.show();

        }
    }

    /**
     * Always leaves memo move mode first. Only tablets open the dialog, anchored at the range's
     * end x and start y. Text is editable unless the document is in view mode or the sheet is
     * protected, and the IME opens only when editable.
     */
    public void showMemoDialog() {

        bMemoMoveMode = false;
        if (bMemoFinish) {
            bMemoFinish = false;
            return;
        }

        String strMemoContent = MemoAPI.getInstance().getMemo();

        if (Utils.isTablet(getActivity())) {
            PhObjectDefine.OBJECT_INFO objectInfo = getScreenView().getGestureProc().GetObjectInfo();
            if (mUiMemoDialog != null) {
                int nWidth = (int) getActivity().getResources().getDimension(R.dimen.dialog_memo_width);
                int nHeight = (int) getActivity().getResources().getDimension(R.dimen.dialog_memo_height);
                mUiMemoDialog.create("", strMemoContent, objectInfo.endRangePoint.x, objectInfo.startRangePoint.y, nWidth, nHeight, Gravity.NO_GRAVITY);
            }

            boolean IsEditable = true;
            if (isViewMode()) {
                IsEditable = false;
            } else {
                if (IsProtectSheet()) {
                    IsEditable = false;
                }
            }

            mUiMemoDialog.setTextEnabled(IsEditable);
            if (IsEditable) {
                mUiMemoDialog.showIme();
            }
        }
    }

    public void showSheetResizeTableActionBar() {

        // Switches to table resize mode, action bar layout 328 and a hidden tab bar before the
        // engine begins taking the table range.
        setActionMode(PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE);
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 328);
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.HIDE);
        // start table range input
        TableAPI.getInstance().startTableRangeInput(false);

    }

    /**
     * These three helpers return fixed values: 300, 4 and 2.
     */
    private int getDelayTime() {
        return 300;
    }

    private int getStdCellPadding() {
        return 4;
    }

    private int getSubCellPadding() {
        return 2;
    }

    /**
     * From here the engine callbacks do nothing: the getters return null and the void handlers are
     * empty, so the engine gets no format strings, dates, scroll info or font lists from this
     * fragment.
     */
    @Override
    public String OnGetLongDateFormatString() {
        return null;
    }

    @Override
    public String OnGetTimeFormatString() {
        return null;
    }

    @Override
    public void OnReadEmbedChart(int nSheetindex, int nOleDataRowId, int nOleDataColId, boolean bOleDataRowRef) {

    }

    @Override
    public void OnSheetDataValidationDropDownInput(int nView) {

    }

    @Override
    public void OnSheetTableTotalsRow(int nSheetIndex) {

    }

    public void onClick(View v) {
    }

    @Override
    public int[] onGetSheetScrollIInfo() {
        return null;
    }

    @Override
    public String onGetSystemDate(int nFormatType, int nLocaleLanguage, int nEraType) {
        return null;
    }

    @Override
    public String onGetSystemTime(int nFormatType, int nLocaleLanguage, double dDayFraction) {
        return null;
    }

    @Override
    public EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList() {
        return null;
    }

    @Override
    public void onSetNameBoxText(String strText) {

    }

    @Override
    public void onSetSheetScrollIInfo(int first, int count, int selected, int repeat, int offset) {

    }

    @Override
    public void onSheetAutoFilterStartStateCallBack(int nstaus) {

    }

    @Override
    public void onSheetAutoFilterStatusChanged(int nStatus) {

    }

    @Override
    public void onSheetEdit(int nGroup, int nOption) {

    }

    @Override
    public void onSheetInsertTable(int nSheetIndex) {

    }

    @Override
    public void onSheetSort(int order) {

    }

    /**
     * Negative result codes, from -2 to -5, one per kind of stock series.
     */
    public interface SHEET_STOCK_ERROR {
        int NOT_HLE_STOCK = -2;
        int NOT_MHLE_STOCK = -3;
        int NOT_VHLE_STOCK = -4;
        int NOT_VMHLE_STOCK = -5;
    }

    /**
     * Which insert or delete operation a cell command performs, including whole-row and
     * whole-column deletes.
     */
    public enum InsertDeleteCellMode {
        DELETE,
        INSERT,
        TABLE_INSERT,
        DELETE_ROW,
        DELETE_COL,
    }

    /**
     * Codes 0 to 3 for the kinds of outline group hide and show events.
     */
    public interface OutlineEventType {
        int BR_SHEET_HIDE_OUTLINEGROUP_BYLINETOUCH_EVENT = 0;
        int BR_SHEET_HIDESHOW_OUTLINEGROUP_BYBUTTONTOUCH_EVENT = 1;
        int BR_SHEET_HIDESHOW_DETAILOUTLINEGROUP_EVENT = 2;
        int BR_SHEET_HIDE_EACHLEVELOUTLINEGROUP_EVENT = 3;
    }

    public enum mFxToolbar {
        FX_NUMBER,
        FX_OPERATOR,
        FX_SIMBOL
    }

    /**
     * The quick scroll control is never shown for sheets.
     */
    @Override
    public boolean shouldQuickScrollShow() {
        return false;
    }
}
