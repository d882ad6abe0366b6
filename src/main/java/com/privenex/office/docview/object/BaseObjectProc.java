/*
 * Sets up the sizes and state that the selection overlay for an edited object needs, then draws
 * that overlay on a Canvas. The constructor reads the widths and heights of theme and sheet-cell
 * bitmaps into the text, rect, line, cell and caret info objects, and picks a rotation control box
 * height from screen density. drawBaseInfraPen reads mRectInfo.ptControls (indices 1–4 are
 * corners, 5–8 are side midpoints, 9 is the rotation handle) and mObjectInfo.mSelectedImage. It
 * draws the fill, the outline, the rotation line, the handles and the smart guides, in that order,
 * so each later layer sits on top.
 */
package com.privenex.office.docview.object;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.APIDef;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.theme.TextSelectionSet;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class BaseObjectProc extends PhObjectProc implements OnCursorListener, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS {

	@SuppressWarnings("unused")
	private Point mTouchDown= new Point(-1,-1);  // 터치-다운시의 (x,y)좌표
    /**
     * Compared with 5 in drawBaseInfraPen. Any other value, including this default of 4, hides the
     * middle handles and hides all handles in view mode.
     */
    public int 				mDocType = 4;

    public Rect     		rcVideoPlayBtn = null;

    private boolean			mIsCaretDisplay = false;	// 커서 표시 유무를 저장하나?

    public int[]			mSheetRangeInfo = null;
    public int[]			mSheetCursorRangeInfo = null;
    public int				m_nSheetRangeCount = 0;
    public int[]			mSheetFormulaErrInfoRect = null;
    public int				m_nSheetFormulaErrInfoType = 0;
    public boolean			bPressedFilterBtn = false;
    public boolean          bPressedFormulraErrInfoBtn = false;

    private int				mObjectPointCnt;										// 선택된 개체의 포인트 개수
    private Bitmap        mImgMagneticBitmap;

    private static final int		ACTION_DOWN_TEXT_ONLY		= 1000;
    /**
     * Height of the rotation control box. The constructor picks one of these three values by
     * screen density.
     */
    private static final int		ROTATION_CONTROL_BOX_DPI160	= 25;
    private static final int		ROTATION_CONTROL_BOX_DPI480	= 90;
    private static final int		ROTATION_CONTROL_BOX_NORMAL	= 55;

    public boolean		mIsCursor;

    private SheetBaseCellBitmap mSheetCellBitmap;

    private ObjectStatusMonitor mStatusMonitor = new ObjectStatusMonitor();

    private int				mRotationControlBoxHeight;

    public BaseObjectProc(Context context, BranoVexOpenInfoInterface.OpenInfoInterface oi, PhSurfaceView surfaceView) {
		super(context, oi, surfaceView);

		Resources res =	context.getResources();

		// Every info object must be created here before drawing, because drawBaseInfraPen reads
		// mRectInfo and mObjectInfo without null checks.
		mObjectInfo = new PhObjectDefine.OBJECT_INFO();

		// 텍스트 드로잉 시 필요한 정보 및 아이콘 사이즈 정보를 설정한다.
		mTextInfo = new PhObjectDefine.OBJECT_TEXT_INFO();

		Bitmap bitmap = DocViewTheme.getInstance().getImage(res, TextSelectionSet.TEXT_SELECTION_THEME.SELECTION_BAR);
		mTextInfo.barWidth = bitmap.getWidth();

		bitmap = DocViewTheme.getInstance().getImage(res, TextSelectionSet.TEXT_SELECTION_THEME.START_TOP_NORMAL);
		mTextInfo.iconSize.x = bitmap.getWidth();
		mTextInfo.iconSize.y = bitmap.getHeight();

		// 객체 드로잉 시 필요한 정보 및 아이콘 사이즈 정보를 설정한다.
		mRectInfo = new PhObjectDefine.OBJECT_RECT_INFO();
		Bitmap bitmapx = getSheetCellResoruce().getTouchScaleNormalBitmap(res);;
		mRectInfo.iconSize.x = bitmapx.getWidth();
		mRectInfo.iconSize.y = bitmapx.getHeight();

		mLineInfo = new PhObjectDefine.OBJECT_LINE_INFO();
		// Copies the width only, so line point handles use a square size.
		mLineInfo.pointImageSize = mRectInfo.iconSize.x;	// 시트의 Line인 경우에는 강제해서 Rect 정보 사용

		mCellInfo = new PhObjectDefine.OBJECT_CELL_INFO();
		bitmap = getSheetCellResoruce().getTouchSelectionNormalBitmap(res);
		// Integer division drops the remainder, so a 45 px wide image gives a half size of 22.
		mCellInfo.halfIconSize = bitmap.getWidth()/2;

		bitmap = getSheetCellResoruce().getSheetWidthNormalBitmap(res);
		mCellInfo.halfSheetIconSize = bitmap.getWidth()/2;

		mGrapAttInfo = new PhObjectDefine.OBJECT_GRAPATT_INFO();
		mMultiInfo	=	new PhObjectDefine.OBJECT_MULTI_INFO();

		// 객체 드로잉 시 필요한 정보 및 아이콘 사이즈 정보를 설정한다. ( Table 드로잉 )
		mCaretInfo = new PhObjectDefine.OBJECT_CARET_INFO();
		bitmap = DocViewTheme.getInstance().getImage(res, TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_NORMAL);
		mCaretInfo.iconSize.x = bitmap.getWidth();
		mCaretInfo.iconSize.y = bitmap.getHeight();

		// 회전 컨트롤박스 높이를 설정한다.
		if(Utils.getDensityDpi(mContext) == 480)
			mRotationControlBoxHeight	= ROTATION_CONTROL_BOX_DPI480;
		else if(Utils.getDensityDpi(mContext) == 160)
			mRotationControlBoxHeight	= ROTATION_CONTROL_BOX_DPI160;
		else
			mRotationControlBoxHeight	= ROTATION_CONTROL_BOX_NORMAL;
	}

	//-----------------------------------------------------------------------
	//	비트맵 그리기 함수
	//-----------------------------------------------------------------------
	private void drawBaseInfraPen(Canvas canvas, Resources res)
	{
		// Indices 1–4 are the corners, 5–8 the side midpoints and 9 the rotation handle. The array
		// needs at least ten entries.
		Point []		ptControls = mRectInfo.ptControls;

		//-----------------------------------------------------------------------
		//    Rect Control
		//-----------------------------------------------------------------------
		// 가로/세로 거리 변경
		if(!CMModelDefine.B.USE_TEXTMARK_REVERSE())
		{
			// Translucent fill of the closed path 1→2→3→4→1. Object type 5 uses alpha 0x40; every
			// other type uses the fainter 0x30.
			Paint			rectPaint = new Paint();
			rectPaint.setStyle(Paint.Style.FILL);
			if(mObjectInfo.mObjectType == 5 ) {
				rectPaint.setARGB(0x40, 0x77, 0xB5, 0xF0);
			} else {
				rectPaint.setARGB(0x30, 0x77, 0xB5, 0xF0);
			}
			Path path = new Path();
			path.setFillType(Path.FillType.WINDING);
			path.moveTo( ptControls[1].x, ptControls[1].y);
			path.lineTo( ptControls[2].x, ptControls[2].y);
			path.lineTo( ptControls[3].x, ptControls[3].y);
			path.lineTo( ptControls[4].x, ptControls[4].y);
			path.lineTo( ptControls[1].x, ptControls[1].y);
			path.close();

			canvas.drawPath(path, rectPaint);
		}

		// 커서 영역에 대한 사각형을 제작한다.
		Paint paint = new Paint();

		// When USE_TEXTMARK_REVERSE() is false, the outline is four 1 px lines. When it is true,
		// each edge and corner is drawn twice: first wide and white, then narrower in the angle
		// color, so the colored line keeps a white border.
		if( !CMModelDefine.B.USE_TEXTMARK_REVERSE() )
		{
			paint.setColor(mContext.getResources().getColor(R.color.draw_rect_angle_textmark_reverse_color));
			paint.setStrokeWidth(1);
			canvas.drawLine( ptControls[1].x , ptControls[1].y, ptControls[2].x , ptControls[2].y,  paint);
			canvas.drawLine( ptControls[3].x , ptControls[3].y, ptControls[4].x , ptControls[4].y,  paint);
			paint.setStrokeWidth(1);
			canvas.drawLine( ptControls[2].x , ptControls[2].y, ptControls[3].x , ptControls[3].y,  paint);
			canvas.drawLine( ptControls[4].x , ptControls[4].y, ptControls[1].x , ptControls[1].y,  paint);
		}
		else
		{
			// d is one dip in pixels. On a 3.0-density screen d = 3, so the white pass uses a 9 px
			// stroke with 4.5 px circles, and the colored pass uses 6 px with 3 px circles.
			float d = Utils.dipToPx( mContext, 1.0f);
			paint.setColor( mContext.getResources().getColor(R.color.color_white));
			paint.setStrokeWidth( d* 3 );
			canvas.drawCircle( ptControls[ 1 ].x , ptControls[ 1 ].y, d * 1.5f, paint );
			canvas.drawCircle( ptControls[ 2 ].x , ptControls[ 2 ].y, d * 1.5f, paint );
			canvas.drawCircle( ptControls[ 3 ].x , ptControls[ 3 ].y, d * 1.5f, paint );
			canvas.drawCircle( ptControls[ 4 ].x , ptControls[ 4 ].y, d * 1.5f, paint );
			canvas.drawLine( ptControls[ 1 ].x , ptControls[ 1 ].y, ptControls[ 2 ].x , ptControls[ 2 ].y,  paint );
			canvas.drawLine( ptControls[ 3 ].x , ptControls[ 3 ].y, ptControls[ 4 ].x , ptControls[ 4 ].y,  paint );
			canvas.drawLine( ptControls[ 2 ].x , ptControls[ 2 ].y, ptControls[ 3 ].x , ptControls[ 3 ].y,  paint );
			canvas.drawLine( ptControls[ 4 ].x , ptControls[ 4 ].y, ptControls[ 1 ].x , ptControls[ 1 ].y,  paint );

			paint.setColor( mContext.getResources().getColor(R.color.draw_rect_angle_color));
			paint.setStrokeWidth( d*2 );
			canvas.drawCircle( ptControls[ 1 ].x , ptControls[ 1 ].y, d, paint );
			canvas.drawCircle( ptControls[ 2 ].x , ptControls[ 2 ].y, d, paint );
			canvas.drawCircle( ptControls[ 3 ].x , ptControls[ 3 ].y, d, paint );
			canvas.drawCircle( ptControls[ 4 ].x , ptControls[ 4 ].y, d, paint );
			canvas.drawLine( ptControls[ 1 ].x , ptControls[ 1 ].y, ptControls[ 2 ].x , ptControls[ 2 ].y,  paint );
			canvas.drawLine( ptControls[ 3 ].x , ptControls[ 3 ].y, ptControls[ 4 ].x , ptControls[ 4 ].y,  paint );
			canvas.drawLine( ptControls[ 2 ].x , ptControls[ 2 ].y, ptControls[ 3 ].x , ptControls[ 3 ].y,  paint );
			canvas.drawLine( ptControls[ 4 ].x , ptControls[ 4 ].y, ptControls[ 1 ].x , ptControls[ 1 ].y,  paint );
		}

		// The rotation line from the top midpoint (5) to the rotation handle (9) is drawn before
		// the early return below, so it still appears in view mode.
		if(mRectInfo.bRotationEnabled != 0)
		{
			// Rectangle이 회전 가능한 Rectangle임을 나타내는 선을 그려준다.
			paint.setColor(mContext.getResources().getColor(R.color.rect_rotation_disable_color));
			paint.setStrokeWidth(1);
			canvas.drawLine( ptControls[5].x , ptControls[5].y, ptControls[9].x , ptControls[9].y,	 paint);
		}

		// 문서 타입이 5가 아니고 보기 모드이면(펜 그리기 모드 제외) 핸들 아이콘들을 표시하지 않는다.
		if(mDocType != 5 && isViewMode() && !isPenDrawMode()) return;

		//-----------------------------------------------------------------------
		//    Edge Touch area ( Normal / Pressed )
		//-----------------------------------------------------------------------
		PhObjectDefine.OBJECT_RECT_INFO rectInfo = mRectInfo;
		// Each icon is centered on its control point by subtracting its half size. A 40×40 icon at
		// (100,200) is drawn at (80,180).
		Point iconSize = rectInfo.iconSize;
		int iconHalfWidth = iconSize.x/2;
		int iconHalfHeight = iconSize.y/2;

		Bitmap scaleNoraml01 = rectInfo.getEdgeImageNormalBitmap01(res);
		Bitmap scaleNoraml02 = rectInfo.getEdgeImageNormalBitmap02(res);
		Bitmap scalePress01 = rectInfo.getEdgeImagePressBitmap01(res);
		Bitmap scalePress02 = rectInfo.getEdgeImagePressBitmap02(res);

		//---------- 모서리(1~4)의 Point ----------//
		int tempSelectedImage = mObjectInfo.mSelectedImage;
		// If any corner (1–4) is selected, or the rect is being moved, all four corners switch to
		// the pressed images. Images 02 go on corners 1 and 3, and images 01 on corners 2 and 4.
		if( tempSelectedImage >= 1 && tempSelectedImage <= 4 || rectInfo.mIsMove) {
			// 회전만큼 drawBitmap을 하기 위해 보정
			drawBitmapRotate(canvas , scalePress02, ptControls[1].x - iconHalfWidth, ptControls[1].y - iconHalfHeight, null , mRectInfo.rotateAngle , ptControls[1].x , ptControls[1].y);
			drawBitmapRotate(canvas , scalePress01, ptControls[2].x - iconHalfWidth, ptControls[2].y - iconHalfHeight, null , mRectInfo.rotateAngle , ptControls[2].x , ptControls[2].y);
			drawBitmapRotate(canvas , scalePress02, ptControls[3].x - iconHalfWidth, ptControls[3].y - iconHalfHeight, null , mRectInfo.rotateAngle , ptControls[3].x , ptControls[3].y);
			drawBitmapRotate(canvas , scalePress01, ptControls[4].x - iconHalfWidth, ptControls[4].y - iconHalfHeight, null , mRectInfo.rotateAngle , ptControls[4].x , ptControls[4].y);
		} else {

			// 회전만큼 drawBitmap을 하기 위해 보정
			drawBitmapRotate(canvas , scaleNoraml02, ptControls[1].x - iconHalfWidth, ptControls[1].y - iconHalfHeight, null , mRectInfo.rotateAngle , ptControls[1].x , ptControls[1].y);
			drawBitmapRotate(canvas , scaleNoraml01, ptControls[2].x - iconHalfWidth, ptControls[2].y - iconHalfHeight, null , mRectInfo.rotateAngle , ptControls[2].x , ptControls[2].y);
			drawBitmapRotate(canvas , scaleNoraml02, ptControls[3].x - iconHalfWidth, ptControls[3].y - iconHalfHeight, null , mRectInfo.rotateAngle , ptControls[3].x , ptControls[3].y);
			drawBitmapRotate(canvas , scaleNoraml01, ptControls[4].x - iconHalfWidth, ptControls[4].y - iconHalfHeight, null , mRectInfo.rotateAngle , ptControls[4].x , ptControls[4].y);
		}


		//---------- Middle Control Point ----------//
		Bitmap midNomral01 = mRectInfo.getMidImageNormalBitmap01(res);
		Bitmap midNomral02 = mRectInfo.getMidImageNormalBitmap02(res);
		Bitmap midPress01 = mRectInfo.getMidImagePressBitmap01(res);
		Bitmap midPress02 = mRectInfo.getMidImagePressBitmap02(res);

		// Every middle handle is offset by the size of midNomral01, even when another mid image is
		// drawn.
		int middleHalfWidth = midNomral01.getWidth()/2;
		int middleHalfHeight = midNomral01.getHeight()/2;
		// 렉트 크기가 표시되는 그릴 수 있는 가로/ 세로 길이
		int nEdgeSize = Utils.dipToPixel(mContext, 25.5f);

		// 문서 타입이 5이면 중간 핸들들을 그리지 않는다
		if(mDocType != 5) {
			// Selecting any midpoint (5–8), or moving the rect, shows all middle handles as
			// pressed.
			if( tempSelectedImage >= 5 && tempSelectedImage <= 8 || rectInfo.mIsMove) {

				// 좌/우 의 길이가 특정 길이 이상일 경우에만 보여준다.
				if(rectInfo.endRangePoint.x - rectInfo.startRangePoint.x > nEdgeSize) {
					drawBitmapRotate(canvas , midPress01, ptControls[5].x - middleHalfWidth, ptControls[5].y - middleHalfHeight, null , mRectInfo.rotateAngle , ptControls[5].x , ptControls[5].y);
					drawBitmapRotate(canvas , midPress01, ptControls[7].x - middleHalfWidth, ptControls[7].y - middleHalfHeight, null , mRectInfo.rotateAngle , ptControls[7].x , ptControls[7].y);
				}

				// 상/하 의 길이가 특정 길이 이상일 경우에만 보여준다.
				if(rectInfo.endRangePoint.y - rectInfo.startRangePoint.y > nEdgeSize) {
					drawBitmapRotate(canvas , midPress02, ptControls[6].x - middleHalfWidth, ptControls[6].y - middleHalfHeight, null , mRectInfo.rotateAngle , ptControls[6].x , ptControls[6].y);
					drawBitmapRotate(canvas , midPress02, ptControls[8].x - middleHalfWidth, ptControls[8].y - middleHalfHeight, null , mRectInfo.rotateAngle , ptControls[8].x , ptControls[8].y);
				}
			}
			else {
				// 좌/우 의 길이가 특정 길이 이상일 경우에만 보여준다
				if(rectInfo.endRangePoint.x - rectInfo.startRangePoint.x > nEdgeSize) {

					// 회전만큼 drawBitmap을 하기 위해 보정
					drawBitmapRotate(canvas , midNomral01, ptControls[5].x - middleHalfWidth, ptControls[5].y - middleHalfHeight, null , mRectInfo.rotateAngle , ptControls[5].x , ptControls[5].y);
					drawBitmapRotate(canvas , midNomral01, ptControls[7].x - middleHalfWidth, ptControls[7].y - middleHalfHeight, null, mRectInfo.rotateAngle , ptControls[7].x , ptControls[7].y);
				}

				// 상/하 의 길이가 특정 길이 이상일 경우에만 보여준다.
				if(rectInfo.endRangePoint.y - rectInfo.startRangePoint.y > nEdgeSize) {
					// 회전만큼 drawBitmap을 하기 위해 보정
					drawBitmapRotate(canvas , midNomral02, ptControls[6].x - middleHalfWidth, ptControls[6].y - middleHalfHeight, null , mRectInfo.rotateAngle , ptControls[6].x , ptControls[6].y);
					drawBitmapRotate(canvas , midNomral02, ptControls[8].x - middleHalfWidth, ptControls[8].y - middleHalfHeight, null , mRectInfo.rotateAngle , ptControls[8].x , ptControls[8].y);
				}
			}
		}

		//-----------------------------------------------------------------------
		//    Rotate Touch area ( Normal / Pressed )p
		//-----------------------------------------------------------------------
		if(rectInfo.bRotationEnabled != 0)
		{
			// The rotation handle uses plain drawBitmap, without rotation. It is offset by the
			// corner icon half size computed above and shows as pressed only when index 9 is
			// selected.
			if(mObjectInfo.mSelectedImage == 9 )
			{
				Bitmap bitmap = rectInfo.getRotateImagePressBitmap(res);
				canvas.drawBitmap( bitmap, ptControls[9].x - iconHalfWidth, ptControls[9].y - iconHalfHeight, null );
			}
			else
			{
				Bitmap bitmap = rectInfo.getRotateImageNormalBitmap(res);
				canvas.drawBitmap( bitmap, ptControls[9].x - iconHalfWidth, ptControls[9].y - iconHalfHeight, null );
			}
		}

		// Draw smart-guide if there are any.
		drawSmartGuides(canvas);

		//-----------------------------------------------------------------------
		//    Adjust Touch area ( Normal / Pressed )p
		//-----------------------------------------------------------------------
		if(mRectInfo.nAdjustHandleCnt > 0) {
			// Every adjust handle is offset by the normal bitmap's half size, even when the
			// pressed image is drawn.
			Bitmap normalBitmap = rectInfo.getAdjustImageNormalBitmap(res);
			Bitmap pressedBitmap = rectInfo.getAdjustImagePressBitmap(res);
			int adjustHalfWidth = normalBitmap.getWidth()/2;
			int adjustHalfHeight = normalBitmap.getHeight()/2;
			// Draws ten entries of ptAdjustControls whenever nAdjustHandleCnt is positive, so the
			// array needs at least ten points.
			for( int i = 0; i< 10; i++ )
			{
				// A selected image in 10–20 switches every adjust handle to pressed at once.
				if(mObjectInfo.mSelectedImage >= 10 &&
						mObjectInfo.mSelectedImage <= 20) {
					canvas.drawBitmap(pressedBitmap, mRectInfo.ptAdjustControls[i].x - adjustHalfWidth, mRectInfo.ptAdjustControls[i].y - adjustHalfHeight, null );
				} else {
					canvas.drawBitmap(normalBitmap, mRectInfo.ptAdjustControls[i].x - adjustHalfWidth, mRectInfo.ptAdjustControls[i].y - adjustHalfHeight, null );
				}
			}
		}
	}

}
