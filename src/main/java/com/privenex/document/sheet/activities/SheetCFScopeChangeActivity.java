/*
 * Shows the sheet full screen so the user can pick a new cell range for one conditional-format
 * rule. onCreate registers as the engine's sheet and draw listener and starts range input, seeded
 * with the starting scope when one is passed. As the user selects, the engine reports the range
 * text, kept in mChangeScope, and the highlight rectangle, forwarded to the surface view. The
 * action-bar button returns the rule position and mChangeScope with RESULT_OK. Back restores the
 * starting sheet if the user switched and closes with no result set. Most other listener callbacks
 * do nothing or return null or empty arrays.
 */
package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.sheet.SheetCFScopeChangeGesture;
import com.privenex.document.sheet.functions.sheettabbar.SheetScopeChangeTabBar;
import com.privenex.document.sheet.surfaceviews.SheetCFScopeChangeSurfaceView;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class SheetCFScopeChangeActivity extends CommonActivity implements EvListener.EngineSheetListener, EvListener.EngineDrawListener, PhTitleViewActionBar.ActionItemListener
{
    private SheetCFScopeChangeSurfaceView mSheetImage;
    private CommonGesture mGestureProc;
    /**
     * Created once, on first initSheetBar call.
     */
    private SheetScopeChangeTabBar mSheetTabBar = null;

    /**
     * Rule position from the caller, echoed back unchanged so the caller updates the same rule.
     */
    private int mSelectedPosition;
    /**
     * Sheet index at start; back compares against it to return to this sheet.
     */
    private int mStartSheetIndex;

    /**
     * Latest range text. It starts as the passed scope, or null when none was passed and the
     * engine has not yet reported text.
     */
    private String mChangeScope = null;

    /**
     * Later calls reuse the existing tab bar and only call show(false) again.
     */
    public void initSheetBar()
    {
        if( mSheetTabBar == null)
            mSheetTabBar = new SheetScopeChangeTabBar(this, mSheetImage, false);
        mSheetTabBar.show(false);
    }

    /**
     * Posting to the view means its width and height are read when the runnable runs, not during
     * onCreate before the view is measured.
     */
    private void redrawSheetImage() {
        mSheetImage.post(new Runnable() {
            @Override
            public void run() {
                EvInterface.getInterface().IChangeScreen(1,
                        mSheetImage.getWidth(), mSheetImage.getHeight(), 0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Always full screen, unlike the rule manager, which checks a model flag first.
        Utils.fullScreenActivity(this);
        setContentView(R.layout.sheet_conditional_format_scope_change);

        mSheetImage = (SheetCFScopeChangeSurfaceView)findViewById(R.id.sheet_image);
        mGestureProc = new SheetCFScopeChangeGesture(this, mSheetImage);

        mActionBar = new PhEditActionBar( this, this, ActionBarDefine.ActionBarType.CF_SCOPE_CHANGE, GUIStyleInfo.StyleType.eSheet );
        mActionBar.show();

        // onDestroy undoes this by passing null as the sheet listener.
        SheetAPI.getInstance().setSheetListener( this, this , null );

        redrawSheetImage();

        mSelectedPosition = getIntent().getExtras().getInt("CFRuleManageSelectedItemPos");
        String strOriScope = getIntent().getStringExtra("CFRuleManageStartScope");
        // Without a start scope, input starts blank and mChangeScope stays null until the engine
        // reports text. With one, input is seeded and mChangeScope preset, so confirming at once
        // returns the original scope.
        if (TextUtils.isEmpty(strOriScope)) {
            TableAPI.getInstance().startTableRangeInput(true);
        } else {
            TableAPI.getInstance().startTableRangeInputSetRange(true, strOriScope);
            mChangeScope = strOriScope;
        }
        // Read after range input starts; back uses it to undo a sheet switch.
        mStartSheetIndex = SheetAPI.getInstance().getCurrentSheetIndex();
        initSheetBar();
    }

    @Override
    public void onDestroy() {
        // Range input is stopped here too, covering exits through neither the action bar nor back.
        TableAPI.getInstance().stopTableRangeInput();
        // Only the sheet listener argument is nulled; this activity is still passed as the second
        // argument.
        SheetAPI.getInstance().setSheetListener( null, this, null );

        super.onDestroy();
    }

    @Override
    public void onFlick(int nDirection) {
    }

    @Override
    public void onDrawBitmap(int nType, int nDrawHandle, int nReflow, int nBitmapID, int[] prect)
    {
        // The surface redraws on every callback; type 11 also rebuilds the sheet tab bar if one
        // exists.
        mSheetImage.drawAllContents();
        if ( nType == 11 ) {
            if( mSheetTabBar != null )
                mSheetTabBar.constructSheetbar();
        }
    }

    @Override
    public void onSetDataRange(String strRangeText)
    {
    }

    @Override
    public void onActionBarEvent(int nCmdID) {
        // Range input stops before the result is built. mChangeScope may still be null when no
        // range was reported, which the caller ignores as empty.
        TableAPI.getInstance().stopTableRangeInput();

        Intent intent = new Intent();
        intent.putExtra("CFRuleManageSelectedItemPos", mSelectedPosition);
        intent.putExtra("CFRuleManageChangeScope", mChangeScope);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        TableAPI.getInstance().stopTableRangeInput();
        // setMovePage gets mStartSheetIndex+1, e.g. a starting index of 0 is sent as page 1.
        int nCurIndex = SheetAPI.getInstance().getCurrentSheetIndex();
        if (mStartSheetIndex != nCurIndex ) {
            EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, mStartSheetIndex+1);
        }
        super.onBackPressed();
    }

    @Override
    public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config config, boolean bPartialDraw)
    {
        // The bitmap comes from the surface view; bPartialDraw is not used.
        return mSheetImage.getBitmap(nWidth, nHeight, config);
    }
    
    @Override
    public void onPrintMode(String strMode) {
    }

    @Override
    public void OnSheetInitComplete(int aResult)
    {
    }

    @Override
    public void OnSheetDataValidationError(short nInvalidType, String sInvalidTitle,
            String sInvalidMessage) {
    }

    @Override
    public void OnSheetDataValidationAnswerError(int aResult) {
    }

    @Override
    public void OnSheetInsertTableRowCol(int aResult) {
    }

    @Override
    public void OnSheetInsertDeleteCellResult(int aResult) {
    }

    @Override
    public void OnSheetDeleteTableRowCol(int result) {
    }

    @Override
    public void OnSheetTableTotalsRow(int nNum) {
    }

    @Override
    public void OnSheetTableTotalsRowMenu(Rect rect, int nMenu) {
    }


    @Override
    public int[] onGetSheetScrollIInfo() {
        return new int[0];
    }

    @Override
    public void onPrintedCount(int nCount) {
    }

    @Override
    public String OnGetLongDateFormatString() {
        return null;
    }

    @Override
    public String OnGetShortDateFormatString() {
        return null;
    }

    @Override
    public String OnGetTimeFormatString() {
        return null;
    }

    @Override
    public void OnReadEmbedChart(int frameId, int width, int height, boolean bEdit) {
    }

    @Override
    public void OnDrawChartThumbnail(int frameId, int width, int height, Bitmap.Config config, byte[] image) {
    }

    @Override
    public Bitmap getChartThumbnailBitmap(int frameId, int width, int height) {
        return null;
    }

    @Override
    public void onSetFormulaFieldText(String str) {
    }
    @Override
    public void onSetSheetScrollIInfo(int subMasterType, int totreColumn, int TotalRowCallCount, int nHor, int nVer) {
    }
    @Override
    public String onGetFormulaFieldText() {
        return null;
    }
    @Override
    public int[] onGetFormulaFieldSelection() {
        return new int[0];
    }
    @Override
    public void onSetFormulaFieldSelection(int start, int nLen) {
    }
    @Override
    public void onSetFormulaSelectionEnabled(int bEnable) {
    }
    @Override
    public void onSheetAutoFilterMenu(int nColID, int nItemCount, String[] sFilterItems, boolean bChecks[], boolean bShowDetails[],
            int nTopCount, int aFilter[]) {
    }
    @Override
    public void OnSheetDataValidationDropDownInput(int dir) {
    }
    @Override
    public void OnSheetDataValidationMenu(String[] items, int[] itemSize, int selected) {
    }
    @Override
    public void onSetNameBoxText(String name) {
    }
    @Override
    public void onSheetAutoFilterContext(int[] nColID, int[] nPosX, int[] nPosY, int[] nHeight) {
    }
    @Override
    public void onSheetCircularReferenceWarning() {
    }
    @Override
    public void OnSheetPivotFilterMenu(int nRowID, String sMenuTitle, int nItemCount,
            String[] sFilterItems, boolean[] bChecks, boolean[] bShowDetails,
            int nTopCount, int[] aPivotFilter) {
    }
    @Override
    public void onSheetAutoFilterStartStateCallBack(int aResult) {
    }
    @Override
    public void onSheetEdit(int nType, int nCurrSeq) {
    }
    @Override
    public void onSheetSort(int aResult) {
    }
    @Override
    public void onSheetResizeTable(int aResult) {
    }
    @Override
    public void onSheetAutoFilterStatusChanged(int nState) {
    }
    @Override
    public void onSheetFormulaRangeRect(int type, int[] rect, int[] color) {
    }
    @Override
    public void onSheetFocus() {
    }
    @Override
    public void onSheetFilterCommandResult(int AResult) {
    }

    @Override
    public void onSheetDynamicLoading(int bLoad) {
    }

    @Override
    public String onGetSystemDate(int nFormat, int nDateSystemFlag, int nDate) {
        return null;
    }

    @Override
    public String onGetSystemTime(int nHours, int nMinitues, double dSeconds) {
        return null;
    }

    @Override
    public void onSheetInputField(int aFieldID, int aDBID) {
    }

    @Override
    public void onSheetPivotTableInDocument(boolean aPivotTableInDocument,
            boolean aPasswordProtectedInDocument) {

    }

    @Override
    public void onSheetProtection(int aInfo) {
    }

    @Override
    public void onSheetGoToCell(int aResult) {
    }

    @Override
    public EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList() {
        return new EV.SHEET_CELL_MULTIFORMAT[0];
    }

    @Override
    public void onSheetFunction(int aAutoSUMFlag, int aMinValue, int aMaxValue) {
    }

    @Override
    public void onSheetNextCommentSearchFinish() {
    }

    @Override
    public void onSheetPrevCommentSearchFinish() {
    }

    @Override
    public void onSheetInsertTable(int aResult) {
    }

    @Override
    public void onSheetChart(int redMax, int redMin) {
    }

    @Override
    public void onSheetMemoNavigate(int aInfo) {
    }

    @Override
    public void onSheetPartialLoad(int aResult) {
    }

    @Override
    public String onGetResId(int xmlId)
    {
        return null;
    }

    @Override
    public void onSheetIncludeCustomXml()
    {
    }

    @Override
    public void onSheetEditBlock() {
    }

    @Override
    public void onSheetPivotTableInDocumentPossible() {
    }

    @Override
    public void onSheetSetHyperLinkResult(int aResult) {
    }

    @Override
    public void onSheetDateRangeInputRect(int type, int[] rect, int[] tableRect) {
        // Type 0 clears the highlight by passing null rectangles; any other type forwards both
        // rectangle arrays.
        if (type != 0 ) {
            mSheetImage.OnSheetDataRangeInputRect(type, rect, tableRect);
        } else {
            mSheetImage.OnSheetDataRangeInputRect(0, null, null);
        }
    }

    @Override
    public void onSetRangeInputFieldText(String strText)
    {
        // After onCreate this is the only place mChangeScope changes, so the last reported text is
        // what confirming returns.
        mChangeScope = strText;
    }
}
