/*
 * Draws a dimmed layer over the camera preview with a rounded square cut out of it and outlined in
 * white, plus dots for points a scanner reports. onSizeChanged sizes and centres the square.
 * updatePoints maps image-space ResultPoints through a cached matrix into view coordinates clamped
 * to the square, and keeps the new batch and the one before it. onDraw then paints everything
 * inside an offscreen layer. updatePoints ignores input until onSizeChanged has given frameRect a
 * size.
 */
package com.lanrilor.qrcode.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import resources.ResourceColors
import com.lanrilor.core.R
import com.google.zxing.ResultPoint

class OverlayView(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Newest batch of dots, capped at MAX_TRACKED_POINTS and drawn full-size at alpha 160.
     */
    private var points: MutableList<PointF> = mutableListOf()
    /**
     * Batch shown before the newest one, drawn half-size at alpha 80; null when the newest batch
     * arrived with nothing before it.
     */
    private var previousPoints: List<PointF>? = null

    private var cornerRadius = 0f

    private val backgroundPaint = Paint().apply {
        style = Paint.Style.FILL
        color = ResourceColors.getColor(context, R.color.qr_overlay_background)
    }

    private val clearPaint = Paint().apply {
        style = Paint.Style.FILL
        // CLEAR erases pixels already drawn in the current layer, so onDraw uses it inside
        // saveLayer to punch the hole through the dim fill only.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val borderPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 5f
    }

    private val dotPaint = Paint().apply {
        color = ResourceColors.getColor(context, R.color.qr_overlay_point)
        style = Paint.Style.FILL
    }

    /**
     * Fraction of the view's shorter side used as the frame side; landscape uses the smaller
     * value.
     */
    private val portraitRatio = 0.8
    private val landscapeRatio = 0.7

    /**
     * 3dp converted to pixels.
     */
    private val dotRadius = resources.displayMetrics.density * 3f

    private val frameRect = RectF()

    fun updatePoints(resultPoints: Array<ResultPoint>, imageWidth: Int, imageHeight: Int, rotation: Int) {
        // frameRect is empty until the first onSizeChanged, so batches arriving before layout are
        // dropped.
        if (resultPoints.isEmpty() || frameRect.isEmpty) return

        val currentFrame = mapToFrame(resultPoints, imageWidth, imageHeight, rotation).toList()
        // Copied because points is cleared next; an empty list becomes null so drawDots skips the
        // faint batch.
        previousPoints = if (points.isEmpty()) null else points.toList()

        points.clear()
        // Only the first MAX_TRACKED_POINTS mapped points are kept.
        points.addAll(currentFrame.take(MAX_TRACKED_POINTS))

        invalidateFrame()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Example: 1080x1920 (portrait) gives 0.8 * 1080 = 864, left = (1080 - 864) / 2 = 108, top
        // = (1920 - 864) / 2 = 528.
        val ratio = if (w > h) landscapeRatio else portraitRatio
        val frameSize = (minOf(w, h) * ratio).toInt()

        val frameLeft = (w - frameSize) / 2f
        val frameTop = (h - frameSize) / 2f
        val frameSide = frameSize.toFloat()

        frameRect.apply {
            set(
                frameLeft,
                frameTop,
                frameLeft + frameSide,
                frameTop + frameSide
            )
        }

        // Corners round at a tenth of the side, 86.4 px for the 864 px example.
        cornerRadius = frameSide * 0.1f

        // The matrix cache key holds no view size, so zeroing it makes the next computeMatrix
        // rebuild for the new dimensions.
        lastWidth = 0
        lastHeight = 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Offscreen layer so the CLEAR pass removes only the dim fill drawn here, not the preview
        // beneath; restore composites it back.
        canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)

        canvas.drawRoundRect(
            frameRect,
            cornerRadius,
            cornerRadius,
            clearPaint
        )

        // Stroke is drawn after the clear so the outline stays visible on top of the hole's edge.
        canvas.drawRoundRect(
            frameRect,
            cornerRadius,
            cornerRadius,
            borderPaint
        )

        drawDots(canvas)
        canvas.restore()
    }

    /**
     * Mutated in place and returned by computeMatrix, so every caller shares this instance.
     */
    private val transformMatrix = Matrix()

    private var lastWidth = 0
    private var lastHeight = 0
    private var lastRotation = 0

    // Maps image coordinates into view coordinates, clamped to the scan frame
    private fun mapToFrame(
        resultPoints: Array<ResultPoint>,
        sourceWidth: Int,
        sourceHeight: Int,
        rotationDegrees: Int
    ): List<PointF> {
        val matrix = computeMatrix(sourceWidth, sourceHeight, rotationDegrees)

        val source = FloatArray(resultPoints.size * 2)

        for (i in resultPoints.indices) {
            source[i * 2] = resultPoints[i].x
            source[i * 2 + 1] = resultPoints[i].y
        }

        val dest = FloatArray(resultPoints.size * 2)
        matrix.mapPoints(dest, source)

        // Clamping pins out-of-frame points onto the frame edge, e.g. an x left of frameRect.left
        // becomes frameRect.left.
        return resultPoints.indices.map { i ->
            PointF(
                dest[i * 2].coerceIn(frameRect.left, frameRect.right),
                dest[i * 2 + 1].coerceIn(frameRect.top, frameRect.bottom)
            )
        }
    }

    // Cached until the source size or rotation changes
    private fun computeMatrix(
        sourceWidth: Int,
        sourceHeight: Int,
        rotationDegrees: Int
    ): Matrix {

        // Reuses the matrix when source size and rotation match the last call.
        if (sourceWidth == lastWidth && sourceHeight == lastHeight && rotationDegrees == lastRotation) {
            return transformMatrix
        }

        transformMatrix.reset()
        lastWidth = sourceWidth
        lastHeight = sourceHeight
        lastRotation = rotationDegrees

        // 90 and 270 swap width and height; -90 also counts, since -90 % 180 is -90.
        val isRotated = rotationDegrees % 180 != 0
        val rotatedWidth = (if (isRotated) sourceHeight else sourceWidth).toFloat()
        val rotatedHeight = (if (isRotated) sourceWidth else sourceHeight).toFloat()

        // Centres the image at the origin, rotates it, then moves the rotated image's top-left
        // back to (0,0); 640x480 at 90 ends up occupying 480x640.
        transformMatrix.postTranslate(-sourceWidth / 2f, -sourceHeight / 2f)
        transformMatrix.postRotate(rotationDegrees.toFloat())
        transformMatrix.postTranslate(rotatedWidth / 2f, rotatedHeight / 2f)

        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        // The larger factor fills the view and crops the overflow: a 1080x1920 view with a 480x640
        // rotated image gives max(2.25, 3.0) = 3.0, scaled size 1440x1920, dx = -180, dy = 0.
        val scale = maxOf(viewWidth / rotatedWidth, viewHeight / rotatedHeight)
        transformMatrix.postScale(scale, scale)

        val dx = (viewWidth - rotatedWidth * scale) / 2f
        val dy = (viewHeight - rotatedHeight * scale) / 2f
        transformMatrix.postTranslate(dx, dy)

        return transformMatrix
    }

    /**
     * Dirty area grows by dotRadius so dots clamped onto the frame edge are redrawn fully;
     * postInvalidate may be called off the UI thread.
     */
    private fun invalidateFrame() {
        postInvalidate(
            (frameRect.left - dotRadius).toInt(),
            (frameRect.top - dotRadius).toInt(),
            (frameRect.right + dotRadius).toInt(),
            (frameRect.bottom + dotRadius).toInt()
        )
    }

    private fun drawDots(canvas: Canvas) {
        if (points.isEmpty() && previousPoints == null) {
            return
        }

        if (points.isNotEmpty()) {
            // Alpha is reset before each batch because both batches share dotPaint.
            dotPaint.alpha = 160
            for (point in points) {
                canvas.drawCircle(point.x, point.y, dotRadius, dotPaint)
            }
        }

        // Nothing more to draw when no earlier batch exists.
        val lastPoint = previousPoints ?: return

        dotPaint.alpha = 80
        for (point in lastPoint) {
            canvas.drawCircle(point.x, point.y, dotRadius / 2f, dotPaint)
        }
    }

    companion object {
        private const val MAX_TRACKED_POINTS = 20
    }
}
