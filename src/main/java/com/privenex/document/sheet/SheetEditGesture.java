/*
 * Handles touch and key input for a spreadsheet in edit mode, on top of the view-mode sheet
 * gesture class. Touch down and touch up record the last touch point, which popups read back. They
 * also close a shown memo, commit an open textbox edit, and test the formula error info area
 * before passing the event to the base class. Taps, double taps and long presses are routed by the
 * fragment's action mode and the engine's object control type to hyperlink launching, touch menus,
 * freeform shape completion or the superclass. The pressed state of the error info area lives in
 * mEvObjectProc and is set and cleared by checkFormulaErrInfoRect.
 */
package com.privenex.document.sheet;

import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.Input.SheetInputOnKeyProc;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class SheetEditGesture extends SheetViewGesture {
    
    /**
     * Last touch point, set on every touch down and on touch ups the error info area did not take;
     * getXforPopup and getYforPopup return it for popup placement.
     */
    private int nXforPopup = 0;
    private int nYforPopup = 0;
    
    public SheetEditGesture(DocumentFragment documentFragment, PhSurfaceView surfaceView) {
        super(documentFragment, surfaceView);
        
        // Long press is turned on so that onLongPress below fires in this edit gesture.
        mAdvGestureDetector.setIsLongpressEnabled(true);
    }
    
    @Override
    public void initInputOnKeyProc(DocumentFragment documentFragment, SurfaceView surfaceView) {
        // The cast needs the fragment to be an EvBaseViewerFragment; any other fragment throws
        // ClassCastException here.
        mInputOnKeyProc = new SheetInputOnKeyProc(this, (EvBaseViewerFragment)documentFragment, surfaceView);
    }
    
    @Override
    public void doEngineProcessOnSurfaceChanged(final int format, final int width, final int height) {
        // Surface changes reach the engine only while the fragment reports the engine as occupied;
        // otherwise they are dropped.
        if( ((EvBaseViewerFragment)mDocumentFragment).isEngineOccupied() ) {
            super.doEngineProcessOnSurfaceChanged(format, width, height);
        }
    }
    
    @Override
    public int getXforPopup() {
        return nXforPopup;
    }
    
    @Override
    public int getYforPopup() {
        return nYforPopup;
    }
    
    /**
     * Hit-tests the event point against the error info area and returns that result for any
     * action. The pressed flag is set only on down or move inside the area, and cleared when
     * outside, on ACTION_UP, or when bClean is true. For example, an up inside the area returns
     * true but leaves the flag false.
     */
    public boolean checkFormulaErrInfoRect(MotionEvent event, boolean bClean) {
        boolean isPressed = false;
        
        isPressed = mEvObjectProc.isPointInErrInfo((int)event.getX(), (int)event.getY());
        if(isPressed) {
            if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                mEvObjectProc.setPressedFormulaErrInfo(true);
            }
        } else {
            mEvObjectProc.setPressedFormulaErrInfo(false);
        }
        
        if(event.getAction() == MotionEvent.ACTION_UP) {
            mEvObjectProc.setPressedFormulaErrInfo(false);
        }
        
        if(bClean) {
            mEvObjectProc.setPressedFormulaErrInfo(false);
        }
        
        // The view is redrawn on each call, even if the pressed flag did not change, so the area
        // shows its current state.
        mSheetFragment.onDrawBitmap(-1, 0, 0, 0, new int[] {0, 0, 0, 0});
        
        return isPressed;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter on a focused screen view switches to input mode and is not passed to the key
        // processor.
        if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER && mSheetFragment.getScreenView().hasFocus()){
            return mSheetFragment.setBtInputMode();
        }
        return mSheetFragment.getScreenView().getInputOnKeyProc().onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mSheetFragment.getScreenView().getInputOnKeyProc().onKeyUp(keyCode, event);
    }
    
    @Override
    public boolean onTouchDown(MotionEvent e) {
        
        // The point is stored first, so it is kept even when the error info check below consumes
        // the touch.
        nXforPopup = (int) e.getX();
        nYforPopup = (int) e.getY();
        
        if(mSheetFragment.isShowMemo()) {
        	mSheetFragment.HideMemo();
        }
        
        // Any text being typed into a textbox or cell is committed and hidden before the new touch
        // is handled.
        if(mSheetFragment.IsEditInTextboxMode() || mSheetFragment.IsEditTextMode()) {
        	mSheetFragment.SheetInputTextboxText();
        	mSheetFragment.SheetTextboxHide();
        }
        
        // A down inside the error info area ends here, so the base class never sees it.
        if(checkFormulaErrInfoRect(e, false)){
            return true;
        }
        return super.onTouchDown(e);
    }

    @Override
    public boolean onTouchDrag(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // After a double tap that entered text edit mode, drags are refused so they do not move
        // the selection under the editor.
        if (mSheetFragment.IsEditTextMode() && mGestureEvent == CommonGesture.GestureEvent.DOUBLE_TAP)
            return false;

        return super.onTouchDrag(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        // An up inside the error info area returns before the point is stored, so the popup point
        // stays at the down position.
        if(checkFormulaErrInfoRect(e, false)){
            return true;
        }

        nXforPopup = (int) e.getX();
        nYforPopup = (int) e.getY();
        super.onTouchUp(e);
        
        mSheetFragment.checkMainFunctionEditFocus();
        
        // The single-click follow-up runs only when the engine reports that a sheet object was
        // clicked.
        if(ShapeAPI.getInstance().isClickedSheetObject()) {
            onSingleClickedConfirmed(e);
        }
        // Drag-to-insert textbox mode always ends on the first up, going back to NORMAL whether or
        // not a textbox resulted.
        if (mSheetFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX) {
        	// text box object
        	if(mEvObjectProc.getObjectType() == 7) {
        		mSheetFragment.OnSheetEditTextBox();
        	}
        	
        	mSheetFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
        return true;
    }

    /**
     * In view mode with a popup menu and outside every pen mode, shows the popup in its combined
     * memo-and-hyperlink form only when both a non-empty memo and a hyperlink with a link type
     * exist. It then hides the edit panel unless freeform shapes are being inserted, and always
     * returns true.
     */
    public boolean onSingleClickedConfirmed(MotionEvent event)
    {
        if (mSheetFragment.isViewMode() && getPopupMenuWindow() != null)
        {
            if( mDocumentFragment.getActionMode() != PhBaseDefine.PhActionMode.PEN_DRAW &&
                 mDocumentFragment.getActionMode() != PhBaseDefine.PhActionMode.PEN_HIGHLIGHT &&
                 mDocumentFragment.getActionMode() != PhBaseDefine.PhActionMode.PEN_RULER && 
                 mDocumentFragment.getActionMode() != PhBaseDefine.PhActionMode.PEN_LASSO &&
                 mDocumentFragment.getActionMode() != PhBaseDefine.PhActionMode.PEN_EREASE )
            {
                String memo = MemoAPI.getInstance().getMemo();
                boolean isMemo = false;
                if ( memo != null && memo.length() > 0 )
                {
                    isMemo = true;
                }

                boolean isHyperlink = false;
                // While a filter is processing, the filter popup stays open and no hyperlink is
                // queried, so isHyperlink stays false and the popup is not shown.
                if(!mSheetFragment.getFilterProcessing() ){ //필터
                    mSheetFragment.dismissFilterPopup();//필터
                    mHyperlinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                    if (mHyperlinkInfo != null && mHyperlinkInfo.oSheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE) {
                        isHyperlink = true;
                    }
                }

                
                if (isMemo && isHyperlink)
                {
                    getPopupMenuWindow().setIsMemoAndHyper(true);
                    getPopupMenuWindow().show();
                }
            }
        }
        // Freeform shape insertion keeps the edit panel visible.
        if(mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES){
            return true;
        }
        
        mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, 0);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // In view mode a tap on a cell with a link opens it in one step, but only if no flag was
        // touched and the config turns this on. With no cell info the tap ends here.
        if (mDocumentFragment.isViewMode()) {
            if (mSheetFragment.getCellInfo() == null) {
                return true;
            }
            if (!isFlagTouched && B2BConfig.USE_OneClickRunHyperlink()) {
                HyperLinkAPI.HyperLinkInfo linkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                // file links are not opened on Android N and above
                if (Utils.isAboveN() && linkInfo != null
                        && linkInfo.szHyperLink.toLowerCase().startsWith("file:")) {
                    return true;
                }
                // The link type picks the handler: mail and phone go to ExternalAPI, URLs to
                // HyperLinkAPI, in-book links to a fragment message that carries linkInfo.
                if (linkInfo != null && linkInfo.oSheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE) {
                    switch (linkInfo.oSheetLinkType) {
                        case MAIL:
                            ExternalAPI.getInstance().runEmail(mDocumentFragment.getActivity(), linkInfo.szHyperLink);
                            break;
                        case URL:
                            HyperLinkAPI.getInstance().runHyperlink(mDocumentFragment.getActivity(), linkInfo.szHyperLink);
                            break;
                        case PHONE:
                            ExternalAPI.getInstance().runSMS(mDocumentFragment.getActivity(), linkInfo.szHyperLink);
                            break;
                        case CURBOOK:
                            mDocumentFragment.onActivityMsgProc(46, 0, 0, 0, 0, linkInfo);
                            break;
                        case SHEETCELL:
                            HyperLinkAPI.getInstance().runHyperLinkInSheetCell();
                            // After the jump to a cell, the tab bar is refreshed so it matches the
                            // sheet now shown.
                            mSheetFragment.onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Find mode hands the tap to the base class and skips the error info check.
        if (mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
            return super.onSingleTapConfirmed(e);
        }
        // bClean is true, so the pressed flag is already cleared inside the check. The popup goes
        // at the first rect value for x and the fourth plus the bar heights for y, which moves it
        // below the action bar and, in portrait, the status bar.
        if (checkFormulaErrInfoRect(e, true)) {
            int actionBarHeight = mSheetFragment.getMainActionBar().getHeight();
            int statusBarHeight = 0;
            // the status bar is only counted in portrait orientation
            if (mSheetFragment.getOrientation() == 1) {
                statusBarHeight = Utils.getStatusBarHeight(mSheetFragment.getWindow());
            }
            mSheetFragment.showFormulaErrInfoPopup(mSheetFragment, mEvObjectProc.getSheetFormulaErrInfoRect()[0],
                    mEvObjectProc.getSheetFormulaErrInfoRect()[3] + actionBarHeight + statusBarHeight);
            mEvObjectProc.setPressedFormulaErrInfo(false);
        }
        return true;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        // Table resize mode ignores long presses. Otherwise the listed control types send message
        // 4 to the fragment with the point, time and pressure; type 1 counts only outside view
        // mode, and type 0 only with no selection index. All other types go to the superclass.
        switch (mDocumentFragment.getActionMode()) {
            case SHEET_RESIZE_TABLE: //Table Object Resize mode
                break;
            default:
                if ( (!mDocumentFragment.isViewMode() && GetObjCtrlType() == 1)
                        || GetObjCtrlType() == 11
                        || GetObjCtrlType() == 12
                        || ((GetObjCtrlType() == 0) && (GetObjCtrlSelIndex() == -1)) ) {
                    mDocumentFragment.onActivityMsgProc(
                            4,
                            (int) e.getX(), (int) e.getY(),
                            (int) e.getEventTime(),
                            Utils.getPressure(e, -1), null);

                    if (mSheetFragment.IsTableCell()) {
                        // For a table cell the touch table menu is centred on the range; a start
                        // of (100,40) and an end of (300,80) give (200,60). The cast needs an
                        // EvBaseEditorFragment.
                        Point stPoint = mEvObjectProc.getObjectInfo().startRangePoint;
                        Point endPoint = mEvObjectProc.getObjectInfo().endRangePoint;
                        ((EvBaseEditorFragment) mDocumentFragment).showTouchTableMenu(mDocumentFragment.getSurfaceView(),
                                (stPoint.x + endPoint.x) / 2, (stPoint.y + endPoint.y) / 2, true);
                    }
                } else {
                    super.onLongPress(e);
                }
                break;
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {

        // In NORMAL mode the double tap is sent to the engine as HID action 3. Every path that
        // reaches the end sets mGestureEvent to DOUBLE_TAP, which onTouchDrag checks. PAGE_MOVE
        // returns before that, and the panning and freeform modes go to the superclass.
        switch (mDocumentFragment.getActionMode()) {
            case NORMAL:
                onHIDAction(3, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
                break;
            case PAGE_MOVE:
                return true;
            case INSERT_FREEFORM_SHAPES:
            case PEN_PANNING:
            case EDIT_PANNING:
                return super.onDoubleTap(event);
            default:
                break;
        }
        
        mGestureEvent = CommonGesture.GestureEvent.DOUBLE_TAP;
        return true;
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e) {
        // View mode uses the base class double-tap handling.
        if (mDocumentFragment.isViewMode()) {
            return super.onDoubleTapConfirmed(e);
        }
        int ctrlType = GetObjCtrlType();

        // these object control types ignore the double tap
        if (ctrlType == 9 || ctrlType == 113)
            return true;
        switch (mDocumentFragment.getActionMode()) {
            case SHEET_RESIZE_TABLE: //Table Object Resize mode
            case MULTI_SELECT:
            case PAGE_MOVE:
            case EDIT_LASSO:
                break;
            // The base class handles the tap first; the freeform shape is then finished and the
            // whole screen redrawn.
            case INSERT_FREEFORM_SHAPES:
                super.onDoubleTapConfirmed(e);
                mSheetFragment.onEndInsertFreeformShape();
                mSheetFragment.getScreenView().drawAllContents();
                break;
            case PEN_PANNING:
            case EDIT_PANNING:
            case FIND:
                return super.onDoubleTapConfirmed(e);
            default:
                // Control type 96 consumes the double tap without any action.
                if (GetObjCtrlType() == 96) {
                    return true;
                }
                if (GetObjCtrlType() == 7 || GetObjCtrlType() == 6) {
                    // The fragment message is sent only when the popup's touch-up show flag is
                    // clear, and the active cell is focused first.
                    if (!getPopupMenuWindow().isTouchUpShowFlag()) {
                        EvInterface.getInterface().setFocusActiveCell(true);
                        mDocumentFragment.onActivityMsgProc(51, 0, 0, 0, 0, null);
                    }
                    return true;
                }
                if (GetObjCtrlType() == 0 || GetObjCtrlType() == 1 || mSheetFragment.IsSingleCell()) {
                    // 셀 선택 일때 touch Menu
                    if( !getPopupMenuWindow().isTouchUpShowFlag()) {
                        EvInterface.getInterface().setFocusActiveCell(true);
                        mDocumentFragment.onActivityMsgProc(1, 0, 0, 0, 0, null);
                    }
                    // Double-tapping a cell also clears the error info pressed flag.
                    mEvObjectProc.setPressedFormulaErrInfo(false);
                } else {
                    // Other control types send message 51 with no popup flag check and no cell
                    // focus.
                    mDocumentFragment.onActivityMsgProc(51, 0, 0, 0, 0, null);
                    return true;
                }
        }
        return true;
    }
    
}
