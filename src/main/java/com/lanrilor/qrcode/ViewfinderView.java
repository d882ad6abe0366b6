/*
 * Draws a camera scanning overlay. It shades the area around a framing rectangle, draws a thin
 * white border and dots for candidate result points, or shows a captured bitmap inside the frame
 * instead of the border and dots. The framing rectangle is recomputed from the camera manager on
 * every draw, so setCameraManager must be called before the view first draws.
 * addPossibleResultPoint and onDraw both lock the point list they work on. onDraw swaps in a fresh
 * list, draws the current and previous points, then schedules a redraw of the frame area every 80
 * ms.
 */
package com.lanrilor.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qrcode2.ScannerCameraManager;

import app.network.ResourceIds;

import com.google.zxing.ResultPoint;

public final class ViewfinderView extends View {
    public static final long REFRESH_DELAY_MS = 80L;
    public static final int[] SCANNER_ALPHAS = buildScannerAlphas();
    public static final int POINT_RADIUS = 6;
    public ScannerCameraManager cameraManager;
    /**
     * Flag value 1 is Paint.ANTI_ALIAS_FLAG, so circle and rectangle edges are smoothed.
     */
    public final Paint paint = new Paint(1);
    public Bitmap resultBitmap;
    public final int maskColor;
    public final int resultColor;
    public final int laserColor;
    public final int resultPointColor;
    public int laserOffset;
    public List<ResultPoint> possibleResultPoints;
    public List<ResultPoint> lastPossibleResultPoints;
    public static final int BITMAP_ALPHA = 160;
    public static final int MAX_RESULT_POINTS = 20;
    public Rect framingRect;

    public static int[] buildScannerAlphas() {
        return new int[]{0, 64, 128, 192, 255, 192, 128, 64};
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = this.getResources();
        this.maskColor = resources.getColor(ResourceIds.Color.viewfinderMask);
        this.resultColor = resources.getColor(ResourceIds.Color.resultView);
        this.laserColor = resources.getColor(android.R.color.white);
        this.resultPointColor = resources.getColor(ResourceIds.Color.possibleResultPoints);
        this.possibleResultPoints = new ArrayList(5);
        this.lastPossibleResultPoints = null;
        // Converts 240 density-independent pixels to screen pixels (for example 480 at density
        // 2.0). The result is passed as both size arguments to computeFramingRect.
        this.laserOffset = (int) (240 * getResources().getDisplayMetrics().density);
    }

