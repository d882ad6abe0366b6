/*
 * Holds the selection state of an edited document object and answers geometry questions about it.
 * The stored base type picks which detail record (cell, rect, object range or multi-item list) is
 * used, both for hit testing and for resetting. Sheet range, cursor-range and formula-error data
 * arrive through plain setters that keep the given arrays as they are. A static helper picks a 1
 * or 2 pixel stroke width from a line angle, and an inner class hands out the normal/pressed
 * handle bitmaps through the shared theme.
 */
package com.privenex.office.docview.object;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.engine.api.APIDef;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.theme.TouchScaleSet;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

/**
 * Several methods here are empty or constant, so anything that behaves differently for video,
 * animation order or smart guides has to override them.
 */
public class BaseObjectProc extends PhObjectProc implements OnCursorListener, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE,
        E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS {
    /**
     * The setter stores the caller's array reference directly, so later changes the caller makes
     * to that array show through here.
     */
    public int[] mSheetRangeInfo = null;        // 레인지 정보
    public int[] mSheetCursorRangeInfo = null;  // 커서 레인지 정보

    /**
     * Set together with m_nSheetFormulaErrInfoType and bPressedFormulraErrInfoBtn, each through
     * its own setter, with no check that the three agree.
     */
    public int[] mSheetFormulaErrInfoRect = null;
    /**
     * Kept apart from mSheetRangeInfo, and nothing here checks this count against that array's
     * length.
     */
    public int m_nSheetRangeCount = 0;          // 레인지 갯수
    public int m_nSheetFormulaErrInfoType = 0;
    public boolean bPressedFormulraErrInfoBtn = false;

    /**
     * Formula Error (!) 버튼 눌림 boolean 값 Set
     */
    public void setPressedFormulaErrInfo(boolean pressedFormulraErrInfoBtn) {
        bPressedFormulraErrInfoBtn = pressedFormulraErrInfoBtn;
    }

    /**
     * Sheet 커서 레인지 영역 정보 Set
     */
    public void setSheetCursorRangeRect(int[] rc) {
        mSheetCursorRangeInfo = rc;
    }

    /**
     * Sheet Formula Error (!) 사각형 영역 정보 Set
     */
    public void setSheetFormulaErrInfoRect(int[] rcv) {
        mSheetFormulaErrInfoRect = rcv;
    }

    /**
     * Sheet Formula Error Type Set
     */
    public void setSheetFormulaErrInfoType(int da) {
        m_nSheetFormulaErrInfoType = da;
    }

    /**
     * Sheet 사각형 레인지 영역 정보 Count Set
     */
    public void setSheetRangeCount(int cnt) {
        m_nSheetRangeCount = cnt;
    }

    /**
     * Sheet 사각형 레인지 영역 정보 Set
     */
    public void setSheetRangeRect(int[] rc) {
        mSheetRangeInfo = rc;
    }

    /**
     * Resets the selection in a fixed order: first the detail record that matches the current base
     * type, then caret, object and graphic-attribute info.
     */
    public void unsetObjetInfo() {
        // base type: 1 cell, 2 rect, 3 text, 4 line, 5 multi
        switch (mObjectInfo.mBaseType) {
            case 1:
                mCellInfo.SetInit();
                break;
            case 2:
                mRectInfo.SetInit();
                break;
            case 3:
                mTextInfo.SetInit();
                break;
            case 4:
                mLineInfo.SetInit();
                break;
            case 5:
                mMultiInfo.SetInit();
                break;
        }
        mCaretInfo.SetInit();
        mObjectInfo.SetInit();
        mGrapAttInfo.SetInit();
    }

    /**
     * 해당좌표에 오브젝트가 있는지 확인하는 동작
     */
    public boolean isPointInObject(int x, int y) {

        // A fresh Rect is set and tested for each call. Android's Rect.contains counts the left
        // and top edges but not the right and bottom ones, and returns false when left >= right or
        // top >= bottom, so start points must lie above-left of end points.
        Rect rect = new Rect();
        switch (mObjectInfo.mBaseType) {
            case 1:
                // Only these four cell object types get a hit area. Any other type under base type
                // 1 falls to the final false.
                if ((mObjectInfo.mObjectType == 1) || (mObjectInfo.mObjectType == 2) || (mObjectInfo.mObjectType == 11) ||
                    (mObjectInfo.mObjectType == 12)) {
                    // The cell area is grown by halfIconSize on every side so the handle icons
                    // count as hits: start (100,50), end (200,80), half size 10 gives
                    // (90,40)-(210,90), so (95,45) is a hit.
                    rect.set(mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize,
                             mCellInfo.endSelectPoint.x + mCellInfo.halfIconSize, mCellInfo.endSelectPoint.y + mCellInfo.halfIconSize);
                    return rect.contains(x, y);
                }
                break;

            case 2:
                rect.set(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y, mRectInfo.endRangePoint.x,
                        mRectInfo.endRangePoint.y);
                return rect.contains(x, y);

            // Text and line base types test the range kept in mObjectInfo, not a record of their
            // own, so that range must be current for these types.
            case 3:
                rect.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x,
                        mObjectInfo.endRangePoint.y);
                return rect.contains(x, y);

            case 4:
                rect.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x,
                        mObjectInfo.endRangePoint.y);
                return rect.contains(x, y);

            case 5:
                // Only the first nObjectCount entries of mMultiItems are tested, and the loop
                // returns true at the first item that contains the point.
                for (int i = 0; i < mMultiInfo.nObjectCount; i++) {
                    rect.set(mMultiInfo.mMultiItems[i].startPoint.x, mMultiInfo.mMultiItems[i].startPoint.y,
                            mMultiInfo.mMultiItems[i].endPoint.x, mMultiInfo.mMultiItems[i].endPoint.y);
                    if (rect.contains(x, y)) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        // Reached for base type 0, unknown types, non-handle cell types and multi selections where
        // no item was hit.
        return false;
    }


    /**
     * object type을 object base type으로 변경한다.
     *
     * @return object base type
     */
    private int GetObjectBaseType(int objType) {
        // Only the low 12 bits of the object type pick the base type, so any flags above them are
        // ignored: 0x1003 masks to 3 and returns 3.
        int orizin_objType = objType & 0x00000FFF;

        switch (orizin_objType) {
            case 1:
            case 2:
            case 11:
            case 12:
            case 32:
            case 48:
            case 64:
            case 80:
                return 1;

            case 3:
            case 20:
                return 3;

            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 25:
            case 26:
            case 27:
            case 96:
            case 144:
            case 196:
            case 512:
                return 2;

            case 9:
            case 128:
                return 4;

            case 19:
                return 6;

            case 768:
            case 769:
            case 770:
                return 9;
            // Any code not listed, including 0, maps to base type 0, which no branch of
            // isPointInObject matches.
            default:
                return 0;
        }
    }

    /**
     * Picks a stroke width from the angle in degrees, swapping 1 and 2 depending on bUpDown.
     */
    public static int getOnePixelStrokeWidth(int iAngle, boolean bUpDown) {
        // Within 15 degrees of horizontal, but not exactly on 0, 180 or 360, the width is 1 when
        // bUpDown is set and 2 otherwise: 10 degrees with bUpDown false gives 2.
        if ((iAngle > 345 && iAngle < 360) || (iAngle > 0 && iAngle < 15) ||
                (iAngle > 165 && iAngle < 180) || (iAngle > 180 && iAngle < 195)) {
            if (bUpDown) {
                return 1;
            } else {
                return 2;
            }
        } else if ((iAngle > 75 && iAngle < 90) || (iAngle > 90 && iAngle < 105) ||
                (iAngle > 255 && iAngle < 270) || (iAngle > 270 && iAngle < 285)) {
            if (bUpDown) {
                return 2;
            } else {
                return 1;
            }
        } else {
            // Exact axis angles, angles in between such as 45, and values outside 0 to 360 all
            // return 1.
            return 1;
        }
    }

    /**
     * Does nothing here, and the same holds for initVideoInfo and drawAnimationOrderView below.
     */
    public void drawVideo(Canvas can) {
    }

    public void initVideoInfo(int shape_id) {
    }

    public void drawAnimationOrderView(Canvas canvas) {

    }

    /**
     * Always true at this level, so smart guides stay on unless an override says otherwise.
     */
    public boolean isDrawSmartGuides() {
        return true;
    }

    /**
     * Inner class, so each instance needs an enclosing BaseObjectProc. Each getter passes one
     * fixed theme id to the shared DocViewTheme instance, and the ids come in normal/pressed pairs
     * for scale, one-way scale, selection, autofill and sheet width/height handles.
     */
    public class SheetBaseCellBitmap {

        // Scale Bitmap
        final private TouchScaleSet.TABLE_THEME touch_scale_n = TouchScaleSet.TABLE_THEME.SCALE_NORMAL;
        final private TouchScaleSet.TABLE_THEME touch_scale_p = TouchScaleSet.TABLE_THEME.SCALE_PRESS;
        // Scale OneWay Bitmap
        final private TouchScaleSet.TABLE_THEME touch_scale_oneway_n = TouchScaleSet.TABLE_THEME.SCALE_VERTICAL_NORMAL;
        final private TouchScaleSet.TABLE_THEME touch_scale_oneway_p = TouchScaleSet.TABLE_THEME.SCALE_VERTICAL_PRESSED;

        // Selection Scale Bitmap
        final private TouchScaleSet.TABLE_THEME touch_selection_n = TouchScaleSet.TABLE_THEME.SELECTION_NORMAL;
        final private TouchScaleSet.TABLE_THEME touch_selection_p = TouchScaleSet.TABLE_THEME.SELECTION_PRESSED;
        // AutoFill Bitmap
        final private TouchScaleSet.TABLE_THEME touch_autofill_n = TouchScaleSet.TABLE_THEME.AUTOFILL_NORMAL;
        final private TouchScaleSet.TABLE_THEME touch_autofill_p = TouchScaleSet.TABLE_THEME.AUTOFILL_PRESSED;

        //sheet 전용
        final private TouchScaleSet.TABLE_THEME sheet_width_n = TouchScaleSet.TABLE_THEME.SHEET_WIDTH_NORMAL;
        final private TouchScaleSet.TABLE_THEME sheet_width_p = TouchScaleSet.TABLE_THEME.SHEET_WIDTH_PRESSED;
        final private TouchScaleSet.TABLE_THEME sheet_height_n = TouchScaleSet.TABLE_THEME.SHEET_HEIGHT_NORMAL;
        final private TouchScaleSet.TABLE_THEME sheet_height_p = TouchScaleSet.TABLE_THEME.SHEET_HEIGHT_PRESSED;


        /**
         * Every getter goes through this one lookup, so whatever DocViewTheme does for a theme id,
         * including what it returns, applies to all of them alike.
         */
        private Bitmap getImage(Resources res, TouchScaleSet.TABLE_THEME theme_id) {
            return DocViewTheme.getInstance().getImage(res, theme_id);
        }

        /**
         * The four sheet getters below serve the sheet width and height handles, each with a
         * normal and a pressed image.
         */
        public Bitmap getSheetHeightNormalBitmap(Resources res) {
            return getImage(res, sheet_height_n);
        }

        public Bitmap getSheetHeightPressBitmap(Resources res) {
            return getImage(res, sheet_height_p);
        }

        public Bitmap getSheetWidthNormalBitmap(Resources res) {
            return getImage(res, sheet_width_n);
        }

        public Bitmap getSheetWidthPressBitmap(Resources res) {
            return getImage(res, sheet_width_p);
        }

        /**
         * AutoFill Normal Image를 반환하는 Method
         */
        public Bitmap getTouchAutoFillNormalBitmap(Resources res) {
            return getImage(res, touch_autofill_n);
        }

        /**
         * AutoFill Press Image를 반환하는 Method
         */
        public Bitmap getTouchAutoFillPressBitmap(Resources res) {
            return getImage(res, touch_autofill_p);
        }

        /**
         * Scale Normal Image를 반환하는 Method
         */
        public Bitmap getTouchScaleNormalBitmap(Resources res) {
            return getImage(res, touch_scale_n);
        }

        /**
         * Scale Oneway Normal Image를 반환하는 Method
         */

        public Bitmap getTouchScaleOnewayNormalBitmap(Resources res) {
            return getImage(res, touch_scale_oneway_n);
        }

        /**
         * Scale Oneway Press Image를 반환하는 Method
         */

        public Bitmap getTouchScaleOnewayPressBitmap(Resources res) {
            return getImage(res, touch_scale_oneway_p);
        }

        /**
         * Scale Press Image를 반환하는 Method
         */
        public Bitmap getTouchScalePressBitmap(Resources res) {
            return getImage(res, touch_scale_p);
        }

        /**
         * Selection Scale Normal Image를 반환하는 Method
         */
        public Bitmap getTouchSelectionNormalBitmap(Resources res) {
            return getImage(res, touch_selection_n);
        }

        /**
         * Selection Scale Press Image를 반환하는 Method
         */
        public Bitmap getTouchSelectionPressBitmap(Resources res) {
            return getImage(res, touch_selection_p);
        }
    }
}
