/*
 * Paints the current edit object on a canvas. drawObjectProc optionally clips to the object's box,
 * then picks a painter by mObjectInfo.mBaseType, and afterwards draws the caret and a sheet
 * formula error marker. drawBaseCell handles the spreadsheet kinds, choosing fills, lines or
 * handle bitmaps by mObjectInfo.mObjectType and mSelectedImage, with all geometry read from
 * mCellInfo. When CMModelDefine.B.USE_TEXTMARK_REVERSE() is on, a cell selection is shown by
 * redrawing the view's private bitmap through a colour-inverting filter instead of a translucent
 * fill, and the line colours become opaque.
 */
package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.APIDef;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.E;

/*
 * Paints edit objects such as spreadsheet cells, text marks, lines, shapes and the caret on a canvas.
 */
public class BaseObjectProc extends PhObjectProc implements OnCursorListener, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS {

	/**
	 * Document type code. drawBaseCell skips object types 11 and 12 when it is 2, and
	 * drawObjectProc calls initVideoInfo(0) when it is 3; it starts at 4.
	 */
	public int 				mDocType = 4;
	/**
	 * When true, drawObjectProc skips the cell, line, multi, text mark and rectangle painters,
	 * while the infra pen, PDF poly and caret paths still run.
	 */
	public boolean 			mIsCursor;

	/**
	 * Must be true, and the surface view must have focus, for drawObjectProc to draw the caret.
	 */
	private boolean 		mIsCaretDisplay 		= false;
	/**
	 * Together with mSheetCursorRangeInfo: when both are non-null and getSheetRangeCount() is
	 * positive, drawObjectProc leaves the base cell undrawn.
	 */
	public int[] 			mSheetRangeInfo 		= null;
	public int[] 			mSheetCursorRangeInfo 	= null;
	/**
	 * If non-null outside view mode and getSheetFormulaErrInfoType() is positive,
	 * drawSheetFormulaErrInfo runs at the end of drawObjectProc.
	 */
	public int[] 			mSheetFormulaErrInfoRect= null;

