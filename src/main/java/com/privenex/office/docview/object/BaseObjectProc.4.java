/*
 * Draws the on-screen marks for the current selection onto a Canvas: the text highlight, the boxes
 * around multiple selected items and the vertex handles of a polygon. It also decides whether a
 * fling or long press belongs to the selected object. The drawing methods read selection state
 * from fields this class does not declare (mTextInfo, mObjectInfo, mMultiInfo, mRectInfo,
 * mLineInfo), so that state must be filled before a draw. The text and multi-item paths switch
 * style on USE_TEXTMARK_REVERSE: a translucent fill when it is off, and inverted or outlined
 * drawing when it is on. Two static helpers rotate a point about a pivot and a Bitmap about its
 * centre.
 */
package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class BaseObjectProc extends PhObjectProc implements OnCursorListener , E.EV_EDIT_OBJECT_TYPE,E.EV_EDIT_OBJECT_BASE_TYPE,E.EV_EDIT_OBJECT_POINT_TYPE,E.EV_CARET_DIRECTION_TYPE , E.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS {

	/**
	 * Touch-down position that FlingObjCtrl tests against the object's range; it starts at (-1,
	 * -1) until set.
	 */
	private Point mTouchDown = new Point(-1, -1);
	/**
	 * Number of polygon vertices. drawPdfPolyObject asks for twice this many shorts (x,y pairs)
	 * and draws one handle per vertex.
	 */
	private int mObjectPointCnt;
	/**
	 * LongPressObjCtrl compares this with 1: document type 1 together with object type 4 never
	 * reports a long-press hit.
	 */
	public int mDocType = 4;

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// TextMark Section...
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void drawBaseTextMark(Canvas canvas, Resources resources, PhSurfaceView phDocView)
	{
		Paint paint = null;

		// Without reverse mode the mark is a translucent fill. Alpha is 77 while search marking is
		// on; otherwise it is blue, at alpha 77 when selection bars are drawn and 127 when they
		// are not.
		if( CMModelDefine.B.USE_TEXTMARK_REVERSE() == false )
		{
			paint = new Paint();
			if(FindReplaceAPI.getInstance().getSearchMarking()) {
				paint.setARGB( 77, 255, 220, 127 );
			} else {
				paint.setARGB((mTextInfo.mIsDrawBar == true)?77:127, 0, 143, 225);
			}
				paint.setStyle(Paint.Style.FILL);

		}else{
			// Reverse mode paints no fill. It redraws the view's own bitmap through a colour
			// filter.
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// inverts the colors of the marked area
			float array[] = {
					-1, 0, 0, 0, 255,
					0, -1, 0, 0, 255,
					0, 0, -1, 0, 255,
					0, 0, 0, 1, 0 };
			// Each row maps a channel c to 255 - c and keeps alpha, so red 200 becomes 55.
			ColorMatrix cm = new ColorMatrix( array );
			paint.setColorFilter(new ColorMatrixColorFilter(cm) );
		}

		// mTextRectInfos holds four shorts per rectangle (left, top, right, bottom), so rectangle
		// index 2 reads entries 8 to 11.
		for( int index = 0 ; index < mTextInfo.nTextRectCount ; index++)
		{
			short nSrcX = mTextInfo.mTextRectInfos[index * 4];
			short nSrcY = mTextInfo.mTextRectInfos[index * 4 + 1];
			short nDesX = mTextInfo.mTextRectInfos[index * 4 + 2];
			short nDesY = mTextInfo.mTextRectInfos[index * 4 + 3];
			
			if( CMModelDefine.B.USE_TEXTMARK_REVERSE() == false ){
				canvas.drawRect((float)nSrcX, (float)nSrcY, (float)nDesX, (float)nDesY, paint);
			}else{
				// rect is edge. 
				if(nSrcX <  0) nSrcX = 0;
				if(nSrcY <  0) nSrcY = 0;
				if(nDesX > canvas.getWidth()) nDesX  = (short) canvas.getWidth();
				if(nDesY > canvas.getHeight())nDesY  = (short) canvas.getHeight();
				
				// After clamping, an empty or fully off-canvas rectangle has a non-positive width
				// or height and is skipped. Source and destination are the same rect, so pixels
				// are inverted in place.
				if( (nDesX - nSrcX) > 0 && (nDesY - nSrcY) > 0 ){
					Rect rect = new Rect(nSrcX, nSrcY, nDesX, nDesY);
					canvas.drawBitmap( phDocView.getPrivateBitmap() , rect , rect , paint);
				}
			}
		}

		// Start and end handles use the pressed images while mSelectedImage is 1 or 2 and the
		// normal images otherwise, each placed at its image rect's top-left corner.
		if( mTextInfo.mIsDrawBar )
		{
			Bitmap bitmap1 = null;
			Bitmap bitmap2 = null;
			if(mObjectInfo.mSelectedImage == 1 || mObjectInfo.mSelectedImage == 2  )
			{
				bitmap1 = DocViewTheme.getInstance().getImage( resources, mTextInfo.startPressedId );
				bitmap2 = DocViewTheme.getInstance().getImage( resources, mTextInfo.endPressedId );
				canvas.drawBitmap( bitmap1, mTextInfo.startImageRect.left, mTextInfo.startImageRect.top, null );
				canvas.drawBitmap( bitmap2, mTextInfo.endImageRect.left, mTextInfo.endImageRect.top, null );
			}else{
				bitmap1 = DocViewTheme.getInstance().getImage( resources, mTextInfo.startNormalId );
				bitmap2 = DocViewTheme.getInstance().getImage( resources, mTextInfo.endNormalId );
				canvas.drawBitmap( bitmap1, mTextInfo.startImageRect.left, mTextInfo.startImageRect.top, null );
				canvas.drawBitmap( bitmap2, mTextInfo.endImageRect.left, mTextInfo.endImageRect.top, null );
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// multi section...
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void drawInfraPenMulti( Canvas canvas, Resources resources )
	{
		// Each item is drawn as an axis-aligned box from two opposite corners. The editing corners
		// are used while eEditing is 1 or 2, the stored corners otherwise.
		for (int i = 0; i < mMultiInfo.nObjectCount; i++) {
			int objectType = mMultiInfo.mMultiItems[i].nObjectType;
			Point ptSrc = null;
			Point ptDst = null;
			
			if(mMultiInfo.eEditing == 1 || mMultiInfo.eEditing == 2){
				ptSrc = mMultiInfo.mMultiItems[i].ptEditingStart;
				ptDst = mMultiInfo.mMultiItems[i].ptEditingEnd;
			}else{
				ptSrc = mMultiInfo.mMultiItems[i].startPoint;
				ptDst = mMultiInfo.mMultiItems[i].endPoint;
			}
			
			// Corners in drawing order are start, (end x, start y), end and (start x, end y). For
			// example, start (10,20) and end (50,80) give (10,20), (50,20), (50,80), (10,80).
			PointF sPoint = new PointF(ptSrc.x , ptSrc.y);
			PointF ePoint = new PointF(ptDst.x , ptSrc.y);
			PointF sePoint = new PointF(ptDst.x , ptDst.y);
			PointF esPoint = new PointF(ptSrc.x , ptDst.y);
			
			if( CMModelDefine.B.USE_TEXTMARK_REVERSE() == false )
			{
				Paint paint = new Paint();				
				paint.setStyle(Paint.Style.FILL);
					// Object type 5 gets a slightly stronger fill alpha (0x40) than other items
					// (0x30).
					if(objectType == 5){
						paint.setARGB(0x40, 0x77, 0xB5, 0xF0);
					}else{
						paint.setARGB(0x30, 0x77, 0xB5, 0xF0);
					}
					Path path = new Path();
					path.setFillType(Path.FillType.WINDING);
					path.moveTo(sPoint.x, sPoint.y);
					path.lineTo(ePoint.x, ePoint.y);
					path.lineTo(sePoint.x, sePoint.y);
					path.lineTo(esPoint.x, esPoint.y);
					path.lineTo(sPoint.x, sPoint.y);
					path.close();
					canvas.drawPath(path, paint);
			}
			
				// Without reverse mode the outline is four one-pixel lines in the textmark reverse
				// colour.
				if( CMModelDefine.B.USE_TEXTMARK_REVERSE() == false ){
					Paint paint2 = new Paint();
					{
						paint2.setColor(mContext.getResources().getColor(R.color.draw_rect_angle_textmark_reverse_color));
						paint2.setStrokeWidth(1);
					}
					canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint2);
					canvas.drawLine(sePoint.x, sePoint.y, esPoint.x, esPoint.y, paint2);
					canvas.drawLine(ePoint.x, ePoint.y, sePoint.x, sePoint.y, paint2);
					canvas.drawLine(esPoint.x, esPoint.y, sPoint.x, sPoint.y, paint2);
				}else{
					// Reverse mode strokes lines and corner dots twice: first a wider white pass,
					// then a narrower coloured pass on top, so a white rim shows on each side.
					// Widths scale with one dip in pixels.
					Paint paint2 = new Paint();
					float width = Utils.dipToPx(mContext, 1.0f );
					
					{
						paint2.setColor(mContext.getResources().getColor(R.color.color_white));
						paint2.setStrokeWidth(3 * width);
					}
					canvas.drawCircle(sPoint.x, sPoint.y, 1.5f * width, paint2);
					canvas.drawCircle(ePoint.x, ePoint.y, 1.5f * width, paint2);
					canvas.drawCircle(sePoint.x, sePoint.y, 1.5f * width, paint2);
					canvas.drawCircle(esPoint.x, esPoint.y, 1.5f * width, paint2);
					canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint2);
					canvas.drawLine(sePoint.x, sePoint.y, esPoint.x, esPoint.y, paint2);
					canvas.drawLine(ePoint.x, ePoint.y, sePoint.x, sePoint.y, paint2);
					canvas.drawLine(esPoint.x, esPoint.y, sPoint.x, sPoint.y, paint2);
					
					{
						paint2.setColor(mContext.getResources().getColor(R.color.draw_rect_angle_color));
						paint2.setStrokeWidth(2 * width);
					}
					canvas.drawCircle(sPoint.x, sPoint.y, 1.5f * width, paint2);
					canvas.drawCircle(ePoint.x, ePoint.y, 1.5f * width, paint2);
					canvas.drawCircle(sePoint.x, sePoint.y, 1.5f * width, paint2);
					canvas.drawCircle(esPoint.x, esPoint.y, 1.5f * width, paint2);
					canvas.drawLine(sPoint.x, sPoint.y, ePoint.x, ePoint.y, paint2);
					canvas.drawLine(sePoint.x, sePoint.y, esPoint.x, esPoint.y, paint2);
					canvas.drawLine(ePoint.x, ePoint.y, sePoint.x, sePoint.y, paint2);
					canvas.drawLine(esPoint.x, esPoint.y, sPoint.x, sPoint.y, paint2);
				}
			

					
			// Subtracting half the icon size centres each handle on its corner, and the same
			// corner is the pivot for the rotateAngle rotation.
			int halfW = mRectInfo.iconSize.x/2;
			int halfH = mRectInfo.iconSize.y/2; 
			
			{
				Bitmap startNormalImage = mRectInfo.getEdgeImageNormalBitmap01(resources);
				Bitmap endNormalImage = mRectInfo.getEdgeImageNormalBitmap02(resources);
					
				drawBitmapRotate(canvas, endNormalImage,   sPoint.x - halfW, sPoint.y - halfH, null, mRectInfo.rotateAngle, sPoint.x, sPoint.y);
				drawBitmapRotate(canvas, startNormalImage, ePoint.x - halfW, ePoint.y - halfH, null, mRectInfo.rotateAngle, ePoint.x, ePoint.y);
				drawBitmapRotate(canvas, endNormalImage,   sePoint.x - halfW, sePoint.y - halfH, null, mRectInfo.rotateAngle, sePoint.x, sePoint.y);
				drawBitmapRotate(canvas, startNormalImage, esPoint.x - halfW, esPoint.y - halfH, null, mRectInfo.rotateAngle, esPoint.x, esPoint.y);
			}
			
		}
	}
	
	/**
	 * Draws a scale handle at each polygon vertex and overlays the pressed image on the vertex
	 * whose 1-based number equals mSelectedImage.
	 */
	private void drawPdfPolyObject(Canvas canvas, Resources resources)
	{
		Paint paint = new Paint();			
		float width = Utils.dipToPx(mContext, 1.0f );
		{
			paint.setColor(mContext.getResources().getColor(R.color.draw_rect_angle_color));
			paint.setStrokeWidth(3 * width);
		}		
			
			
			// ppt is the same array as mTextInfo.mTextRectInfos, so whatever the engine call
			// writes lands in that shared buffer that the text mark also reads.
			short[] ppt = mTextInfo.mTextRectInfos;
			EvInterface.getInterface().IGetPolygonAnnotInfo( ppt, mObjectPointCnt * 2 );
			
			Bitmap touchScaleNormalImage = getSheetCellResoruce().getTouchScaleNormalBitmap(resources);
			Bitmap touchScalePressImage = getSheetCellResoruce().getTouchScalePressBitmap(resources);
			
			for(int i = 0 ; i < this.mObjectPointCnt ; i++){
				// Subtracting half of pointImageSize centres the handle on the vertex; for
				// example, vertex (100, 40) with size 20 draws at (90, 30).
				canvas.drawBitmap( touchScaleNormalImage, (float)ppt[i * 2] - mLineInfo.pointImageSize / 2, (float)ppt[i * 2 + 1] - mLineInfo.pointImageSize / 2, null );
				if(mObjectInfo.mSelectedImage - 1 == i) {
					canvas.drawBitmap( touchScalePressImage, (float)ppt[i * 2] - mLineInfo.pointImageSize / 2, (float)ppt[i * 2 + 1] - mLineInfo.pointImageSize / 2, null );					
				}				
			}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Rotate functions...
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static PointF getRotatePoint(PointF inPointF, PointF inPointRotate, int rotateAngle)
	{	
		// Moves the point so the pivot is the origin, rotates it by rotateAngle degrees and moves
		// it back. With y pointing down, (10,0) about (0,0) at 90 degrees gives about (0,10).
		float dx = inPointF.x - inPointRotate.x;
		float dy = inPointF.y - inPointRotate.y;
		
		double radian = (rotateAngle * Math.PI) / 180;
		PointF outPointf = new PointF();		
					
		outPointf.x = (float) (inPointRotate.x + (dx * Math.cos(radian) - dy * Math.sin(radian)));		
		outPointf.y = (float) (inPointRotate.y + (dx * Math.sin(radian) + dy * Math.cos(radian)));	
				
		return outPointf;		
	}
	
	/**
	 * Bitmap 이미지를 degree 만큼 회전 한다.
	 * @param bmpOriginal 원본 Bitmap 객체
	 * @param degrees	회전 각
	 * @return	회전 된 Bitmap 객체
	 */
	public static Bitmap rotate(Bitmap bmpOriginal, int degrees)
	{
		// A zero angle or a null bitmap returns the input itself, so callers cannot assume they
		// received a new Bitmap.
		if (degrees == 0 || null == bmpOriginal) {
			return bmpOriginal;
		}

		Matrix matrix = new Matrix();
		matrix.setRotate(degrees, (float) bmpOriginal.getWidth() / 2, (float) bmpOriginal.getHeight() / 2);
		Bitmap bmpResult = null;
		try {
			bmpResult = Bitmap.createBitmap(bmpOriginal, 0, 0, bmpOriginal.getWidth(), bmpOriginal.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			bmpResult = null;
		}

		if (null == bmpResult || bmpResult.isRecycled()) {
			return bmpOriginal;
		}

		return bmpResult;
	}
	
	public Boolean FlingObjCtrl()
	{
		Boolean ret = false;
		// With an object type other than 0, the gesture belongs to the object when the touch-down
		// point is inside its range, eEditing is 1, 2 or 3, or a handle image is selected.
		// Rect.contains treats the right and bottom edges as outside.
		if (mObjectInfo.mObjectType != 0)
		{			
			if (new Rect(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y).contains(mTouchDown.x, mTouchDown.y)
					|| mObjectInfo.eEditing == 2
					|| mObjectInfo.eEditing == 1
					|| mObjectInfo.eEditing == 3
					|| mObjectInfo.mSelectedImage > 0)
				ret = true;			
		} else {
			// With object type 0, only a selected handle image claims the fling.
			if (mObjectInfo.mSelectedImage > 0) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Unlike Rect.contains, both the right and bottom edges count as inside, so x equal to
	 * rect.right returns true.
	 */
	public boolean IsInFilterRect(Rect rect, int x, int y) {
        if(rect.left <= x && x <= rect.right && rect.top <= y && y <= rect.bottom)
            return true;

        return false;
    }
	public Boolean LongPressObjCtrl(int x, int y )
	{
	    boolean ret = false;

		int type=mObjectInfo.mObjectType;
		Rect rect = null;

		// object types whose bounds come from the rect info
		if (type == 96 ||
				type == 4 ||
				type == 5 ||
				type == 6 ||
				type == 7 ||
				type == 8 ||
				type == 10 ||
				(type >= 13 && type <= 19)) {
			rect = new Rect(0, 0, 0, 0);
			rect.set(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y, mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
		}
		else if (type == 9) {
			rect = new Rect(0, 0, 0, 0);
			rect.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
		}
		else if(type == 113){
			rect = getMultiSelectRect();
		}
		else {
			rect = null;
		}

		// A hit needs a rect that contains the point and no type 4 object in document type 1. The
		// object must also be type 113 or 4, or the text wrap type must be other than 1.
		if (rect != null && !(mDocType == 1 && mObjectInfo.mObjectType == 4)) {
			if ((mObjectInfo.mObjectType == 113 || mObjectInfo.mObjectType == 4 || EvInterface.getInterface().IGetTextWrapType() != 1)
					&& rect.contains(x, y)) {
				ret = true;
			}
		}

		return ret;
	}
	
}
