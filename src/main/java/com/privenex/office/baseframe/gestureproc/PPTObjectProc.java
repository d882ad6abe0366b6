/*
 * Draws the selection overlay for a video object on a slide: a tinted fill, a blue outline, corner
 * and side-midpoint handles, a centred play button and, separately, a column of numbered
 * animation-order boxes to the left of the object. drawVideo routes objects of base type 2 to
 * drawBaseRectAngleVideo, which calls the helpers in a fixed order so the play button is painted
 * over everything else. Every helper reads the inherited mRectInfo and mObjectInfo and indexes the
 * same ptControls array. Points 1–4 are used as corners, 5–8 as side midpoints, and 9 is also read
 * when sizing the button. The play button's screen rectangle is kept in rcVideoPlayBtn: it is set
 * when the button is drawn, and cleared when the button does not fit or when initVideoInfo
 * receives status 0.
 */
package com.privenex.office.baseframe.gestureproc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.slide.ExSlideInterface;
import com.privenex.document.slide.PPTMainFunction;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class PPTObjectProc extends BaseObjectProc {
	
	//////////////////////////////////////////////////////////////////////////
	//	# Constructor
	//////////////////////////////////////////////////////////////////////////

	/**
	 * @param docFrag
	 */
	public PPTObjectProc(DocumentFragment docFrag) {
		// The fragment supplies the context, itself and its surface view. Later methods cast
		// mBaseFragment to EvBaseEditorFragment and PPTMainFunction, so the fragment passed here
		// must be both.
		super(docFrag.getActivity(), docFrag, docFrag.getSurfaceView());
	}

	/**
	 * Draws the side-midpoint handles at points 5–8, each rotated by the object's angle around its
	 * own point. Width and height come from corners 1 and 3 without sorting, so a negative extent
	 * also counts as short. A side is short when it is no longer than an edge image plus a mid
	 * image. For example, with 20 px images the limit is 40 px, so a 30 px wide object skips
	 * points 5 and 7 and draws only 6 and 8.
	 */
	private void drawResizeVideoMidRcIndicator(Canvas canvas, Bitmap bEdgeBlankHLineImg,
			Bitmap bEdgeBlankVLineImg, Resources resources, Point[] ptControls) {

		Rect rectObjectRect = new Rect();
		rectObjectRect.set( ptControls[1].x, ptControls[1].y, ptControls[3].x,  ptControls[3].y);
		int nObjWidth = rectObjectRect.width();
		int nObjHeight = rectObjectRect.height();

		Bitmap bEdgeCircleH = mRectInfo.getEdgeImageNormalBitmap01( resources );
		Bitmap bEdgeCircleV = mRectInfo.getMidImageNormalBitmap01( resources );

		int nHLineMinSize = bEdgeCircleH.getWidth() + bEdgeCircleV.getWidth();
		int nVLineMinSize = bEdgeCircleH.getHeight() + bEdgeCircleV.getHeight();

		// Both offsets come from the horizontal image and are applied to whichever image is drawn,
		// centring it on the control point.
		int nGabWidth = bEdgeBlankHLineImg.getWidth() / 2;
		int nGabHeight = bEdgeBlankHLineImg.getHeight() / 2;

		// Middle anchors are skipped on a side that is too short.
		if ( nObjWidth <= nHLineMinSize && nObjHeight <= nVLineMinSize) return;

		if( nObjWidth <= nHLineMinSize ){
			// Short width: only points 6 and 8 are drawn, with the vertical image.
			drawBitmapRotate( canvas, bEdgeBlankVLineImg, ptControls[6].x-nGabWidth, ptControls[6].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[6].x, ptControls[6].y );
			drawBitmapRotate( canvas, bEdgeBlankVLineImg, ptControls[8].x-nGabWidth, ptControls[8].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[8].x, ptControls[8].y );
		}
		else if( nObjHeight <= nVLineMinSize ){
			// Short height: only points 5 and 7 are drawn, with the horizontal image.
			drawBitmapRotate( canvas, bEdgeBlankHLineImg, ptControls[5].x-nGabWidth, ptControls[5].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[5].x, ptControls[5].y );
			drawBitmapRotate( canvas, bEdgeBlankHLineImg, ptControls[7].x-nGabWidth, ptControls[7].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[7].x, ptControls[7].y );
		}
		else{
			drawBitmapRotate( canvas, bEdgeBlankHLineImg, ptControls[5].x-nGabWidth, ptControls[5].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[5].x, ptControls[5].y );
			drawBitmapRotate( canvas, bEdgeBlankVLineImg, ptControls[6].x-nGabWidth, ptControls[6].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[6].x, ptControls[6].y );
			drawBitmapRotate( canvas, bEdgeBlankHLineImg, ptControls[7].x-nGabWidth, ptControls[7].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[7].x, ptControls[7].y );
			drawBitmapRotate( canvas, bEdgeBlankVLineImg, ptControls[8].x-nGabWidth, ptControls[8].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[8].x, ptControls[8].y );
		}

	}

	/**
	 * Draws the blue outline of the object. In view mode (except doc type 5) it only
	 * adds the play button of a video object and returns true.
	 * @param canvas
	 * @param resources
	 * @param ptControls
	 */
	private boolean drawTransBlueEdgeLine(Canvas canvas, Resources resources, Point[] ptControls){

		Paint mPaint = new Paint();
		mPaint.setColor(mContext.getResources().getColor(R.color.officeview_ppt_object_blue_edge_color));

		// Sides 1→2 and 3→4 use the small stroke, while 2→3 and 4→1 use the big one; both widths
		// depend on the rotation angle.
		int nSmallSize	= BaseObjectProc.getOnePixelStrokeWidth( mRectInfo.rotateAngle, false );
		int nBigSize	= BaseObjectProc.getOnePixelStrokeWidth( mRectInfo.rotateAngle, true );

		mPaint.setStrokeWidth( nSmallSize);

		canvas.drawLine( ptControls[1].x, ptControls[1].y, ptControls[2].x, ptControls[2].y, mPaint );
		canvas.drawLine( ptControls[3].x, ptControls[3].y, ptControls[4].x, ptControls[4].y, mPaint );

		mPaint.setStrokeWidth(nBigSize);
		canvas.drawLine( ptControls[2].x, ptControls[2].y, ptControls[3].x, ptControls[3].y, mPaint );
		canvas.drawLine( ptControls[4].x, ptControls[4].y, ptControls[1].x, ptControls[1].y, mPaint );
		
		// Returning true makes drawBaseRectAngleVideo stop after the outline, so no handles are
		// drawn and the button is not drawn a second time. Here the button is drawn only for
		// object type 16.
		if( isViewMode() && mDocType != 5 ){
			if(mObjectInfo.mObjectType == 16)
				drawVideoBtn(canvas, resources, ptControls);
			return true;
		}
		return false;
	}
	
	/**
	 * Only status 0 produces an image: the play icon, decoded on each call and scaled to 27 dp
	 * square. Status 3, or any other value, draws nothing and leaves rcVideoPlayBtn as it was.
	 */
	private void drawVideoBtn(Canvas canvas, Resources resources, Point[] ptControls) {
		
		int status = getVideoStatus();		
		Bitmap imgBtn = null;

		if(status == 0){
			imgBtn = BitmapFactory.decodeResource(resources, R.drawable.btn_play_n);			
			imgBtn = Bitmap.createScaledBitmap(imgBtn, Utils.dipToPixel(mContext, 27), Utils.dipToPixel(mContext, 27), true );
		}else
			if(status == 3)
				return;
		
		if( imgBtn == null ) return;
		
		Rect rectObjectRect = new Rect();
		
		int nX1 = 0;
		int nX2 = 0; 
		int nY1 = 0; 
		int nY2 = 0;

		// Sorting corners 1 and 3 gives a box with left ≤ right and top ≤ bottom whatever the
		// rotation or flip, and the button is centred in that box.
		if(ptControls[1].x > ptControls[3].x){
			nX1 = ptControls[3].x;
			nX2 = ptControls[1].x;
		}else{
			nX1 = ptControls[1].x;
			nX2 = ptControls[3].x;
		}
		
		if(ptControls[1].y > ptControls[3].y){
			nY1 = ptControls[3].y;
			nY2 = ptControls[1].y;
		}else{
			nY1 = ptControls[1].y;
			nY2 = ptControls[3].y;
		}
		
		rectObjectRect.set( nX1, nY1, nX2,  nY2);

		int imgWidth = imgBtn.getWidth();
		int imgHeight = imgBtn.getHeight();
		
		double dObjectWidth = 0;
		double dObjectHeight = 0;	
		
		try{
			// This is integer division of the 9–5 offsets, so the test passes only when dy is at
			// least twice dx. For example, dy 30 and dx 10 gives 3, so the 5–7 distance becomes
			// the width, while dy 15 and dx 10 gives 1 and swaps the roles. Equal x values divide
			// by zero and go to the catch.
			if( Math.abs(ptControls[9].y - ptControls[5].y) / Math.abs(ptControls[9].x - ptControls[5].x) > 1 ){
				dObjectWidth = Math.sqrt(Math.pow(Math.abs(ptControls[5].x - ptControls[7].x), 2) + Math.pow(Math.abs(ptControls[5].y - ptControls[7].y), 2));
				dObjectHeight = Math.sqrt(Math.pow(Math.abs(ptControls[8].x - ptControls[6].x), 2) + Math.pow(Math.abs(ptControls[8].y - ptControls[6].y), 2));
			}
			else{
				dObjectHeight = Math.sqrt(Math.pow(Math.abs(ptControls[5].x - ptControls[7].x), 2) + Math.pow(Math.abs(ptControls[5].y - ptControls[7].y), 2));
				dObjectWidth = Math.sqrt(Math.pow(Math.abs(ptControls[8].x - ptControls[6].x), 2) + Math.pow(Math.abs(ptControls[8].y - ptControls[6].y), 2));
			}
			
			// The button must fit its diagonal both ways. A 54 px icon needs about 76 px, and if
			// either extent is smaller the hit rectangle is dropped and nothing is drawn.
			double imgDiagonal = Math.sqrt(Math.pow(imgWidth, 2) + Math.pow(imgHeight, 2));			
			if(dObjectWidth < imgDiagonal){	rcVideoPlayBtn = null; return; }
			if(dObjectHeight < imgDiagonal){	rcVideoPlayBtn = null; return; }
			
		}catch(ArithmeticException e){
			// On a vertical 9–5 line the 5–7 distance is always the width, and the plain icon
			// sides are checked instead of the diagonal.
			dObjectWidth = Math.sqrt(Math.pow(Math.abs(ptControls[5].x - ptControls[7].x), 2) + Math.pow(Math.abs(ptControls[5].y - ptControls[7].y), 2));
			dObjectHeight = Math.sqrt(Math.pow(Math.abs(ptControls[8].x - ptControls[6].x), 2) + Math.pow(Math.abs(ptControls[8].y - ptControls[6].y), 2));			
			if(dObjectWidth < imgWidth ){ rcVideoPlayBtn = null; return; }
			if(dObjectHeight < imgHeight){ rcVideoPlayBtn = null; return; }
		}
		
		int startX = nX1 + (nX2 - nX1)/2 - imgBtn.getWidth()/2;
		int startY = nY1 + (nY2 - nY1)/2 - imgBtn.getHeight()/2;
		
		canvas.drawBitmap(imgBtn, startX, startY, null );
		
		// The rectangle object is reused between draws and records where the button was painted.
		if(rcVideoPlayBtn == null) rcVideoPlayBtn = new Rect();
		rcVideoPlayBtn.set(startX, startY, startX + imgBtn.getWidth(), startY + imgBtn.getHeight());
		
		// The scaled bitmap is recycled because a fresh one is decoded on every call.
		imgBtn.recycle();
	}	

	/**
	 * Draws the corner handles at points 1–4, using image 02 on points 1 and 3 and image 01 on
	 * points 2 and 4. The pressed images are used while a corner (selected image 1–4) is active or
	 * the object is moving.
	 */
	private void drawVideoCircleIndicator(Canvas canvas, Resources resources, Point[] ptControls) {

		Bitmap bEdgeCircleH = mRectInfo.getEdgeImageNormalBitmap01( resources );
		Bitmap bEdgeCircleV = mRectInfo.getEdgeImageNormalBitmap02( resources );

		Bitmap bEdgeCircle2H = mRectInfo.getEdgeImagePressBitmap01( resources );
		Bitmap bEdgeCircle2V = mRectInfo.getEdgeImagePressBitmap02( resources );

		Point iconSize = mRectInfo.iconSize;
		int nGabWidth = iconSize.x/2;
		int nGabHeight = iconSize.y/2;

		if(( mObjectInfo.mSelectedImage >= 1 &&
			 mObjectInfo.mSelectedImage <= 4) ||
			mRectInfo.mIsMove == true )
		{
			drawBitmapRotate( canvas, bEdgeCircle2V, ptControls[1].x-nGabWidth, ptControls[1].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[1].x, ptControls[1].y );
			drawBitmapRotate( canvas, bEdgeCircle2H, ptControls[2].x-nGabWidth, ptControls[2].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[2].x, ptControls[2].y );
			drawBitmapRotate( canvas, bEdgeCircle2V, ptControls[3].x-nGabWidth, ptControls[3].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[3].x, ptControls[3].y );
			drawBitmapRotate( canvas, bEdgeCircle2H, ptControls[4].x-nGabWidth, ptControls[4].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[4].x, ptControls[4].y );
		}else{
			drawBitmapRotate( canvas, bEdgeCircleV, ptControls[1].x-nGabWidth, ptControls[1].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[1].x, ptControls[1].y );
			drawBitmapRotate( canvas, bEdgeCircleH, ptControls[2].x-nGabWidth, ptControls[2].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[2].x, ptControls[2].y );
			drawBitmapRotate( canvas, bEdgeCircleV, ptControls[3].x-nGabWidth, ptControls[3].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[3].x, ptControls[3].y );
			drawBitmapRotate( canvas, bEdgeCircleH, ptControls[4].x-nGabWidth, ptControls[4].y-nGabHeight, null, mRectInfo.rotateAngle, ptControls[4].x, ptControls[4].y );
		}
	}

    /**
     * Draws numbered boxes stacked 25 dp apart, starting at the object's top edge and placed 6 dp
     * left of its left edge.
     */
    @Override
    public void drawAnimationOrderView(Canvas canvas) {

        if( mRectInfo == null )
            return;

        int videoAnimationOrderCount = 0;
        int nAniObjectNum = mRectInfo.nAnimationCount;

        if( nAniObjectNum < 1 )
            return;

        EV.ANIMATION_OBJECT aniObject = EvInterface.getInterface().EV().getAnimationObject();

        // Scans the frame animation entries into one reused object until it finds the one whose
        // frame id matches this object. If none matches, or the match has no orders, nothing is
        // drawn.
        for( int i = 0; i < nAniObjectNum; i++ ) {

            EvInterface.getInterface().IGetFrameAnimationInfo( i, aniObject );
            int nFrameID = aniObject.nFrameId;

            if( nFrameID == mRectInfo.nFrameID ) {
                videoAnimationOrderCount = aniObject.nAnimationOrderCnt;
                break;
            }
        }

        if( videoAnimationOrderCount == 0 )
            return;

        Resources resource = mContext.getResources();
        Bitmap orderBox = BitmapFactory.decodeResource( resource, R.drawable.box_number_n );
        Bitmap orderBox_last = BitmapFactory.decodeResource( resource, R.drawable.box_number_last );

        Rect rectObjectRect = new Rect();
        PhObjectDefine.OBJECT_INFO objInfo = getObjectInfo();

        int nX1 = 0;
        int nX2 = 0;
        int nY1 = 0;
        int nY2 = 0;

        // x좌표일때는, 더 작은 게 nX1
        if( objInfo.startRangePoint.x > objInfo.endRangePoint.x ) {
            nX2 = objInfo.startRangePoint.x;
            nX1 = objInfo.endRangePoint.x;
        } else {
            nX1 = objInfo.startRangePoint.x;
            nX2 = objInfo.endRangePoint.x;
        }

        // y좌표일때는, 더 작은 게 nY1
        if( objInfo.startRangePoint.y > objInfo.endRangePoint.y ) {
            nY2 = objInfo.startRangePoint.y;
            nY1 = objInfo.endRangePoint.y;
        } else {
            nY1 = objInfo.startRangePoint.y;
            nY2 = objInfo.endRangePoint.y;
        }

        rectObjectRect.set( nX1, nY1, nX2, nY2 );

        int nObjWidth = orderBox.getWidth();
        int nObjHeight = orderBox.getHeight();

        int orderBoxWidth = orderBox.getWidth();
        int orderBoxHeight = orderBox.getHeight();

        // Reads the animation order data of the frame.
        ExSlideInterface aniInterface = new ExSlideInterface();
        // aniObject still holds the matching entry here, because the loop broke on it.
        aniInterface.loadAnimationInfo( aniObject.ptAnimationOrder );

        // This is the number of whole 25 dp rows that fit in the object's height. For example, 130
        // px at 50 px per row gives 2.
        int nMaxBox = (int) ( (double) ( nY2 - nY1 ) / Utils.dipToPixel( mContext, 25 ) );
        boolean bNeedLastBoxDraw = false;

        // drawing animationbox No. Max is 100.
        if( nMaxBox > 100 )
            nMaxBox = 100;

        // More orders than fit: the last visible box is drawn as the "last" box.
        else if( videoAnimationOrderCount > nMaxBox && videoAnimationOrderCount - nMaxBox > 0 ) {

            // An object shorter than one row still gets one box. It is drawn as the last box only
            // when more than one order exists; for example, 3 orders give one "last" box.
            if( nMaxBox == 0 ) {
                if( videoAnimationOrderCount == 1 ) {
                    bNeedLastBoxDraw = false;
                    nMaxBox = 1;
                } else {
                    bNeedLastBoxDraw = true;
                    nMaxBox = 1;
                }
            } else {
                bNeedLastBoxDraw = true;
            }
        }

        for( int i = 0; i < nMaxBox; i++ ) {
            if( orderBox_last == null )
                continue;

            int resX = nX1 - Utils.dipToPixel( mContext, 6 ) - orderBoxWidth;
            int resY = nY1 + Utils.dipToPixel( mContext, 25 ) * i;

            int nOrder = aniInterface.getAnimationOrder( i );

            // No more order entries.
            if( nOrder == -1 ) {
                break;
            }

            boolean isMultiBox = aniInterface.isAnimationMultibox( i );
            int nMultiCount = aniInterface.getAnimationMultibox( i );

            // last box drawing.
            if( nMaxBox == ( i + 1 ) && bNeedLastBoxDraw == true || isMultiBox == true ) {
                if( orderBox_last.isRecycled() == false ) {
                    Paint mPaint = new Paint();
                    mPaint.setTextSize( Utils.dipToPx( mContext, 12 ) );

                    int nNumFontWidth = (int) ( mPaint.measureText( Integer.toString( nOrder ) ) );
                    canvas.drawBitmap( orderBox_last, resX, resY, null );
                    canvas.drawText( Integer.toString( nOrder ), resX + ( orderBoxWidth / 2 ) - ( nNumFontWidth / 2 ), resY + ( orderBoxHeight / 2 ) + ( nNumFontWidth / 2 ), mPaint );
                }
            } else {
                if( orderBox.isRecycled() == false ) {
                    Paint mPaint = new Paint();
                    mPaint.setTextSize( Utils.dipToPx( mContext, 12 ) );

                    int nNumFontWidth = (int) ( mPaint.measureText( Integer.toString( nOrder ) ) );
                    canvas.drawBitmap( orderBox, resX, resY, null );
                    canvas.drawText( Integer.toString( nOrder ), resX + ( orderBoxWidth / 2 ) - ( nNumFontWidth / 2 ), resY + ( orderBoxHeight / 2 ) + ( nNumFontWidth / 2 ), mPaint );
                }
            }

            // Drawing continues while the order count exceeds i plus the entry's multibox count.
            // For example, with 3 orders and a multibox count of 1, row 1 continues (3 > 2) and
            // row 2 stops (3 > 3 is false).
            if( videoAnimationOrderCount > ( i + nMultiCount ) ) {
                continue;
            }
            break;
        }

        // Both box bitmaps are decoded on every call, so they are recycled once the loop ends.
        orderBox.recycle();
        orderBox_last.recycle();
    }
	

	/**
	 * The order is fill, then outline, then (in edit mode) either smart guides when editing info
	 * is 1 or the corner and middle handles, then the play button.
	 */
	public void drawBaseRectAngleVideo(Canvas canvas) {

		Resources resources = mContext.getResources();

		Point[] ptControls = mRectInfo.ptControls;
		drawTransBlueFillRect( canvas, ptControls );
		if( drawTransBlueEdgeLine(canvas, resources, ptControls) ) return; //보기 모드일 경우 outline만

		// Anchor는 편집 모드에서만 그린다.
		if( isViewMode() == false ) {
			if( getObjectEditingInfo() == 1 ) {
			    drawSmartGuides( canvas );
	        } 
		    else {
				drawVideoCircleIndicator(canvas, resources, ptControls);

				Bitmap bEdgeBlankHLineImg 	= mRectInfo.getMidImageNormalBitmap01( resources );
				Bitmap bEdgeBlankVLineImg 	= mRectInfo.getMidImageNormalBitmap02( resources );
				Bitmap bEdgeBlankHLineImg2 	= mRectInfo.getMidImagePressBitmap01( resources );
				Bitmap bEdgeBlankVLineImg2 	= mRectInfo.getMidImagePressBitmap02( resources );


				// Middle handles use the pressed images while a side (selected image 5–8) is
				// active or the object is moving.
				if(( mObjectInfo.mSelectedImage >= 5 &&
						mObjectInfo.mSelectedImage <= 8) ||
						mRectInfo.mIsMove == true )
				{
					drawResizeVideoMidRcIndicator(canvas, bEdgeBlankHLineImg2, bEdgeBlankVLineImg2, resources, ptControls);
				}
				else{
					drawResizeVideoMidRcIndicator(canvas, bEdgeBlankHLineImg, bEdgeBlankVLineImg, resources, ptControls);
				}
			}
		}
		
		// In edit mode, and in view mode for doc type 5, the button is drawn here. In other view
		// modes the early return above means it was already drawn with the outline, which happens
		// even during multi-select.
		if(getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
			drawVideoBtn(canvas, resources, ptControls);
	}

	@Override
	public void drawVideo(Canvas canvas) {
		// Objects of any other base type get no overlay from this class.
		if (mObjectInfo.mBaseType == 2)
			drawBaseRectAngleVideo(canvas);
	}

	/**
	 * With no video manager this returns 0, which drawVideoBtn treats as showing the play icon.
	 */
	public int getVideoStatus() {
		if (((EvBaseEditorFragment)mBaseFragment).getVideoManager() != null)
			return ((EvBaseEditorFragment)mBaseFragment).getVideoManager().getVideoStatus();		
		
		return 0;
	}

	@Override
	public void initVideoInfo(int status) {

		// Only when status 0 arrives while a button rectangle exists is the video stopped through
		// the fragment and the hit rectangle discarded. Otherwise nothing happens.
		if(status == 0 && rcVideoPlayBtn != null ){
			((PPTMainFunction)mBaseFragment).onStopVideo();
            rcVideoPlayBtn.setEmpty();
            rcVideoPlayBtn = null;
		}	
	}

	@Override
	public boolean isDrawSmartGuides() {
		return ((PPTMainFunction)mBaseFragment).isDrawSmartGuides();
	}
}