	/***********************************************************************
	 * Base Cell 출력
	 ***********************************************************************/
	public boolean drawBaseCell(Canvas canvas, Resources res, PhSurfaceView view) {

		// Index 0 is compared against x coordinates and index 1 against y, so handles whose point
		// does not lie beyond that extent are not drawn.
		int[] aHdrSize = getSheetRowColHdrSize();

		switch (mObjectInfo.mObjectType) {
		case 2:
			Paint cellPaint;
			// Normal mode uses a blue fill at alpha 77, about 30% opacity. Reverse mode uses a
			// ColorMatrix that maps each RGB channel c to 255 - c and keeps alpha, so drawing the
			// view bitmap through it inverts the colours under the selection.
			if (!CMModelDefine.B.USE_TEXTMARK_REVERSE()) {
				cellPaint = new Paint();
				cellPaint.setARGB(77, 0, 143, 225);
				cellPaint.setStyle(Paint.Style.FILL);
			} else {
				cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				float[] matrix_float = {
						-1, 0, 0, 0, 255, 
						0,-1, 0, 0, 255, 
						0, 0,-1, 0, 255, 
						0, 0, 0, 1, 0 };
				ColorMatrix matrix = new ColorMatrix(matrix_float);
				cellPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
			}
			
			// mCellRectInfos packs nCellRectCount rectangles as consecutive left, top, right,
			// bottom shorts. Rectangle i starts at index 4*i, so i = 2 reads indices 8 to 11.
			for (int i = 0; i < mCellInfo.nCellRectCount; ++i) {
				short	left, top, right, bottom;

				left	= mCellInfo.mCellRectInfos[4 * i	 ];
				top		= mCellInfo.mCellRectInfos[4 * i + 1];
				right	= mCellInfo.mCellRectInfos[4 * i + 2];
				bottom	= mCellInfo.mCellRectInfos[4 * i + 3];
				
				if (!CMModelDefine.B.USE_TEXTMARK_REVERSE()) {
					canvas.drawRect(left, top, right, bottom, cellPaint);
				} else {
					// Holds view.mSyncObject while reading and cropping the private bitmap, which
					// excludes any other code that synchronizes on the same object.
					synchronized (view.mSyncObject) {
						Bitmap bitmap = view.getPrivateBitmap();
						if (bitmap != null) {
							// The bounds are one pixel short of the bitmap size, and intersect
							// clips the cell rectangle to them, returning false when they don't
							// overlap. Example: a 100x50 bitmap gives (0,0,99,49), so a cell
							// (90,40,120,60) becomes (90,40,99,49), a 9x9 crop.
							Rect intersectRect = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
							if (intersectRect.intersect(left, top, right, bottom) && intersectRect.width() > 0 && intersectRect.height() > 0) {
								// An allocation failure while cropping is caught, and that
								// rectangle is then left without its inverted highlight.
								try {
									Bitmap tmp_bitmap = Bitmap.createBitmap(bitmap, intersectRect.left, intersectRect.top, intersectRect.width(), intersectRect.height());
									// Bitmap.createBitmap can return the source itself when the
									// crop covers all of it; the flag keeps the view's own bitmap
									// from being recycled.
									boolean recycle_flag = tmp_bitmap == bitmap;
									if (tmp_bitmap != null) {
										canvas.drawBitmap(tmp_bitmap, intersectRect.left, intersectRect.top, cellPaint);
										if (!recycle_flag)
											tmp_bitmap.recycle();
									}
								} catch (OutOfMemoryError err) {
								}
							}
						}
					}
				}
			}

			// Value 1 draws the right-point scale handle pressed, 2 the bottom-point one, 3 the
			// end-select handle and 4 the start-select handle. Any other value draws all four
			// handles normal.
			int nSelectedImage = mObjectInfo.mSelectedImage;
			Bitmap touchScaleOnewayPressBitmap = null;
			Bitmap touchScaleOnewayNormalBitmap = null;
			Bitmap touchSelectionNormalBitmap = null;
			Bitmap touchSelectionPressBitmap = null;
			if (nSelectedImage == 1) {
				touchScaleOnewayPressBitmap = getSheetCellResoruce().getTouchScaleOnewayPressBitmap(res);
				touchScaleOnewayNormalBitmap = getSheetCellResoruce().getTouchScaleOnewayNormalBitmap(res);
				touchSelectionNormalBitmap = getSheetCellResoruce().getTouchSelectionNormalBitmap(res);
			} else if (nSelectedImage == 2) {
				touchScaleOnewayNormalBitmap = getSheetCellResoruce().getTouchScaleOnewayPressBitmap(res);
				touchScaleOnewayPressBitmap = getSheetCellResoruce().getTouchScaleOnewayNormalBitmap(res);
				touchSelectionNormalBitmap = getSheetCellResoruce().getTouchSelectionNormalBitmap(res);
			} else if (nSelectedImage == 3) {
				touchScaleOnewayPressBitmap = getSheetCellResoruce().getTouchScaleOnewayNormalBitmap(res);
				touchSelectionNormalBitmap = getSheetCellResoruce().getTouchSelectionPressBitmap(res);
				touchSelectionPressBitmap = getSheetCellResoruce().getTouchSelectionNormalBitmap(res);

			} else if (nSelectedImage == 4) {
				touchScaleOnewayPressBitmap = getSheetCellResoruce().getTouchScaleOnewayNormalBitmap(res);
				touchSelectionNormalBitmap = getSheetCellResoruce().getTouchSelectionNormalBitmap(res);
				touchSelectionPressBitmap = getSheetCellResoruce().getTouchSelectionPressBitmap(res);

			} else {
				touchScaleOnewayPressBitmap = getSheetCellResoruce().getTouchScaleOnewayNormalBitmap(res);
				touchSelectionNormalBitmap = getSheetCellResoruce().getTouchSelectionNormalBitmap(res);

			}

			// Scale handles appear only when editing, so in view mode only the two selection
			// handles are drawn. When no separate bottom bitmap was set (value 3, 4 or other), the
			// bottom point reuses the right point's bitmap.
			if (isViewMode() == false) {
				canvas.drawBitmap(touchScaleOnewayPressBitmap, mCellInfo.RightPoint.x - mCellInfo.halfIconSize, mCellInfo.RightPoint.y - mCellInfo.halfIconSize, null);
				if (touchScaleOnewayNormalBitmap != null) {
					canvas.drawBitmap(touchScaleOnewayNormalBitmap, mCellInfo.BottomPoint.x - mCellInfo.halfIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfIconSize, null);
				} else {
					canvas.drawBitmap(touchScaleOnewayPressBitmap, mCellInfo.BottomPoint.x - mCellInfo.halfIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfIconSize, null);
				}
			}

			// The start point reuses the end point's bitmap unless value 3 or 4 supplied a
			// separate one.
			canvas.drawBitmap(touchSelectionNormalBitmap, mCellInfo.endSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.endSelectPoint.y - mCellInfo.halfIconSize, null);
			if (touchSelectionPressBitmap != null) {
				canvas.drawBitmap(touchSelectionPressBitmap, mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize, null);
			} else {
				canvas.drawBitmap(touchSelectionNormalBitmap, mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize, mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize, null);
			}

			break;
		// Draws one icon at BottomPoint, pressed when mSelectedImage is 2, but only when
		// BottomPoint.y exceeds aHdrSize[1]; otherwise drawable stays null and nothing is drawn.
		case 11:
			if (mDocType == 2)
				return false;
			nSelectedImage = mObjectInfo.mSelectedImage;
			Bitmap drawable = null;
			if (mCellInfo.BottomPoint.y > aHdrSize[1]) {
				if (nSelectedImage == 2)
					drawable = getSheetCellResoruce().getSheetHeightPressBitmap(res);
				else
					drawable = getSheetCellResoruce().getSheetHeightNormalBitmap(res);
			}
			if (drawable != null)
				canvas.drawBitmap(drawable, mCellInfo.BottomPoint.x - mCellInfo.halfSheetIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfSheetIconSize, null);
			break;
		// Mirrors case 11 on the other axis: an icon at RightPoint, pressed when mSelectedImage is
		// 1, drawn only when RightPoint.x exceeds aHdrSize[0].
		case 12:
			if (mDocType == 2)
				return false;
			nSelectedImage = mObjectInfo.mSelectedImage;
			drawable = null;
			if (mCellInfo.RightPoint.x > aHdrSize[0]) {
				if (nSelectedImage == 1)
					drawable = getSheetCellResoruce().getSheetWidthPressBitmap(res);
				else
					drawable = getSheetCellResoruce().getSheetWidthNormalBitmap(res);
			}
			if (drawable != null)
				canvas.drawBitmap(drawable, mCellInfo.RightPoint.x - mCellInfo.halfSheetIconSize, mCellInfo.RightPoint.y - mCellInfo.halfSheetIconSize, null);
			break;
		// Outlines the box from startSelectPoint to endSelectPoint with a 7-pixel stroke. Reverse
		// mode only raises the alpha from 77 to 255.
		case 80:
			Paint framePaint = new Paint();
			if (!CMModelDefine.B.USE_TEXTMARK_REVERSE()) {
				framePaint.setARGB(77, 40, 130, 206);
			} else {
				framePaint.setARGB(255, 40, 130, 206);
			}
			framePaint.setStrokeWidth(7);
			framePaint.setAntiAlias(true);
			framePaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, framePaint);
			break;
		// Cases 32, 48 and 64 each draw a single line between the two select points and differ
		// only in colour and width: blue 5 px, red 10 px and grey 5 px.
		case 32:
			Paint cellSelPaint = new Paint();
			if (!CMModelDefine.B.USE_TEXTMARK_REVERSE()) {
				cellSelPaint.setARGB(77, 40, 130, 206);
			} else {
				cellSelPaint.setARGB(255, 40, 130, 206);
			}
			cellSelPaint.setStyle(Paint.Style.FILL);
			cellSelPaint.setStrokeWidth(5);
			cellSelPaint.setAntiAlias(true);
			canvas.drawLine(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, cellSelPaint);

			break;
		case 48:
			Paint cellEndPaint = new Paint();
			if (!CMModelDefine.B.USE_TEXTMARK_REVERSE()) {
				cellEndPaint.setARGB(77, 206, 40, 46);
			} else {
				cellEndPaint.setARGB(255, 206, 40, 46);
			}
			cellEndPaint.setStyle(Paint.Style.FILL);
			cellEndPaint.setStrokeWidth(10);
			cellEndPaint.setAntiAlias(true);
			canvas.drawLine(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, cellEndPaint);
			break;

		case 64:
			Paint cellHomePaint = new Paint();
			if (!CMModelDefine.B.USE_TEXTMARK_REVERSE()) {
				cellHomePaint.setARGB(77, 192, 192, 192);
			} else {
				cellHomePaint.setARGB(255, 192, 192, 192);
			}
			cellHomePaint.setStyle(Paint.Style.FILL);
			cellHomePaint.setStrokeWidth(5);
			cellHomePaint.setAntiAlias(true);
			canvas.drawLine(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y, cellHomePaint);
			break;

		case 1:
			// Scale / autofill handle at the bottom-right corner of the selection
			if (mSurfaceView.getDocInfo().getDocType() == 2)
				return false;
			// Press images are used when mSelectedImage is 3 or 4. Autofill images replace the
			// scale images when either bLTAutoFill or bRBAutoFill is set.
			nSelectedImage = mObjectInfo.mSelectedImage;
			Bitmap touchScaleBitmap;
			if (nSelectedImage != 3 && nSelectedImage != 4) {
				if (!mCellInfo.bLTAutoFill && !mCellInfo.bRBAutoFill)
					touchScaleBitmap = getSheetCellResoruce().getTouchScaleNormalBitmap(res);
				else
					touchScaleBitmap = getSheetCellResoruce().getTouchAutoFillNormalBitmap(res);
			} else {
				if (!mCellInfo.bLTAutoFill && !mCellInfo.bRBAutoFill)
					touchScaleBitmap = getSheetCellResoruce().getTouchScalePressBitmap(res);
				else
					touchScaleBitmap = getSheetCellResoruce().getTouchAutoFillPressBitmap(res);
			}
			// The handle is drawn only when RBRegionPoint lies beyond both header extents.
			if (touchScaleBitmap != null && mCellInfo.RBRegionPoint.x > aHdrSize[0] && mCellInfo.RBRegionPoint.y > aHdrSize[1])
				canvas.drawBitmap(touchScaleBitmap, mCellInfo.RBRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.RBRegionPoint.y - mCellInfo.halfIconSize, null);
			break;

		default:
			return false;
		}

