/*
 * Draws the selection overlay for an object that is selected in the document view: the frame, the
 * handles and the guide lines around it. The drawing method reads the shape of the frame from
 * mRectInfo. Indices 1 to 4 of ptControls are the corners in drawing order, 5 to 8 are the side
 * handles and 9 is the rotate handle. mObjectInfo.mSelectedImage says which handle is pressed, and
 * mSurfaceView.getUpdateActionType() hides the normal handles while its value is 1, 2 or 3.
 * Outside crop mode the code draws a tinted fill, the outline, the rotate line, the smart guide,
 * the handles and the adjust handles, gated by the hyperlink, view-mode and document-type checks.
 * In crop mode it draws only a gray outline and eight crop handles.
 */
package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

/**
 * Object processor that renders the selection frame and handles of the current object, using the
 * rectangle, object and surface state kept by its base class.
 */
public class BaseObjectProc extends PhObjectProc implements OnCursorListener, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS {
	
	/**
	 * Document type of the current view. It defaults to 4, and only the value 5 changes the
	 * hyperlink and add-note checks in drawBaseRectAngle.
	 */
	public int mDocType = 4;
	/**
	 * Paints the overlay onto canvas. res is passed to every mRectInfo bitmap getter, so handle
	 * images come from these resources. ptControls must hold at least ten points, because indices
	 * up to 9 are read.
	 */
	private void drawBaseRectAngle(Canvas canvas, Resources res) {

		//지금 텍스트입력 상태냐?
		Point[] ptControls = mRectInfo.ptControls;
		// Object가 선택됬을때,, 선택표시영역을 그려준다!
		if (getActionMode() != PhBaseDefine.PhActionMode.CROP) {

		// Caret state is read from the engine on every draw, so the tint follows the current
		// text-input state without any cached flag.
		EvInterface evInterface = EvInterface.getInterface();
		// The tint below is drawn only when no caret is active (bCaret == 0) and text-mark reverse
		// is off, so an object being typed into is not shaded.
		EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
		//shape 선택시 테두리 그리기.
		if (CMModelDefine.B.USE_TEXTMARK_REVERSE() ||
				caretInfo.bCaret != 0) {
			// nothing to do
		} else {
			// Translucent fill in one fixed light-blue tone. Object type 5 gets alpha 64, a little
			// more opaque than the default alpha of 48.
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			if (getActionMode() == PhBaseDefine.PhActionMode.CROP)
				paint.setARGB(0, 0, 0, 0);
			else if (mObjectInfo.mObjectType == 5) {
				paint.setARGB(64, 0x77, 0xB5, 0xF0);
			}else{
				paint.setARGB(48, 0x77, 0xB5, 0xF0);
			}
			// Closed path through corners 1→2→3→4 and back to 1, so the tint covers the whole
			// selected area even when the frame is rotated.
			Path path = new Path();
			path.setFillType(Path.FillType.WINDING);

			path.moveTo(ptControls[1].x, ptControls[1].y);
			path.lineTo(ptControls[2].x, ptControls[2].y);
			path.lineTo(ptControls[3].x, ptControls[3].y);
			path.lineTo(ptControls[4].x, ptControls[4].y);
			path.lineTo(ptControls[1].x, ptControls[1].y);
			path.close();
			canvas.drawPath(path, paint);
		}

		// A fresh Paint is used for the outline, so the FILL style and tint alpha above do not
		// carry over.
		Paint paint = new Paint();
		// One Pixel 표현할 두꼐.
		int nWidth = getOnePixelStrokeWidth(mRectInfo.rotateAngle, false);
		int nHieght = getOnePixelStrokeWidth(mRectInfo.rotateAngle, true);

		// Normal case: thin straight outline in the non-reverse text-mark colour.
		if ( CMModelDefine.B.USE_TEXTMARK_REVERSE() == false ) {
			paint.setColor(mContext.getResources().getColor(R.color.draw_rect_angle_textmark_reverse_color));
			paint.setStrokeWidth(nWidth);
		    canvas.drawLine(ptControls[1].x, ptControls[1].y, ptControls[2].x, ptControls[2].y, paint);
	        canvas.drawLine(ptControls[3].x, ptControls[3].y, ptControls[4].x, ptControls[4].y, paint);
	        paint.setStrokeWidth(nHieght);	        
	        canvas.drawLine(ptControls[2].x, ptControls[2].y, ptControls[3].x, ptControls[3].y, paint);
	        canvas.drawLine(ptControls[4].x, ptControls[4].y, ptControls[1].x, ptControls[1].y, paint);
		}
		// TextMark가 Reverse를 사용하는 경우.
		else{
			// 선택영역을 원으로 처리.
			float length = Utils.dipToPx(mContext, 1);
	        // Reverse text-mark case: each corner gets a circle of radius 1dp stroked 2dp wide,
	        // and the four edges share that thicker stroke.
	        paint.setColor(mContext.getResources().getColor(R.color.draw_rect_angle_color));
			paint.setStrokeWidth(length*2);
			canvas.drawCircle(ptControls[1].x, ptControls[1].y, length, paint);
			canvas.drawCircle(ptControls[2].x, ptControls[2].y, length, paint);
			canvas.drawCircle(ptControls[3].x, ptControls[3].y, length, paint);
			canvas.drawCircle(ptControls[4].x, ptControls[4].y, length, paint);
			// 선택영역 사각형.
			canvas.drawLine(ptControls[1].x, ptControls[1].y, ptControls[2].x, ptControls[2].y, paint);
	        canvas.drawLine(ptControls[3].x, ptControls[3].y, ptControls[4].x, ptControls[4].y, paint);
	        canvas.drawLine(ptControls[2].x, ptControls[2].y, ptControls[3].x, ptControls[3].y, paint);
	        canvas.drawLine(ptControls[4].x, ptControls[4].y, ptControls[1].x, ptControls[1].y, paint);
		}
		
		// Handles are drawn only when hyperlink support is on. In view mode they also need
		// mDocType 5, no hyperlink info, or hyperlink info with bHLinkUsed set.
		if (CMModelDefine.B.USE_HYPERLINK()){
			if( !isViewMode() || (mDocType == 5 || (isViewMode() && (HyperLinkAPI.getInstance().getHyperLinkInfo() == null || HyperLinkAPI.getInstance().getHyperLinkInfo().bHLinkUsed))) ) {  
				// Documents with mDocType 5 also need the engine to report that add-notes are
				// allowed.
				if (mDocType != 5 || EvInterface.getInterface().IIsPDFAddnoteAble() ) {
					// Gray connector from side handle 5 to rotate handle 9. It is left out while
					// the update action type is 1 or 2.
					if ( mRectInfo.bRotationEnabled != 0 && (mSurfaceView.getUpdateActionType()!= 2) && (mSurfaceView.getUpdateActionType()!= 1) ) {
						paint.setColor(mContext.getResources().getColor(R.color.color_gray));
						paint.setStrokeWidth(nHieght);	  
						canvas.drawLine(ptControls[5].x, ptControls[5].y, ptControls[9].x, ptControls[9].y, paint);
					}
					
					//----------------------------------
					//회전되었고, smart guide가 나타나는 지의 여부
					boolean drawSmartLine = false;
					// The smart rotation guide appears only while the rotate handle (9) is being
					// dragged on a rotatable object with smart guides enabled.
					if ( isDrawSmartGuides() && mRectInfo.bRotationEnabled != 0 && (mObjectInfo.mSelectedImage == 9)) {
						 // The angle snaps to a guide at multiples of 10 or 45. For example, 30
						 // and 45 pass, while 33 does not.
						 if (mRectInfo.rotateAngle%10 == 0 || mRectInfo.rotateAngle%45==0)
					    	 drawSmartLine = true;
					}
						
					if ( drawSmartLine ) {
						 Paint RotateLine = new Paint();
				    	 // Dash pattern of 5 on and 2 off, drawn with a 3-pixel antialiased stroke
				    	 // in a fixed orange tone.
				    	 DashPathEffect dashPath = new DashPathEffect(new float[]{5, 2}, 1); 
				    	 RotateLine.setPathEffect(dashPath);
				    	 RotateLine.setARGB(0xFF, 0xD0,0x8A, 0x78);
				    	 RotateLine.setStyle(Paint.Style.FILL);
				    	 RotateLine.setStrokeWidth(3);
				    	 RotateLine.setAntiAlias(true);
				    	 // The guide ends 120 pixels below the bottom edge of the range, at its
				    	 // horizontal centre.
				    	 PointF pointHead = new PointF ((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x)/2, mRectInfo.endRangePoint.y+120);

				    	 // At a nonzero angle the end point is rotated about the vertical centre
				    	 // of the range by rotateAngle, so the guide follows the frame's tilt.
				    	 if( mRectInfo.rotateAngle != 0 ) {
							 PointF pointTail = new PointF (pointHead.x, (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y)/2);
				    		 pointHead = getRotatePoint(pointHead, pointTail, mRectInfo.rotateAngle);
				    	 }
				    	 // Coordinates are rounded by adding 0.5 and truncating. For example, 10.6
				    	 // becomes 11.
				    	 canvas.drawLine(ptControls[5].x, ptControls[5].y, (int)(pointHead.x+0.5), (int)(pointHead.y+0.5), RotateLine);
			  	    	 // The dashed guide reaches outside the object's rectangle, so a
			  	    	 // full-screen update is requested.
			  	    	 mSurfaceView.setFullScreenUpdate();
					}
					
					// Draw Edge Object.
					Point ptCenter = this.mRectInfo.iconSize;
					int nHalf1 = ptCenter.x / 2;
					int nHalf2 = ptCenter.y / 2;

					// The 01 and 02 images alternate around the frame: corners 1 and 3 use 02, and
					// corners 2 and 4 use 01.
					Bitmap bufferImageNormal1 = mRectInfo.getEdgeImageNormalBitmap01(res);
					Bitmap bufferImageNormal2 = mRectInfo.getEdgeImageNormalBitmap02(res);
					Bitmap bufferImagePress1 = mRectInfo.getEdgeImagePressBitmap01(res);
					Bitmap bufferImagePress2 = mRectInfo.getEdgeImagePressBitmap02(res);

					// While a corner is pressed, only that corner is drawn, in its pressed image.
					// The other three are hidden.
					if (mObjectInfo.mSelectedImage == 1) {
						drawBitmapRotate(canvas, bufferImagePress2, ptControls[1].x - nHalf1, ptControls[1].y - nHalf2, null, mRectInfo.rotateAngle, ptControls[1].x, ptControls[1].y);
					} else if (mObjectInfo.mSelectedImage == 2) {
						drawBitmapRotate(canvas, bufferImagePress1, ptControls[2].x - nHalf1, ptControls[2].y - nHalf2, null, mRectInfo.rotateAngle, ptControls[2].x, ptControls[2].y);
					} else if (mObjectInfo.mSelectedImage == 3) {
						drawBitmapRotate(canvas, bufferImagePress2, ptControls[3].x - nHalf1, ptControls[3].y - nHalf2, null, mRectInfo.rotateAngle, ptControls[3].x, ptControls[3].y);
					} else if (mObjectInfo.mSelectedImage == 4) {
						drawBitmapRotate(canvas, bufferImagePress1, ptControls[4].x - nHalf1, ptControls[4].y - nHalf2, null, mRectInfo.rotateAngle, ptControls[4].x, ptControls[4].y);
					} else if (mSurfaceView.getUpdateActionType() != 2 && mSurfaceView.getUpdateActionType() != 1 && mSurfaceView.getUpdateActionType() != 3) {
						// Pressing a side handle (5 to 8) also hides all four corners.
						if (!(mObjectInfo.mSelectedImage == 5 || mObjectInfo.mSelectedImage == 6 || mObjectInfo.mSelectedImage == 7 || mObjectInfo.mSelectedImage == 8)) {
							drawBitmapRotate(canvas, bufferImageNormal2, ptControls[1].x - nHalf1, ptControls[1].y - nHalf2, null, mRectInfo.rotateAngle, ptControls[1].x, ptControls[1].y);
							
							drawBitmapRotate(canvas, bufferImageNormal1, ptControls[2].x - nHalf1, ptControls[2].y - nHalf2, null, mRectInfo.rotateAngle, ptControls[2].x, ptControls[2].y);
							
							drawBitmapRotate(canvas, bufferImageNormal2, ptControls[3].x - nHalf1, ptControls[3].y - nHalf2, null, mRectInfo.rotateAngle, ptControls[3].x, ptControls[3].y);
							
							drawBitmapRotate(canvas, bufferImageNormal1, ptControls[4].x - nHalf1, ptControls[4].y - nHalf2, null, mRectInfo.rotateAngle, ptControls[4].x, ptControls[4].y);
						}
					}
					

					// Draw Mid Object.
					Bitmap bufferImageNormal01 = mRectInfo.getMidImageNormalBitmap01(res);
					Bitmap bufferImageNormal02 = mRectInfo.getMidImageNormalBitmap02(res);
					Bitmap bufferImagePress01 = mRectInfo.getMidImagePressBitmap01(res);
					Bitmap bufferImagePress02 = mRectInfo.getMidImagePressBitmap02(res);
					// One offset taken from normal01 centres all four side-handle images, which
					// assumes they share its size.
					int nHalfWidth = bufferImageNormal01.getWidth() / 2;
					int nHalfHeight = bufferImageNormal01.getHeight() / 2;
					
					// Side handles are skipped on small objects. For example, at a density of 2.0
					// the 25.5dp threshold is roughly 51 pixels of range.
					int checkLength = Utils.dipToPixel(mContext, 25.5f);
					
					// A pressed side handle is drawn alone, and only if its axis span is at least
					// checkLength. Handles 5 and 7 use the x span, and 6 and 8 use the y span.
					if (mObjectInfo.mSelectedImage == 5) {
						// 영역이 작으면 눌려진 것은 그려주지 않자
						if ((mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x) >= checkLength){												
							drawBitmapRotate(canvas, bufferImagePress01, ptControls[5].x - nHalfWidth, ptControls[5].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[5].x, ptControls[5].y);
						}
					} else if (mObjectInfo.mSelectedImage == 6) {
						// 영역이 작으면 눌려진 것은 그려주지 않자
						if ((mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y) >= checkLength){
							drawBitmapRotate(canvas, bufferImagePress02, ptControls[6].x - nHalfWidth, ptControls[6].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[6].x, ptControls[6].y);
						}
					} else if (mObjectInfo.mSelectedImage == 7) {
						// 영역이 작으면 눌려진 것은 그려주지 않자
						if ((mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x) >= checkLength){
							drawBitmapRotate(canvas, bufferImagePress01, ptControls[7].x - nHalfWidth, ptControls[7].y - nHalfHeight,null, mRectInfo.rotateAngle, ptControls[7].x, ptControls[7].y);
						}
					} else if (mObjectInfo.mSelectedImage == 8) {
						// 영역이 작으면 눌려진 것은 그려주지 않자
						if ((mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y) >= checkLength){
							drawBitmapRotate(canvas, bufferImagePress02, ptControls[8].x - nHalfWidth, ptControls[8].y - nHalfHeight,null, mRectInfo.rotateAngle, ptControls[8].x, ptControls[8].y);
						}
					} else if (mSurfaceView.getUpdateActionType() != 2
							&& mSurfaceView.getUpdateActionType() != 1
							&& mSurfaceView.getUpdateActionType() != 3) {
						
							// 눌려진 것은 그려주지 않자
							if (!(mObjectInfo.mSelectedImage == 1 ||
								  mObjectInfo.mSelectedImage == 2 ||
								  mObjectInfo.mSelectedImage == 3 || 
								  mObjectInfo.mSelectedImage == 4)) {
								// 영역이 작으면 그려주지 않자.
								if ((Math.abs(mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x) > checkLength)){
									drawBitmapRotate(canvas, bufferImageNormal01, ptControls[5].x - nHalfWidth, ptControls[5].y - nHalfHeight,null, mRectInfo.rotateAngle, ptControls[5].x, ptControls[5].y);
									drawBitmapRotate(canvas, bufferImageNormal01, ptControls[7].x - nHalfWidth, ptControls[7].y - nHalfHeight,null, mRectInfo.rotateAngle, ptControls[7].x, ptControls[7].y);
								}
								// 영역이 작으면 그려주지 않자.
								if ( (Math.abs(mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y) > checkLength)){
									drawBitmapRotate(canvas, bufferImageNormal02, ptControls[6].x - nHalfWidth, ptControls[6].y - nHalfHeight,null, mRectInfo.rotateAngle, ptControls[6].x, ptControls[6].y);
									drawBitmapRotate(canvas, bufferImageNormal02, ptControls[8].x - nHalfWidth, ptControls[8].y - nHalfHeight,null, mRectInfo.rotateAngle, ptControls[8].x, ptControls[8].y);
								}
							}
						}

					// Draw Rotate Object.
					if (mRectInfo.bRotationEnabled != 0 ) {
						// Unlike the other handles, the rotate handle is drawn unrotated with
						// canvas.drawBitmap, centred with the corner icon offsets.
						if (mObjectInfo.mSelectedImage == 9 ) {
							canvas.drawBitmap(mRectInfo.getRotateImagePressBitmap(res), ptControls[9].x - nHalf1, ptControls[9].y - nHalf2, null);
						} else if (mSurfaceView.getUpdateActionType() != 2
								&& mSurfaceView.getUpdateActionType() != 1
								&& mSurfaceView.getUpdateActionType() != 3)
							canvas.drawBitmap(mRectInfo.getRotateImageNormalBitmap(res), ptControls[9].x - nHalf1, ptControls[9].y - nHalf2, null);//rotate
					}

					// ADJUST_IMAGE
					drawSmartGuides(canvas);
					if (mRectInfo.nAdjustHandleCnt > 0) {
						Bitmap bufferImageAdjust = mRectInfo.getAdjustImageNormalBitmap(res);
						Bitmap bufferImageAdjustPress = mRectInfo.getAdjustImagePressBitmap(res);

						nHalfWidth = bufferImageAdjust.getWidth() / 2;
						nHalfHeight = bufferImageAdjust.getHeight() / 2;
						for (int i = 0; i < mRectInfo.nAdjustHandleCnt; i++) {
							// Any selected value from 10 to 20 shows every adjust handle as
							// pressed, not only the one being dragged.
							if (mObjectInfo.mSelectedImage >= 10 && mObjectInfo.mSelectedImage <= 20) {
								// Each handle at index i is centred on ptAdjustControls[i], so
								// that array must hold at least nAdjustHandleCnt points.
								canvas.drawBitmap(bufferImageAdjustPress, mRectInfo.ptAdjustControls[i].x - nHalfWidth, mRectInfo.ptAdjustControls[i].y - nHalfHeight,null);
							} else {
								canvas.drawBitmap(bufferImageAdjust, mRectInfo.ptAdjustControls[i].x - nHalfWidth, mRectInfo.ptAdjustControls[i].y - nHalfHeight, null);
							}
						}
					}
				}
			}
		}
	} else {
		// Crop mode: a gray outline with the same rotation-aware one-pixel widths as above.
		Paint paint = new Paint();
		// One Pixel 표현할 두꼐.
		int nWidth = getOnePixelStrokeWidth(mRectInfo.rotateAngle, false);
		int nHeight = getOnePixelStrokeWidth(mRectInfo.rotateAngle, true);

		paint.setColor(mContext.getResources().getColor(R.color.color_gray));
		paint.setStrokeWidth(nWidth);
        canvas.drawLine(ptControls[1].x, ptControls[1].y,ptControls[2].x, ptControls[2].y, paint);
        canvas.drawLine(ptControls[3].x, ptControls[3].y, ptControls[4].x, ptControls[4].y, paint);
        
        paint.setStrokeWidth(nHeight);	        
        canvas.drawLine(ptControls[2].x, ptControls[2].y, ptControls[3].x, ptControls[3].y, paint);
        canvas.drawLine(ptControls[4].x, ptControls[4].y, ptControls[1].x, ptControls[1].y, paint);

        // Crop side handles use a larger threshold, 32.5dp, so they disappear sooner on small
        // images than the 25.5dp handles in normal mode.
        int checkLength = Utils.dipToPixel(mContext, 32.5f);
	    
        // All four crop corners switch to pressed images together when any corner is pressed or
        // the frame is being moved. Each corner has its own image.
        if((mObjectInfo.mSelectedImage >= 1 && mObjectInfo.mSelectedImage <= 4) || mRectInfo.mIsMove){
        	// 눌린 모양으로 그려 준다.
	        Bitmap bufferImage1 = mRectInfo.getCrop1_pBitmap(res);
	        Bitmap bufferImage2 = mRectInfo.getCrop2_pBitmap(res);
	        Bitmap bufferImage3 = mRectInfo.getCrop3_pBitmap(res);
	        Bitmap bufferImage4 = mRectInfo.getCrop4_pBitmap(res);
	        int nHalfWidth = bufferImage1.getWidth()/2;
	        int nHalfHeight = bufferImage1.getHeight()/2;
	        
	        // Corners are drawn in the order 1, 3, 2, 4 here but 1, 2, 3, 4 below, so only
	        // overlapping handles could look different.
	        drawBitmapRotate(canvas, bufferImage1, ptControls[1].x - nHalfWidth, ptControls[1].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[1].x, ptControls[1].y);
	        drawBitmapRotate(canvas, bufferImage3, ptControls[3].x - nHalfWidth, ptControls[3].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[3].x, ptControls[3].y);
	        drawBitmapRotate(canvas, bufferImage2, ptControls[2].x - nHalfWidth, ptControls[2].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[2].x, ptControls[2].y);
	        drawBitmapRotate(canvas, bufferImage4, ptControls[4].x - nHalfWidth, ptControls[4].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[4].x, ptControls[4].y);
		}
        else {
        	// Normal 모양으로 그려 준다.
	        Bitmap bufferImage1 = mRectInfo.getCrop1_nBitmap(res);
	        Bitmap bufferImage2 = mRectInfo.getCrop2_nBitmap(res);
	        Bitmap bufferImage3 = mRectInfo.getCrop3_nBitmap(res);
	        Bitmap bufferImage4 = mRectInfo.getCrop4_nBitmap(res);
	        // All corner images are centred with the size of the first image.
	        int nHalfWidth = bufferImage1.getWidth() / 2;
	        int nHalfHeight = bufferImage1.getHeight() / 2;
	        
	        drawBitmapRotate(canvas, bufferImage1, ptControls[1].x - nHalfWidth, ptControls[1].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[1].x, ptControls[1].y);
	        drawBitmapRotate(canvas, bufferImage2, ptControls[2].x - nHalfWidth, ptControls[2].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[2].x, ptControls[2].y);
	        drawBitmapRotate(canvas, bufferImage3, ptControls[3].x - nHalfWidth, ptControls[3].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[3].x, ptControls[3].y);
	        drawBitmapRotate(canvas, bufferImage4, ptControls[4].x - nHalfWidth, ptControls[4].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[4].x, ptControls[4].y);
		}

        // The side handles follow the same rule: pressed images while any of 5 to 8 is pressed or
        // the frame is moving.
        if((mObjectInfo.mSelectedImage >= 5 && mObjectInfo.mSelectedImage <= 8)||mRectInfo.mIsMove){
        	// 눌린 모양으로 그려 준다.
	        Bitmap bufferImage5 = mRectInfo.getCrop5_pBitmap(res);
	        Bitmap bufferImage6 = mRectInfo.getCrop6_pBitmap(res);
	        Bitmap bufferImage7 = mRectInfo.getCrop7_pBitmap(res);
	        Bitmap bufferImage8 = mRectInfo.getCrop8_pBitmap(res);
	        int nHalfWidth = bufferImage5.getWidth() / 2;
	        int nHalfHeight = bufferImage5.getHeight() / 2;
	        
	        // 영역이 작으면 그려주지 않자.
	        if ( (mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x > checkLength)){
	        	drawBitmapRotate(canvas, bufferImage5, ptControls[5].x - nHalfWidth, ptControls[5].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[5].x, ptControls[5].y);
	        	drawBitmapRotate(canvas, bufferImage7, ptControls[7].x - nHalfWidth, ptControls[7].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[7].x, ptControls[7].y);
	        }
	        // 영역이 작으면 그려주지 않자.
	        if ( (mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y > checkLength)){
	        	drawBitmapRotate(canvas, bufferImage6, ptControls[6].x - nHalfWidth, ptControls[6].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[6].x, ptControls[6].y);
	        	drawBitmapRotate(canvas, bufferImage8, ptControls[8].x - nHalfWidth, ptControls[8].y - nHalfHeight, null, mRectInfo.rotateAngle, ptControls[8].x, ptControls[8].y);
	        }
		}
        else {
        	// Normal 모양으로 그려 준다.
	        Bitmap bufferImage5 = mRectInfo.getCrop5_nBitmap(res);
	        Bitmap bufferImage6 = mRectInfo.getCrop6_nBitmap(res);
	        Bitmap bufferImage7 = mRectInfo.getCrop7_nBitmap(res);
	        Bitmap bufferImage8 = mRectInfo.getCrop8_nBitmap(res);
	        // Normal crop side handles use the same thresholds. Every side image is centred with
	        // the size of image 5.
	        int nHalfWidth = bufferImage5.getWidth() / 2;
	        int nHalfHeight = bufferImage5.getHeight() / 2;
	        
	        // 영역이 작으면 그려주지 않자.
	        if ( (mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x > checkLength)){
	        	drawBitmapRotate(canvas, bufferImage5, ptControls[5].x - nHalfWidth, ptControls[5].y - nHalfHeight,null, mRectInfo.rotateAngle, ptControls[5].x, ptControls[5].y);
	        	drawBitmapRotate(canvas, bufferImage7, ptControls[7].x - nHalfWidth, ptControls[7].y - nHalfHeight,null, mRectInfo.rotateAngle, ptControls[7].x, ptControls[7].y);
	        }
	        // 영역이 작으면 그려주지 않자.
	        if ( (mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y > checkLength)){
	        	drawBitmapRotate(canvas, bufferImage6, ptControls[6].x - nHalfWidth, ptControls[6].y - nHalfHeight,null, mRectInfo.rotateAngle, ptControls[6].x, ptControls[6].y);
	        	drawBitmapRotate(canvas, bufferImage8, ptControls[8].x - nHalfWidth, ptControls[8].y - nHalfHeight,null, mRectInfo.rotateAngle, ptControls[8].x, ptControls[8].y);
	        }
        }
	}
	}
}
