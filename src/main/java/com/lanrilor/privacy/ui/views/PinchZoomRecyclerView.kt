/*
 * Extends RecyclerView with pinch zoom and one-finger panning by drawing all children through a
 * canvas translation and a uniform scale. It also keeps an optional page-counter text up to date
 * while scrolling. The scale listener changes the scale, shifts the translation around the pinch
 * focus, and recomputes the lowest allowed translation from the size recorded in onMeasure. Touch
 * moves then pan within those bounds. Because dispatchDraw translates before it scales, a child
 * point p is drawn at translate + scale × p.
 */
package com.lanrilor.privacy.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

@SuppressLint("ClickableViewAccessibility")
class PinchZoomRecyclerView : RecyclerView {

    /**
     * Stays null in the layout editor, where no detector is created, so every call on it uses ?.
     */
    private var scaleDetector: ScaleGestureDetector? = null

    /**
     * The scale listener keeps this between 1 and 3; a value of 1 means unzoomed.
     */
    private var scale = 1f
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var activePointerId = NO_POINTER_ID
    /**
     * Canvas offset in pixels. After each pan move it is clamped between the matching min value
     * and 0.
     */
    private var translateX = 0f
    private var translateY = 0f
    /**
     * Size from the last measure pass, used only to derive the pan bounds.
     */
    private var viewWidth = 0f
    private var viewHeight = 0f
    private var minTranslateY: Float = 0f
    private var minTranslateX: Float = 0f
    /**
     * The position last shown in the counter, so the text is rewritten only when it changes.
     */
    private var lastVisiblePosition = NO_POSITION
    private var pageCounter: TextView? = null

    constructor(context: Context) : super(context) {
        if (!isInEditMode) scaleDetector = ScaleGestureDetector(this.context, ScaleListener())
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        if (!isInEditMode) scaleDetector = ScaleGestureDetector(this.context, ScaleListener())
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
    ) : super(context, attrs, defStyle) {
        if (!isInEditMode) scaleDetector = ScaleGestureDetector(this.context, ScaleListener())
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Save and restore keep the zoom transform from leaking into anything drawn on this canvas
        // after the children.
        canvas.save()

        // At scale 1 any leftover offset is dropped, so the list draws at its normal origin.
        if (scale == 1f) {
            translateX = 0f
            translateY = 0f
        }
        canvas.translate(translateX, translateY)
        canvas.scale(scale, scale)

        super.dispatchDraw(canvas)

        canvas.restore()
        invalidate()
    }

    fun getPageCounter() = pageCounter

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()
        canvas.translate(translateX, translateY)
        canvas.scale(scale, scale)

        canvas.restore()
    }

    override fun onMeasure(
        widthSpec: Int,
        heightSpec: Int,
    ) {
        viewWidth = View.MeasureSpec.getSize(widthSpec).toFloat()
        viewHeight = View.MeasureSpec.getSize(heightSpec).toFloat()
        super.onMeasure(widthSpec, heightSpec)
    }

    override fun onScrolled(
        dx: Int,
        dy: Int,
    ) {
        super.onScrolled(dx, dy)

        // The counter follows the last visible item. With positions 3 and 4 on screen and 12
        // items, it reads 5/12 after the shift to one-based numbering.
        val currentFirstVisible = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        // NO_POSITION appears when nothing is laid out; that case and unchanged positions both
        // leave the text alone.
        if (currentFirstVisible != NO_POSITION && currentFirstVisible != lastVisiblePosition) {
            lastVisiblePosition = currentFirstVisible
            val displayedIndex = currentFirstVisible + 1
            val totalCount =
                adapter?.itemCount ?: 0
            pageCounter?.text = "$displayedIndex/$totalCount"
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The superclass sees every event first, so normal list scrolling still happens. The scale
        // detector is also fed every event before the pan logic runs.
        super.onTouchEvent(event)

        val action = event.action
        scaleDetector?.onTouchEvent(event)

        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                lastTouchX = x
                lastTouchY = y
                activePointerId = event.getPointerId(0)
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val x = event.getX(pointerIndex)
                val y = event.getY(pointerIndex)

                // The pan is the finger's movement since the last event, added to the offset. For
                // example, a 30 px leftward drag from translateX −100 gives −130.
                val dx = x - lastTouchX
                val dy = y - lastTouchY

                translateX += dx
                translateY += dy

                // Clamps the offset between the min bound and 0. Content may not move right of or
                // below its origin, nor so far that its scaled edge leaves the view. At scale 1
                // both bounds are 0, so panning is locked.
                translateX =
                    if (translateX > 0) {
                        0f
                    } else if (translateX < minTranslateX) {
                        minTranslateX
                    } else {
                        translateX
                    }
                translateY =
                    if (translateY > 0) {
                        0f
                    } else if (translateY < minTranslateY) {
                        minTranslateY
                    } else {
                        translateY
                    }

                lastTouchX = x
                lastTouchY = y

                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                activePointerId = NO_POINTER_ID
            }

            MotionEvent.ACTION_CANCEL -> {
                activePointerId = NO_POINTER_ID
            }

            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val pointerId = event.getPointerId(pointerIndex)
                // When the tracked finger lifts, tracking moves to the other of the first two
                // pointers. Its position becomes the new reference, so the next move does not
                // jump.
                if (pointerId == activePointerId) {
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    lastTouchX = event.getX(newPointerIndex)
                    lastTouchY = event.getY(newPointerIndex)
                    activePointerId = event.getPointerId(newPointerIndex)
                }
            }

            else -> {}
        }

        // Returning true claims the whole gesture stream for this view.
        return true
    }

    fun setPageCounter(pageCounter: TextView?) {
        this.pageCounter = pageCounter
    }

    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The scale multiplies in the detector's per-event factor and is then clamped to 1..3.
            // For example, 2.5 × 1.4 = 3.5 becomes 3.0.
            scale *= detector.scaleFactor

            scale = 1f.coerceAtLeast(scale.coerceAtMost(3.0f))

            // Once the clamp reaches 3 the focus shift is skipped. Otherwise the offset moves so
            // the point under the fingers stays near its spot. For example, focusX 500, translateX
            // −100 and factor 1.1 give dx 600, deltaX 60 and a new translateX of −160.
            if (scale < 3.0f) {
                val focusX = detector.focusX
                val focusY = detector.focusY

                val dx: Float = focusX - translateX
                val dy: Float = focusY - translateY

                val deltaX: Float = dx * detector.scaleFactor - dx
                val deltaY: Float = dy * detector.scaleFactor - dy

                translateX -= deltaX
                translateY -= deltaY
            }

            // Lowest translation that still keeps the scaled content covering the view
            minTranslateX = viewWidth - viewWidth * scale
            // For example, a 1920 px tall view at scale 2 gives minTranslateY −1920. These bounds
            // are applied on the next pan, not to the shift made just above.
            minTranslateY = viewHeight - viewHeight * scale

            invalidate()
            return true
        }
    }

    companion object {
        /**
         * Marks that no finger is being tracked.
         */
        const val NO_POINTER_ID: Int = -1
    }
}