    public void setCameraManager(ScannerCameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A null cameraManager makes this throw. A null rectangle means nothing is drawn and no
        // redraw is scheduled, so the overlay stays still until something else invalidates the
        // view.
        this.framingRect = this.cameraManager.computeFramingRect(laserOffset, laserOffset);
        if(this.framingRect == null) {
        } else {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
            // Four bands cover everything outside the frame. For example, a frame with left 50,
            // top 100, right 250 and bottom 300 on a 400x600 canvas gives y 0-100 at full width, x
            // 0-50 and x 251-400 for y 100-301, then y 301-600. The +1 leaves the frame's right
            // and bottom edge pixels unshaded.
            canvas.drawRect(0.0F, 0.0F, (float)width, (float)this.framingRect.top, this.paint);
            canvas.drawRect(0.0F, (float)this.framingRect.top, (float)this.framingRect.left, (float)(this.framingRect.bottom + 1), this.paint);
            canvas.drawRect((float)(this.framingRect.right + 1), (float)this.framingRect.top, (float)width, (float)(this.framingRect.bottom + 1), this.paint);
            canvas.drawRect(0.0F, (float)(this.framingRect.bottom + 1), (float)width, (float)height, this.paint);
            if(this.resultBitmap != null) {
                this.paint.setAlpha(160);
                canvas.drawBitmap(this.resultBitmap, (Rect)null, this.framingRect, this.paint);
            } else {
                // The border strips are 2 px thick at the top and left. At the right and bottom,
                // each strip covers the edge pixel and the one just inside it.
                this.paint.setColor(this.laserColor);
                canvas.drawRect((float)this.framingRect.left, (float)this.framingRect.top, (float)(this.framingRect.right + 1), (float)(this.framingRect.top + 2), this.paint);
                canvas.drawRect((float)this.framingRect.left, (float)(this.framingRect.top + 2), (float)(this.framingRect.left + 2), (float)(this.framingRect.bottom - 1), this.paint);
                canvas.drawRect((float)(this.framingRect.right - 1), (float)this.framingRect.top, (float)(this.framingRect.right + 1), (float)(this.framingRect.bottom - 1), this.paint);
                canvas.drawRect((float)this.framingRect.left, (float)(this.framingRect.bottom - 1), (float)(this.framingRect.right + 1), (float)(this.framingRect.bottom + 1), this.paint);
                Rect previewFrame = this.cameraManager.getPreviewFrameRect();
                // Point coordinates are in preview-frame space, and these factors map them onto
                // the framing rectangle. For example, a 480 px frame over a 960 px preview gives
                // 0.5, so x 200 lands at frame left + 100.
                float scaleX = (float)this.framingRect.width() / (float)previewFrame.width();
                float scaleY = (float)this.framingRect.height() / (float)previewFrame.height();
                List<ResultPoint> currentPossible = this.possibleResultPoints;
                List<ResultPoint> currentLast = this.lastPossibleResultPoints;
                int frameLeft = this.framingRect.left;
                int frameTop = this.framingRect.top;
                if(currentPossible.isEmpty()) {
                    this.lastPossibleResultPoints = null;
                } else {
                    // A fresh list collects new points while this draw renders the old one. The
                    // old list is kept as the previous set for the next draw.
                    this.possibleResultPoints = new ArrayList(5);
                    this.lastPossibleResultPoints = currentPossible;
                    this.paint.setAlpha(160);
                    this.paint.setColor(this.resultPointColor);
                    synchronized(currentPossible) {
                        Iterator<ResultPoint> iterator = currentPossible.iterator();

                        while(true) {
                            if(!iterator.hasNext()) {
                                break;
                            }

                            ResultPoint point = iterator.next();
                            canvas.drawCircle((float)((int)(point.getX() * scaleX) + frameLeft), (float)((int)(point.getY() * scaleY) + frameTop), 6.0F, this.paint);
                        }
                    }
                }

                // Points from the previous draw are shown smaller (radius 3) and fainter (alpha
                // 80) than current ones (radius 6, alpha 160).
                if(currentLast != null) {
                    this.paint.setAlpha(80);
                    this.paint.setColor(this.resultPointColor);
                    synchronized(currentLast) {
                        Iterator<ResultPoint> iterator = currentLast.iterator();

                        while(true) {
                            if(!iterator.hasNext()) {
                                break;
                            }

                            ResultPoint point = iterator.next();
                            canvas.drawCircle((float)((int)(point.getX() * scaleX) + frameLeft), (float)((int)(point.getY() * scaleY) + frameTop), 3.0F, this.paint);
                        }
                    }
                }

                // After REFRESH_DELAY_MS, redraws only the frame grown by POINT_RADIUS (6 px) on
                // each side, so circles centred on the frame edge are repainted too.
                this.postInvalidateDelayed(80L, this.framingRect.left - 6, this.framingRect.top - 6, this.framingRect.right + 6, this.framingRect.bottom + 6);
            }
        }
    }

    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = this.possibleResultPoints;
        synchronized(points) {
            points.add(point);
            int size = points.size();

            // Trims the list to its newest 10 points once it holds more than 20. For example, at
            // 21 points the oldest 11 are removed.
            if(size > 20) {
                points.subList(0, size - 10).clear();
            }

        }
    }

    public void drawResultBitmap(Bitmap barcode) {
        this.resultBitmap = barcode;
        this.invalidate();
    }

    public void clearResultBitmap() {
        // The field is cleared before the old bitmap is recycled, so onDraw no longer uses it. Any
        // other code still holding that bitmap must not draw it afterwards.
        Bitmap tmp = this.resultBitmap;
        this.resultBitmap = null;
        if(tmp != null) {
            tmp.recycle();
        }

        this.invalidate();
    }
}
