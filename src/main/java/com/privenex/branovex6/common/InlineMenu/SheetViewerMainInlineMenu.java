/*
 * Runs the sheet viewer's main inline menu. It decides whether the menu may show, where it
 * anchors, which main items it lists, how a cell hyperlink is followed, and whether a copy or
 * format copy has been made. mIsCopied and mIsFormatCopied are shared with the "more" menu through
 * isCopied, isFormatCopied and setFormatCopied, and both are cleared when the popup window is
 * finalized. Only the two-argument constructor creates the SheetViewerMoreInlineMenu as
 * mPopupMore.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.view.View;

import com.privenex.document.sheet.SheetEditGesture;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;

public class SheetViewerMainInlineMenu extends MainInlineMenu {

    /**
     * Set by doCopy only when the selected object type is 1, and reset in finalizePopupMenuWindow.
     */
    private boolean     mIsCopied;
    /**
     * Changed only through setFormatCopied, and reset in finalizePopupMenuWindow.
     */
    private boolean     mIsFormatCopied;

    public SheetViewerMainInlineMenu(EvBaseViewerFragment evBaseViewActivity, View view) {
        super(evBaseViewActivity, view);
        mPopupMore = new SheetViewerMoreInlineMenu(evBaseViewActivity, this);
    }

    /**
     * Unlike the two-argument constructor, this one leaves mPopupMore as the superclass set it.
     */
    public SheetViewerMainInlineMenu(EvBaseViewerFragment evBaseViewActivity, View view, BaseObjectProc proc) {
        super(evBaseViewActivity, view, proc);
    }


    @Override
    public void disableMultiSelectionMode() {

        if(mFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
            ShapeAPI.getInstance().setMultiSelection(false);
            mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
    }

    @Override
    public boolean isShowEnabled() {
        // FIND mode always shows the menu. Text-box editing hides it and clears
        // mIsMemoAndHyperlink, so the next updateSelectRect takes the ordinary path.
        if ( mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
            return true;
        } else if(mFragment.IsEditInTextboxMode()){
            mIsMemoAndHyperlink = false;
            return false;
        }

        return true;
    }

    @Override
    public boolean updateSelectRect() {
    	boolean bResult = false;

        // The memo/hyperlink flag is one-shot. It anchors the menu to the object's range corners
        // once and is then cleared.
        if(mIsMemoAndHyperlink) {
            PhObjectDefine.OBJECT_INFO tObjInfo = mObjectProc.getObjectInfo();
            bResult = setRect(tObjInfo.startRangePoint.x, tObjInfo.startRangePoint.y, tObjInfo.endRangePoint.x, tObjInfo.endRangePoint.y);
            mIsMemoAndHyperlink = false;
            return bResult;
        } else {
            PhObjectDefine.OBJECT_INFO tObjInfo = mObjectProc.getObjectInfo();
            // Object types 11 and 12 anchor to a zero-size rectangle at the last touch point
            // reported by the sheet gesture handler.
            if(tObjInfo.mObjectType == 11
                    || tObjInfo.mObjectType == 12){
                int nTouchX = ((SheetEditGesture)mFragment.getScreenView().getGestureProc()).getXforPopup();
                int nTouchY = ((SheetEditGesture)mFragment.getScreenView().getGestureProc()).getYforPopup();
                bResult = setRect(nTouchX, nTouchY, nTouchX, nTouchY);
            } else {
                if ( mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
                    // FIND mode anchors at the horizontal middle of the active range's bottom
                    // edge. For example, nLeft 100 and nRight 301 give x = 200 through integer
                    // division.
                    int nLeft = (((SheetEditorFragment)mFragment).getCellInfo().tActiveRange.nLeft + ((SheetEditorFragment)mFragment).getCellInfo().tActiveRange.nRight) / 2;
                    int nBottom = ((SheetEditorFragment)mFragment).getCellInfo().tActiveRange.nBottom;

                    bResult = setRect(nLeft, nBottom, nLeft, nBottom);
                }
                else {
                    if (setRect(tObjInfo.startRangePoint.x, tObjInfo.startRangePoint.y, tObjInfo.endRangePoint.x, tObjInfo.endRangePoint.y))
                        bResult = true;
                }
            }
        }

        return bResult;
    }


    @Override
    public void setMainInlineMenuItem() {
    	SheetEditorFragment mEditorFragment = (SheetEditorFragment)mFragment;
    	int objectType = mObjectProc.getObjectType();
    	// Hides the keypad before the items are chosen. isMemo becomes false for object type 14 or
    	// 19, or for type 113 when any object in the multi-selection is of type 14 or 19. Both the
    	// protected and unprotected branches add item 1 under the same condition.
    	mEditorFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
    	boolean isMemo = true;
    	if(objectType == 113) {
    		for(int i = 0; i < mObjectProc.getMultiInfo().nObjectCount; i++) {
    			int nObjectType = mObjectProc.getMultiInfo().mMultiItems[i].nObjectType;
    			if(nObjectType == 14 || nObjectType == 19) {
    				isMemo = false;
    				break;
    			}
    		}
    	}
    	if(objectType == 14 || objectType == 19) {
    		isMemo = false;
    	}
    	if (mEditorFragment.IsProtectSheet() || mEditorFragment.IsPivotTableInDoc()) {
    		if(isMemo){
    			AddButton(1);
    		}
    	}else{
    		if(isMemo){
    			AddButton(1);
    		}
    	}
    }
    
    @Override
    public void doRunHyperlink() {
        HyperLinkAPI.HyperLinkInfo tHWPHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
        // Returns early when there is no link info or the link type is NONE. A SHEETCELL link
        // jumps in the engine and then refreshes the sheet tab bar.
        if(tHWPHyperLinkInfo == null) return;
        if(tHWPHyperLinkInfo.oSheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.NONE) return;

        switch (tHWPHyperLinkInfo.oSheetLinkType) {
            case CURBOOK:
                ((SheetEditorFragment)mFragment).onActivityMsgProc(46, 0, 0, 0, 0, tHWPHyperLinkInfo);
                break;
            case URL:
                HyperLinkAPI.getInstance().runHyperlink(mActivity, tHWPHyperLinkInfo.szHyperLink);
                break;
            case MAIL:
                ExternalAPI.getInstance().runEmail(mActivity, tHWPHyperLinkInfo.szHyperLink);
                break;
            case SHEETCELL:
                HyperLinkAPI.getInstance().runHyperLinkInSheetCell();
                ((SheetEditorFragment)mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                break;
            case PHONE:
                ExternalAPI.getInstance().runSMS( mActivity, tHWPHyperLinkInfo.szHyperLink);
                break;
            default:
                break;
        }
    }

    /**
     * Cutting has no action in this menu.
     */
    @Override
    public void doCut() {

    }

    @Override
    public void doCopy() {
        int objectType = mObjectProc.getObjectType();

        switch(objectType){
            case 1:
                mIsCopied = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void finalizePopupMenuWindow() {
        // Both copy flags are cleared before the superclass tears the window down, so a new popup
        // starts without paste or format-paste items.
        mIsCopied = false;
        mIsFormatCopied = false;
        super.finalizePopupMenuWindow();
    }

    public boolean isCopied() {
        return mIsCopied;
    }
    public boolean isFormatCopied() {
        return mIsFormatCopied;
    }

    public void setFormatCopied(boolean formatCopied) {
        this.mIsFormatCopied = formatCopied;
    }

}
