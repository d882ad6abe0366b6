/*
 * Answers hit tests and mode queries for the selected object in a document view, and lays out the
 * caret bar and its drag handle. The state read here (mMultiInfo, mRectInfo, mCellInfo,
 * mCaretInfo, mTextInfo, mObjectInfo) comes from the superclass; the queries only read it, while
 * setCaretInfo and setFastMoveAction write it. Editor and pen modes are read live from the shared
 * EvInterface each time rather than cached. Caret movement is sent as a pair of input actions
 * through that same interface, and cell-selection changes are watched by the one
 * ObjectStatusMonitor created with this object.
 */
package com.privenex.office.docview.object;

import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.engine.api.APIDef;
import com.privenex.office.docview.theme.TextSelectionSet;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class BaseObjectProc extends PhObjectProc implements  OnCursorListener,
															E.EV_EDIT_OBJECT_TYPE,
															E.EV_EDIT_OBJECT_BASE_TYPE,
															E.EV_EDIT_OBJECT_POINT_TYPE,
															E.EV_CARET_DIRECTION_TYPE,
															E.EV_TEXTMARK_DIRECTION_TYPE,
															APIDef.VIDEO_STATUS{

	public int mDocType = 4;

	/** cursor */
	public boolean mIsCursor;
	private boolean mIsCaretDisplay = false;
	
	private ObjectStatusMonitor mStatusMonitor = new ObjectStatusMonitor();
	
	/**
	 * Read as left, top, right, bottom by isPointInErrInfo; null means there is no error-info
	 * region, so hit tests against it return false.
	 */
	public int[] mSheetFormulaErrInfoRect = null;
	public boolean bPressedFormulraErrInfoBtn = false;
	
	/**
	 * True when each of the first nObjectCount items has type 6 or 7; with a count of zero the
	 * loop never runs and the result is true. isMultiVideo follows the same rule for type 16.
	 */
	public boolean isMultiShape() {
		EV.POINT_INFO[] pItems = mMultiInfo.mMultiItems;
		
		for (int i = 0; i < mMultiInfo.nObjectCount; i++) {
			if (pItems[i].nObjectType != 6 && pItems[i].nObjectType != 7){
				return false;
			}
		}
		return true;
	}
	
	public boolean isMultiVideo() {
		EV.POINT_INFO[] pItems = mMultiInfo.mMultiItems;
		
		for (int i = 0; i < mMultiInfo.nObjectCount; i++) {
			if (pItems[i].nObjectType != 16) {
				return false;
			}
		}
		return true;
	}

    public boolean isPenDrawMode() {
        return EvInterface.getInterface().IGetPenType() > 0 ? true : false;
    }

    public boolean isPointInErrInfo(int x, int y){
        if(mSheetFormulaErrInfoRect!=null){
            Rect r = new Rect();
            // Rect.contains treats right and bottom as exclusive and returns false for an empty
            // rect.
            r.set(mSheetFormulaErrInfoRect[0], mSheetFormulaErrInfoRect[1], mSheetFormulaErrInfoRect[2], mSheetFormulaErrInfoRect[3]);
            return r.contains(x, y);
        }
        return false;
    }

	public boolean isPointInObject(Point ptPoint) {
		return isPointInObject(ptPoint.x, ptPoint.y);
	}

	public boolean isPressedFormulaErrInfo() {
		return bPressedFormulraErrInfoBtn;
	}
	
	public boolean isRotatable() {
		// A group with rotation disabled is refused before its members are checked; otherwise a
		// single disabled item is enough to refuse.
		if (isGroup() && mRectInfo.bRotationEnabled == 0) {
			return false;
		}
		for (int i = 0; i < mMultiInfo.nObjectCount; i++) {
			if (mMultiInfo.mMultiItems[i].bRotationEnabled == 0){
				return false;
			}
		}
		return true;
	}

	public boolean isSelectedRect(int x, int y) {
		boolean bResult = false;
		if (mRectInfo == null || mRectInfo.startRangePoint == null 
				|| mRectInfo.endRangePoint == null) {
			return bResult;
		}
		
		int startX = mRectInfo.startRangePoint.x;
		int startY = mRectInfo.startRangePoint.y;
		int endX = mRectInfo.endRangePoint.x;
		int endY = mRectInfo.endRangePoint.y;

		// An inverted or zero-size range never matches, and the range is half-open: with start
		// (10,10) and end (20,20), the point (20,15) is outside.
		if (startX < endX && startY < endY) {	
			if (x >= startX && x < endX) {
				if (y >= startY && y < endY) {
					bResult = true;
				}
			}
		}		
		return bResult;
	}

    public boolean isViewMode() {
        // Any mode value of zero or below counts as view mode.
        return EvInterface.getInterface().IGetEditorMode() <= 0 ? true : false;
    }
	
	public void monitorCellSelectionArea(ObjectStatusMonitor.OnRectChangedListener listener, long delayDuration, long checkDuration) {
		Rect rect = new Rect(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y
		                    , mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);
		mStatusMonitor.doCellSelectionArea(listener, rect, delayDuration, checkDuration);
	}
	
	public void moveCaret(EvInterface evInterface, int x, int y) {
    	// Both actions use the shifted point, so a touch at y = 200 places the caret at y = 140.
    	int offsetY = y - 60;
		// touch down, then touch up at the offset position
		evInterface.IHIDAction(0, x, offsetY, 1000, 0, 0);
	    evInterface.IHIDAction(2, x, offsetY, 0, 0, 0);
    }
	
	/**
	 * @brief Caret image와 상태를 설정해준다
	 * @param aCaretInfo Caret에 대한 정보
	 */	
	public void setCaretInfo(EV.CARET_INFO aCaretInfo) {
		if (aCaretInfo != null) {
			mIsCaretDisplay = true;
			
			if (aCaretInfo.nDirection == 0) {	// 좌우로 움직이는, 기본 형태의 커서
				// The bar is two units wider than the reported caret and centred on nX: nX = 100
				// and nWidth = 2 give width 4 and a bar from 98 to 102.
				int width = aCaretInfo.nWidth + 2;
				mCaretInfo.barRect.set(aCaretInfo.nX - width / 2, aCaretInfo.nY,
						aCaretInfo.nX - width / 2 + width, aCaretInfo.nY + aCaretInfo.nHeight);

				// The handle is centred on nX under the bar and raised by barWidth, so it overlaps
				// the bar's bottom end.
				mCaretInfo.indicatorRect.set(aCaretInfo.nX - mCaretInfo.iconSize.x / 2, 
						aCaretInfo.nY + aCaretInfo.nHeight - mTextInfo.barWidth, 
						aCaretInfo.nX - mCaretInfo.iconSize.x / 2 + mCaretInfo.iconSize.x, 
						aCaretInfo.nY + aCaretInfo.nHeight - mTextInfo.barWidth + mCaretInfo.iconSize.y);

				mCaretInfo.normalId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_NORMAL;
				mCaretInfo.pressedId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_PRESSED;
				
			} else {								// 상하로 움직이는 커서
				// For vertical movement the thickness comes from nHeight instead, and the bar is
				// centred on nY.
				int width = aCaretInfo.nHeight + 2;
				mCaretInfo.barRect.set(aCaretInfo.nX, aCaretInfo.nY - width / 2,
						aCaretInfo.nX + aCaretInfo.nWidth, aCaretInfo.nY - width / 2 + width);
				
				if (aCaretInfo.nDirection == 1) {
					
					// The icon is laid sideways, so iconSize.y is its width; direction 1 puts it
					// left of nX and direction 2 right of the bar's far edge, each overlapping the
					// bar by barWidth. Any other direction resets only the bar and keeps the
					// previous handle rect and images.
					mCaretInfo.indicatorRect.set(aCaretInfo.nX - mCaretInfo.iconSize.y + mTextInfo.barWidth, 
							aCaretInfo.nY - mCaretInfo.iconSize.x / 2, 
							aCaretInfo.nX + mTextInfo.barWidth, 
							aCaretInfo.nY - mCaretInfo.iconSize.x / 2 + mCaretInfo.iconSize.x);

					mCaretInfo.normalId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_LEFT_NORMAL;
					mCaretInfo.pressedId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_LEFT_PRESSED;
					
				} else if (aCaretInfo.nDirection == 2) {
					
					mCaretInfo.indicatorRect.set(aCaretInfo.nX + aCaretInfo.nWidth - mTextInfo.barWidth, 
							aCaretInfo.nY - mCaretInfo.iconSize.x / 2, 
							aCaretInfo.nX + aCaretInfo.nWidth - mTextInfo.barWidth + mCaretInfo.iconSize.y, 
							aCaretInfo.nY - mCaretInfo.iconSize.x / 2 + mCaretInfo.iconSize.x);
					
					mCaretInfo.normalId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_RIGHT_NORMAL;
					mCaretInfo.pressedId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_RIGHT_PRESSED;				
				}
			}
		} else {
			// Without caret info the caret is marked hidden and the selected image is cleared.
			mIsCaretDisplay = false;
			mObjectInfo.mSelectedImage = 0;
		}		
	}	
	
	@Override
	public void setCursor(boolean mIsCursor) {
		this.mIsCursor = mIsCursor;
	}
	
	public void setDocType(int mDocType) {
		this.mDocType = mDocType;
	}
	
	/**
	 * @brief fast move 이벤트가 발생하면 기존 오브젝트가 그려지고 있던 상태를 해제한다.
	 */
	public void setFastMoveAction() {
		// mIsMove is reset as well, so later checks of the rect info no longer see a move in
		// progress.
		mObjectInfo.mSelectedImage = 0;
		mRectInfo.mIsMove = false;
	}

}
