/*
 * Adds drawing and hit-testing for the currently selected document object on top of PhObjectProc:
 * it paints smart-guide lines, a translucent fill over a four-corner outline, the sheet
 * formula-error button and video objects, and answers queries about the selection's type, bounds,
 * angle and touched areas. Nearly every method reads selection state held in inherited fields
 * (mObjectInfo, mRectInfo, mLineInfo, mMultiInfo, mCellInfo, mTextInfo), so that state has to be
 * filled before these calls, and many paths dereference it without a null check. Behaviour
 * branches on the numeric base type and object type codes in mObjectInfo. The sheet fields below
 * are public and are mostly returned as they are, except that drawSheetFormulaErrInfo writes the
 * far corner of the error-button rectangle.
 */
package com.privenex.office.docview.object;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.engine.api.APIDef;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.theme.SheetSet;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

public class BaseObjectProc extends PhObjectProc implements OnCursorListener,  //
    E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE,  //
    E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE,//
    APIDef.VIDEO_STATUS

{
    /**
     * Play-button bounds. This class only returns this value, so it stays null until some other
     * code assigns it.
     */
    public Rect rcVideoPlayBtn = null;

    /**
     * Only read by isCaretDisplay here, so it reports false unless another method changes it.
     */
    private boolean mIsCaretDisplay = false;
    public int m_nSheetRangeCount = 0;
    /**
     * Holds left, top, right, bottom in that order. Callers must supply at least left and top in a
     * four-element array before drawSheetFormulaErrInfo runs.
     */
    public int[] mSheetFormulaErrInfoRect = null;
    public int m_nSheetFormulaErrInfoType = 0;
    /**
     * Chooses the pressed image instead of the normal one when the button is drawn.
     */
    public boolean bPressedFormulraErrInfoBtn = false;

    

    /**
     * Picks the pressed or normal theme image and then stores right = left + width and bottom =
     * top + height in the shared array. Later hit tests against getSheetFormulaErrInfoRect
     * therefore match the bitmap size. For example, left 100 and a 24-pixel-wide image give right
     * 124.
     */
    public void drawSheetFormulaErrInfo(Canvas canvas, Resources res) {
    	Bitmap bitmap = null;
    	if( bPressedFormulraErrInfoBtn ) {
    		bitmap =  DocViewTheme.getInstance().getImage(res, SheetSet.SHEET_THEME.FUNCTION_ERROR_MORE_PRESSED );
        } else {
        	bitmap = DocViewTheme.getInstance().getImage(res, SheetSet.SHEET_THEME.FUNCTION_ERROR_MORE_NORMAL );
        }
        
    	int nSheetX = mSheetFormulaErrInfoRect[0];
        int nSheetY = mSheetFormulaErrInfoRect[1];
    	mSheetFormulaErrInfoRect[2] = mSheetFormulaErrInfoRect[0] + bitmap.getWidth();
        mSheetFormulaErrInfoRect[3] = mSheetFormulaErrInfoRect[1] + bitmap.getHeight();
        
        // The image is drawn 2 pixels above the stored top, but the stored rectangle is not
        // shifted by that amount.
        canvas.drawBitmap(bitmap,  nSheetX, nSheetY - 2, null);
    }
    
    /**
     * Created lazily by getSheetCellResoruce and reused after that.
     */
    private SheetBaseCellBitmap mSheetCellBitmap;

    /**
     * Draws nothing unless rect info exists, guides are enabled, and the selection is base type 2
     * or 4 or object type 16.
     */
    public void drawSmartGuides(Canvas canvas) {
        if (mRectInfo == null)
            return;
        if (isDrawSmartGuides() == false)
            return;

        int nObjectBaseType = mObjectInfo.mBaseType;

        if ((nObjectBaseType == 2) || (nObjectBaseType == 4) || (mObjectInfo.mObjectType == 16)) {
            // ptSmartGuidesStart and ptSmartGuidesEnd must each hold at least nSmartGuidesCnt
            // points.
            if (mRectInfo.nSmartGuidesCnt <= 0)
                return;

            Paint Smartpaint = new Paint();
            // Dashes of 5 pixels on and 2 off, starting 1 pixel into the pattern.
            DashPathEffect effects = new DashPathEffect(new float[] { 5, 2 }, 1);
            Smartpaint.setPathEffect(effects);
            Smartpaint.setARGB(255, 208, 138, 120);

            Smartpaint.setStyle(Paint.Style.FILL);
            Smartpaint.setStrokeWidth(3);
            Smartpaint.setAntiAlias(true);

            for (int index = 0; index < mRectInfo.nSmartGuidesCnt; index++) {
                float x1 = (float) (mRectInfo.ptSmartGuidesStart[index].x);
                float y1 = (float) (mRectInfo.ptSmartGuidesStart[index].y);
                float x2 = (float) (mRectInfo.ptSmartGuidesEnd[index].x);
                float y2 = (float) (mRectInfo.ptSmartGuidesEnd[index].y);
                canvas.drawLine(x1, y1, x2, y2, Smartpaint);
            }

            // Asks for a whole-surface redraw after the guides are drawn, which can be larger than
            // the area the lines cover.
            mSurfaceView.setFullScreenUpdate();
        }

    }

    /**
     * Uses only entries 1 to 4 of the point array as the four corners, so the array needs at least
     * five elements. Entry 0 is ignored here.
     */
    public void drawTransBlueFillRect(Canvas canvas, Point[] m_RectPoint) {
        Paint Smartpaint = new Paint();
        Smartpaint.setStyle(Paint.Style.FILL);
        if (getActionMode() == PhBaseDefine.PhActionMode.CROP ) {
            // In crop mode the alpha is 0, so the path is drawn but nothing shows.
            Smartpaint.setARGB(0, 0, 0, 0);
        } else {
            // Object type 5 gets alpha 64 and every other type gets 48, over the same blue.
            if( mObjectInfo.mObjectType == 5 )
                Smartpaint.setARGB(64, 119, 181, 240);
            else
                Smartpaint.setARGB(48, 119, 181, 240);
        }

        Path aPath = new Path();
        aPath.setFillType(Path.FillType.WINDING);
        aPath.moveTo(m_RectPoint[1].x, m_RectPoint[1].y);
        aPath.lineTo(m_RectPoint[2].x, m_RectPoint[2].y);
        aPath.lineTo(m_RectPoint[3].x, m_RectPoint[3].y);
        aPath.lineTo(m_RectPoint[4].x, m_RectPoint[4].y);
        aPath.lineTo(m_RectPoint[1].x, m_RectPoint[1].y);
        aPath.close();
        canvas.drawPath(aPath, Smartpaint);

    }

    /**
     * Only base type 2 is drawn. The work is delegated to the inherited drawBaseRectAngle with the
     * context's resources.
     */
    public void drawViewerVideo(Canvas canvas) {
        if (this.mObjectInfo.mBaseType != 2)
            return;

        Resources res = mContext.getResources();
        drawBaseRectAngle(canvas, res);
    }

    public PhBaseDefine.PhActionMode getActionMode() {
        return mSurfaceView.getActionMode();
    }

    public PhObjectDefine.OBJECT_CARET_INFO getCaretInfo_for_popup() {
        return mCaretInfo;
    }

    public PhObjectDefine.OBJECT_GRAPATT_INFO getGrapAttInfo() {
        return mGrapAttInfo;
    }

    @Override
    public PhObjectDefine.OBJECT_MULTI_INFO getMultiInfo() {
        return mMultiInfo;
    }

    /**
     * Returns the union bounding box of all selected items for base types 5 and 7. Any other base
     * type, or a count of 0, yields the empty rectangle (0,0,0,0). Each item is assumed to store
     * its top-left corner as startPoint and its bottom-right corner as endPoint. For example,
     * items (10,20)-(50,60) and (5,30)-(40,80) give (5,20,50,80).
     */
    public Rect getMultiSelectRect() {
        Rect rt = new Rect(0, 0, 0, 0);
        if ((mObjectInfo.mBaseType == 5) || (mObjectInfo.mBaseType == 7)) {
            for (int i = 0; i < mMultiInfo.nObjectCount; i++) {
                // The first item seeds the box so the initial zero rectangle never enters the
                // minimum.
                if (i == 0) {
                    rt.set(mMultiInfo.mMultiItems[i].startPoint.x, mMultiInfo.mMultiItems[i].startPoint.y, mMultiInfo.mMultiItems[i].endPoint.x,
                            mMultiInfo.mMultiItems[i].endPoint.y);
                } else {
                    if (mMultiInfo.mMultiItems[i].startPoint.x < rt.left)
                        rt.left = mMultiInfo.mMultiItems[i].startPoint.x;
                    if (mMultiInfo.mMultiItems[i].startPoint.y < rt.top)
                        rt.top = mMultiInfo.mMultiItems[i].startPoint.y;
                    if (mMultiInfo.mMultiItems[i].endPoint.x > rt.right)
                        rt.right = mMultiInfo.mMultiItems[i].endPoint.x;
                    if (mMultiInfo.mMultiItems[i].endPoint.y > rt.bottom)
                        rt.bottom = mMultiInfo.mMultiItems[i].endPoint.y;
                }
            }
        }
        return rt;
    }

    public Point getObecjtCenter() {
        Point pos = new Point();
        // Integer midpoint of the cell selection, truncated. For example, (10,10)-(21,31) gives
        // (15,20).
        int centerX = (mCellInfo.startSelectPoint.x + mCellInfo.endSelectPoint.x) / 2;
        int centerY = (mCellInfo.startSelectPoint.y + mCellInfo.endSelectPoint.y) / 2;
        pos.set(centerX, centerY);
        return pos;
    }

    public int getObjectBaseType() {
        return mObjectInfo.mBaseType;
    }

    public int getObjectEditInfo() {
    	return mObjectInfo.mObjectEditInfo;
    }

    public int getObjectEditingInfo() {
        // Null-safe, unlike the other getters, which assume mObjectInfo is set.
        return (mObjectInfo != null) ? mObjectInfo.eEditing : 0;
    }

    @Override
    public PhObjectDefine.OBJECT_INFO getObjectInfo() {
        return mObjectInfo;
    }

    @Override
    public Point getObjectSize() {
        return mObjectInfo.sObjectSize;
    }

    @Override
    public int getObjectType() {
        if (mObjectInfo == null)
            return 0;

        // type 512 is reported as type 6
        return (mObjectInfo.mObjectType == 512) ? 6 : mObjectInfo.mObjectType;
    }

    /**
     * Maps a touch point to a placeholder button index from 1 to 6, or 0 when no button is hit.
     * The boxes are laid out around the centre of the range rectangle and sized in units scaled by
     * dScale. Boxes are tested in order and the first match wins. Rect.contains includes the left
     * and top edges and excludes the right and bottom edges. Tablet and phone layouts differ, and
     * object type 18 uses a wider layout when the document extension type is 6.
     */
    public int getPlaceHolderIcon(int x, int y) {
        double dScale =  Utils.dipToPx(mContext, 1.0F) / Utils.getDensity(mContext);

        Rect rc = null;
        Point ptCenter = new Point((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x) / 2,
                (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y) / 2);

        if( Utils.isTablet( mContext )) {
            if(mObjectInfo.mObjectType == 17) {

                // This is the half-size of a square centred on the range. With dScale 1, a touch
                // 39 pixels right of the centre returns 1, but a touch 40 pixels right misses.
                int nWidthHeight = (int) (40 * dScale);

                rc = new Rect(ptCenter.x - nWidthHeight, ptCenter.y - nWidthHeight, ptCenter.x + nWidthHeight, ptCenter.y + nWidthHeight);

                if (rc.contains(x, y))
                    return 1;

            } else if(mObjectInfo.mObjectType == 18) {

                if (mSurfaceView.getDocInfo().getDocExtType() == 6){
                    int nWidthLarge = (int) (120 * dScale);
                    int nHeight = (int) (dScale * 80);
                    int nWidthMid = (int) (dScale * 40);
                    rc = new Rect(ptCenter.x - nWidthLarge, ptCenter.y - nHeight, ptCenter.x - nWidthMid , ptCenter.y);
                    if (rc.contains(x, y))
                        return 5;

                    rc.set(ptCenter.x - nWidthMid, ptCenter.y - nHeight, ptCenter.x + nWidthMid, ptCenter.y);
                    if (rc.contains(x, y))
                        return 6;

                    // This box's top edge sits nWidthLarge above the centre, not nHeight like the
                    // other upper boxes.
                    rc.set(ptCenter.x + nWidthMid, ptCenter.y - nWidthLarge, ptCenter.x + (int) (dScale * 160), ptCenter.y);
                    if (rc.contains(x, y))
                        return 1;

                    rc.set(ptCenter.x - nWidthLarge, ptCenter.y, ptCenter.x - nWidthMid, ptCenter.y + nHeight);
                    if (rc.contains(x, y))
                        return 2;

                    rc.set(ptCenter.x - nWidthMid, ptCenter.y, ptCenter.x + nWidthMid, ptCenter.y + nHeight);
                    if (rc.contains(x, y))
                        return 3;

                    rc.set(ptCenter.x + nWidthMid, ptCenter.y, ptCenter.x + nWidthLarge, ptCenter.y + nHeight);
                    if (rc.contains(x, y))
                        return 4;

                } else {
                    int nWidth = (int) (80 * dScale);
                    int nHeight = (int) (80 * dScale);
                    rc = new Rect(ptCenter.x - nWidth, ptCenter.y - nHeight, ptCenter.x, ptCenter.y);
                    if (rc.contains(x, y))
                        return 5;

                    rc.set(ptCenter.x, ptCenter.y - nHeight, ptCenter.x + nWidth, ptCenter.y);
                    if (rc.contains(x, y))
                        return 6;

                    rc.set(ptCenter.x - nWidth, ptCenter.y, ptCenter.x, ptCenter.y + nHeight);
                    if (rc.contains(x, y))
                        return 1;

                    rc.set(ptCenter.x, ptCenter.y, ptCenter.x + nWidth, ptCenter.y + nHeight);
                    if (rc.contains(x, y))
                        return 2;
                }

            }
        } else {
            if (mObjectInfo.mObjectType == 17) {

                int nWidth =  (int) ( 100 * dScale );
                int nHeight =  (int) ( 80 * dScale);
                rc = new Rect(ptCenter.x - nWidth, ptCenter.y - nHeight, ptCenter.x + nWidth, ptCenter.y + nHeight);

                if (rc.contains(x, y))
                    return 1;

            } else if (mObjectInfo.mObjectType == 18) {

                if (mSurfaceView.getDocInfo().getDocExtType() == 6) {
                    int nWidthLarge = (int) (240 * dScale);
                    int nHeight = (int) (120 * dScale);
                    // On phones the upper side boxes run between 80 and 240 scaled units from the
                    // centre, and the middle box spans ±40. Touches in the gaps between 40 and 80
                    // fall through to 0.
                    int nWidthBase = (int) (dScale * 80);
                    rc = new Rect(ptCenter.x - nWidthLarge, ptCenter.y - nHeight, ptCenter.x - nWidthBase, ptCenter.y);
                    if (rc.contains(x, y))
                        return 5;

                    int nWidthMid = (int) (dScale * 40);
                    rc.set(ptCenter.x - nWidthMid, ptCenter.y - nHeight, ptCenter.x + nWidthMid, ptCenter.y);
                    if (rc.contains(x, y))
                        return 6;

                    rc.set(ptCenter.x + nWidthBase, ptCenter.y - nHeight, ptCenter.x + nWidthLarge, ptCenter.y);
                    if (rc.contains(x, y))
                        return 1;

                    // Lower boxes reach 160 scaled units down, while the upper row reaches only
                    // 120 up.
                    int nLowerHeight = (int) (dScale * 160);
                    rc.set(ptCenter.x - nWidthLarge, ptCenter.y, ptCenter.x - nWidthBase, ptCenter.y + nLowerHeight);
                    if (rc.contains(x, y))
                        return 2;

                    rc.set(ptCenter.x - nWidthMid, ptCenter.y, ptCenter.x + nWidthMid, ptCenter.y + nLowerHeight);
                    if (rc.contains(x, y))
                        return 3;

                    rc.set(ptCenter.x + nWidthBase, ptCenter.y, ptCenter.x + nWidthLarge, ptCenter.y + nLowerHeight);
                    if (rc.contains(x, y))
                        return 4;

                } else {

                    int nWidth =  (int) ( 160 * dScale );
                    int nHeight =  (int) ( 120 * dScale );

                    rc = new Rect(ptCenter.x - nWidth, ptCenter.y - nHeight, ptCenter.x, ptCenter.y);
                    if (rc.contains(x, y))
                        return 5;

                    rc.set(ptCenter.x, ptCenter.y - nHeight, ptCenter.x + nWidth, ptCenter.y);
                    if (rc.contains(x, y))
                        return 6;

                    // Here the lower boxes use nWidth (160) as their height, taller than the 120
                    // of the upper pair.
                    rc.set(ptCenter.x - nWidth, ptCenter.y, ptCenter.x, ptCenter.y + nWidth);
                    if (rc.contains(x, y))
                        return 1;

                    rc.set(ptCenter.x, ptCenter.y, ptCenter.x + nWidth, ptCenter.y + nWidth);
                    if (rc.contains(x, y))
                        return 2;
                }
            }
        }

        return 0;
    }

    public PhObjectDefine.OBJECT_RECT_INFO getRectInfo() {
        return mRectInfo;
    }

    /**
     * Base type 2 reads the rectangle angle and base type 4 reads the line angle. Any other base
     * type returns 0.
     */
    @Override
    public int getRotateAngle() {
        int nRotAngle = 0;

        if (mObjectInfo.mBaseType == 2)
            nRotAngle = mRectInfo.rotateAngle;
        else if (mObjectInfo.mBaseType == 4)
            nRotAngle = mLineInfo.rotateAngle;
        else if (mObjectInfo.mBaseType == 5) {
            // Requires at least one selected item. For example, angles 30, 30, 45 give -1, while
            // 30, 30, 30 give 30.
            nRotAngle = mMultiInfo.mMultiItems[0].nRotateAngle;

            // -1 when the selected objects have different angles
            for (int index = 1; index < mMultiInfo.nObjectCount; index++) {
                if ( nRotAngle != mMultiInfo.mMultiItems[index].nRotateAngle) {
                    nRotAngle = -1;
                    break;
                }
            }
        }

        return nRotAngle;
    }

    /**
     * Creates the bitmap holder on first use and returns the same instance afterwards.
     */
    public SheetBaseCellBitmap getSheetCellResoruce() {
        if (mSheetCellBitmap == null) {
            mSheetCellBitmap = new SheetBaseCellBitmap();
        }

        return mSheetCellBitmap;
    }

    public int[] getSheetFormulaErrInfoRect() {
        return mSheetFormulaErrInfoRect;
    }

    public int getSheetFormulaErrInfoType() {
        return m_nSheetFormulaErrInfoType;
    }

    public int getSheetRangeCount() {
        return m_nSheetRangeCount;
    }

    /**
     * The engine fills the struct returned by getSheetScrollInfo in place, so the call order
     * matters. The result is [row header size + 1, column header size + 1]; for example, sizes 40
     * and 20 give {41, 21}.
     */
    public int[] getSheetRowColHdrSize() {
        EV.SHEET_SCROLLINFO_EDITOR sSheetScrollInfo = EvInterface.getInterface().EV().getSheetScrollInfo();
        EvInterface.getInterface().IGetSheetScrollInfo_Editor(sSheetScrollInfo);
        int[] nRowColHdrSize = new int[] { sSheetScrollInfo.nRowHdrSize + 1, sSheetScrollInfo.nColHdrSize + 1 };

        return nRowColHdrSize;
    }

    public PhObjectDefine.OBJECT_TEXT_INFO getTextMarkInfo_for_popup() {
        return mTextInfo;
    }

    public Rect getVideoPlayBtnRc() {
        return (rcVideoPlayBtn == null) ? null : rcVideoPlayBtn;
    }

    public boolean isAnimationApplied() {

        // Null-safe: returns false when no rect info is present.
        return ( mRectInfo != null && mRectInfo.nAnimationCount > 0 );
    }

    public boolean isCaretDisplay() {
        return mIsCaretDisplay;
    }

    /**
     * Only object types 1, 2, 11 and 12 can hit. The test uses the cell selection rectangle with
     * the usual edge rules of Rect.contains.
     */
    public boolean isCellObjMarkArea(int x, int y) {
        boolean bRet = false;
        if ((mObjectInfo.mObjectType == 1) || (mObjectInfo.mObjectType == 2) || (mObjectInfo.mObjectType == 11)
                || (mObjectInfo.mObjectType == 12)) {
            Rect rc = new Rect(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);

            if (rc.contains(x, y))
                bRet = true;
        }

        return bRet;
    }

    public boolean isGroup() {
        return (mObjectInfo.mObjectType == 10);
    }

    public boolean isGroupEnable() {
        return mMultiInfo.isGroupEnable();
    }

    /**
     * Returns true only when the selection is object type 113 and at least one item is type 10.
     */
    public boolean isGroupInMulti() {
        if (mObjectInfo.mObjectType == 113) {
            for (int i = 0; i < mMultiInfo.nObjectCount; i++) {
                if (mMultiInfo.mMultiItems[i].nObjectType == 10)
                    return true;
            }
        }

        return false;
    }

    /**
     * Same scan as isGroupInMulti, but it looks for item type 5.
     */
    public boolean isImageInMulti() {
        if (mObjectInfo.mObjectType == 113) {
            for (int i = 0; i < mMultiInfo.nObjectCount; i++) {
                if (mMultiInfo.mMultiItems[i].nObjectType == 5)
                    return true;
            }
        }

        return false;
    }

    /**
     * mTextRectInfos is a flat array holding four ints per rectangle (left, top, right, bottom),
     * so rectangle 2 reads entries 8 to 11. bRet is never changed, so the result is false unless a
     * rectangle contains the point.
     */
    public boolean isMarkedArea(int x, int y) {
        boolean bRet = false;
        if (mTextInfo != null && mTextInfo.nTextRectCount >= 1) {

            Rect rect = new Rect();
            for (int index = 0; index < mTextInfo.nTextRectCount; index++) {
                rect.left = mTextInfo.mTextRectInfos[index * 4];
                rect.top = mTextInfo.mTextRectInfos[index * 4 + 1];
                rect.right = mTextInfo.mTextRectInfos[index * 4 + 2];
                rect.bottom = mTextInfo.mTextRectInfos[(index * 4) + 3];
                // Empty or inverted rectangles are skipped, so zero-filled entries never match.
                if( rect.left < rect.right && rect.top < rect.bottom ){

                    if ( rect.left <= x && x < rect.right && rect.top <= y && y < rect.bottom ) {
                        return true;
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Returns true when every selected item is type 5. With no items it also returns true.
     * mObjectInfo is not checked here.
     */
    public boolean isMultiImage() {
        for (int i = 0; i < mMultiInfo.nObjectCount; i++) {
            if (mMultiInfo.mMultiItems[i].nObjectType != 5)
                return false;
        }

        return true;
    }

    /**
     * Same as isMultiImage but for item type 9. It also returns true when the selection holds no
     * items.
     */
    public boolean isMultiLine() {
        for (int i = 0; i < mMultiInfo.nObjectCount; i++) {
            if (mMultiInfo.mMultiItems[i].nObjectType != 9)
                return false;
        }

        return true;
    }
}
