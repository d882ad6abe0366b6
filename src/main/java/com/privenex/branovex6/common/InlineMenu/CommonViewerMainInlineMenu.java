/*
 * Positions the viewer's main inline popup over the caret, a selection or a selected object,
 * chooses its buttons, and opens hyperlinks. updateSelectRect and setMainInlineMenuItem both read
 * the caret mode from the EditAPI op info and test cases in the same order (modes 1, 2 and 4,
 * object type 2, then mode 6), so a given state takes matching branches in both for the rectangle
 * and the buttons. Object geometry comes from the shared mObjectProc, mPopupType is set during the
 * rectangle update, and mIsShowMoreWindow is cleared for password-protected documents.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class CommonViewerMainInlineMenu extends MainInlineMenu{
    
    /**
     * Pairs this menu with a CommonViewerMoreInlineMenu that gets this menu as its parent.
     */
    public CommonViewerMainInlineMenu(EvBaseViewerFragment fragment, View barParentView) {
        super(fragment, barParentView);
        mPopupMore = new CommonViewerMoreInlineMenu(fragment, this);
    }
    
    /**
     * Passes an explicit object processor to the base class and creates no more popup here, so
     * mPopupMore keeps whatever the base constructor leaves.
     */
    public CommonViewerMainInlineMenu(EvBaseViewerFragment fragment, View barParentView, BaseObjectProc objectProcess) {
        super(fragment, barParentView, objectProcess);
    }

    @Override
    public void disableMultiSelectionMode() {}
    
    @Override
    public boolean isShowEnabled() {
        return true;   
    }

    @Override
    public boolean updateSelectRect() {
        boolean ret = false;
        int iCaretMode = 0;
        iCaretMode = EditAPI.getInstance().getBwpOpInfo().nCaretMode;
        
        if (iCaretMode == 1){
            EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
            int nX = caretInfo.nX;
            int nY = caretInfo.nY;
            
            // mPopupType becomes 1 only when setRect accepts the caret box.
            if(setRect(nX, nY, nX + caretInfo.nWidth, nY + caretInfo.nHeight) == true) {
                mPopupType = 1;
                ret = true;
            }
            
            // Zero-height caret info is not handed to the object processor.
            if(caretInfo.nHeight > 0) {
                mObjectProc.setCaretInfo(caretInfo);
            }
            
            // Repaints around the caret, 30 px to each side, 1 above and 50 below: a caret at
            // (200,300) with height 40 gives (170,299,230,390).
            Rect inval = new Rect(caretInfo.nX-30, caretInfo.nY-1, caretInfo.nX+30, caretInfo.nY+caretInfo.nHeight+50);
            mParentView.invalidate(inval);
                        
        } else if (iCaretMode == 2) {
            PhObjectDefine.OBJECT_INFO objectInfo = mObjectProc.getObjectInfo();
            ret = setRect(objectInfo.startRangePoint.x, objectInfo.startRangePoint.y, objectInfo.endRangePoint.x, objectInfo.endRangePoint.y);
        } else if (iCaretMode == 4) {
            PhObjectDefine.OBJECT_INFO objectInfo = mObjectProc.getObjectInfo();
            ret = setRect(objectInfo.startRangePoint.x, objectInfo.startRangePoint.y, objectInfo.endRangePoint.x, objectInfo.endRangePoint.y);
        } else if (mObjectProc.getObjectType() == 2) {
            PhObjectDefine.OBJECT_INFO objectInfo = mObjectProc.getObjectInfo();
            ret = setRect(objectInfo.startRangePoint.x, objectInfo.startRangePoint.y, objectInfo.endRangePoint.x, objectInfo.endRangePoint.y);
        } else if (iCaretMode == 6) {
            PhObjectDefine.OBJECT_INFO objectInfo = mObjectProc.getObjectInfo();
            Rect inval = new Rect();
            // For base type 2 the box must cover the shape as drawn: when rotated, the four
            // corners and the rotation handle are turned about the center and their extremes are
            // taken.
            if(objectInfo.mBaseType == 2) {
                PhObjectDefine.OBJECT_RECT_INFO rectInfo = mObjectProc.getRectInfo();
                if( rectInfo.rotateAngle != 0 ) {
                    PointF ptCenter = new PointF( (rectInfo.startRangePoint.x + rectInfo.endRangePoint.x) / 2.0f, (rectInfo.startRangePoint.y + rectInfo.endRangePoint.y) / 2.0f );
                    PointF ptTopLeftF = new PointF(rectInfo.startRangePoint);
                    PointF ptTopRightF = new PointF(rectInfo.endRangePoint.x, rectInfo.startRangePoint.y);
                    PointF ptBottomRightF = new PointF(rectInfo.endRangePoint);
                    PointF ptBottomLeftF = new PointF(rectInfo.startRangePoint.x, rectInfo.endRangePoint.y);
                    // The rotation handle sits 55 px above the middle of the top edge before
                    // rotation.
                    PointF ptRothandleF = new PointF( (ptTopRightF.x + ptTopLeftF.x) / 2.0f, ptTopRightF.y - 55);
                    
                    ptTopLeftF = BaseObjectProc.getRotatePoint(ptTopLeftF, ptCenter, rectInfo.rotateAngle);
                    ptTopRightF = BaseObjectProc.getRotatePoint(ptTopRightF, ptCenter, rectInfo.rotateAngle);
                    ptBottomRightF = BaseObjectProc.getRotatePoint(ptBottomRightF, ptCenter, rectInfo.rotateAngle);
                    ptBottomLeftF = BaseObjectProc.getRotatePoint(ptBottomLeftF, ptCenter, rectInfo.rotateAngle);
                    ptRothandleF = BaseObjectProc.getRotatePoint(ptRothandleF, ptCenter, rectInfo.rotateAngle);
                    
                    int max = (int)Math.max( Math.max(ptTopLeftF.x, ptTopRightF.x), Math.max(ptBottomRightF.x, ptBottomLeftF.x)); 
                    int min = (int)Math.min( Math.min(ptTopLeftF.x, ptTopRightF.x), Math.min(ptBottomRightF.x, ptBottomLeftF.x));
                    int max2 = (int)Math.max( Math.max(ptTopLeftF.y, ptTopRightF.y), Math.max(ptBottomRightF.y, ptBottomLeftF.y));
                    int min2 = (int)Math.min( Math.min(ptTopLeftF.y, ptTopRightF.y), Math.min(ptBottomRightF.y, ptBottomLeftF.y));
                    
                    // The handle only widens the bounds when rotation is enabled.
                    if( rectInfo.bRotationEnabled != 0 ) {
                        if( ptRothandleF.x > max) max = (int)ptRothandleF.x;
                        if( ptRothandleF.y > max2) max2 = (int)ptRothandleF.y;
                        if( ptRothandleF.x < min) min = (int)ptRothandleF.x;
                        if( ptRothandleF.y < min2) min2 = (int)ptRothandleF.y;
                    }
                    inval.set(min, min2, max, max2);
                } else {
                    // An unrotated shape with rotation enabled gets 55 px more on top for the
                    // handle: (10,100)-(60,200) becomes (10,45,60,200).
                    if( rectInfo.bRotationEnabled != 0 )
                        inval.set(rectInfo.startRangePoint.x, rectInfo.startRangePoint.y-55, rectInfo.endRangePoint.x, rectInfo.endRangePoint.y);
                    else
                        inval.set(rectInfo.startRangePoint.x, rectInfo.startRangePoint.y, rectInfo.endRangePoint.x, rectInfo.endRangePoint.y);
                }
                if( rectInfo.bRotationEnabled != 0 )
                    mPopupType = 2;
            }
            else if(objectInfo.mBaseType == 5) {
                // Base type 5 uses the processor's multi-selection rectangle.
                inval.set(mObjectProc.getMultiSelectRect());
            }
            else if( mObjectProc.getObjectType() == 0 ) {
                // Object type 0 gets a zero-size box at the view center: a 1080x1920 view gives
                // (540,960,540,960).
                int nLeft = mParentView.getWidth();
                int nTop = mParentView.getHeight();
                inval.set(nLeft/2,nTop/2,nLeft/2,nTop/2);
            }
            else {
                inval.set(objectInfo.startRangePoint.x, objectInfo.startRangePoint.y, objectInfo.endRangePoint.x, objectInfo.endRangePoint.y);
            }   
            
            // In mode 6 the box only feeds setRect and is not used for repainting.
            ret = setRect(inval.left, inval.top, inval.right, inval.bottom);
        } 
        
        return ret;
    }
    
    @Override
    public void doRunHyperlink() {
        HyperLinkAPI.HyperLinkInfo hyperLinkinfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
        String mHyperLinkData;
        
        if( hyperLinkinfo != null && hyperLinkinfo.bHLinkUsed == true ) {
            mHyperLinkData = hyperLinkinfo.szHyperLink;
            if( mHyperLinkData.startsWith("HTTP") || mHyperLinkData.startsWith("Http") ) {
                mHyperLinkData = mHyperLinkData.replaceFirst("H(TTP|ttp)", "http");
            }
            HyperLinkAPI.getInstance().runHyperlink(mActivity, mHyperLinkData);
        }
    }

    @Override
    public void setMainInlineMenuItem() {
        int iCaretMode = EditAPI.getInstance().getBwpOpInfo().nCaretMode;
        int nStatusOP = EditAPI.getInstance().getBwpOpInfo().nStatusOP;
        int nStatusOPExt = EditAPI.getInstance().getBwpOpInfo().nStatusOPEx;
        
        if (iCaretMode == 1){
            if((nStatusOP & 0x400000) != 0) {
                AddButton(1);
            }
        } else if (iCaretMode == 2) {
            if(mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {      //  ViewerMode
                AddButton(1);     
            } else {
                if((nStatusOP & 0x400000) != 0) {
                    AddButton(1);
                }
            }
            
        } else if (iCaretMode == 4) {
            if((nStatusOP & 0x400000) != 0) {
                AddButton(1);
            }
            
        } else if (mObjectProc.getObjectType() == 2) {
            if((nStatusOP & 0x400000) != 0) {
                AddButton(1);
            }
            
        } else if (iCaretMode == 6) {
            int nObjectType = mObjectProc.getObjectType();
            int nObjectBaseType = mObjectProc.getObjectBaseType();
            boolean bGroupBtnAllow = true;
            
            // Object types 128 and 144 get no buttons.
            if( (nObjectType == 128)
                    || (nObjectType == 144)) {
                return;
            }

            // Button 16 needs bit 0x400 of nStatusOP set and bit 0 of nStatusOPEx clear; each
            // listed member is then scanned, and one of type 14 or 6 withholds button 1.
            if( nObjectType == 113 ) {
                if((nStatusOP & 0x400) != 0 && (nStatusOPExt & 1) != 1)
                    AddButton(16);
                if( nObjectType == 113 ) {
                    int objCnt = mObjectProc.getMultiInfo().nObjectCount;
                    for( int ii = 0; ii < objCnt; ++ii ) {
                        int nType = mObjectProc.getMultiInfo().mMultiItems[ii].nObjectType;
                        if((nType == 14) || (nType == 6)) {
                            bGroupBtnAllow = false;
                            break;
                        }
                    }
                }
            }
            
            if((nObjectType != 14) && (nObjectBaseType != 6) && bGroupBtnAllow == true) {
                if((nStatusOP & 0x400000) != 0) {
                    AddButton(1);
                }
            }
            
            // Types 0, 8 and 17, and type 10 with wrap type 1 and rotation disabled, return before
            // the password check and keep mIsShowMoreWindow unchanged.
            if( nObjectType == 0 ||  nObjectType == 8 ) {
                return;
            }

            if( nObjectType == 17 ) {
                return;
            }

            if( nObjectType == 10 ) {
                if(EvInterface.getInterface().IGetTextWrapType() == 1 && mObjectProc.getRectInfo().bRotationEnabled == 0) {
                    return;
                }
            }

            if (mFragment.getDocInfo().isPassword()) {
                mIsShowMoreWindow = false;
            }
        }
    }
}