		return false;
	}


	/***********************************************************************
	 * drawBitmapRotate()
	 * 비트맵 회전
	 ***********************************************************************/
	public void drawBitmapRotate(Canvas canvas, Bitmap bitmap, float left, float top, Paint paint, int angle, float center_x, float center_y) {
		if(angle == 0) {
			canvas.drawBitmap(bitmap, left, top, paint);
			return;
		}

		Bitmap rotate_bitmap = rotate(bitmap, angle);
		canvas.drawBitmap(rotate_bitmap, (int)(center_x - rotate_bitmap.getWidth() / 2), (int)(center_y - rotate_bitmap.getHeight() / 2), paint);
		if (!rotate_bitmap.equals(bitmap))
			rotate_bitmap.recycle();
	}


    /***********************************************************************
     * drawCaret()
     * 캐럿 출력
     ***********************************************************************/
    public void drawCaret(Canvas canvas, Resources res)
    {
    	// Nothing is drawn in view mode. Otherwise the bar rectangle is filled opaque blue and the
    	// indicator image is drawn at indicatorRect's top-left, using pressedId when
    	// mSelectedImage is 1 or 2 and normalId otherwise.
    	if (isViewMode()) {
    		return;
    	}
		Paint paint = new Paint();
		paint.setARGB(255, 89, 152, 207);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(mCaretInfo.barRect, paint);

		if(mObjectInfo.mSelectedImage != 1 && mObjectInfo.mSelectedImage != 2) {
			canvas.drawBitmap(DocViewTheme.getInstance().getImage(res, mCaretInfo.normalId), mCaretInfo.indicatorRect.left, mCaretInfo.indicatorRect.top, null);
		} else {
			canvas.drawBitmap(DocViewTheme.getInstance().getImage(res, mCaretInfo.pressedId), mCaretInfo.indicatorRect.left, mCaretInfo.indicatorRect.top, null);
		}
    }


    /***********************************************************************
     * drawObjectProc()
     * 그린다
     ***********************************************************************/
    public boolean drawObjectProc(Canvas canvas, PhSurfaceView view) {

		// For document type 3, initVideoInfo(0) is called at the start of every draw.
		if (mDocType == 3) {
			initVideoInfo(0);
		}

   		Rect oldClipRect = null;

    	// When bClipEnable is set, the current clip bounds are kept, and the canvas is clipped to
    	// the box between clipStartPoint and clipEndPoint before any painter runs.
    	if(mObjectInfo.bClipEnable) {
        	oldClipRect = canvas.getClipBounds();
    	    canvas.clipRect(mObjectInfo.clipStartPoint.x,  mObjectInfo.clipStartPoint.y,  mObjectInfo.clipEndPoint.x,  mObjectInfo.clipEndPoint.y);
        }

        Resources res = mContext.getResources();
        switch(mObjectInfo.mBaseType) {
        	case 1:
        		// A base cell is drawn only without a cursor, and only when no sheet range is
        		// active, that is, unless both range arrays exist and getSheetRangeCount() is
        		// above zero.
        		if ((mIsCursor == false) && !(mSheetCursorRangeInfo != null && mSheetRangeInfo != null && getSheetRangeCount() > 0))
        				drawBaseCell(canvas, res, view);
        		break;

        	case 4:
        		if(mIsCursor != true)
        			drawBaseLine(canvas, res);
        		break;

        	case 5:
        		if(mIsCursor != true)
        			drawBaseMulti(canvas, res);
        		break;

        	case 3:
        		if(mIsCursor != true)
        			drawBaseTextMark(canvas, res, view);
        		break;

        	case 2:
        		if(mIsCursor != true)
        			drawBaseRectAngle(canvas, res);
        		break;

        	// Infra pen kinds 6 and 7 are drawn whether or not mIsCursor is set.
        	case 6:
        		drawBaseInfraPen(canvas, res);
        		break;

        	case 7:
        		drawInfraPenMulti(canvas, res);
        		break;

        	// Any other base type draws only a PDF poly object, and only when mObjectType is 112.
        	default:
        		if (mObjectInfo.mObjectType == 112)
        			drawPdfPolyObject(canvas, res);
        		break;
        }

        // The caret is drawn after the painter, so it lies on top of the object.
        if ((mIsCaretDisplay == true) && mSurfaceView.hasFocus())
        	drawCaret(canvas, res);

        if (oldClipRect != null) {
        	canvas.clipRect(oldClipRect);
        }

        // The formula error marker is the last item drawn, after the caret.
        if (mSheetFormulaErrInfoRect != null && !isViewMode() && getSheetFormulaErrInfoType() > 0) {
        	drawSheetFormulaErrInfo(canvas, res);
        }

        return false;
    }

}
