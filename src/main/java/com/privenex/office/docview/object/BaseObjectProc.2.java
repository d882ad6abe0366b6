/*
 * Draws the on-canvas selection handles for a line object and for each item of a multi-selection.
 * drawBaseMulti walks the selected items. Line items (type 9) have their points copied into the
 * shared mLineInfo and are handed to drawBaseLine. Other items get a frame built from their
 * rectangle and rotation angle, with a translucent fill, corner and middle handles, and an
 * optional rotation line and handle. drawBaseLine draws each endpoint as a magnetic, pressed or
 * normal image, then any adjust handles and connection points, and keeps a lock count in mLineInfo
 * between calls. Both methods read the mLineInfo, mObjectInfo, mRectInfo and mMultiInfo state
 * rather than taking it as arguments.
 */
package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.APIDef;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.theme.RectangleControlSet;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class BaseObjectProc extends PhObjectProc implements OnCursorListener,
		E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE,
		E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE,
		E.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS {

	/**
	 * Vertical distance in canvas pixels from the unrotated top edge up to the rotation handle.
	 * With 0 the handle sits on the top edge's midpoint.
	 */
	private int mRotationControlBoxHeight;

	/**
	 * Lazily loaded image for an endpoint locked to a connection point. It is reloaded whenever it
	 * is null or has been recycled.
	 */
	private Bitmap mImgMagneticBitmap;

	/**
	 * Draws the handles of one line from mLineInfo: both endpoints, any adjust handles, and any
	 * connection points. When no connection points are shown, it also records the current lock
	 * count in mLineInfo.nOldLockCount for the next call.
	 */
	private void drawBaseLine(Canvas canvas, Resources Res) {

		int x1, y1, x2, y2;

        // Normal and pressed images for endpoints that are not locked.
        Bitmap img = getSheetCellResoruce().getTouchScaleNormalBitmap(Res);
        Bitmap imgPressed = getSheetCellResoruce().getTouchScalePressBitmap(Res);

        // Drawing a recycled Bitmap throws, so a recycled image is replaced as well as a missing
        // one.
        if (this.mImgMagneticBitmap == null || this.mImgMagneticBitmap.isRecycled()) {
        	DocViewTheme theme = DocViewTheme.getInstance();
        	this.mImgMagneticBitmap = theme.getImage(Res, RectangleControlSet.RECTANGLE_CONTROL_THEME.IMG_MAGNETIC_NORMAL);
		}

		Point startPos = new Point(), endPos = new Point();

		// set the main point
		if (mObjectInfo.eEditing == 0) {
			// An eEditing of 0 uses the committed endpoints. Any other value uses the in-progress
			// editing endpoints, so the handles follow a drag.
			startPos.set(mLineInfo.startPoint.x, mLineInfo.startPoint.y);
			endPos.set(mLineInfo.endPoint.x, mLineInfo.endPoint.y);
		} else {
			startPos.set(mLineInfo.startEditingPoint.x, mLineInfo.startEditingPoint.y);
			endPos.set(mLineInfo.endEditingPoint.x, mLineInfo.endEditingPoint.y);
		}

		x1 = startPos.x;
		y1 = startPos.y;
		x2 = endPos.x;
		y2 = endPos.y;

		// Main Point Control.. (start and end)
		if (mLineInfo.nIsLineStartPointLock > 0) {
			// Each endpoint image is centred on its point by subtracting half of pointImageSize,
			// using integer division. For example, x1 = 100 with a size of 40 draws from x = 80.
			canvas.drawBitmap(mImgMagneticBitmap, x1 - mLineInfo.pointImageSize / 2, y1 - mLineInfo.pointImageSize / 2, null);
		} else {
			// mSelectedImage 1 marks the start point as touched and 2 the end point. Any other
			// value draws both unlocked endpoints as normal.
			if (mObjectInfo.mSelectedImage == 1) {
				canvas.drawBitmap(imgPressed, x1 - mLineInfo.pointImageSize / 2, y1 - mLineInfo.pointImageSize / 2, null);
			} else {
				canvas.drawBitmap(img, x1 - mLineInfo.pointImageSize / 2, y1 - mLineInfo.pointImageSize / 2, null);
			}
		}

		// A locked end point always shows the magnetic image, whatever mSelectedImage says.
		if (mLineInfo.nIsLineEndPointLock > 0) {
			canvas.drawBitmap(mImgMagneticBitmap, x2 - mLineInfo.pointImageSize / 2, y2 - mLineInfo.pointImageSize / 2, null);
		} else {
			if (mObjectInfo.mSelectedImage == 2)
				canvas.drawBitmap(imgPressed, x2 - mLineInfo.pointImageSize / 2, y2 - mLineInfo.pointImageSize / 2, null);
			else
				canvas.drawBitmap(img, x2 - mLineInfo.pointImageSize / 2, y2 - mLineInfo.pointImageSize / 2, null);
		}

		// Adjust Handle
		if (mLineInfo.nAdjustHandleCnt > 0) {
			// The adjust images are centred using half the normal image's size, and the pressed
			// image is placed with the same offsets.
			Bitmap imgAdjust = mRectInfo.getAdjustImageNormalBitmap(Res);
			Bitmap imgAdjustPressed = mRectInfo.getAdjustImagePressBitmap(Res);

			int a, b;
			a = imgAdjust.getWidth() / 2;
			b = imgAdjust.getHeight() / 2;

			for (int i = 0; i < mLineInfo.nAdjustHandleCnt; i++) {
				// Any mSelectedImage from 10 to 20 draws every adjust handle as pressed, not only
				// the handle at that index.
				if (mObjectInfo.mSelectedImage >= 10 && mObjectInfo.mSelectedImage <= 20) {
					canvas.drawBitmap(imgAdjustPressed, mLineInfo.ptAdjustControls[i].x - a, mLineInfo.ptAdjustControls[i].y - b, null);
				} else {
					canvas.drawBitmap(imgAdjust, mLineInfo.ptAdjustControls[i].x - a, mLineInfo.ptAdjustControls[i].y - b, null);
				}
			}
		}

		// Connection Point
		if (mLineInfo.nConnectionPointCnt > 0) {
			// Number of endpoints locked right now, from 0 to 2. It is compared against the count
			// stored on an earlier call.
			int nCurrLockCount = 0;
			if (mLineInfo.nIsLineStartPointLock > 0) {
				nCurrLockCount++;
			}
			if (mLineInfo.nIsLineEndPointLock > 0) {
				nCurrLockCount++;
			}

			Bitmap imgConnection = mRectInfo.getConnectionImageGuideBitmap(Res);
			Bitmap imgConnectionPressed = mRectInfo.getConnectionPressedImageGuideBitmap(Res);

			int a, b;
			a = imgConnection.getWidth() / 2;
			b = imgConnection.getHeight() / 2;

			for (int i = 0; i < mLineInfo.nConnectionPointCnt; i++) {
				// Connection points show as pressed only while the lock count has risen since it
				// was last recorded. For example, old 0 and a newly locked start point (1) gives
				// pressed images. If both counts are 1, the normal images are used.
				if (mLineInfo.nOldLockCount < nCurrLockCount) {
					canvas.drawBitmap(imgConnectionPressed, mLineInfo.ptConnectionPoint[i].x - a, mLineInfo.ptConnectionPoint[i].y - b, null);
				} else {
					canvas.drawBitmap(imgConnection, mLineInfo.ptConnectionPoint[i].x - a, mLineInfo.ptConnectionPoint[i].y - b, null);
				}
			}
			// the previous lock count is left unchanged while connection points are shown
			return;
		}

		// The lock count is recorded only on calls with no connection points. The comparison above
		// therefore measures against the last call that showed none.
		mLineInfo.nOldLockCount = 0;
		if (mLineInfo.nIsLineStartPointLock > 0) {
			mLineInfo.nOldLockCount++;
		}
		if (mLineInfo.nIsLineEndPointLock > 0) {
			mLineInfo.nOldLockCount++;
		}
	}

    /**
     * Draws the selection handles for every item in mMultiInfo. Because a view-mode check returns
     * from the whole method, in view mode the first non-line item stops the loop after its frame
     * is drawn.
     */
    private void drawBaseMulti(Canvas canvas, Resources Res) {

        int x1, y1, x2, y2;
        float fx1, fy1, fx2, fy2, fx3, fy3, fx4, fy4, fmidx1, fmidy1, fmidx2, fmidy2, fmidx3, fmidy3, fmidx4, fmidy4;
        float fRotx1, fRoty1, fRotx2, fRoty2, fRotx3, fRoty3, fRotx4, fRoty4, fRotRotatex, fRotRotatey, fRotRotMidx,
                fRotRotMidy;
        int i;
        for (i = 0; i < mMultiInfo.nObjectCount; i++) {
            // Type 9 items are lines. They overwrite the shared mLineInfo points, so after the
            // loop mLineInfo holds the last line's points. drawBaseLine still reads the lock,
            // adjust and connection fields and mObjectInfo.eEditing, none of which this loop sets
            // per item.
            if (mMultiInfo.mMultiItems[i].nObjectType == 9) {
                mLineInfo.startPoint.set(mMultiInfo.mMultiItems[i].startPoint.x, mMultiInfo.mMultiItems[i].startPoint.y);
                mLineInfo.endPoint.set(mMultiInfo.mMultiItems[i].endPoint.x, mMultiInfo.mMultiItems[i].endPoint.y);
                mLineInfo.startEditingPoint.set(mMultiInfo.mMultiItems[i].ptEditingStart.x,
                        mMultiInfo.mMultiItems[i].ptEditingStart.y);
                mLineInfo.endEditingPoint.set(mMultiInfo.mMultiItems[i].ptEditingEnd.x,
                        mMultiInfo.mMultiItems[i].ptEditingEnd.y);

                drawBaseLine(canvas, Res);
                continue;
            }

            // Editing states 1 and 2 draw the dragged rectangle. Any other state draws the
            // committed one.
            if (mMultiInfo.eEditing == 1 || mMultiInfo.eEditing == 2) {
                x1 = mMultiInfo.mMultiItems[i].ptEditingStart.x;
                y1 = mMultiInfo.mMultiItems[i].ptEditingStart.y;
                x2 = mMultiInfo.mMultiItems[i].ptEditingEnd.x;
                y2 = mMultiInfo.mMultiItems[i].ptEditingEnd.y;
            } else {
                x1 = mMultiInfo.mMultiItems[i].startPoint.x;
                y1 = mMultiInfo.mMultiItems[i].startPoint.y;
                x2 = mMultiInfo.mMultiItems[i].endPoint.x;
                y2 = mMultiInfo.mMultiItems[i].endPoint.y;
            }
            // Rotation Angle
            double angle;
            // Only editing state 3 uses the in-progress angle, so the frame turns live while the
            // rotation handle is dragged.
            if (mMultiInfo.eEditing == 3) {
                angle = (double) mMultiInfo.mMultiItems[i].nEditingAngle;
            } else {
                angle = (double) mMultiInfo.mMultiItems[i].nRotateAngle;
            }

            // The four corners run clockwise from top-left, built from the two opposite points.
            // Corner 2 takes y1 and corner 4 takes x1. For example, (0,0) and (100,50) give (0,0),
            // (100,0), (100,50), (0,50).
            fx1 = (float) x1;
            fy1 = (float) y1;
            fx2 = (float) x2;
            fy2 = (float) y1;
            fx3 = (float) x2;
            fy3 = (float) y2;
            fx4 = (float) x1;
            fy4 = (float) y2;

            // Middle points of the unrotated edges. They are used as-is when the angle is 0 and
            // recomputed after rotation otherwise.
            fmidx1 = (float) ((fx1 + fx2) / 2);
            fmidy1 = (float) ((fy1 + fy2) / 2);
            fmidx2 = (float) ((fx2 + fx3) / 2);
            fmidy2 = (float) ((fy2 + fy3) / 2);
            fmidx3 = (float) ((fx3 + fx4) / 2);
            fmidy3 = (float) ((fy3 + fy4) / 2);
            fmidx4 = (float) ((fx4 + fx1) / 2);
            fmidy4 = (float) ((fy4 + fy1) / 2);
            // Rotation handle
            fRotRotatex = (float) ((fx1 + fx2) / 2);
            // The rotation handle starts straight above the top edge's midpoint.
            fRotRotatey = (float) (fy1 - mRotationControlBoxHeight);

            // edges stay in place unless the object is rotated
            fRotx1 = fx1;
            fRoty1 = fy1;
            fRotx2 = fx2;
            fRoty2 = fy2;
            fRotx3 = fx3;
            fRoty3 = fy3;
            fRotx4 = fx4;
            fRoty4 = fy4;

            // Rotation
            if (angle != 0) {
                // The pivot is the rectangle's centre. For corners (0,0) and (100,50) it is
                // (50,25). The angle is cast to int before each getRotatePoint call, so any
                // fractional part is dropped.
                PointF center = new PointF((fx1 + fx2) / 2, (fy2 + fy3) / 2);
                PointF rotpt;

                // left-top edge
                rotpt = getRotatePoint(new PointF(fx1, fy1), center, (int) angle);
                fRotx1 = rotpt.x;
                fRoty1 = rotpt.y;

                // right-top edge
                rotpt = getRotatePoint(new PointF(fx2, fy2), center, (int) angle);
                fRotx2 = rotpt.x;
                fRoty2 = rotpt.y;

                // right-bottom edge
                rotpt = getRotatePoint(new PointF(fx3, fy3), center, (int) angle);
                fRotx3 = rotpt.x;
                fRoty3 = rotpt.y;

                // left-bottom edge
                rotpt = getRotatePoint(new PointF(fx4, fy4), center, (int) angle);
                fRotx4 = rotpt.x;
                fRoty4 = rotpt.y;

                // top-midle
                fmidx1 = (float) ((fRotx1 + fRotx2) / 2);
                fmidy1 = (float) ((fRoty1 + fRoty2) / 2);

                // right-midle
                fmidx2 = (float) ((fRotx2 + fRotx3) / 2);
                fmidy2 = (float) ((fRoty2 + fRoty3) / 2);

                // bottom-middle
                fmidx3 = (float) ((fRotx3 + fRotx4) / 2);
                fmidy3 = (float) ((fRoty3 + fRoty4) / 2);

                // left-middle
                fmidx4 = (float) ((fRotx4 + fRotx1) / 2);
                fmidy4 = (float) ((fRoty4 + fRoty1) / 2);

                // rotation handle
                fRotRotatex = (float) ((fx1 + fx2) / 2);
                fRotRotatey = (float) (fy1 - mRotationControlBoxHeight);
                PointF RotRotatePt = getRotatePoint(new PointF(fRotRotatex, fRotRotatey), center, (int) angle);
                fRotRotatex = RotRotatePt.x;
                fRotRotatey = RotRotatePt.y;
            }

            // the rotation line starts at the top-middle
            fRotRotMidx = fmidx1;
            fRotRotMidy = fmidy1;

            Paint paint;
            // selection fill
            Paint rectPaint = new Paint();
            Path p;
            // The translucent fill is drawn only when USE_TEXTMARK_REVERSE is off. Type 5 items
            // get alpha 64 instead of 48, so they appear a little stronger.
            if (!CMModelDefine.B.USE_TEXTMARK_REVERSE()) {
                rectPaint.setStyle(Paint.Style.FILL);
                if (mMultiInfo.mMultiItems[i].nObjectType == 5) {
                    rectPaint.setARGB(64, 119, 181, 240);
                } else {
                    rectPaint.setARGB(48, 119, 181, 240);
                }
                // A closed four-point path, so the fill follows the rotated rectangle rather than
                // an axis-aligned box.
                p = new Path();
                p.setFillType(Path.FillType.WINDING);
                p.moveTo(fRotx1, fRoty1);
                p.lineTo(fRotx2, fRoty2);
                p.lineTo(fRotx3, fRoty3);
                p.lineTo(fRotx4, fRoty4);
                p.lineTo(fRotx1, fRoty1);
                p.close();
                canvas.drawPath(p, rectPaint);
            }

            // frame lines
            paint = new Paint();
            // With USE_TEXTMARK_REVERSE off the frame is a 1px gray outline. With it on, the frame
            // is drawn twice: a 3 dp white stroke, then a 2 dp coloured stroke on top. This leaves
            // a white rim that keeps the frame visible on any background.
            if (!CMModelDefine.B.USE_TEXTMARK_REVERSE()) {
                paint.setColor(mContext.getResources().getColor(R.color.color_gray));
                paint.setStrokeWidth(1);
                canvas.drawLine(fRotx1, fRoty1, fRotx2, fRoty2, paint);
                canvas.drawLine(fRotx2, fRoty2, fRotx3, fRoty3, paint);
                canvas.drawLine(fRotx3, fRoty3, fRotx4, fRoty4, paint);
                canvas.drawLine(fRotx4, fRoty4, fRotx1, fRoty1, paint);
            } else {
                // Pixels per dp, used to scale the stroke widths and the corner circle radii.
                float fDensity = Utils.dipToPx(mContext, 1);
                paint.setColor(mContext.getResources().getColor(R.color.color_white));//Color.WHITE

                paint.setStrokeWidth(fDensity * 3);
                // The circles fill in the corners where the thick strokes meet, giving rounded
                // joins.
                canvas.drawCircle(fRotx1, fRoty1, fDensity * 1.5f, paint);
                canvas.drawCircle(fRotx2, fRoty2, fDensity * 1.5f, paint);
                canvas.drawCircle(fRotx3, fRoty3, fDensity * 1.5f, paint);
                canvas.drawCircle(fRotx4, fRoty4, fDensity * 1.5f, paint);
                canvas.drawLine(fRotx1, fRoty1, fRotx2, fRoty2, paint);
                canvas.drawLine(fRotx3, fRoty3, fRotx4, fRoty4, paint);
                canvas.drawLine(fRotx2, fRoty2, fRotx3, fRoty3, paint);
                canvas.drawLine(fRotx4, fRoty4, fRotx1, fRoty1, paint);

                paint.setColor(mContext.getResources().getColor(R.color.draw_rect_angle_color));

                paint.setStrokeWidth(fDensity * 2);
                canvas.drawCircle(fRotx1, fRoty1, fDensity, paint);
                canvas.drawCircle(fRotx2, fRoty2, fDensity, paint);
                canvas.drawCircle(fRotx3, fRoty3, fDensity, paint);
                canvas.drawCircle(fRotx4, fRoty4, fDensity, paint);
                canvas.drawLine(fRotx1, fRoty1, fRotx2, fRoty2, paint);
                canvas.drawLine(fRotx3, fRoty3, fRotx4, fRoty4, paint);
                canvas.drawLine(fRotx2, fRoty2, fRotx3, fRoty3, paint);
                canvas.drawLine(fRotx4, fRoty4, fRotx1, fRoty1, paint);
            }

			// In view mode only the fill and frame are drawn. The return leaves the method, so
			// later items are skipped too.
			if (isViewMode()) {
				return;
			}

            // Rotation Line
            if (mMultiInfo.mMultiItems[i].bRotationEnabled != 0 && mMultiInfo.mMultiItems[i].nObjectType != 8
                    && mMultiInfo.mMultiItems[i].nObjectType != 4) {
                // The rotation line is drawn only for rotation-enabled items whose type is neither
                // 8 nor 4. This is the same rule the rotation handle uses below.
                paint.setColor(mContext.getResources().getColor(R.color.color_gray));//Color.GRAY
                paint.setStrokeWidth(1);
                canvas.drawLine(fRotRotMidx, fRotRotMidy, fRotRotatex, fRotRotatey, paint);
            }

            // Half the icon size, used to centre the corner and rotation images on their points.
            int iconHalfW = mRectInfo.iconSize.x / 2;
            int iconHalfH = mRectInfo.iconSize.y / 2;

            // edge control images
            Bitmap img = mRectInfo.getEdgeImageNormalBitmap01(Res);
            Bitmap img1 = mRectInfo.getEdgeImageNormalBitmap02(Res);

            Bitmap imgPressed = mRectInfo.getEdgeImagePressBitmap01(Res);
            Bitmap imgPressed1 = mRectInfo.getEdgeImagePressBitmap02(Res);

            // Editing state 1 draws all four corners as pressed. States 2 and 3 use the normal
            // images.
            if (mMultiInfo.eEditing == 1) {
                // left-top
                drawBitmapRotate(canvas, imgPressed1, fRotx1 - iconHalfW, fRoty1 - iconHalfH, null,
                        this.mRectInfo.rotateAngle, fRotx1, fRoty1);
                // right-top
                drawBitmapRotate(canvas, imgPressed, fRotx2 - iconHalfW, fRoty2 - iconHalfH, null,
                        this.mRectInfo.rotateAngle, fRotx2, fRoty2);
                // right-bottom
                drawBitmapRotate(canvas, imgPressed1, fRotx3 - iconHalfW, fRoty3 - iconHalfH, null,
                        this.mRectInfo.rotateAngle, fRotx3, fRoty3);
                // left-bottom
                drawBitmapRotate(canvas, imgPressed, fRotx4 - iconHalfW, fRoty4 - iconHalfH, null,
                        this.mRectInfo.rotateAngle, fRotx4, fRoty4);

            } else {
                // left-top
                drawBitmapRotate(canvas, img1, fRotx1 - iconHalfW, fRoty1 - iconHalfH, null,
                        this.mRectInfo.rotateAngle, fRotx1, fRoty1);
                // right-top
                drawBitmapRotate(canvas, img, fRotx2 - iconHalfW, fRoty2 - iconHalfH, null,
                        this.mRectInfo.rotateAngle, fRotx2, fRoty2);
				// right-bottom
                drawBitmapRotate(canvas, img1, fRotx3 - iconHalfW, fRoty3 - iconHalfH, null,
                        this.mRectInfo.rotateAngle, fRotx3, fRoty3);
				// left-bottom
                drawBitmapRotate(canvas, img, fRotx4 - iconHalfW, fRoty4 - iconHalfH, null,
                        this.mRectInfo.rotateAngle, fRotx4, fRoty4);

            }

            // The middle images alternate by edge orientation. Top and bottom use 01, and left and
            // right use 02.
            img = mRectInfo.getMidImageNormalBitmap01(Res);
            img1 = mRectInfo.getMidImageNormalBitmap02(Res);

            imgPressed = mRectInfo.getMidImagePressBitmap01(Res);
            imgPressed1 = mRectInfo.getMidImagePressBitmap02(Res);

            int a, b;
            // The offsets come from the normal 01 image and are reused for the other three images,
            // so those are centred as if they were the same size.
            a = img.getWidth() / 2;
            b = img.getHeight() / 2;

            if (mMultiInfo.eEditing == 1) {
                // top-middle
                drawBitmapRotate(canvas, imgPressed, fmidx1 - a, fmidy1 - b, null, this.mRectInfo.rotateAngle, fmidx1,
                        fmidy1);
                // right-middle
                drawBitmapRotate(canvas, imgPressed1, fmidx2 - a, fmidy2 - b, null, this.mRectInfo.rotateAngle, fmidx2,
                        fmidy2);
                // bottom-middle
                drawBitmapRotate(canvas, imgPressed, fmidx3 - a, fmidy3 - b, null, this.mRectInfo.rotateAngle, fmidx3,
                        fmidy3);
                // left-middle
                drawBitmapRotate(canvas, imgPressed1, fmidx4 - a, fmidy4 - b, null, this.mRectInfo.rotateAngle, fmidx4,
                        fmidy4);

            } else {
                // top-middle
                drawBitmapRotate(canvas, img, fmidx1 - a, fmidy1 - b, null, this.mRectInfo.rotateAngle, fmidx1, fmidy1);
                // right-middle
                drawBitmapRotate(canvas, img1, fmidx2 - a, fmidy2 - b, null, this.mRectInfo.rotateAngle, fmidx2, fmidy2);
                // bottom-middle
                drawBitmapRotate(canvas, img, fmidx3 - a, fmidy3 - b, null, this.mRectInfo.rotateAngle, fmidx3, fmidy3);
                // left-middle
                drawBitmapRotate(canvas, img1, fmidx4 - a, fmidy4 - b, null, this.mRectInfo.rotateAngle, fmidx4, fmidy4);

            }
            // Rotation handle
            if (mMultiInfo.mMultiItems[i].bRotationEnabled != 0
                    && (mMultiInfo.mMultiItems[i].nObjectType != 8 && mMultiInfo.mMultiItems[i].nObjectType != 4)) {
                // While the angle is being dragged (state 3), the rotation handle shows its
                // pressed image at the rotated handle point.
                if (mMultiInfo.eEditing == 3) {
                    img = mRectInfo.getRotateImagePressBitmap(Res);
                    canvas.drawBitmap(img, fRotRotatex - iconHalfW, fRotRotatey - iconHalfH, null);
                } else {
                    img = mRectInfo.getRotateImageNormalBitmap(Res);
                    canvas.drawBitmap(img, fRotRotatex - iconHalfW, fRotRotatey - iconHalfH, null);
                }
            }
        }
    }

}
